/*
 * Lists the payment requests other users sent to the current user. initData posts a findpayment
 * request with the stored guid and uid, and the HttpRequest callbacks for the same tag either fill
 * the list or show the no-data text. The list is created in initData and shared with the adapter,
 * so a refresh clears and refills it and then notifies the adapter.
 */
package com.example.administrator.yiluxue.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.GsonHelper;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.DaifuAdapter;
import com.example.administrator.yiluxue.ui.entity.DaifuListInfo;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 代付：别人向我申请代付的列表
 */
@ContentView(R.layout.activity_dai_fu)
public class DaiFuActivity extends BaseActivity2 {

    /**
     * Passed with the request and checked in both callbacks, so responses to other requests are
     * ignored here.
     */
    private static final String TAG_DAIFU_LIST = "daifu_list";

    @ViewInject(R.id.include_dai_fu_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.my_listView)
    private ListView mListView;
    @ViewInject(R.id.tv_daifu_not_msg)
    private TextView mTvNotMsg;

    private ArrayList<DaifuListInfo.DataBean> daifuList;
    private DaifuAdapter adapter;

    /**
     * Bound through xUtils annotation injection; only the back button is handled.
     */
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
        return R.layout.activity_dai_fu;
    }

    @Override
    protected void initView() {
        // Injection must run before tv_title is used, or the field is still null.
        x.view().inject(this);
        tv_title.setText("代付");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Pads the title bar include for the status bar after the base setup has run.
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        daifuList = new ArrayList<>();
        // 查询向我申请的代付
        RequestParams params = new RequestParams("https://newapi.learning.example/api/ordersService.aspx");
        params.addBodyParameter("action", "findpayment");
        // prefs comes from BaseActivity2; a missing key is sent as an empty string.
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        LogUtils2.log("代付列表 params : " + params);
        new HttpRequest(this).send(this, TAG_DAIFU_LIST, params);
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if (TAG_DAIFU_LIST.equals(tag)) {
            List<DaifuListInfo.DataBean> list = null;
            try {
                // The response body is expected to be a bare JSON array of items; a parse failure
                // is logged and treated like an empty result.
                list = GsonHelper.getInstance().fromJson(result.toString(),
                        new TypeToken<List<DaifuListInfo.DataBean>>() {}.getType());
            } catch (Exception e) {
                LogUtils2.log("代付列表解析失败：" + e.toString());
            }
            // A null or empty list shows the no-data text and leaves any earlier rows in place.
            if (list != null && list.size() > 0) {
                mTvNotMsg.setVisibility(View.GONE);
                daifuList.clear();
                daifuList.addAll(list);
                // The adapter is created on the first non-empty result and wraps daifuList, so
                // later results only need a notify.
                if (adapter == null) {
                    adapter = new DaifuAdapter(this, daifuList);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                mTvNotMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestDone(String tag, Object error) {
        super.onRequestDone(tag, error);
        if (TAG_DAIFU_LIST.equals(tag)) {
            // A failed request also shows the no-data text; existing rows stay.
            mTvNotMsg.setVisibility(View.VISIBLE);
        }
    }
}
