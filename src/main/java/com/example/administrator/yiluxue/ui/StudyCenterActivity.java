/*
 * Lists the user's current training classes and sends a tap on a class to either its course list
 * or course selection. Loading happens on first open, on pull-to-refresh and each time the page is
 * restarted. loadTrainClasses posts the uid and peixunRW 1 as JSON through HttpRequest, which
 * reports back through onRequestSuccess or onRequestDone with the tag "study_list". Both callbacks
 * stop the refresh spinner and toggle the empty message, but only success replaces dataList, which
 * the adapter is built on. Row buttons lead to the exam center and certificate pages through
 * onItemChildClick, since this activity registers itself as the adapter's listener.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.StudyCenterAdapter;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.StudyCenterInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习中心：我当前的培训班（培训模式，首页“学习中心”）。
 * 点击培训班：已选课 -> 学习中心课程列表（StudyCenterDetails2Activity），未选课 -> 选课中心（StudyCenterDetails1Activity）；
 * 行内按钮：考试中心（ClassOfExamActivityNew）、证书（CertificateActivity）。
 */
public class StudyCenterActivity extends BaseActivity2 implements StudyCenterAdapter.OnItemChildClickListener {

    @ViewInject(R.id.include_news_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.swipe_Layout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.my_listview)
    private ListView mListView;
    @ViewInject(R.id.tsMsg)
    private TextView txtMsg;

    private StudyCenterAdapter adapter;
    /**
     * Created once in initData and refilled in place on each successful load, so the adapter built
     * on it only needs notifyDataSetChanged.
     */
    private ArrayList<StudyCenterInfo.DataBean> dataList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_center;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("学习中心");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.titlebar_color));
        loadTrainClasses();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从选课、支付、学习页面返回时重新加载，培训班的选课和学习状态可能已变
        loadTrainClasses();
    }

    @Event(R.id.btn_left)
    private void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Event(type = SwipeRefreshLayout.OnRefreshListener.class, value = R.id.swipe_Layout)
    private void onRefresh() {
        loadTrainClasses();
    }

    /**
     * 我的培训班列表（peixunRW：1 当前培训班，2 历史培训班，见 HistoryClassActivity）
     */
    private void loadTrainClasses() {
        RequestParams params = new RequestParams("https://newapi.studyportal.example/api/Trainclass/GetUsersTrainClassByPage_App");
        Map<String, Object> map = new HashMap<>();
        map.put("trainYears", "");
        map.put("uid", prefs.getString("uid", ""));
        map.put("peixunRW", 1);
        String json = JsonUtils.toJson(map);
        LogUtils2.log("学习中心 params : " + params + " , json :" + json);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        // The reply arrives asynchronously under the tag "study_list", and the callbacks below act
        // only on that tag.
        new HttpRequest(this).getStudyList(HttpRequest.DEFAULT_TYPE, this, "study_list", params);
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if ("study_list".equals(tag)) {
            mSwipeRefreshLayout.setRefreshing(false);
            // Each success replaces the whole list; this page does no paging.
            dataList.clear();
            // The cast relies on HttpRequest delivering a StudyCenterInfo for this tag.
            List<StudyCenterInfo.DataBean> list = ((StudyCenterInfo) result).getData();
            if (list != null) {
                dataList.addAll(list);
            }
            txtMsg.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
            // The adapter and its row-button listener are set up on the first success only; later
            // loads just notify the adapter.
            if (adapter == null) {
                adapter = new StudyCenterAdapter(this, dataList);
                adapter.setOnItemChildClickListener(this);
                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        if ("study_list".equals(tag)) {
            // Handled as a failed load: the spinner stops, the result text is shown if there is
            // one, and the rows already shown are kept.
            mSwipeRefreshLayout.setRefreshing(false);
            LogUtils2.log("学习中心 加载失败：" + result);
            if (result != null) {
                ToastUtils2.show(this, result.toString());
            }
            txtMsg.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 点击培训班（“开始学习/查看课程/开始选课/考试报名”）
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.my_listview)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StudyCenterInfo.DataBean bean = dataList.get(position);
        // Example: selClassNum 2 with state 5 only shows the refund message, while selClassNum 2,
        // state 1 and examSettings 1 opens the course list.
        if (bean.getI_selClassNum() > 0) {// 已选课
            if (bean.getI_state() == 5) {
                ToastUtils2.show(this, "退款申请中");
                return;
            }
            if (bean.getI_examSettings() == 2) {// 只考试不学习：没有学习入口
                return;
            }
            openCourseList(bean);
        } else {
            String signupEndTime = bean.getS_signupETime();
            // signupETime is a number held as text. "0" or a negative value stops here with the
            // sign-up-ended message, while an empty value skips the check and opens selection.
            if (!TextUtils.isEmpty(signupEndTime) && Integer.parseInt(signupEndTime) <= 0) {
                ToastUtils2.show(this, "报名已结束");
                return;
            }
            openCourseSelection(bean);
        }
    }

    /**
     * 行内按钮：考试中心、证书
     */
    @Override
    public void onItemChildClick(BaseAdapter parent, View childrenView, int position) {
        StudyCenterInfo.DataBean bean = dataList.get(position);
        Intent intent = new Intent();
        // Clicks from any other child view start nothing.
        switch (childrenView.getId()) {
            case R.id.btn_testCenter:
                intent.setClass(this, ClassOfExamActivityNew.class);
                // The exam center receives the class id and the row's two exam verification flags.
                intent.putExtra("id", String.valueOf(bean.getI_id()));
                intent.putExtra("mExamVerification", bean.getI_isExamVerification());
                intent.putExtra("mExamCapture", bean.getI_isExamingVerification());
                navigator.startActivity(this, intent, true);
                break;
            case R.id.btn_watchCertificate:
                intent.setClass(this, CertificateActivity.class);
                intent.putExtra("id", String.valueOf(bean.getI_id()));
                navigator.startActivity(this, intent, true);
                break;
        }
    }

    /**
     * 已选课：培训班的课程列表（学习）
     */
    private void openCourseList(StudyCenterInfo.DataBean bean) {
        Intent intent = new Intent(this, StudyCenterDetails2Activity.class);
        // Numeric settings travel as strings, and the whole row is also passed as JSON for the
        // next page.
        intent.putExtra("tid", String.valueOf(bean.getI_id()));
        intent.putExtra("selIsHanging", String.valueOf(bean.getI_selIsHanging()));// 是否防挂机
        intent.putExtra("setHangningTime", String.valueOf(bean.getI_setHangningTime()));// 防挂机时间（分钟）
        // The key is spelled marjorId, so the receiving page must read that exact spelling.
        intent.putExtra("marjorId", majorId());
        intent.putExtra("selIsCheat", String.valueOf(bean.getI_selIsCheat()));
        intent.putExtra("learnVerification", bean.getI_isLearnVerification());// 学前人脸核验
        intent.putExtra("learningCapture", bean.getI_isLearningVerification());// 学习中抓拍
        intent.putExtra("learningCaptureTime", bean.getI_verificationTime());// 抓拍间隔（分钟）
        intent.putExtra("StudyCenterDataBean", JsonUtils.toJson(bean));
        navigator.startActivity(this, intent, true);
    }

    /**
     * 未选课：选课中心
     */
    private void openCourseSelection(StudyCenterInfo.DataBean bean) {
        Intent intent = new Intent(this, StudyCenterDetails1Activity.class);
        intent.putExtra("tid", String.valueOf(bean.getI_id()));
        intent.putExtra("marjorId", majorId());
        intent.putExtra("StudyCenterDataBean", JsonUtils.toJson(bean));
        navigator.startActivity(this, intent, true);
    }

    /**
     * 学员的专业 id（登录信息），没有时为 "0"
     */
    private String majorId() {
        // Parses the cached login JSON on every call; with no cached login, the major id is "0".
        LoginInfo.DataBean user = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
        return user != null ? String.valueOf(user.getI_majorId()) : "0";
    }
}
