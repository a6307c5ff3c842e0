/*
 * Runs the course-selection screen for one training class: the user picks courses in up to three
 * categories (professional, public, elective), sees the hours and price update, and submits an
 * order. readLaunchExtras reads the class configuration from the launch intent, fixes the hour
 * limits and the default tab, and resets the per-category caches held in prefs; loadCourseList
 * then requests one page and the reply reaches courseRequestSuccess through onRequestSuccess.
 * Every click, select-all or page merge ends in refreshSelection, which writes the current list
 * back to its prefs cache and recomputes the labels and price. restoreCachedLists reads those
 * caches back before each merge and before submission. Submission runs isSelectionInvalid,
 * buildCourseJson, pricing, a confirm dialog and submitOrder; jiesuanSuccess then pays from the
 * balance or opens the payment screen.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.CourseListCallback;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.manager.AppActivityManager;
import com.example.administrator.yiluxue.ui.adapter.StudyCenter1DetailAdapter;
import com.example.administrator.yiluxue.ui.entity.CheckClassListInfo;
import com.example.administrator.yiluxue.ui.entity.BaseEntitys;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.StudyCenterInfo;
import com.example.administrator.yiluxue.utils.AlertDialogBuilder;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.view.MyListView;
import com.example.administrator.yiluxue.view.MyScrollView;
import com.example.administrator.yiluxue.view.base.BaseDialog;
import com.example.administrator.yiluxue.view.dialog.ConfirmDialog;
import com.example.administrator.yiluxue.view.dialog.CourseItemListener;
import com.example.administrator.yiluxue.view.dialog.CourseListDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Listens in three ways: as the adapter's CourseListCallback, which recomputes one category
 * (onDataRefreshed for professional, onDataLoaded for public, onDataAppended for elective), as the
 * scroll view's bottom listener for paging, and as the list's item-click listener.
 */
@ContentView(R.layout.activity_select_studydetail1)
public class StudyCenterDetails1Activity extends BaseActivity2 implements CourseListCallback, MyScrollView.OnScrollToBottomListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;//标题  选课中心
    @ViewInject(R.id.include_select_studydetail1_view)
    private LinearLayout includeView;//标题栏

    @ViewInject(R.id.studydetails1_checkbox)
    ImageView checkBoxBtn;

    @ViewInject(R.id.layout_count)
    RelativeLayout allSelectLin;//checkBox的布局

    @ViewInject(R.id.my_scorllView)
    private MyScrollView mScrollView;

    /**
     * Mirrors the select-all checkbox icon. It is cleared on every tab switch and when a page
     * after the first arrives, and it is recomputed at the end of refreshSelection from the shown
     * list.
     */
    private boolean allChecked = false;

    @ViewInject(R.id.select_tv)  //已经选择的课时
    private TextView selectTv;

    /**
     * Read from the class config's mandatory field. When it is 1, the elective check in
     * isSelectionInvalid demands the minimum even if nothing was chosen; otherwise choosing zero
     * elective hours passes.
     */
    private int isSelectiveMandatory = 0; //选修课是否必修
    @ViewInject(R.id.tv_count_price)  //课程总价
            TextView sumPriceTv;
    @ViewInject(R.id.tv_select_ks_number)  //提交按钮
            TextView submitClassNumTv;
    /**
     * A single adapter is shared by all three tabs; bindAdapter swaps its data, and onItemClick
     * compares it with the clicked list's adapter before acting.
     */
    private StudyCenter1DetailAdapter adapter = null;
    @ViewInject(R.id.select_professionalstudy_list)  //courseList 的 listView
    private MyListView mProfessionalStudyList;
    @ViewInject(R.id.select_publicClass_tv)    //公需课
    private TextView gxClassTabTv;
    @ViewInject(R.id.select_xuanClass_tv)     //选修课
    private TextView xxClassTabTv;
    @ViewInject(R.id.select_zClass_tv)      //专业课
    private TextView zyClassTabTv;
    @ViewInject(R.id.ll_select_pro_search_root)//课程列表搜索框布局
    private LinearLayout mLLProSearchRoot;

    /**
     * 列表相关
     */
    private ArrayList<CheckClassListInfo.DataBean> publicList;     //公需课
    /**
     * Rows loaded so far for the professional tab, across pages and searches. It is replaced with
     * deserialized copies whenever restoreCachedLists reads the professional cache.
     */
    private ArrayList<CheckClassListInfo.DataBean> professionalList;//专业课

    /**
     * Rows loaded for the elective tab; cleared when page one arrives and extended by later pages.
     */
    private ArrayList<CheckClassListInfo.DataBean> electiveList;    //选修课

    /**
     * Every checked professional course, kept across searches and pages and unique by cid.
     * buildCourseJson submits professional courses from this list rather than from
     * professionalList, so a course chosen under an earlier search keyword is still sent.
     */
    private ArrayList<CheckClassListInfo.DataBean> selectedProfessionalList;//专业课已选课列表

    /**
     * One page index is shared by all tabs; tab switches and searches reset it to 1, and
     * onScrollToBottom advances it. pageCount is overwritten by each successful list reply.
     */
    private int pageIndex = 1;//分页索引
    private int pageCount = 0;// 总页数，分页从服务器返回
    /**
     * 1 = professional, 2 = public, 3 = elective. The value picks the request type, the branch in
     * courseRequestSuccess and restoreCachedLists, and the list that select-all acts on.
     */
    private int currentTab = 1;// 当前 Tab 1专业课  2公需课   3选修课
    private String tid;
    /**
     * Sent only with professional requests. It keeps its last value until the search button is
     * pressed again, so later pages and later visits to the professional tab reuse it.
     */
    private String searchKeyword = "";// 搜索关键字
    private int isProSection = 0;        //专业课是否开启限制课时区间
    private int isSelectiveSection = 0;//选修课是否开启限制课时区间


    /**
     * Selected and total hours per category. The selected counters feed the labels, the price, the
     * submit count and validation; they are rebuilt from the check flags rather than adjusted step
     * by step.
     */
    private int selectedProfessionalClasses;//已选专业课课时
    private int sumProfessionalClasses;//专业课总课时
    private int sumPublicClasses;//公需课总学时
    private int selectedPublicClasses;//已选公需课课时
    private int selectedElectiveClasses;//已选选修课课时
    private int sumElectiveClasses;//选修课总学时

    /**
     * Built by buildCourseJson and read by submitOrder, so submitOrder needs buildCourseJson to
     * have run first; submitSelection does this before the confirm dialog can trigger the order.
     */
    private JSONArray courseJsonArray = null; //上传参数
    /**
     * 价格相关
     */
    private float sumPrice = 0.0f;
    private float totalPrice = 0.0f;
    private float singlePrice = 0.0f;
    private float juniorTotalPrice = 0.0f;
    private float midTotalPrice = 0.0f;
    private float highTotalPrice = 0.0f;

    /**
     * These two counters move with pageIndex on each page load and are rolled back together on
     * failure. searchPageCounter is also reset to 1 by a new search. courseRequestSuccess reads
     * them to decide whether page one clears the professional list and whether duplicate cids are
     * skipped.
     */
    private int proPageCounter = 1;
    private int searchPageCounter = 1;

    /**
     * Launch flag; readLaunchExtras compares it with two fixed values to set isMakeUp or
     * isMakeUpPublic, and at most one of them can match.
     */
    private String flag = "";

    private String majorId = "";
    /**
     * 后台返回数据
     */
    private int publicClassesCount; //公需课课时数量
    private int proClassesCount; //专业课课时数量
    private int selectiveClassesCount; //选修课课时数量
    private int payMethod;//支付模式
    private int isPublicSection;//是否开启公需课限制课时区间
    private int publicClassesCountMax; //公需课最多选课课时
    private int publicMinClasses;//公需课最少选课课时
    private int selectiveClassesCountMin;//选修课最少选课课时
    private int selectiveClassesCountMax;//选修课最多选课课时
    private int proClassesCountMin;    //专业课最少选课课时
    private int proClassesCountMax;    //专业课最多选课课时
    /**
     * Snapshot of the cids already in professionalList, taken before a new professional page is
     * appended, so the page's beans can be checked for duplicates.
     */
    private List<Integer> cidList;
    private boolean isMakeUp;//是否是补课
    private boolean isMakeUpPublic;//公需课是否补课
    /**
     * Hours already taken, passed in by the caller. In make-up modes they are subtracted from the
     * matching maximum in readLaunchExtras.
     */
    private int publicSelectedSum;//公需课已经选中的数目
    private int proSelectedSum;//专业课已经选中的数目


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_studydetail1;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // The title bar helper is set up on the included title bar view, so this needs the views
        // injected before initStatusBar runs.
        TitleBarHelper.getInstance().init(this, includeView);
    }


    @Override
    protected void initData() {
        // An optional title extra overrides the default screen title.
        if (getIntent().hasExtra("title")) {
            tv_title.setText(getIntent().getStringExtra("title"));
        } else {
            tv_title.setText("选课中心");
        }
        //获得上个页面的跳转信息
        readLaunchExtras();
        // The lists must exist before the first reply arrives, because courseRequestSuccess and
        // restoreCachedLists fill them in place. readLaunchExtras must run before the first load,
        // since it sets tid, majorId, the make-up flags and currentTab.
        publicList = new ArrayList<>();
        professionalList = new ArrayList<>();
        electiveList = new ArrayList<>();
        selectedProfessionalList = new ArrayList<>();

        /**
         * 加载网络数据
         */
        loadCourseList(pageIndex, currentTab);

        /**
         * 瀑布流滑动监听
         */
        mScrollView.setOnScrollToBottomLintener(this);
        // Row clicks toggle a course through onItemClick; paging is driven by the scroll view
        // listener registered just above.
        mProfessionalStudyList.setOnItemClickListener(this);

    }

    /**
     * 加载课程列表    公需课 , 选修课 , 专业课  , 搜索专业课
     */
    private void loadCourseList(int pageIndex, int ctype) {
        // Builds the list request for one page of one category. Regular selection and the two
        // make-up modes use different endpoints but the same JSON body.
        RequestParams params = null;
        if (!isMakeUp && !isMakeUpPublic) {
            params = new RequestParams("https://api.training.example/api/TrainCourse/GetCourseChooseList");
        } else {
            //补课列表使用单独接口
            params = new RequestParams("https://api.training.example/api/Trainclass/GetCatchCoursePage");
        }
        // The body carries the class, major and user ids, the page index, a fixed page size of 20,
        // and the category under both the courseType and ctype keys.
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        map.put("majorId", majorId);
        map.put("uid", prefs.getString("uid", ""));
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 20);//每页20条
        map.put("courseType", ctype);
        map.put("ctype", ctype);
        // Only the professional tab has a search box, so the keyword is sent only for type 1; an
        // empty keyword is still sent as an empty string.
        if (ctype == 1) {//只有专业课有搜索框，需要添加搜索关键字参数
            map.put("search", searchKeyword);
        }
        String json = JsonUtils.toJson(map);
        LogUtils2.log("选课列表params : " + params + " , json :" + json);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        // The reply comes back through onRequestSuccess or onRequestDone with the
        // "list_checkClass" action. This method does not touch the page state, so callers set
        // pageIndex before calling it.
        new HttpRequest(this).getCourseChooseList(this, "list_checkClass", params);

    }

    /**
     * 滑动到底部监听
     */
    @Override
    public void onScrollToBottom(boolean isScrollToBottom) {

        // A page is loaded only when the scroll view reports the bottom and the list's last
        // visible row is its last item. Example: with pageCount 3 and pageIndex 2, the index
        // becomes 3 and page 3 loads; the next time the bottom is reached, 3 equals 3, so a
        // no-more-data toast shows instead.
        if (isScrollToBottom) {
            //判断是否滑到listview底部
            if (mProfessionalStudyList.getLastVisiblePosition() == mProfessionalStudyList.getCount() - 1) {
                //执行请求更多操作

                if (pageIndex > pageCount) {
                    // pageIndex can be above pageCount, for example when pageCount is 0 after an
                    // empty reply; then nothing happens and no toast is shown.
                    return;
                } else if (pageIndex == pageCount) {
                    ToastUtils2.show(StudyCenterDetails1Activity.this, "没有更多数据");//已经请求到最后一页。不再进行请求
                    return;
                }
                // The three counters advance together; onRequestDone rolls them back together if
                // the load fails, so the next scroll retries the same page.
                pageIndex++;
                proPageCounter++;
                searchPageCounter++;
                loadCourseList(pageIndex, currentTab); //加载下一页数据
            }
        }
    }

    /**
     * 绑定Adapter
     *
     * @param mList
     */
    private void bindAdapter(ArrayList<CheckClassListInfo.DataBean> mList) {
        // The first bind creates the adapter with this activity as its callback; later binds keep
        // that adapter and hand it the new list.
        if (adapter == null) {
            LogUtils2.log("adapter : mAdapter == null ");
            adapter = new StudyCenter1DetailAdapter(StudyCenterDetails1Activity.this, mList, this);
        } else {
            LogUtils2.log("adapter : mAdapter 不为 null ");
            adapter.setNewData(mList);
        }
        // The class id is set again and the adapter reattached on every bind, including when only
        // the data changed.
        adapter.setTid(tid);
        mProfessionalStudyList.setAdapter(adapter);
    }

    /**
     * 专业课选中状态变化后同步已选课列表并重新计算已选课时
     *
     * @param list
     */
    @Override
    public void onDataRefreshed(ArrayList<CheckClassListInfo.DataBean> list) {
        // Merges the visible professional rows' flags into selectedProfessionalList by cid and
        // recomputes selected hours. Example: the selection holds cid 5 (2 h) and cid 8 (3 h); the
        // list shows 5 unchecked and 9 checked (1 h). Then 9 is appended, 5 is cleared and swept
        // out, and the result is 3 + 1 = 4 hours.
        selectedProfessionalClasses = 0;
        checkedCount = 0;
        LogUtils2.log("已选课程：size:" + selectedProfessionalList.size() + "\n" + selectedProfessionalList.toString());
        // The cids are taken before the loop, so a course appended during this pass is not in the
        // snapshot; each cid appears only once in the list, so this causes no double add.
        List<Integer> cids = new ArrayList<>();
        for (CheckClassListInfo.DataBean baseData : selectedProfessionalList) {
            cids.add(baseData.getI_cid());
        }

        // Only rows in the visible list are examined; selected courses that belong to other
        // searches or pages keep their flags.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                checkedCount++;
                LogUtils2.log("列表被选中的数据：" + list.get(i).toString() + "\ncid：" + list.get(i).getI_cid() + "\n是否包含：" + cids.contains(list.get(i).getI_cid()));
                //列表中已选中的课程数据不做重复添加
                if (!cids.contains(list.get(i).getI_cid())) {
                    selectedProfessionalList.add(list.get(i));
                }
            } else {

                LogUtils2.log("列表被取消或未选中的数据：" + list.get(i).toString() + "\ncid：" + list.get(i).getI_cid() + "\n是否包含：" + cids.contains(list.get(i).getI_cid()));
                boolean exist = cids.contains(list.get(i).getI_cid());
                if (exist) {
                    // The selection entry may be a separate object from the list row, for example
                    // a copy made by restoreCachedLists, so its flag is cleared by matching cid
                    // rather than by identity.
                    for (int j = 0; j < selectedProfessionalList.size(); j++) {
                        int value = list.get(i).getI_cid();
                        if (value == selectedProfessionalList.get(j).getI_cid()) {
                            selectedProfessionalList.get(j).setCheck(false);
                        }
                    }
                }

            }
        }

        // 最后， 根据是否选中来清理最终list
        for (Iterator<CheckClassListInfo.DataBean> it = selectedProfessionalList.iterator(); it.hasNext(); ) {
            // Entries are removed through the iterator; calling remove on the list inside a
            // for-each loop would throw ConcurrentModificationException.
            if (!it.next().isCheck())
                it.remove();
        }

        // After the sweep every remaining entry is checked, so this sum is the total hours of the
        // whole selection, including courses not on screen.
        for (int i = 0; i < selectedProfessionalList.size(); i++) {
            if (selectedProfessionalList.get(i).isCheck()) {
                selectedProfessionalClasses += selectedProfessionalList.get(i).getI_classesNum();
            }
        }
        LogUtils2.log("已选课程：" + selectedProfessionalList.toString() + "\nsize:" + selectedProfessionalList.size());

        // Passes the visible list, so the professional cache stores those rows with their updated
        // flags.
        refreshSelection(list, true, false, false);

    }

    /**
     * 公需课选中状态变化
     */
    @Override
    public void onDataLoaded(ArrayList<CheckClassListInfo.DataBean> list) {
        // Recomputes the public hours from scratch over the whole list. Example: rows of 2 h
        // checked, 3 h unchecked and 1 h checked give 3 hours and a checked count of 2.
        selectedPublicClasses = 0;
        checkedCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                selectedPublicClasses += list.get(i).getI_classesNum();
                checkedCount++;
            }
        }
        LogUtils2.log("选中公需课 ： " + selectedPublicClasses);

        refreshSelection(list, false, true, false);
    }

    /**
     * 选修课选中状态变化
     */
    @Override
    public void onDataAppended(ArrayList<CheckClassListInfo.DataBean> list) {
        // Same recomputation for electives: the sum of the hours of every checked row in the given
        // list.
        selectedElectiveClasses = 0;
        checkedCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                selectedElectiveClasses += list.get(i).getI_classesNum();
                checkedCount++;
            }
        }
        refreshSelection(list, false, false, true);
    }

    /**
     * 加载成功
     *
     * @param action
     * @param data
     */
    @Override
    public void onRequestSuccess(String action, Object data) {
        // The base class handles the reply first; then the action tag that was given to each
        // HttpRequest call picks the handler: course list, order created, or balance payment done.
        super.onRequestSuccess(action, data);
        switch (action) {
            case "list_checkClass":
                courseRequestSuccess(data);
                break;
            case "jiesuan":
                jiesuanSuccess(data);

                break;
            case "yu_e":
                yuESuccess();

                break;
            default:
                break;
        }
    }


    /**
     * 课程列表请求成功
     *
     * @param data
     */

    private void courseRequestSuccess(Object data) {
        // The caches are restored first so the in-memory lists hold the latest saved flags before
        // the new page is merged in. This also rebuilds the current tab's counters.
        restoreCachedLists();
        final CheckClassListInfo mInfo = (CheckClassListInfo) data;
        // A reply with no data only shows a toast; pageCount and the lists stay as they were.
        if (mInfo.getData() == null) {
            ToastUtils2.show(StudyCenterDetails1Activity.this, "暂无数据");
            return;
        }
        pageCount = mInfo.getPagecount();
        ArrayList<CheckClassListInfo.DataBean> list = (ArrayList<CheckClassListInfo.DataBean>) mInfo.getData();
        LogUtils2.log("返回数据 ： " + list.toString());

        // Page one restarts the hour totals. A later page adds new unchecked rows, so select-all
        // is switched off.
        if (pageIndex == 1) {
            sumProfessionalClasses = 0;
            sumPublicClasses = 0;
            sumElectiveClasses = 0;
        } else if (pageIndex > 1) {
            checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_gray_new);
            allChecked = false;
        }
        switch (currentTab) {
            case 2://公需课
                // Flags from the rows already loaded are copied onto the incoming beans by cid
                // before page one clears the list, so a reload keeps earlier checks.
                syncCheckState(list, publicList);
                List<CheckClassListInfo.DataBean> requiredLists = publicList;

                // 如果为第一页,请求数据前清空(刷新操作时)
                if (pageIndex == 1) {
                    requiredLists.clear();
                }
                for (CheckClassListInfo.DataBean bean : list) {
                    sumPublicClasses += bean.getI_classesNum();//计算总课时
                    requiredLists.add(bean);
                }
                LogUtils2.log("公需课返回列表 size：" + requiredLists.size() + " , 所有课时 ： " + sumPublicClasses);
                LogUtils2.log("requiredLists：" + requiredLists.toString());
                // The merged public list is cached at once, so the restore at the start of the
                // next reply sees every page loaded so far.
                prefs.putString("SELECR_PUBLICCLASS_DATABEAN", JsonUtils.toJson(publicList));
                bindAdapter(publicList);
                break;
            case 3://选修课
                // Same merge as the public tab: flags are carried over by cid, the list is cleared
                // on page one, and the page is appended and its hours added.
                syncCheckState(list, electiveList);
                // 如果为第一页,请求数据前清空(刷新操作时)
                if (pageIndex == 1) {
                    electiveList.clear();
                }
                for (CheckClassListInfo.DataBean dataBean : list) {
                    sumElectiveClasses += dataBean.getI_classesNum();//计算选修课课时
                    electiveList.add(dataBean);
                }

                LogUtils2.log("选修课返回列表 size：" + electiveList.size() + " , 所有课时 ： " + sumElectiveClasses);
                prefs.putString("SELECR_XCLASS_DATABEAN", JsonUtils.toJson(electiveList));
                bindAdapter(electiveList);
                break;
            case 1://专业课
                // Flags from the loaded professional rows are carried onto the new page by cid
                // before any clearing or appending.
                syncCheckState(list, professionalList);
                List<CheckClassListInfo.DataBean> dataBeans = professionalList;
                LogUtils2.log("已选课程：" + selectedProfessionalList.toString() + "\nsize:" + selectedProfessionalList.size());

                // 如果是第一页，则清空professionalList
                if (pageIndex == 1) {
                    // Page one clears the rows only when a counter is at 1, as on the first load
                    // or after a new search. Returning to this tab after paging sets pageIndex to
                    // 1 with both counters above 1, so the existing rows stay and the duplicate
                    // check below filters the page.
                    if (proPageCounter == 1 || searchPageCounter == 1) {
                        LogUtils2.log("清空专业课列表集合-1111：" + dataBeans.size());
                        dataBeans.clear();
                        LogUtils2.log("清空专业课列表集合-2222：" + dataBeans.size());
                    }

                }

                //已在列表中的cid不再重复添加
                LogUtils2.log("专业课是否选中数据更新 list == " + list.toString());
                cidList = new ArrayList<>(dataBeans.size());
                for (CheckClassListInfo.DataBean baseData : dataBeans) {
                    cidList.add(baseData.getI_cid());
                }
                LogUtils2.log("cidList:" + cidList);

                for (CheckClassListInfo.DataBean bean : list) {
                    // A bean whose cid is already listed is skipped unless this is an unsearched
                    // first pass (searchPageCounter 1 and no keyword). Example: after paging,
                    // searchPageCounter is 2, so a repeated cid is neither appended nor counted in
                    // the total.
                    if (cidList.contains(bean.getI_cid()) && (searchPageCounter != 1 || !TextUtils.isEmpty(searchKeyword))) {
                        LogUtils2.log("已经存在了：" + bean.toString());
                    } else {
                        sumProfessionalClasses += bean.getI_classesNum();//计算总课时
                        professionalList.add(bean);
                    }
                }

                // Flags from selectedProfessionalList are applied to the merged rows, so a course
                // picked under another search or page shows as checked. Example: a row with cid 7
                // is unchecked but the selection holds 7 checked, so the row becomes checked. The
                // method returns the list it was given, so professionalList keeps the same object.
                list = syncCheckState(professionalList, selectedProfessionalList);
                professionalList = list;
                LogUtils2.log("专业课返回列表 size：" + professionalList.size() + " , 所有课时 ： " + sumProfessionalClasses);
                // Caches the merged list and updates the labels and price before the adapter shows
                // it.
                refreshSelection(professionalList, true, false, false);
                bindAdapter(professionalList);
                break;
            default:

                break;
        }
    }


    /**
     * 提交成功
     */
    private String orderCode;

    private void jiesuanSuccess(Object data) {
        // The order code comes from the creation reply's data field and is used by both payment
        // paths below.
        orderCode = ((BaseEntitys) data).getData();

        LogUtils2.log("提交 ： " + orderCode);
        // A price of exactly 0.0f, which the free branches assign, is paid from the balance right
        // away and ends in yuESuccess. Any other price opens the payment screen with type "2", the
        // formatted total and the order code.
        if (sumPrice == 0.0f) {
            RequestParams params = new RequestParams("https://api.training.example/api/Orders/YePayOrders_APP");
            Map<String, Object> map = new HashMap<>();
            map.put("operateDevice", "android");//操作设备
            map.put("uid", prefs.getString("uid", ""));
            map.put("orderCode", orderCode); // 订单id
            String json = JsonUtils.toJson(map);
            params.setAsJsonContent(true);
            params.setBodyContent(json);
            params.setProxy(Proxy.NO_PROXY);
            LogUtils2.log("价格0 余额支付params ： " + params + " , json : " + json);
            new HttpRequest(this).payOrderByBalance(this, "yu_e", params);
        } else {
            Intent intent = new Intent(StudyCenterDetails1Activity.this, SelectPayActivity.class);
            intent.putExtra("type", "2");
            intent.putExtra("total", MoneyUtils.format(sumPrice) + "");
            intent.putExtra("order", orderCode);
            navigator.startActivity(StudyCenterDetails1Activity.this, intent, false);
        }

    }

    /**
     * Runs after the base handler. A failed list load undoes the page step. Example: loading page
     * 3 fails, so pageIndex drops back to 2 and the next scroll requests 3 again. Page one is
     * never decremented below 1.
     */
    @Override
    public void onRequestDone(String action, Object data) {
        super.onRequestDone(action, data);

        switch (action) {
            case "list_checkClass":

                // 加载更多失败，三个页码一起退回
                if (pageIndex > 1) {
                    pageIndex--;
                    proPageCounter--;
                    searchPageCounter--;
                }
                // The hours label is hidden after a failed list load; the next refreshSelection or
                // tab click sets its text again.
                selectTv.setVisibility(View.GONE);


                LogUtils2.log(data.toString());

                ToastUtils2.show(StudyCenterDetails1Activity.this, "数据获取有误");
                break;
            // Order creation failed; the returned data is shown as the message.
            case "jiesuan":
                LogUtils2.log("培训班订单生成失败：" + data);
                ToastUtils2.show(StudyCenterDetails1Activity.this, data.toString());

                break;
            // Every other action, including the balance payment, shows the returned data as a
            // toast.
            default:
                ToastUtils2.show(StudyCenterDetails1Activity.this, data.toString());
                break;

        }
    }

    /**
     * Sets the hours label for a tab from its current counter, in one of three forms: a fixed
     * requirement when the range is off, a min–max range when it is on, or, for electives in
     * make-up mode, a bare count. Example: range off, 6 hours chosen, 10 required gives a label
     * reading 6 chosen of 10 required. refreshSelection builds the same text, so the two must
     * change together.
     */
    private void updateSelectText(int tabIndex) {
        if (tabIndex == 1) {//专业课
            if (isProSection == 0) {
                selectTv.setText("专业课：已选" + selectedProfessionalClasses + "课时 (需选够" + proClassesCount + "个课时)");
            } else if (isMakeUp) {
                selectTv.setText("专业课：已选" + selectedProfessionalClasses + "课时 (至少" + proClassesCountMin + "个课时 , 最多" + proClassesCountMax + "个课时)");
            } else {
                selectTv.setText("专业课：已选" + selectedProfessionalClasses + "课时 (至少" + proClassesCountMin + "个课时 , 最多" + proClassesCountMax + "个课时)");
            }
        } else if (tabIndex == 2) {//公需课
            if (isPublicSection == 1) {//开启公需课最低课时
                if (isMakeUpPublic) {//公需课补课
                    selectTv.setText("公需课：已选" + selectedPublicClasses + "课时 (至少" + publicMinClasses + "个课时 , 最多" + publicClassesCountMax + "个课时)");
                } else {//非补课
                    selectTv.setText("公需课：已选" + selectedPublicClasses + "课时 (至少" + publicMinClasses + "个课时 , 最多" + publicClassesCountMax + "个课时)");
                }
            } else {
                selectTv.setText("公需课：已选" + selectedPublicClasses + "课时 (需选够" + publicClassesCount + "个课时)");
            }
        } else if (tabIndex == 3) {//选修课
            if (isSelectiveSection == 0) {
                selectTv.setText("选修课：已选" + selectedElectiveClasses + "课时 (需选够" + selectiveClassesCount + "个课时)");
            } else if (isMakeUp) {//补课
                selectTv.setText("选修课：已选" + selectedElectiveClasses + "学时");
            } else {
                selectTv.setText("选修课：已选" + selectedElectiveClasses + "课时 (至少" + selectiveClassesCountMin + "个课时 , 最多" + selectiveClassesCountMax + "个课时)");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The course caches are removed on exit, so a later visit starts empty even before
        // readLaunchExtras writes the markers.
        prefs.remove("SELECR_ZCLASS_DATABEAN");
        prefs.remove("SELECR_XCLASS_DATABEAN");
        prefs.remove("SELECR_PUBLICCLASS_DATABEAN");
    }


    /**
     * 从本地缓存恢复各类课程列表并重新统计当前 Tab 的课时
     */
    public void restoreCachedLists() {
        // Each cache holds either the JSON of a list or the no-data marker that readLaunchExtras
        // writes, so a list is replaced only once its tab has cached real data.
        String myZClassStr = prefs.getString("SELECR_ZCLASS_DATABEAN", "");
        String myXClassStr = prefs.getString("SELECR_XCLASS_DATABEAN", "");
        String myPublicClassStr = prefs.getString("SELECR_PUBLICCLASS_DATABEAN", "");

        // Restoring replaces the list with new objects deserialized by Gson, which are never the
        // same instances as those in selectedProfessionalList; this is why rows and selections are
        // matched by cid everywhere.
        if (!"暂无数据".equals(myZClassStr)) {
            professionalList.clear();
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<CheckClassListInfo.DataBean>>() {
            }.getType();
            ArrayList<CheckClassListInfo.DataBean> list = gson.fromJson(myZClassStr, type);
            LogUtils2.log("本地保存专业课 ： " + list.toString());

            professionalList.addAll(list);
        }
        if (!"暂无数据".equals(myPublicClassStr)) {
            publicList.clear();
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<CheckClassListInfo.DataBean>>() {
            }.getType();
            ArrayList<CheckClassListInfo.DataBean> list = gson.fromJson(myPublicClassStr, type);
            publicList.addAll(list);
        }

        // The elective cache must also be longer than three characters, so a short value such as
        // an empty JSON array is not restored.
        if (!"暂无数据".equals(myXClassStr) && myXClassStr.length() > 3) {
            electiveList.clear();
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<CheckClassListInfo.DataBean>>() {
            }.getType();
            ArrayList<CheckClassListInfo.DataBean> list = gson.fromJson(myXClassStr, type);

            electiveList.addAll(list);
        }
        LogUtils2.log("单击tab类型：" + currentTab);
        // Only the current tab's counters are rebuilt; the other tabs' selected counters keep
        // their values and still count toward the price and the submit total.
        switch (currentTab) {
            case 1:
                sumProfessionalClasses = 0;
                selectedProfessionalClasses = 0;
                checkedCount = 0;
                for (CheckClassListInfo.DataBean bean : professionalList) {
                    sumProfessionalClasses += bean.getI_classesNum();
                    if (bean.isCheck()) {
                        checkedCount++;
                    }
                }
                // Professional selected hours come from the cross-search selection, while the
                // total and the checked count come from the loaded rows.
                for (CheckClassListInfo.DataBean bean : selectedProfessionalList) {
                    if (bean.isCheck()) {
                        selectedProfessionalClasses += bean.getI_classesNum();
                    }
                }

                LogUtils2.log("本地保存专业课 mySelectZ ： " + selectedProfessionalClasses + " , sumZClassNum : " + sumProfessionalClasses);
                refreshSelection(professionalList, true, false, false);


                break;
            case 2:
                sumPublicClasses = 0;
                selectedPublicClasses = 0;
                checkedCount = 0;
                for (CheckClassListInfo.DataBean bean : publicList) {
                    sumPublicClasses += bean.getI_classesNum();
                    if (bean.isCheck()) {
                        selectedPublicClasses += bean.getI_classesNum();
                        checkedCount++;
                    }
                }
                refreshSelection(publicList, false, true, false);
                break;
            case 3:
                sumElectiveClasses = 0;
                selectedElectiveClasses = 0;
                checkedCount = 0;
                for (CheckClassListInfo.DataBean bean : electiveList) {
                    sumElectiveClasses += bean.getI_classesNum();
                    if (bean.isCheck()) {
                        selectedElectiveClasses += bean.getI_classesNum();
                        checkedCount++;
                    }
                }
                refreshSelection(electiveList, false, false, true);
                break;
            default:

                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from this activity's adapter are handled. The clicked bean's flag is
        // flipped, then the bean's own course type, not currentTab, chooses which recompute
        // callback runs; any other type value flips the flag without a recompute.
        boolean isMatch = (adapter == parent.getAdapter());
        LogUtils2.log("转换程-(mAdapter == parent.getAdapter()):" + isMatch);
        if (adapter != null && parent.getAdapter() == adapter) {
            List<CheckClassListInfo.DataBean> dataList = adapter.getmList();
            CheckClassListInfo.DataBean data = dataList.get(position);
            LogUtils2.log("点击item信息：" + data.toString());
            boolean newState = !data.isCheck();
            data.setCheck(newState);
            adapter.notifyDataSetChanged();
            int ctype = data.getI_ctype();

            switch (ctype) {
                case 1://专业课
                    this.onDataRefreshed((ArrayList<CheckClassListInfo.DataBean>) dataList);
                    break;
                case 2://公需课
                    this.onDataLoaded((ArrayList<CheckClassListInfo.DataBean>) dataList);
                    break;
                case 3://选修课
                    this.onDataAppended((ArrayList<CheckClassListInfo.DataBean>) dataList);
                    break;
            }
        }
    }

    /**
     * Checked rows in the list last passed to refreshSelection; refreshSelection recounts it to
     * decide whether the select-all icon is shown checked.
     */
    private int checkedCount;

    @ViewInject(R.id.btn_select_pro_search)
    private Button mBtnProSearch;// 搜索按钮

    @ViewInject(R.id.et_select_pro_search)
    private EditText mEtProSearchName;


    /**
     * 同步check状态
     */
    private ArrayList<CheckClassListInfo.DataBean> syncCheckState(ArrayList<CheckClassListInfo.DataBean> list, ArrayList<CheckClassListInfo.DataBean> saveData) {
        // Copies each saved entry's flag onto every row in list with the same cid and returns list
        // itself, changed in place. Nothing happens when either list is empty. Example: saved cid
        // 4 checked and a row with cid 4 unchecked makes the row checked; if a cid is saved twice,
        // the later entry wins.
        LogUtils2.log("saveData：" + saveData.toString());

        if (saveData.size() > 0 && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < saveData.size(); j++) {
                    int value = saveData.get(j).getI_cid();
                    if (value == list.get(i).getI_cid()) {
                        if (saveData.get(j).isCheck()) {
                            list.get(i).setCheck(true);
                        } else {
                            list.get(i).setCheck(false);
                        }
                    }
                }
            }
        }
        return list;
    }


    @Override
    protected void initView() {
        // Views are injected here with xUtils, and the select-all row is made visible.
        x.view().inject(this);
        allSelectLin.setVisibility(View.VISIBLE);
    }

    private void refreshSelection(ArrayList<CheckClassListInfo.DataBean> mList, boolean isProfession, boolean isPublic, boolean isElective) {
        // Rebuilds the price from zero on each call. Exactly one of the three flags chooses which
        // category's label is set and which cache receives mList; every call site here passes a
        // single true.
        sumPrice = 0.0f;
        //专业课程
        if (isProfession) {
            if (isProSection == 0) {
                selectTv.setText("专业课：已选" + selectedProfessionalClasses + "课时 (需选够" + proClassesCount + "个课时)");
            } else if (isMakeUp) {
                selectTv.setText("专业课：已选" + selectedProfessionalClasses + "课时 (至少" + proClassesCountMin + "个课时 , 最多" + proClassesCountMax + "个课时)");
            } else {
                selectTv.setText("专业课：已选" + selectedProfessionalClasses + "课时 (至少" + proClassesCountMin + "个课时 , 最多" + proClassesCountMax + "个课时)");
            }
            // The list passed in is written to the cache that restoreCachedLists restores from. This
            // keeps the check states when the user pages or switches tabs.
            prefs.putString("SELECR_ZCLASS_DATABEAN", JsonUtils.toJson(mList));
        }

        if (isPublic) {
            LogUtils2.log("selectConfig ------ 公需课 已选 ： " + selectedPublicClasses + " , 一共 ： " + sumPublicClasses);
            if (isPublicSection == 1) {
                if (isMakeUpPublic) {//公需课补课

                    selectTv.setText("公需课：已选" + selectedPublicClasses + "课时 (至少" + publicMinClasses + "个课时 , 最多" + publicClassesCountMax + "个课时)");
                } else {//非补课


                    selectTv.setText("公需课：已选" + selectedPublicClasses + "课时 (至少" + publicMinClasses + "个课时 , 最多" + publicClassesCountMax + "个课时)");
                }
            } else {
                selectTv.setText("公需课：已选" + selectedPublicClasses + "课时 (需选够" + publicClassesCount + "个课时)");
            }
            prefs.putString("SELECR_PUBLICCLASS_DATABEAN", JsonUtils.toJson(mList));
        }

        if (isElective) {
            if (isSelectiveSection == 0) {
                selectTv.setText("选修课：已选" + selectedElectiveClasses + "课时 (需选够" + selectiveClassesCount + "个课时)");
            } else if (isMakeUp) {//补课
                selectTv.setText("选修课：已选" + selectedElectiveClasses + "学时");
            } else {
                selectTv.setText("选修课：已选" + selectedElectiveClasses + "课时 (至少" + selectiveClassesCountMin + "个课时 , 最多" + selectiveClassesCountMax + "个课时)");
            }
            prefs.putString("SELECR_XCLASS_DATABEAN", JsonUtils.toJson(mList));
        }
        // This pricing block matches the one in submitSelection. The two must stay in step,
        // or the displayed total will differ from the submitted total.
        if (payMethod == 0) {//统一支付
            if (isMakeUp || isMakeUpPublic) {//补课时不需要付费
                sumPrice = 0.0f;
                LogUtils2.log("补课时培训班总额：" + sumPrice);
            } else {
                sumPrice = totalPrice;
            }

        } else if (payMethod == 1) {//公需单价 , 专业单价 , 选修单价统一
            sumPrice = (selectedPublicClasses + selectedElectiveClasses + selectedProfessionalClasses) * singlePrice;
        } else if (payMethod == 2 || 3 == payMethod) { //单缴
            sumPrice = 0.0f;
        } else if (4 == payMethod) {//职称等级计费收费
            // Reads the grade from the login JSON saved in prefs. A grade other than 1, 2 or 3
            // matches no branch and leaves the price at zero on screen; submitSelection rejects
            // that case.
            int majorGrage = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class).getI_majorgrade();
            LogUtils2.log("支付方式：职称等级:" + majorGrage);

            if (isMakeUp || isMakeUpPublic) {//补课时不需要付费

                sumPrice = 0.0f;
                LogUtils2.log("补课时职称等级收费：" + sumPrice);
            } else {
                /**
                 * 1、初级专业技术
                 * 2、中级专业技术
                 * 3、高级专业技术
                 */
                if (majorGrage == 1) {
                    sumPrice = juniorTotalPrice;
                }
                if (majorGrage == 2) {
                    sumPrice = midTotalPrice;
                }
                if (majorGrage == 3) {
                    sumPrice = highTotalPrice;
                }

            }
        }
        LogUtils2.log("selectConfig ------ payMethod : " + payMethod + " , sumPrice ：" + sumPrice);


        // All three categories' counters are added, including tabs not on screen, so the submit
        // button counts hours across tabs.
        int totalSelect = selectedElectiveClasses + selectedProfessionalClasses + selectedPublicClasses;
        //如果一节课都没有选中,则总价为0
        sumPrice = totalSelect == 0 ? 0.00f : sumPrice;
        sumPriceTv.setText("合计：" + MoneyUtils.format(sumPrice) + "元");
        submitClassNumTv.setText("提交（" + totalSelect + "）");
        checkedCount = 0;

        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isCheck())
                checkedCount++;
        }
        LogUtils2.log("\n mProfessionalCourseSelectNum == " + checkedCount + "  mList.size() == " + mList.size());
        // The icon shows as all-checked only if every row of a non-empty list is checked; an empty
        // list always shows it unchecked.
        if (checkedCount == mList.size() && mList.size() != 0) {
            checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_blue_new);
            allChecked = true;
        } else {
            checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_gray_new);
            allChecked = false;
        }
    }


    @Event({R.id.btn_left, R.id.select_zClass_tv, R.id.select_xuanClass_tv, R.id.select_publicClass_tv, R.id.studydetails1_allcheck_lin, R.id.tv_select_ks_number, R.id.btn_select_pro_show, R.id.btn_select_pro_search})
    private void onClick(View v) {
        // One handler serves every view id in the @Event list; xUtils binds it at injection time.
        switch (v.getId()) {

            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_select_pro_search:  //专业课搜索
                // The keyword is trimmed, and the page index and search counter reset before the
                // empty check, so an empty keyword leaves them reset but requests nothing.
                searchKeyword = mEtProSearchName.getText().toString().trim();
                pageIndex = 1;
                searchPageCounter = 1;
                if (searchKeyword.length() == 0) {
                    ToastUtils2.show(this, "请输入关键字");
                    return;
                }
                loadCourseList(pageIndex, currentTab);
                break;
            case R.id.btn_select_pro_show:
                LogUtils2.log("已选课程");
                // The dialog lists selectedProfessionalList, the cross-search selection, and stays
                // closed when it is empty.
                if (selectedProfessionalList.size() <= 0) {
                    ToastUtils2.show(this, "请先选择专业课程");
                    return;
                }
                CourseListDialog courseListDialog = new CourseListDialog(StudyCenterDetails1Activity.this);
                courseListDialog.setCancelable(true);
                courseListDialog.setData(selectedProfessionalList);
                courseListDialog.setCanceledOnTouchOutside(true);
                courseListDialog.setOnItemListener(new CourseItemListener<CheckClassListInfo.DataBean>() {

                    // Removing a course in the dialog deletes every selection entry with that cid,
                    // clears the matching row flag in professionalList, recomputes the hours and
                    // refreshes the list and the price.
                    @Override
                    public void onItemRemoved(BaseDialog dialog, int position, CheckClassListInfo.DataBean baseData) {
                        // 1. 移除已选择列表中的对应项
                        for (CheckClassListInfo.DataBean e : new ArrayList<>(selectedProfessionalList)) {
                            if (e.getI_cid() == baseData.getI_cid()) {
                                boolean result = selectedProfessionalList.remove(e);
                                LogUtils2.log("移除选中数组数据：" + result);
                            }
                        }

                        // 2. 取消正常列表中对应的选中状态
                        for (CheckClassListInfo.DataBean dataBean : professionalList) {
                            if (dataBean.getI_cid() == baseData.getI_cid()) {
                                dataBean.setCheck(false);
                            }
                        }

                        //3. 刷新显示
                        selectedProfessionalClasses = 0;
                        for (int i = 0; i < selectedProfessionalList.size(); i++) {
                            if (selectedProfessionalList.get(i).isCheck()) {
                                selectedProfessionalClasses += selectedProfessionalList.get(i).getI_classesNum();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        refreshSelection(professionalList, true, false, false);

                    }
                });
                courseListDialog.showDialog();
                break;
            // Switching tabs resets the page, select-all and that tab's selected counter, so the
            // label briefly shows zero; restoreCachedLists in the reply then rebuilds the counter
            // from the cache.
            case R.id.select_zClass_tv:
                allChecked = false;
                currentTab = 1;
                pageIndex = 1;//每次初始化为1
                selectedProfessionalClasses = 0;//每次切换分类的时候已选课时设置为0
                updateSelectText(currentTab);
                switchTab(zyClassTabTv);
                loadCourseList(pageIndex, currentTab);
                break;
            case R.id.select_xuanClass_tv:
                currentTab = 3;
                pageIndex = 1;
                allChecked = false;
                selectedElectiveClasses = 0;
                updateSelectText(currentTab);
                switchTab(xxClassTabTv);
                loadCourseList(pageIndex, currentTab);
                break;
            case R.id.select_publicClass_tv:
                currentTab = 2;
                pageIndex = 1;
                allChecked = false;
                selectedPublicClasses = 0;
                updateSelectText(currentTab);
                switchTab(gxClassTabTv);
                loadCourseList(pageIndex, currentTab);
                break;
            case R.id.studydetails1_allcheck_lin:
                // Select-all does nothing before the first list has been bound.
                if (adapter == null) {
                    break;
                }
                // The new state is set first and then applied to every loaded row of the current
                // tab.
                allChecked = !allChecked;
                if (allChecked) {
                    checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_blue_new);
                } else {
                    checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_gray_new);
                }
                List<Integer> cids = null;
                switch (currentTab) {
                    case 1:
                        selectedProfessionalClasses = 0;
                        checkedCount = 0;//记录选中的数据
                        cids = new ArrayList<>(selectedProfessionalList.size());
                        for (CheckClassListInfo.DataBean item : selectedProfessionalList) {
                            cids.add(item.getI_cid());
                        }

                        // Checking marks every loaded professional row and adds cids missing from
                        // the selection; unchecking clears only selection entries whose cid is
                        // loaded now. Example: with course 2 picked under an earlier search and
                        // not shown, unchecking all here leaves course 2 selected.
                        for (CheckClassListInfo.DataBean dataBean : professionalList) {
                            if (allChecked) {
                                dataBean.setCheck(true);
                                checkedCount++;//选中数目
                                int cid = dataBean.getI_cid();
                                if (!cids.contains(cid)) {
                                    selectedProfessionalList.add(dataBean);
                                }
                            } else {
                                dataBean.setCheck(false);
                                int cid = dataBean.getI_cid();
                                if (cids.contains(cid)) {
                                    for (int i = 0; i < selectedProfessionalList.size(); i++) {
                                        if (dataBean.getI_cid() == selectedProfessionalList.get(i).getI_cid()) {
                                            selectedProfessionalList.get(i).setCheck(false);
                                        }
                                    }
                                }
                            }
                        }

                        // 最后， 根据是否选中来清理最终list
                        for (Iterator<CheckClassListInfo.DataBean> it = selectedProfessionalList.iterator(); it.hasNext(); ) {
                            if (!it.next().isCheck())
                                it.remove();
                        }

                        for (int i = 0; i < selectedProfessionalList.size(); i++) {
                            if (selectedProfessionalList.get(i).isCheck()) {
                                selectedProfessionalClasses += selectedProfessionalList.get(i).getI_classesNum();
                            }
                        }
                        adapter.notifyDataSetChanged();//刷新重置
                        refreshSelection(professionalList, true, false, false);
                        break;
                    case 2:
                        selectedPublicClasses = 0;
                        checkedCount = 0;//记录选中的数据
                        // The public count is rebuilt while flags are set, so unchecking all
                        // leaves it at zero.
                        for (CheckClassListInfo.DataBean dataBean : publicList) {
                            if (allChecked) {
                                dataBean.setCheck(true);
                                selectedPublicClasses += dataBean.getI_classesNum();
                                checkedCount++;//选中数目
                            } else {
                                dataBean.setCheck(false);
                            }
                        }
                        adapter.notifyDataSetChanged();//刷新重置
                        refreshSelection(publicList, false, true, false);
                        break;
                    case 3:
                        selectedElectiveClasses = 0;
                        checkedCount = 0;//记录选中的数据
                        for (CheckClassListInfo.DataBean dataBean : electiveList) {
                            if (allChecked) {
                                dataBean.setCheck(true);
                                selectedElectiveClasses += dataBean.getI_classesNum();
                                checkedCount++;//选中数目
                            } else {
                                dataBean.setCheck(false);
                            }
                        }
                        adapter.notifyDataSetChanged();//刷新重置
                        refreshSelection(electiveList, false, false, true);
                        break;
                }
                break;
            case R.id.tv_select_ks_number:
                //结算请求
                if (!MoneyUtils.isFastClick()) {
                    submitSelection();
                }

                break;
        }

    }


    /**
     * 切换 Tab 的选中状态
     */
    public void switchTab(TextView view) {
        // All three tabs are cleared before the given one is marked selected. The icon follows
        // allChecked, which callers reset before calling, and the search row is shown only for the
        // professional tab.
        this.zyClassTabTv.setSelected(false);
        xxClassTabTv.setSelected(false);
        gxClassTabTv.setSelected(false);
        view.setSelected(true);
        if (allChecked) {
            checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_blue_new);
        } else {
            checkBoxBtn.setBackgroundResource(R.mipmap.bg_checkbox_gray_new);
        }
        if (zyClassTabTv != null && zyClassTabTv == view) {
            mLLProSearchRoot.setVisibility(View.VISIBLE);
        } else {
            mLLProSearchRoot.setVisibility(View.GONE);
        }
    }


    /**
     * 校验所选课时是否符合规则，不符合时提示并返回 true
     */
    private boolean isSelectionInvalid() {
        // Checks professional, then public, then elective hours, stopping at the first failure
        // with a toast and true. A category whose count is 0, as set for make-up modes in
        // readLaunchExtras, is skipped. The extra zero test means at least one hour is needed even
        // if the minimum is 0.
        if (proClassesCount != 0) {

            if (isProSection == 0) {//没有开启专业限制区间
                // With the range off, readLaunchExtras sets min and max both equal to the count.
                // Example: with a count of 10, exactly 10 passes, 9 fails here and 11 fails the
                // maximum check below.
                if (selectedProfessionalClasses < proClassesCountMin || selectedProfessionalClasses == 0) {
                    ToastUtils2.show(StudyCenterDetails1Activity.this, "您的专业课需选够" + proClassesCountMin + "课时!");
                    return true;
                }
            } else {//开启了专业课的限制区间
                if (!isMakeUp) {
                    if (selectedProfessionalClasses < proClassesCountMin || selectedProfessionalClasses == 0) {
                        ToastUtils2.show(StudyCenterDetails1Activity.this, "您的专业课至少要选择" + proClassesCountMin + "课时!");
                        return true;
                    }
                } else {
                    // In make-up mode with the range on, any non-zero choice meets the lower
                    // bound; the reduced maximum still applies.
                    if (selectedProfessionalClasses == 0) {
                        ToastUtils2.show(StudyCenterDetails1Activity.this, "请选择专业课所需补课课程!");
                        LogUtils2.log("专业课补课 - 请选择所需补课课程");
                        return true;
                    }
                }
            }

            if (selectedProfessionalClasses > proClassesCountMax) {
                ToastUtils2.show(StudyCenterDetails1Activity.this, "您的专业课最多只能选择" + proClassesCountMax + "课时!");
                return true;
            }

        }

        LogUtils2.log("获取到的公需课 课时 ：" + publicClassesCount + " , 选择的公需课课时 ： " + selectedPublicClasses);
        // Public rules: public make-up with the range on needs any hours; regular selection with
        // the range on needs the minimum; range off needs the full count. The maximum always
        // applies. Example: in public make-up a maximum of 20 with 8 hours already taken allows
        // 12.
        if (publicClassesCount != 0) {
            if (isPublicSection == 1) {//开启公需课限制课时
                if (isMakeUpPublic) {//公需课补课
                    if (selectedPublicClasses == 0) {
                        ToastUtils2.show(StudyCenterDetails1Activity.this, "请选择公需课所需补课课程!");
                        LogUtils2.log("公需补课 - 请选择所需补课课程");
                        return true;
                    }
                } else {
                    //非补课
                    if (selectedPublicClasses < publicMinClasses || selectedPublicClasses == 0) {
                        ToastUtils2.show(StudyCenterDetails1Activity.this, "您的公需课至少要选择" + publicMinClasses + "课时!");
                        return true;
                    }
                }
            } else {
                if (selectedPublicClasses < publicClassesCount || selectedPublicClasses == 0) {
                    ToastUtils2.show(StudyCenterDetails1Activity.this, "您的公需课需选够" + publicClassesCount + "课时!");
                    return true;
                }
            }
            if (selectedPublicClasses > publicClassesCountMax) {
                ToastUtils2.show(StudyCenterDetails1Activity.this, "您的公需课最多只能选择" + publicClassesCountMax + "课时!");
                return true;
            }
        }

        // Elective rules: with the range off, mandatory electives need the minimum, and optional
        // ones may be zero but otherwise need the minimum. With the range on, only mandatory
        // electives have a lower bound, which is any hours in make-up. The maximum applies in
        // every case.
        if (selectiveClassesCount != 0) {
            if (isSelectiveSection == 0) {
                if (isSelectiveMandatory == 1) {
                    if (selectedElectiveClasses < selectiveClassesCountMin || selectedElectiveClasses == 0) {
                        ToastUtils2.show(StudyCenterDetails1Activity.this, "您的选修课需选够" + selectiveClassesCountMin + "课时!");
                        return true;
                    }
                } else {
                    if (selectedElectiveClasses < selectiveClassesCountMin && selectedElectiveClasses > 0) {
                        ToastUtils2.show(StudyCenterDetails1Activity.this, "您的选修课需选够" + selectiveClassesCountMin + "课时!");
                        return true;
                    }
                }
            } else {
                if (isSelectiveMandatory == 1) {
                    if (!isMakeUp) {
                        if (selectedElectiveClasses < selectiveClassesCountMin || selectedElectiveClasses == 0) {
                            ToastUtils2.show(StudyCenterDetails1Activity.this, "您的选修课至少要选择" + selectiveClassesCountMin + "课时!");
                            return true;
                        }
                    } else {//补课
                        if (selectedElectiveClasses == 0) {
                            ToastUtils2.show(StudyCenterDetails1Activity.this, "请选择选修课所需补课课程!");
                            LogUtils2.log("公需课补课 - 请选择所需补课课程");
                            return true;
                        }
                    }
                }
            }
            if (selectedElectiveClasses > selectiveClassesCountMax) {
                ToastUtils2.show(StudyCenterDetails1Activity.this, "您的选修课最多只能选择" + selectiveClassesCountMax + "课时!");
                return true;
            }
        }
        return false;
    }

    /**
     * 校验所选课时并计算总价,通过后弹出确认框
     */
    private void submitSelection() {
        // Validation comes first. buildCourseJson then restores the caches and rebuilds the
        // current tab's counters, so the price and the dialog use those counters.
        if (isSelectionInvalid()) {
            return;
        }

        buildCourseJson();
        if (payMethod == 0) {//统一支付
            if (isMakeUp || isMakeUpPublic) {//补课时不需要付费
                sumPrice = 0.0f;
                LogUtils2.log("补课时培训班总额：" + sumPrice);
            } else {
                sumPrice = totalPrice;
            }
        } else if (payMethod == 1) {//公需单价 , 专业单价 , 选修单价统一
            sumPrice = (selectedPublicClasses + selectedElectiveClasses + selectedProfessionalClasses) * singlePrice;
        } else if (payMethod == 2 || 3 == payMethod) { //单缴
            sumPrice = 0.0f;
        } else if (4 == payMethod) {//职称等级计费收费

            int majorGrage = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class).getI_majorgrade();
            LogUtils2.log("支付方式：职称等级:" + majorGrage);

            // An invalid grade shows the re-login dialog and stops the submit here.
            if (checkMajorGrade(majorGrage)) return;
            if (isMakeUp || isMakeUpPublic) {//补课时不需要付费
                sumPrice = 0.0f;
                LogUtils2.log("补课时职称等级收费：" + sumPrice);
            } else {
                /**
                 * 1、初级专业技术
                 * 2、中级专业技术
                 * 3、高级专业技术
                 */
                if (majorGrage == 1) {
                    sumPrice = juniorTotalPrice;
                }
                if (majorGrage == 2) {
                    sumPrice = midTotalPrice;
                }
                if (majorGrage == 3) {
                    sumPrice = highTotalPrice;
                }

            }
        } else {
            // An unknown payMethod stops the submit with a toast, whereas refreshSelection leaves
            // the shown price at zero in that case.
            ToastUtils2.show(StudyCenterDetails1Activity.this, "缴费方式失败，请稍后重试！");
            return;
        }
        LogUtils2.log("提交 公需 ： " + selectedPublicClasses + " , 单价 ： " + singlePrice);
        showConfirmDialog();

    }

    /**
     * 判断职称信息,无效时提示重新登录
     *
     * @param majorGrage
     * @return
     */
    private boolean checkMajorGrade(int majorGrage) {

        // Only grades 1, 2 and 3 are accepted. For any other value the dialog is shown and true is
        // returned at once; cancelling it does nothing and the submit stays stopped.
        if (majorGrage != 1 && majorGrage != 2 && majorGrage != 3) {
            final AlertDialogBuilder alertBuilder = new AlertDialogBuilder(StudyCenterDetails1Activity.this);
            alertBuilder.setTitle("温馨提示");
            alertBuilder.setMessage("职称信息校验失败,需重新登录！");
            alertBuilder.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //暂无操作
                }
            });
            alertBuilder.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //清除登录信息并跳转到登录页
                    prefs.putString("userCard", "");
                    prefs.putString("passWord", "");
                    // The confirm action blanks the stored credentials, then clears all of prefs,
                    // closes every activity through both the navigator and the activity manager,
                    // and opens the login screen.
                    prefs.clear();
                    navigator.finishAll();
                    AppActivityManager.getInstance().finishAll();
                    Intent intent = new Intent(StudyCenterDetails1Activity.this, LogInActivity.class);
                    navigator.startActivity(StudyCenterDetails1Activity.this, intent, false);
                    alertBuilder.dismiss();
                }
            });
            alertBuilder.create().show();
            return true;
        }


        return false;
    }

    /**
     * 将选中的课程组装成提交用的 JSON 数组
     */
    private void buildCourseJson() {
        // restoreCachedLists runs first so the lists, and the current tab's counters, reflect the
        // latest cached check states before the JSON is built.
        restoreCachedLists();
        // A new array is made on each call, with one object per checked course holding cid, course
        // type, price and hours.
        courseJsonArray = new JSONArray();
        try {
            // Public courses come from publicList. Electives and professional courses come next:
            // professional ones from the cross-search selection, so courses picked under earlier
            // keywords are included even if not loaded now.
            for (CheckClassListInfo.DataBean bean : publicList) {
                if (bean.isCheck()) {
                    JSONObject object = new JSONObject();
                    object.put("cid", bean.getI_cid());
                    object.put("ctype", bean.getI_ctype());
                    object.put("price", bean.getD_price());
                    object.put("classesNum", bean.getI_classesNum());
                    courseJsonArray.put(object);
                }
            }


            List<CheckClassListInfo.DataBean> nativeElective = new ArrayList<>();
            nativeElective.addAll(electiveList);
            nativeElective.addAll(selectedProfessionalList);
            for (CheckClassListInfo.DataBean bean : nativeElective) {
                if (bean.isCheck()) {
                    JSONObject object = new JSONObject();
                    object.put("cid", bean.getI_cid());
                    object.put("ctype", bean.getI_ctype());
                    object.put("price", bean.getD_price());
                    object.put("classesNum", bean.getI_classesNum());
                    courseJsonArray.put(object);
                }
            }


        } catch (JSONException e) {
            // A JSONException is only logged; the array keeps the objects added before the
            // failure.
            e.printStackTrace();
        }

        LogUtils2.log("courseJson 选中的课程列表  JSON 串 :" + courseJsonArray);
    }


    /**
     * 读取跳转参数并初始化课时限制配置
     */
    private void readLaunchExtras() {
        // Each extra is optional; a missing one keeps the field's default, empty strings for the
        // ids and zero for the taken-hour sums.
        Intent intent = getIntent();
        if (intent.hasExtra("tid")) {
            tid = intent.getStringExtra("tid");

        }
        if (intent.hasExtra("flag")) {
            flag = intent.getStringExtra("flag");
        }
        if (intent.hasExtra("marjorId")) {
            majorId = intent.getStringExtra("marjorId");
        }
        if (intent.hasExtra("publicSelSum")) {
            publicSelectedSum = intent.getIntExtra("publicSelSum", 0);
        }
        LogUtils2.log("mPublicSelSum:" + publicSelectedSum);
        if (intent.hasExtra("proSelSum")) {
            proSelectedSum = intent.getIntExtra("proSelSum", 0);
        }
        LogUtils2.log("mProSelSum:" + proSelectedSum);
        // The two make-up modes exclude each other, since flag can equal only one of the two
        // values.
        isMakeUp = "makeUpMissedLesson".equals(flag);
        LogUtils2.log("是否补课：" + isMakeUp);
        //公需课进入
        isMakeUpPublic = "makeUpMissedLessonPublic".equals(flag);
        LogUtils2.log("是否补课-公需课：" + isMakeUpPublic);
        // Without the config extra, every limit, price and payMethod stays zero and currentTab
        // stays 1.
        if (intent.hasExtra("StudyCenterDataBean")) {
            String str = intent.getStringExtra("StudyCenterDataBean");
            StudyCenterInfo.DataBean data = JsonUtils.fromJson(str, StudyCenterInfo.DataBean.class);

            singlePrice = (float) data.getD_singlePrice();
            totalPrice = (float) data.getD_totalPrice();

            /**
             * 课时限制
             */
            proClassesCount = data.getI_proClassesCount();
            // Public make-up drops the professional requirement; regular make-up drops the public
            // one, and both modes drop electives further down. A count of zero hides that tab and
            // skips its validation.
            if (isMakeUpPublic && proClassesCount != 0) {//公需课补课时,专业课课时归零
                proClassesCount = 0;
            }
            proClassesCountMin = data.getI_proClassesCountSlimit();
            publicClassesCount = data.getI_publicClassesCount();
            if (isMakeUp && publicClassesCount != 0) {
                publicClassesCount = 0;//公需课课时0
            }

            isPublicSection = data.getI_isPublicSection();
            publicClassesCountMax = data.getI_publicClassesCountMlimit();
            LogUtils2.log("mPublicClassesCountMax-000:" + publicClassesCountMax);

            // Public make-up lowers the public maximum by the hours already taken. Example: 20 − 8
            // = 12.
            if (isMakeUpPublic) {//公需课补课
                publicClassesCountMax -= publicSelectedSum;
            }
            LogUtils2.log("mPublicClassesCountMax-111:" + publicClassesCountMax);

            publicMinClasses = data.getI_publicClassesCountSlimit();


            selectiveClassesCount = data.getI_selectiveClassesCount();
            isSelectiveMandatory = data.getI_isMandatory();//得到选修课是否必选字段
            LogUtils2.log("选修课是否必选字段：" + String.valueOf(isSelectiveMandatory));
            if ((isMakeUp || isMakeUpPublic) && selectiveClassesCount != 0) {
                selectiveClassesCount = 0;//补课或者补公需课时选修课课时为0
            }
            selectiveClassesCountMin = data.getI_selectiveClassesCountSlimit();

            payMethod = data.getI_payMethod();
            /**
             * 职称等级价格
             */
            juniorTotalPrice = (float) data.getD_juniorTotalPrice();//初级专业技术
            midTotalPrice = (float) data.getD_midTotalPrice(); //中级专业技术
            highTotalPrice = (float) data.getD_highTotalPrice(); //高级专业技术


            if (publicClassesCount == 0) {//如果没有公需课    隐藏
                gxClassTabTv.setVisibility(View.GONE);
            } else {
                gxClassTabTv.setVisibility(View.VISIBLE);
            }

            if (selectiveClassesCount == 0) {//如果没有选修课   隐藏
                xxClassTabTv.setVisibility(View.GONE);
            } else {
                xxClassTabTv.setVisibility(View.VISIBLE);
            }

            if (proClassesCount == 0) {//如果没有专业课   隐藏
                zyClassTabTv.setVisibility(View.GONE);
                mLLProSearchRoot.setVisibility(View.GONE);
            } else {
                zyClassTabTv.setVisibility(View.VISIBLE);
            }


            //默认选中
            if (proClassesCount != 0) {//有专业课
                currentTab = 1;
                zyClassTabTv.setSelected(true);
                mLLProSearchRoot.setVisibility(View.VISIBLE);
            }
            if (publicClassesCount != 0 && proClassesCount == 0) {//有公需课并且没有专业课
                currentTab = 2;
                gxClassTabTv.setSelected(true);
            }
            if (selectiveClassesCount != 0 && proClassesCount == 0 && publicClassesCount == 0) {//有选修课并且没有专业课并且没有公需课
                currentTab = 3;
                xxClassTabTv.setSelected(true);
            }

            isProSection = data.getI_isProSection();
            proClassesCountMax = data.getI_proClassesCountMlimit();

            // Make-up lowers the professional maximum by hours already taken. Example: 30 − 12 =
            // 18. The range-off step below then overwrites the maximum, so the reduction only
            // lasts while the range is on.
            if (isMakeUp) {
                //如果是补课  用总学时减去已选中的课程
                proClassesCountMax -= proSelectedSum;
            }

            /**
             * 判断是否显示限制课时区间
             */
            isSelectiveSection = data.getI_isSelectiveSection();
            selectiveClassesCountMax = data.getI_selectiveClassesCountMlimit();


            // Each cached list is set to the "暂无数据" marker before the first page loads.
            // restoreCachedLists treats that marker as "nothing cached" and skips the restore.
            // Without it, selections cached by an earlier visit, for example a regular selection,
            // would be restored into a make-up session and counted again.
            prefs.putString("SELECR_ZCLASS_DATABEAN", "暂无数据");
            prefs.putString("SELECR_XCLASS_DATABEAN", "暂无数据");//已选课程先清空,以免补课时使用已选课程缓存数据重新计算
            prefs.putString("SELECR_PUBLICCLASS_DATABEAN", "暂无数据");

            //未开启区间时,最少最多课时都等于课时数量
            if (isProSection == 0)
                proClassesCountMax = proClassesCountMin = proClassesCount;
            // With a range off, min and max both become the count, as for professional just above.
            // This discards the make-up reductions made earlier for that category.
            if (isSelectiveSection == 0)
                selectiveClassesCountMax = selectiveClassesCountMin = selectiveClassesCount;
            if (isPublicSection == 0) {
                publicClassesCountMax = publicMinClasses = publicClassesCount;
            }
            // The label is set only after every limit is final.
            updateSelectText(currentTab);


        }

        LogUtils2.log("专业课是否开启限制课时区间 : " + isProSection + " , 选修课是否开启限制课时区间 : " + isSelectiveSection);

    }

    /**
     * 提交订单
     */
    private void submitOrder() {

        // The total sent is the formatted sumPrice from submitSelection. The course array goes as
        // a string inside the JSON body, and the reply comes back under the "jiesuan" action.
        RequestParams params = new RequestParams("https://api.training.example/api/Orders/AddOrders_APP");
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        map.put("majorId", majorId);//专业编号
        map.put("uid", prefs.getString("uid", ""));//用户编号
        map.put("total", MoneyUtils.format(sumPrice));//总价
        // Order type 7 marks a make-up order and 2 a regular selection.
        if (isMakeUp || isMakeUpPublic) {// 配置补课编号
            map.put("orderType", 7);//提交类型    -- 2为选课   7--补课
        } else {
            map.put("orderType", 2);
        }

        map.put("operateDevice", "android");//操作设备
        map.put("courseJson", courseJsonArray.toString());//课程集合对象
        String json = JsonUtils.toJson(map);
        LogUtils2.log("选课列表 提交 params array 数量: " + courseJsonArray.length() + "\t array：" + courseJsonArray);
        LogUtils2.log("选课列表 提交 params : " + params + " , json :" + json);
        LogUtils2.log("单价 ： " + singlePrice);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        new HttpRequest(this).addOrders(this, "jiesuan", params);


    }

    private void yuESuccess() {
        // After a balance payment the toast names make-up or selection, and the screen closes.
        ToastUtils2.show(StudyCenterDetails1Activity.this, isMakeUp || isMakeUpPublic ? "补课成功！" : "选课成功！");
        finish();
    }


    /**
     * 订单确认弹窗点击确认
     *
     * @param dialog
     */
    public void onConfirmOrder(BaseDialog dialog) {
        // Bound as a method reference to the dialog's confirm button; the order is created only
        // from here.
        submitOrder();
    }


    /**
     * 对话框  --- 信息确认
     */

    private void showConfirmDialog() {

        // Lists only the categories with hours, joined by commas. Example: professional 6, public
        // 0, elective 2 gives a total of 8 hours with professional 6 and elective 2 in the
        // brackets.
        int allLearningHours = selectedProfessionalClasses + selectedPublicClasses + selectedElectiveClasses;
        String msg;
        String professionMsg = "", publicMsg = "", electiveMsg = "";
        if (selectedProfessionalClasses > 0) {//专业课
            professionMsg = "专业课：" + selectedProfessionalClasses + "课时";
        }
        if (selectedPublicClasses > 0) {//公需课
            publicMsg = "公需课：" + selectedPublicClasses + "课时";
        }
        if (selectedElectiveClasses > 0) {//选修课
            electiveMsg = "选修课：" + selectedElectiveClasses + "课时";
        }

        msg = "您当前所选课时数为" + allLearningHours + "课时(";

        if (professionMsg.length() > 0 && (publicMsg.length() > 0 || electiveMsg.length() > 0)) {
            professionMsg += "，";
        }
        msg += professionMsg;
        if (publicMsg.length() > 0 && electiveMsg.length() > 0) {
            publicMsg += "，";
        }
        msg += publicMsg;
        msg += electiveMsg;

        msg += ")，是否进行提交？";

        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText("信息确认");
        dialog.setMessage(msg);
        dialog.setPositiveText("是");
        dialog.setNegativeText("否");
        // Only confirming calls onConfirmOrder and submitOrder; declining leaves the selection as
        // it was.
        dialog.setOnConfirmListener(this::onConfirmOrder);
        dialog.showDialog();
    }

}
