/*
 * Shows the courses of one training class in three sections (professional, compulsory and
 * elective), each with learned and total class hours, and lets the user open a lesson or a make-up
 * screen. initData reads the login record and the launch extras, creates the three lists and calls
 * getCourseList. The reply arrives in onRequestSuccess, which sorts each course into its list by
 * type, adds up the hours and shows or hides each section. A tap on a course may first pass a face
 * check (request 2) before openSelectedLesson starts the lesson screen with request 110, whose
 * result triggers a full reload. Scrolling to the bottom asks for the next page while pageIndex is
 * below pageCount.
 */
package com.example.administrator.yiluxue.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.StudyCenter1Detai2Adapter;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.StudyCenterDetailInfo;
import com.example.administrator.yiluxue.ui.entity.StudyCenterInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.view.MyListView;
import com.example.administrator.yiluxue.view.MyScrollView;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * "学习中心"选择课程界面
 */

@ContentView(R.layout.activity_studydetail1)
public class StudyCenterDetails2Activity extends BaseActivity2 implements MyScrollView.OnScrollToBottomListener {

    @ViewInject(R.id.include_studydetail1_view)
    private LinearLayout includeView;
    @ViewInject(R.id.my_scorllView)
    private MyScrollView mScrollView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_study_detail1_pro_make_up)
    private TextView mTvMakeUpPro;

    @ViewInject(R.id.tv_study_detail1_public_make_up)
    private TextView mTvMakeUpPublic;
    @ViewInject(R.id.txt_right)
    private TextView tv_makeUp;
    @ViewInject(R.id.welcome_layout)
    private LinearLayout welcome_layout;
    @ViewInject(R.id.tv_welcome)
    private TextView tv_welcome;
    @ViewInject(R.id.class_muststudy_list)
    private MyListView mMustStudyList;
    @ViewInject(R.id.class_couldstudy_list)
    private MyListView mCouldStudyList;

    @ViewInject(R.id.class_professionalstudy_list)
    private MyListView mProfessinalStudyList;

    @ViewInject(R.id.layout_must)
    private RelativeLayout mMustLayout;
    @ViewInject(R.id.layout_select)
    private RelativeLayout mSelectLayout;
    @ViewInject(R.id.layout_professional)
    private RelativeLayout mProfessional;

    @ViewInject(R.id.tv_require_learnClassNum_tv)
    private TextView require_learnClassNum_tv;
    @ViewInject(R.id.tv_require_totalClassNum_tv)
    private TextView require_totalClassNum_tv;
    @ViewInject(R.id.tv_selective_learnClassNum_tv)
    private TextView selective_learnClassNum_tv;
    @ViewInject(R.id.tv_selective_totalClassNum_tv)
    private TextView selective_totalClassNum_tv;
    @ViewInject(R.id.tv_selectZ_learnClassNum_tv)
    private TextView selectZ_learnClassNum_tv;
    @ViewInject(R.id.tv_selectZ_totalClassNum_tv)
    private TextView selectZ_totalClassNum_tv;

    /**
     * Class id from the launch intent; sent with every course request and passed on to the lesson
     * and make-up screens.
     */
    private String tid;
    /**
     * Read from the launch intent and passed unchanged to the lesson screen; this class does not
     * otherwise use them.
     */
    private String selIsHanging;
    private String selIsCheat;
    //学前人脸核验，0为不开启，1为开启
    private int learnVerification = -1;
    /**
     * Read from the extra spelled setHangningTime and forwarded under that same key.
     */
    private String setHangingTime;
    /**
     * Filled from the course response by type: type 1 goes here, type 2 to mustClassList and type
     * 3 to selectiveClassList.
     */
    private ArrayList<StudyCenterDetailInfo.DataBean> professionalClassList;
    private ArrayList<StudyCenterDetailInfo.DataBean> selectiveClassList;
    private ArrayList<StudyCenterDetailInfo.DataBean> mustClassList;
    /**
     * Each adapter is created on the first response that gives its section any course and is null
     * until then, so the reload path checks for null before notifying.
     */
    private StudyCenter1Detai2Adapter mustAdapter;
    private StudyCenter1Detai2Adapter selectiveAdapter;
    private StudyCenter1Detai2Adapter professionalAdapter;

    //分页索引
    private int pageIndex = 1;
    /**
     * Page count reported by the last response; onScrollToBottom stops requesting pages once
     * pageIndex reaches it.
     */
    private int pageCount = 1;
    /**
     * 专业id，默认为0
     */
    private String majorId = "0";

    /*进入学习页面的必修课，选修课，专业课开关*/
    private StudyCenterInfo.DataBean studyCenterData;
    /*是否开启选修课区间控制，0为不开启，1为开启*/
    private int selectiveSectionOpen;
    /*选修课最大限制课时数*/
    private int selectiveMaxClassHours;

    /*当前点击的课程的id*/
    String selectedLessonId = "";
    /*是否自动播放*/
    private int autoPlay;
    /*学习抓拍，0为不开启，1为开启*/
    private int learningCapture = -1;
    /*学员编号*/
    private String customerNo;

    /*专业课总课时*/
    int proTotalHours = 0;
    /*必修课总课时*/
    int mustTotalHours = 0;
    /*选修课总课时*/
    int selectiveTotalHours = 0;
    /*专业已学时数*/
    int proLearnedHours = 0;
    /*必修已学时数*/
    int mustLearnedHours = 0;
    /*选修已学时数*/
    int selectiveLearnedHours = 0;

    //学习抓拍时间间隔
    private int learningCaptureTime = 0;

    /**
     * Posts a request for page pageIndex of this user's courses in the class as a JSON body, 300
     * per page, with the uid taken from preferences. The reply goes to onRequestSuccess under the
     * tag list_checkClass2, the only tag that method handles.
     */
    private void getCourseList() {
        String url = "https://newapi.training.example/api/UserTrainCourse/GetUserLearningCourseList_APP";
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", prefs.getString("uid", ""));
        map.put("pagesize", 300);
        map.put("pageindex", pageIndex);
        String json = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // The request goes straight to the server and ignores any system proxy.
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("****学习中心 课程列表params**" + params + " , json : " + json);
        new HttpRequest(this).getStudyCenterCourses(this, "list_checkClass2", params);
    }

    /**
     * Back closes the screen, both make-up buttons open the same make-up screen with a different
     * flag, and the close icon only hides the welcome banner.
     */
    @Event({R.id.btn_left, R.id.tv_study_detail1_pro_make_up, R.id.tv_study_detail1_public_make_up, R.id.img_guanbi})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_study_detail1_pro_make_up:
                openMakeUpActivity("makeUpMissedLesson");
                break;
            case R.id.tv_study_detail1_public_make_up://公需课补课
                openMakeUpActivity("makeUpMissedLessonPublic");
                break;

            case R.id.img_guanbi:
                welcome_layout.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * All three course lists share this handler. parent.getId() tells which list was tapped, and
     * position indexes into the matching data list, so each list view and its data list must stay
     * in the same order.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = {R.id.class_couldstudy_list, R.id.class_professionalstudy_list, R.id.class_muststudy_list})
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String id_uuid = "";
        //当前课程学习进度
        int i_learningProgress = 0;
        switch (parent.getId()) {
            case R.id.class_muststudy_list:
                //必修课
                id_uuid = String.valueOf(mustClassList.get(position).getI_id());
                i_learningProgress = mustClassList.get(position).getI_learningProgress();
                break;
            case R.id.class_couldstudy_list:
                //选修课
                id_uuid = String.valueOf(selectiveClassList.get(position).getI_id());
                i_learningProgress = selectiveClassList.get(position).getI_learningProgress();
                break;
            case R.id.class_professionalstudy_list:
                //专业课
                id_uuid = String.valueOf(professionalClassList.get(position).getI_id());
                i_learningProgress = professionalClassList.get(position).getI_learningProgress();
                break;
        }

        // Kept in a field because the face check finishes in onActivityResult, which then needs to
        // know which lesson to open.
        selectedLessonId = id_uuid;
        LogUtils2.log("mLearnVerification:" + learnVerification + "\t" + " i_learningProgress:" + i_learningProgress);

        // The face check runs only when the class turns it on (1) and the course is not finished.
        // Example: flag 1 and progress 40 start the camera with request 2, while progress 100
        // opens the lesson directly. With the default -1, used when the extra is missing, the
        // check never runs.
        if (learnVerification == 1 && i_learningProgress < 100) {
            // 要求人脸核验
            LogUtils2.log("当前培训班需要人脸识别验证");
            CameraActivity.start(this, 2, "人脸核验", "非本人学习，本次学习要求本人学习", "face_verification");
        } else {
            openSelectedLesson();
        }


    }

    /**
     * Steps pageIndex back by one when it is above 1, so a later scroll to the bottom asks for the
     * same page again; it is never taken below 1.
     */
    @Override
    public void onRequestDone(String tag, Object ret) {
        super.onRequestDone(tag, ret);
        LogUtils2.log("handleActionError : " + ret);
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onRequestSuccess(String tag, Object ret) {
        super.onRequestSuccess(tag, ret);
        StudyCenterDetailInfo info = (StudyCenterDetailInfo) ret;
        // With no data, the lists, totals and pageIndex stay as they were and only a toast is
        // shown.
        if (null == info.getData() || "[]".equals(info)) {
            ToastUtils2.show(StudyCenterDetails2Activity.this, "暂无数据");
            return;
        }
        List<StudyCenterDetailInfo.DataBean> k = info.getData();
        LogUtils2.log("学习中心返回数据 ：" + k.toString());
        if (tag.equals("list_checkClass2")) {
            pageCount = info.getPagecount();

            // Page 1 starts a fresh count, while later pages append to the lists and add to the
            // running totals. Example: page 1 brings 10 compulsory hours and page 2 brings 6, so
            // the label shows 16.
            if (pageIndex == 1) {
                mustClassList.clear();
                selectiveClassList.clear();
                professionalClassList.clear();

                proTotalHours = 0;
                mustTotalHours = 0;
                selectiveTotalHours = 0;
                proLearnedHours = 0;
                mustLearnedHours = 0;
                selectiveLearnedHours = 0;
            }

            for (StudyCenterDetailInfo.DataBean bean : k) {
                // Each course adds its class hours to its section's total and its learned count to
                // that section's learned total. A course whose type is not 1, 2 or 3 is neither
                // listed nor counted.
                if (bean.getI_ctype() == 1) {
                    proTotalHours = proTotalHours + bean.getI_classhournum();
                    proLearnedHours = proLearnedHours + bean.getI_learningClassCount();

                    professionalClassList.add(bean);
                } else if (bean.getI_ctype() == 2) {
                    mustTotalHours = mustTotalHours + bean.getI_classhournum();
                    mustLearnedHours = mustLearnedHours + bean.getI_learningClassCount();

                    mustClassList.add(bean);

                } else if (bean.getI_ctype() == 3) {
                    selectiveTotalHours = selectiveTotalHours + bean.getI_classhournum();
                    selectiveLearnedHours = selectiveLearnedHours + bean.getI_learningClassCount();


                    selectiveClassList.add(bean);
                }
            }


            //专业课
            selectZ_learnClassNum_tv.setText("" + proLearnedHours);
            selectZ_totalClassNum_tv.setText("" + proTotalHours);

            //必修课
            require_learnClassNum_tv.setText("" + mustLearnedHours);
            require_totalClassNum_tv.setText("" + mustTotalHours);

            //选修课
            selective_learnClassNum_tv.setText("" + selectiveLearnedHours);
            selective_totalClassNum_tv.setText("" + selectiveTotalHours);

            // The adapter is built once around the same list object and reused. That is why the
            // lists are cleared in place and never replaced. A section with no courses is hidden,
            // and it is shown again once it has courses.
            if (mustClassList.size() == 0) {
                mMustLayout.setVisibility(View.GONE);
            } else {
                mMustLayout.setVisibility(View.VISIBLE);
                if (null == mustAdapter) {
                    mustAdapter = new StudyCenter1Detai2Adapter(StudyCenterDetails2Activity.this, mustClassList);
                }
                // setAdapter is called on every response, even when the adapter already exists, so
                // the list view rebinds and shows the rows this page added.
                mMustStudyList.setAdapter(mustAdapter);
            }
            LogUtils2.log("必修课列表数量 ： " + mustClassList.size());

            if (selectiveClassList.size() == 0) {
                mSelectLayout.setVisibility(View.GONE);
            } else {
                mSelectLayout.setVisibility(View.VISIBLE);
                if (null == selectiveAdapter) {
                    selectiveAdapter = new StudyCenter1Detai2Adapter(StudyCenterDetails2Activity.this, selectiveClassList);
                }
                mCouldStudyList.setAdapter(selectiveAdapter);
            }
            LogUtils2.log("选修课列表数量 ： " + selectiveClassList.size());

            if (professionalClassList.size() == 0) {
                mProfessional.setVisibility(View.GONE);
            } else {
                mProfessional.setVisibility(View.VISIBLE);
                if (null == professionalAdapter) {
                    professionalAdapter = new StudyCenter1Detai2Adapter(StudyCenterDetails2Activity.this, professionalClassList);
                }
                mProfessinalStudyList.setAdapter(professionalAdapter);
            }
            LogUtils2.log("专业课列表数量 ： " + professionalClassList.size());
            // Called after every page, so both make-up buttons follow the running totals; the
            // elective total is passed in but only logged.
            updateProMakeUp(proTotalHours, selectiveTotalHours);//补课更新数据显示
            updatePublicMakeUp(mustTotalHours);//公需课，必修课补课更新数据显示

        }
    }

    @Override
    protected void initData() {
        /*加载学员信息*/
        String userStr = prefs.getString("loginStr", "");
        // The stored login record supplies the student number that openMakeUpActivity checks
        // before opening the make-up screen.
        LoginInfo.DataBean userInfo = JsonUtils.fromJson(userStr, LoginInfo.DataBean.class);
        customerNo = userInfo.getS_customerno();

        // Registers this activity for bottom-of-scroll callbacks, which drive paging.
        mScrollView.setOnScrollToBottomLintener(this);
        tv_title.setText("学习中心");
        Intent intent = getIntent();
        tid = intent.getStringExtra("tid");
        selIsHanging = intent.getStringExtra("selIsHanging");
        // The extras setHangningTime and marjorId are read with these spellings, so a sender must
        // use the same keys.
        setHangingTime = intent.getStringExtra("setHangningTime");
        // majorId keeps its default "0" when the extra is absent; it is only forwarded to the
        // make-up screen.
        if (intent.hasExtra("marjorId"))
            majorId = intent.getStringExtra("marjorId");
        selIsCheat = intent.getStringExtra("selIsCheat");

        /*学前人脸核验，0为不开启，1为开启*/
        learnVerification = intent.getIntExtra("learnVerification", -1);
        LogUtils2.log("学前人脸核验-mLearnVerification:" + learnVerification);

        /*学习抓拍，0为不开启，1为开启*/
        learningCapture = intent.getIntExtra("learningCapture", -1);
        LogUtils2.log("学习抓拍-mLearnVerification:" + learningCapture);

        /*学习抓拍间隔*/
        learningCaptureTime = intent.getIntExtra("learningCaptureTime", 0);
        LogUtils2.log("学习抓拍间隔-mLearnVerification:" + learningCaptureTime);

        // Without this extra, studyCenterData stays null and every section flag, limit and
        // autoPlay stays 0, so both make-up buttons stay hidden.
        if (intent.hasExtra("StudyCenterDataBean")) {
            String extras = intent.getStringExtra("StudyCenterDataBean");
            studyCenterData = JsonUtils.fromJson(extras, StudyCenterInfo.DataBean.class);

            /*是否开启专业课区间控制，0为不开启，1为开启*/
            proSectionOpen = studyCenterData.getI_isProSection();
            /*专业课最大限制课时数*/
            proMaxClassHours = studyCenterData.getI_proClassesCountMlimit();
            /*是否开启选修课区间控制，0为不开启，1为开启*/
            selectiveSectionOpen = studyCenterData.getI_isSelectiveSection();
            /*选修课最大限制课时数*/
            selectiveMaxClassHours = studyCenterData.getI_selectiveClassesCountMlimit();

            // Forwarded to the lesson screen as the autoPlay extra.
            autoPlay = studyCenterData.getI_isAutoPlay();

            LogUtils2.log("专业课是否开启选课区间：" + proSectionOpen + "\t"
                    + "专业课最大限制课时数:" + proMaxClassHours + "\n"
                    + "选修课是否开启选课区间：" + selectiveSectionOpen + "\t"
                    + "选修课最大限制课时数：" + selectiveMaxClassHours);

        /*是否开启公需课区间控制，0为不开启，1为开启*/
            publicSectionOpen = studyCenterData.getI_isPublicSection();
/*公需课最大限制课时数*/
            publicMaxClassHours = studyCenterData.getI_publicClassesCountMlimit();

        }

        // The lists are created before the first request is sent, because onRequestSuccess writes
        // into them.
        mustClassList = new ArrayList<>();
        professionalClassList = new ArrayList<>();
        selectiveClassList = new ArrayList<>();

        //加载课程列表
        getCourseList();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initView() {
        // Binds the @ViewInject fields and @Event methods of this activity through xUtils.
        x.view().inject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils2.log("data:" + data);

        // Result code 8 from the lesson screen (request 110) triggers a refetch so the progress
        // shows current values. pageIndex is reset to 1, so the refetch starts from the first
        // page and clears the totals.
        if (8 == resultCode && requestCode == 110) {
            LogUtils2.log("上一个页面销毁，重新获取数据显示进度");
            // Emptying the lists and notifying any existing adapter removes the old rows at once,
            // before the new data arrives.
            mustClassList.clear();
            selectiveClassList.clear();
            professionalClassList.clear();
            if (null != mustAdapter) mustAdapter.notifyDataSetChanged();
            if (null != selectiveAdapter) selectiveAdapter.notifyDataSetChanged();
            if (null != professionalAdapter) professionalAdapter.notifyDataSetChanged();
            pageIndex = 1;
            getCourseList();
        }

        // Request 2 is the face check started from onItemClick; a result that carries no Intent
        // opens nothing.
        if (requestCode == 2) {
            if (data == null) return;
            LogUtils2.log("验证通过了是本人需要进入到课程观看页面去了");
            if (data.hasExtra("similarity")) {
                String similarity = data.getStringExtra("similarity");
                LogUtils2.log("similarity:" + similarity);
                int degree = -1;

                // The similarity is parsed as a whole number. A missing value becomes -1 and text
                // that is not an integer becomes -2, and both fall below the threshold.
                try {
                    degree = Integer.parseInt(similarity == null ? "-1" : similarity);
                } catch (Exception e) {
                    LogUtils2.log("人脸验证相似度转换异常：" + e.toString());
                    degree = -2;
                }

                // 85 is the lowest score that opens the lesson. Example: "92" opens it, while "84"
                // shows the toast, and so does "87.5", which fails to parse and becomes -2. A
                // result without a similarity extra does nothing.
                if (degree < 85) {
                    ToastUtils2.show(StudyCenterDetails2Activity.this, "非本人学习，本次学习要求本人学习");
                } else {
                    openSelectedLesson();
                }
            }

        }

    }

    /**
     * Starts the lesson screen for selectedLessonId with the class settings from the launch
     * intent. onActivityResult matches request code 110 to reload progress when that screen
     * returns result code 8.
     */
    private void openSelectedLesson() {
        //继续学习，勾选当前课程
        Intent intent = new Intent(this, ClassResourceActivity.class);
        intent.putExtra("id", selectedLessonId);
        intent.putExtra("tid", tid);
        intent.putExtra("selIsHanging", selIsHanging);
        intent.putExtra("setHangningTime", setHangingTime);
        intent.putExtra("selIsCheat", selIsCheat);
        //学习抓拍，0为不开启，1为开启
        intent.putExtra("learningCapture", learningCapture);
        //抓拍时间间隔
        intent.putExtra("learningCaptureTime", learningCaptureTime);

        intent.putExtra("autoPlay", autoPlay);

        startActivityForResult(intent, 110);
    }

    /*是否开启专业课区间控制，0为不开启，1为开启*/
    private int proSectionOpen;
    /*专业课最大限制课时数*/
    private int proMaxClassHours;

    /**
     * 专业课补课更新数据显示
     *
     * @param selProHours 已购买的专业课课时数
     * @param proselHours 已购买的选修课课时数
     */
    private void updateProMakeUp(int selProHours, int proselHours) {
        // Any nonzero proSectionOpen turns this check on. The button shows while the professional
        // total is below proMaxClassHours: with a limit of 20 and 12 hours loaded it shows, and at
        // 20 or more it hides. selProHours is the professional total from onRequestSuccess, and
        // proselHours is only logged.
        LogUtils2.log("已购买的专业课课时数：" + selProHours + "\t"
                + "已购买的选修课课时数：" + proselHours);

        //开启补课时才显示
        if (proSectionOpen != 0) {
            //小于专业课最大限制课时数时，显示补课
            if (selProHours < proMaxClassHours) {
                mTvMakeUpPro.setText(getString(R.string.common_make_up_lessons));
                mTvMakeUpPro.setVisibility(View.VISIBLE);
            } else {
                mTvMakeUpPro.setVisibility(View.GONE);
            }
        } else {
            mTvMakeUpPro.setVisibility(View.GONE);
        }
    }

    /*是否开启公需课区间控制，0为不开启，1为开启*/
    private int publicSectionOpen;
    /*公需课最大限制课时数*/
    private int publicMaxClassHours;

    /**
     * 公需课（必修）补课更新数据显示
     *
     * @param selReturnMustHours 已购买的公需课课时数
     */
    private void updatePublicMakeUp(int selReturnMustHours) {
        // Unlike the professional check, this one needs publicSectionOpen to be exactly 1. It
        // compares the compulsory total: with a limit of 10, 6 hours show the button and 10 hide
        // it.
        LogUtils2.log("已购买的公需课课时数：" + selReturnMustHours);

        if (1 == publicSectionOpen) {
            //小于公需课最大限制课时数时，显示补课
            if (selReturnMustHours < publicMaxClassHours) {
                mTvMakeUpPublic.setText(getString(R.string.common_make_up_lessons));
                mTvMakeUpPublic.setVisibility(View.VISIBLE);
            } else {
                mTvMakeUpPublic.setVisibility(View.GONE);
            }
        } else {
            mTvMakeUpPublic.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getLayoutId() {
        // Returns the same layout that @ContentView names.
        return R.layout.activity_studydetail1;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onScrollToBottom(boolean isBottom) {
        if (isBottom)//判断当前是否滑到底部
        {
            // Only the professional list's last row is checked, so paging fires when that list
            // shows its final row, whatever the other two lists show.
            if (mProfessinalStudyList.getLastVisiblePosition() == mProfessinalStudyList.getCount() - 1) {
                // Example: with pageCount 3 and pageIndex 1, the index becomes 2 and page 2 is
                // fetched; once pageIndex equals 3, only the no-more-data toast appears. When
                // pageIndex is above pageCount, nothing happens.
                if (pageIndex <= pageCount) {
                    if (pageIndex == pageCount) {
                        ToastUtils2.show(this, "没有更多数据");
                        return;
                    }
                    pageIndex++;
                    getCourseList();
                }
            }
        }
    }

    private void openMakeUpActivity(String flag) {
        //打开补课界面
        // The make-up screen opens only if the ToastUtils2 check on the student number returns
        // false. Otherwise the toast points the user to the desktop site.
        if (!ToastUtils2.showIfBlocked(customerNo, this, "请前往电脑端进行补课")) {
            // Opens the other study-center activity, driven by flag (professional or public
            // make-up). It is given the section settings as JSON plus the current professional and
            // compulsory totals.
            Intent intent = new Intent();
            intent.setClass(StudyCenterDetails2Activity.this, StudyCenterDetails1Activity.class);
            intent.putExtra("title", "补课中心");
            intent.putExtra("flag", flag);
            intent.putExtra("tid", tid);
            intent.putExtra("marjorId", majorId);
            intent.putExtra("StudyCenterDataBean", JsonUtils.toJson(studyCenterData));
            intent.putExtra("publicSelSum", mustTotalHours);
            intent.putExtra("proSelSum", proTotalHours);
            navigator.startActivity(this, intent, false);
        }
    }
}
