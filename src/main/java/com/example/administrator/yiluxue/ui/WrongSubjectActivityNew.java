/*
 * Fetches the wrong answers for the exam record given in the "rid" extra and lists them. initData
 * posts uid and rid as JSON under TAG_WRONG_LIST. onRequestSuccess parses the reply into wrongList
 * and creates or refreshes the adapter. The "no records" view is shown when the list is empty or
 * cannot be parsed, and also from onRequestDone for this tag.
 */
package com.example.administrator.yiluxue.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.GsonHelper;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.WrongSubjectListAdapterNew;
import com.example.administrator.yiluxue.ui.entity.WrongSubjectInfoNew;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.google.gson.reflect.TypeToken;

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
 * 错题记录：一次考试记录（rid）中答错的题目
 */
@ContentView(R.layout.activity_wrong_subject_new)
public class WrongSubjectActivityNew extends BaseActivity2 {

    /**
     * The same tag is used when sending and in both callbacks, so only this request's replies are
     * handled.
     */
    private static final String TAG_WRONG_LIST = "wrong_subject_list";

    @ViewInject(R.id.include_wrong_subject_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.my_listview)
    private ListView mListView;
    @ViewInject(R.id.tv_wrong_not_msg)
    private TextView mTvNotMsg;

    /**
     * The adapter keeps a reference to this same list, so it is refilled in place with clear and
     * addAll rather than replaced.
     */
    private ArrayList<WrongSubjectInfoNew.DataBean> wrongList;
    private WrongSubjectListAdapterNew adapter;

    @Event(R.id.btn_left)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wrong_subject_new;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("错题记录");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        wrongList = new ArrayList<>();
        // 考试记录的id
        int rid = getIntent().getIntExtra("rid", 0);

        RequestParams params = new RequestParams("https://newapi.elearning.example/api/StuExamRecord/GetWrongQuestionList");
        Map<String, Object> map = new HashMap<>();
        map.put("uid", prefs.getString("uid", ""));
        map.put("rid", rid);
        String json = JsonUtils.toJson(map);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        // The request goes directly to the server, ignoring any system proxy.
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("错题记录 params : " + params + " , json : " + json);
        new HttpRequest(this).send(this, TAG_WRONG_LIST, params);
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if (TAG_WRONG_LIST.equals(tag)) {
            List<WrongSubjectInfoNew.DataBean> list = null;
            try {
                // The reply's string form is parsed as a JSON array. The TypeToken keeps the
                // element type, which a plain List class would lose.
                list = GsonHelper.getInstance().fromJson(result.toString(),
                        new TypeToken<List<WrongSubjectInfoNew.DataBean>>() {}.getType());
            } catch (Exception e) {
                LogUtils2.log("错题记录解析失败：" + e.toString());
            }
            if (list != null && list.size() > 0) {
                mTvNotMsg.setVisibility(View.GONE);
                wrongList.clear();
                wrongList.addAll(list);
                // The adapter is created on the first non-empty reply; later replies only notify
                // it of changes.
                if (adapter == null) {
                    adapter = new WrongSubjectListAdapterNew(wrongList, this);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty list, a null result and a parse failure all reach this branch.
                mTvNotMsg.setVisibility(View.VISIBLE);
                LogUtils2.log("没有错题记录");
            }
        }
    }

    @Override
    public void onRequestDone(String tag, Object error) {
        super.onRequestDone(tag, error);
        if (TAG_WRONG_LIST.equals(tag)) {
            mTvNotMsg.setVisibility(View.VISIBLE);
        }
    }
}
