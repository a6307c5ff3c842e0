/*
 * Shows the exam center for one training item as a one-row list. initData reads two flags from the
 * launching intent. Every onResume posts the user id and the intent's id to the exam course
 * endpoint. The reply, tagged testcenter_list, has those flags written into it and becomes the
 * only entry of examList, which the adapter displays.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.ClassOfExamAdapter;
import com.example.administrator.yiluxue.ui.entity.ClassOfExamInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 考试中心
 */
//弃用
@Deprecated
@ContentView(R.layout.activity_examcenter)
public class ClassOfExamActivity extends BaseActivity2 {


    @ViewInject(R.id.listview)
    private ListView mListView;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.include_examcenter_view)
    private LinearLayout includeView;

    /**
     * Taken from the mExamVerification extra, and stays -1 when the intent lacks it.
     */
    private int verificationFlag = -1;

    /**
     * Follows the same rule for the mExamCapture extra.
     */
    private int captureFlag = -1;

    /**
     * Created once in initData and cleared on every successful load, so it holds at most one
     * entry.
     */
    private ArrayList<ClassOfExamInfo.DataBean> examList;

    /**
     * Built on the first reply and reused afterwards, since it wraps the same examList instance.
     */
    private ClassOfExamAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examcenter;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().adjustTitleBar(this, includeView);
    }

    @Override
    protected void initView() {
        org.xutils.x.view().inject(this);
        tv_title.setText("考试中心");
    }

    @Override
    protected void initData() {
        examList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent.hasExtra("mExamVerification")) {
            verificationFlag = intent.getIntExtra("mExamVerification", -1);
        }
        if (intent.hasExtra("mExamCapture")) {
            captureFlag = intent.getIntExtra("mExamCapture", -1);
        }
    }

    @Event({R.id.btn_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the row each time the screen returns to the foreground.
        loadExamCourse();
    }

    private void loadExamCourse() {
        // The id is read fresh from the intent on each load and sent as tid.
        String id = getIntent().getStringExtra("id");
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://newapi.learning-site.example/api/ExamSetting/GetUserExamCourse_APP");
        Map<String, String> param = new HashMap<>();
        param.put("uid", prefs.getString("uid", ""));
        param.put("tid", id);
        String json = JsonUtils.toJson(param);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        LogUtils2.debug("考试中心列表 ： " + params + " , json : " + json);
        new HttpRequest(this).requestExamCourse(this, "testcenter_list", params);
    }


    @Override
    public void onRequestSuccess(String requestTag, Object resultInfo) {
        super.onRequestSuccess(requestTag, resultInfo);
        if (requestTag.equals("testcenter_list")) {
            ClassOfExamInfo adapterlist = (ClassOfExamInfo) resultInfo;
            examList.clear();
            // The intent flags overwrite the server's values before display, so the adapter sees
            // the launcher's flags.
            adapterlist.getData().setI_isExamVerification(verificationFlag);
            adapterlist.getData().setI_isExamingVerification(captureFlag);
            examList.add(adapterlist.getData());
            if (adapter == null) {
                adapter = new ClassOfExamAdapter(examList,this);
            }
            // Called on every reply, which rebinds the same adapter after examList has changed.
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void onRequestDone(String requestTag, Object throwInfo) {
        super.onRequestDone(requestTag, throwInfo);
    }

}
