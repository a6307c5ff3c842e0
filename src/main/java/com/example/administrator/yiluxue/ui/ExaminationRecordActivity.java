/*
 * Lists the exam records of one training for the current user. initData reads tid, id and majorId
 * from the launching Intent and posts them with the stored uid as a JSON body under the key
 * "exam_detail". Replies come back through onRequestSuccess and onRequestDone, which act only on
 * that key. A non-empty result is appended to recordList, which backs a single adapter. An empty
 * result or an error shows the no-message view instead.
 */
package com.example.administrator.yiluxue.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.ExaminationRecordAdapter;
import com.example.administrator.yiluxue.ui.entity.ClassInfoExamInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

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

@ContentView(R.layout.activity_record_examination)
public class ExaminationRecordActivity extends BaseActivity2 {

    @ViewInject(R.id.include_record_examination_view)
    private LinearLayout includeView;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.my_listview)
    private ListView mListView;
    @ViewInject(R.id.tv_exam_record_not_msg)
    private TextView mTvNotMsg;

    /**
     * These fields come from the Intent extras "tid", "id" and "majorId". A missing extra leaves
     * 0, and that 0 is still sent in the request body.
     */
    private int tid ;
    private int courseId ;
    private int majorId ;
    /**
     * Holds every record received so far. The adapter wraps this same list, so new entries are
     * appended rather than replacing old ones.
     */
    private ArrayList<ClassInfoExamInfo.DataBean> recordList;
    private ExaminationRecordAdapter adapter;


    @Event(R.id.btn_left)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    public void onRequestDone(String key, Object error) {
        super.onRequestDone(key, error);
        // Any error on the exam_detail request shows the no-message view, so the screen reads as
        // empty rather than failed.
        if ("exam_detail".equals(key)){
            mTvNotMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestSuccess(String key, Object result) {
        super.onRequestSuccess(key, result);
        if (key.equals("exam_detail")) {
            ClassInfoExamInfo examInfo = (ClassInfoExamInfo) result;
            List<ClassInfoExamInfo.DataBean> list = examInfo.getData();
            // An empty data list counts as having no records and shows the no-message view instead
            // of the list.
            if (list.size()>0){
                if(mTvNotMsg.getVisibility()==View.VISIBLE){
                    mTvNotMsg.setVisibility(View.GONE);
                }
                recordList.addAll(list);
                // The adapter is built only once around recordList. Later successes reuse it and
                // simply set it on the ListView again.
                if (adapter == null) {
                    adapter = new ExaminationRecordAdapter(recordList,this);
                }
                mListView.setAdapter(adapter);
            }else{
                mTvNotMsg.setVisibility(View.VISIBLE);
                LogUtils2.log("没有更多数据");
            }
        }
    }

    @Override
    protected void initData() {
        // The list must exist before the request is fired, because onRequestSuccess appends into
        // it.
        recordList = new ArrayList<>();
        tid =getIntent().getIntExtra("tid", 0);
        courseId =getIntent().getIntExtra("id", 0);
        majorId =getIntent().getIntExtra("majorId", 0);

        final String url = "https://newapi.elearning.example/api/StuExamRecord/GetTrainExamRecordList";
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        // uid falls back to an empty string when nothing is stored. courseId is sent under the key
        // "cid".
        map.put("uid", prefs.getString("uid", ""));
        map.put("tid",tid);
        map.put("cid",courseId );
        map.put("majorId",majorId);
        String json = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // Proxy.NO_PROXY makes the connection bypass any proxy configured on the device.
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("考试记录 params : " + params + " , json : " + json);
        // "exam_detail" is the key that both result callbacks match on.
        new HttpRequest(this).getExamRecord(this,"exam_detail", params);
    }


    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initView() {
        // Fills the @ViewInject fields. tv_title is null until this call has run.
        x.view().inject(this);
        tv_title.setText("考试记录");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_examination;
    }

}
