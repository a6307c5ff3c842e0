/*
 * Lists the invoices of the user whose uid is stored in preferences, and lets the user open one or
 * request it again. A JSON body holding that uid is posted to the invoice list endpoint. The rows
 * in the response are appended to invoiceList, which the adapter was built on and which is handed
 * back through setNewData after each load. Pull-to-refresh and a confirmed resend both go through
 * onRefresh, which empties invoiceList before reloading. Tapping a row passes that invoice as JSON
 * to OrderInvoiceActivity.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.ui.adapter.InvoiceAdapter;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerAdapter;
import com.example.administrator.yiluxue.ui.entity.InvoiceBean;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.view.base.BaseDialog;
import com.example.administrator.yiluxue.view.dialog.InvoiceResendDialog;
import com.example.administrator.yiluxue.view.dialog.ResendListener;
import com.example.administrator.yiluxue.view.dialog.ResendListenerHelper;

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

@ContentView(R.layout.activity_invoice)
public class InvoiceManageActivity extends BaseActivity2 implements BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemChildClickListener {
    @ViewInject(R.id.my_listView)
    private ListView mListView;
    @ViewInject(R.id.include_invoice_view)
    private LinearLayout includeView;
    @ViewInject(R.id.srl_invoice_refresh)
    private SwipeRefreshLayout swipeRefreshLayout;

    private InvoiceAdapter invoiceAdapter;
    private RecyclerView recyclerView;
    /**
     * Shared with invoiceAdapter: it is cleared on refresh and appended to on each successful
     * load.
     */
    private List<InvoiceBean.DataBean> invoiceList;
    private TextView emptyView;

    /**
     * 初始化
     */
    private void initInvoiceList() {
        // Sets up a vertical list whose adapter starts on the empty invoiceList; both row taps and
        // child taps come back to this activity.
        recyclerView = findViewById(R.id.rv_invoice_manager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        invoiceList = new ArrayList<>();
        //绑定控件
        invoiceAdapter = new InvoiceAdapter(invoiceList);
        recyclerView.setAdapter(invoiceAdapter);
        //点击事件在这里绑定即可
        invoiceAdapter.setOnItemClickListener(this);
        invoiceAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().adaptStatusBar(this,includeView);
    }

    @Override
    protected void initView() {
        // Injection must come first: it fills swipeRefreshLayout and includeView and binds the
        // @Event onRefresh handler used below.
        x.view().inject(this);
        setTitleText("发票管理");
        setupBackButton(this,"");
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.titlebar_color));
        initInvoiceList();
        emptyView = findViewById(R.id.tv_invoice_manager_not_msg);
    }

    /**
     * Both request callbacks only forward to the base class; invoice loading uses its own callback
     * in loadInvoiceList instead.
     */
    @Override
    public void onRequestSuccess(String url, Object data) {
        super.onRequestSuccess(url, data);
    }

    @Override
    public void onRequestDone(String url, Object data) {
        super.onRequestDone(url, data);
    }

    @Override
    protected void initData() {
        loadInvoiceList();
    }

    /**
     * 加载普通的列表
     */
    private void loadInvoiceList() {
        RequestParams params = new RequestParams("https://newapi.learnsite.example/api/Invoice/GetListByUser");
        Map<String, Object> paramsMap = new HashMap<>();
        // The uid comes from stored preferences and defaults to an empty string when none is
        // saved.
        paramsMap.put("uid", prefs.get("uid", ""));
        String json = JsonUtils.toJson(paramsMap);
        LogUtils2.log("获取发票列表" + " params:" + params + "\njson:" + json);
        // The map is sent as the raw JSON body of the POST rather than as form fields, and the
        // request bypasses any system proxy.
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        x.http().post(params, new LoggingCallback<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                InvoiceBean dataList = JSON.parseObject(result, InvoiceBean.class);
                LogUtils2.log("加载："+JSON.toJSONString(dataList));
                // An empty result shows the empty view and hands the adapter the list as the
                // caller left it before returning.
                if (dataList.getData().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    invoiceAdapter.setNewData(invoiceList);
                    return;
                }
                if (emptyView.getVisibility() == View.VISIBLE)
                    emptyView.setVisibility(View.GONE);
                // Rows are appended, not replaced, so a caller that wants a fresh list must clear
                // invoiceList first, as onRefresh does.
                invoiceList.addAll(dataList.getData());
                invoiceAdapter.setNewData(invoiceList);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
            }
        });
    }

    /**
     * xUtils registers this as the layout's refresh listener during injection; the resend dialog's
     * confirm also calls it directly.
     */
    @Event(value = R.id.srl_invoice_refresh, type = SwipeRefreshLayout.OnRefreshListener.class)
    private void onRefresh() {
        if (invoiceList != null) {
            // Clearing first keeps the reload from stacking a second copy of every invoice onto
            // the old rows.
            invoiceList.clear();
        }
        loadInvoiceList();
        // x.http().post runs asynchronously, so the spinner is hidden as soon as the request is
        // sent rather than when the rows arrive.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter baseAdapter, View view, int position) {
        List data = baseAdapter.getData();
        // The identity check limits the cast to InvoiceBean.DataBean to taps coming from
        // invoiceAdapter.
        if (baseAdapter == invoiceAdapter) {
            InvoiceBean.DataBean dataBean = (InvoiceBean.DataBean) data.get(position);
            // The whole invoice is serialized to JSON and passed as the "info" extra, with the
            // "pageTag" extra set to "tag_details".
            String json = JsonUtils.toJson(dataBean);
            Intent intent = new Intent(this, OrderInvoiceActivity.class);
            intent.putExtra("pageTag", "tag_details");
            intent.putExtra("info", json);
            ActivityStackManager.getInstance().startActivity(this, intent, true);
        }

    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        List<InvoiceBean.DataBean> data = adapter.getData();
        // Only the resend control reacts; clicks on other child views are ignored.
        if (view.getId() == R.id.tv_item_invoice_resend) {
            InvoiceBean.DataBean dataBean = data.get(position);
            // The row's I_appliAgain value and the invoice itself are handed to the dialog before
            // it is shown.
            int resendCount = dataBean.getI_appliAgain();
            InvoiceResendDialog resendDialog = new InvoiceResendDialog(this);
            resendDialog.setApplyAgain(resendCount);
            resendDialog.setInvoice(dataBean);
            resendDialog.setOnResendListener(new ResendListener() {
                @Override
                public void onCancel(BaseDialog dialog) {
                    // Here this is the anonymous listener, not the activity.
                    ResendListenerHelper.onCancel(this, dialog);
                }

                @Override
                public void onConfirm(BaseDialog dialog, String s) {
                    LogUtils2.log("resendMark:"+s);
                    // After a confirmed resend the list is cleared and all invoices are fetched
                    // again from the server.
                    onRefresh();
                }
            });
            resendDialog.showDialog();
        }
    }
}
