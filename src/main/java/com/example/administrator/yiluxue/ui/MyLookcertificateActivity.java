/*
 * Shows the user's paid certificates in a paged, pull-to-refresh list above the certificate
 * templates they can still apply for, both fetched by JSON POST with a Basic Authorization header.
 * initView wires the views and the refresh and scroll listeners, then initData loads page 1 of
 * certificates and the templates. Adapter actions arrive as tagged events in onEvent: one looks up
 * a certificate image URL and opens a dialog, others open the class-hours screen, confirm and
 * cancel an order, or reload both lists. The dialog loads its bitmap on a worker thread and hands
 * it back through CertificateHandler via the two static fields.
 */
package com.example.administrator.yiluxue.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.listener.DebouncedClickListener;
import com.example.administrator.yiluxue.ui.adapter.CertificateAdapter;
import com.example.administrator.yiluxue.ui.adapter.MyCertificateAdapter;
import com.example.administrator.yiluxue.ui.entity.ImageUrlInfo;
import com.example.administrator.yiluxue.ui.entity.InspectCertificateInfo2;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.MyLookCertificateListInfo;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.example.administrator.yiluxue.utils.FileUtils;
import com.example.administrator.yiluxue.utils.ImageUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.view.dialog.CustomDialog;
import com.hjq.permissions.XXPermissions;
import com.m7.imkfsdk.utils.ToastUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_mylookcertificate)
public class MyLookcertificateActivity extends BaseActivity2 {

    /**
     * One-based page sent to GetUserPaidCert: the scroll listener increments it, a refresh resets
     * it to 1, and a failed page load steps it back.
     */
    private int pageIndex = 1;

    private String year="2025";
    private String classHours="0";

    @ViewInject(R.id.include_news_view)
    private LinearLayout includeView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private LinearLayoutCompat emptyView;
    /**
     * Accumulates every loaded page; CertificateAdapter is given this same list instance, so it is
     * cleared and appended in place and never replaced.
     */
    private List<MyLookCertificateListInfo.DataBean.PaidCertsBean> paidCerts;
    private CertificateAdapter adapter;

    // 可申请的证书模板
    private RecyclerView templateView;
    /**
     * The Integer value carried by certificateValuesEvent and cancelCertificateEvent is used as an
     * index into this list.
     */
    private List<InspectCertificateInfo2.DataBean.CertTemplatesBean> certTemplates;
    private MyCertificateAdapter templateAdapter;

    private LoginInfo.DataBean loginInfo;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Stays null when no stored login parses to an object.
     */
    private String customerNo ;
    CustomDialog dialog;
    /**
     * Static so the static CertificateHandler can reach them; showCertificateDialog sets the view,
     * the worker thread sets the bitmap, and onDestroy clears both.
     */
    public static ImageView certificateImage;
    public static Bitmap certificateBitmap;
    private CertificateHandler certificateHandler;

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("查看证书");
        certificateHandler = new CertificateHandler(this);
        emptyView = (LinearLayoutCompat) findViewById(R.id.tsMsg);
        paidCerts = new ArrayList<>();
        // parseObject may yield null, so customerNo is only read when an object comes back.
        loginInfo = JsonUtils.parseObject(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
        if(loginInfo !=null )
            customerNo = loginInfo.getS_customerno();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        certTemplates = new ArrayList<>();
        templateView = (RecyclerView) findViewById(R.id.rv_cert_templates);
        templateView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_Layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.redFF4949),
                getResources().getColor(R.color.unity_yellow),
                getResources().getColor(R.color.tab_refuse_yellow));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page and clearing the rows before the request makes the old list
                // vanish at once instead of when the response arrives.
                pageIndex = 1;
                if (paidCerts != null)
                    paidCerts.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();

                loadCertificates(true);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only after at least one full page of 10, matching pageSize, and only once
                // scrolling stops; e.g. 10 rows with row 9 visible, where itemCount minus 1 is 9,
                // sets pageIndex to 2 and appends the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && paidCerts.size() >= 10) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();
                    int lastVisibleItemPosition = linearManager
                            .findLastVisibleItemPosition();
                    if (lastVisibleItemPosition == recyclerView.getAdapter()
                            .getItemCount() - 1)
                    {
                        pageIndex++;
                        loadCertificates(false);
                    }
                }
            }
        });
        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Created in initView on the main thread, so the no-argument Handler binds to the main Looper
     * and handleMessage runs where views may be touched; what 0 means the bitmap is ready.
     */
    private static class CertificateHandler extends Handler {
        CertificateHandler(MyLookcertificateActivity mainActivity) {
            new WeakReference<MyLookcertificateActivity>(mainActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // certificateImage is null once onDestroy has run, so a message arriving late changes
            // nothing.
            if (msg.what == 0 && certificateImage != null) {

                certificateImage .setImageBitmap(certificateBitmap);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics stops them holding the dialog's view and the bitmap after this
        // activity is gone.
        certificateImage =null;
        certificateBitmap = null;
    }

    @Override
    public void onEvent(TaggedValue taggedValue) {
        super.onEvent(taggedValue);
        if(taggedValue.tag.equals(EventKeys.inspectCertificateEvent)) {
             // The event value is the certificate id; Integer.parseInt throws
             // NumberFormatException if its text is not a number.
             loadCertificateImage(Integer.parseInt(taggedValue.value.toString()));
        } else if (taggedValue.tag.equals(EventKeys.certificateValuesEvent)) {
            // 申请证书：进入课时选择
            InspectCertificateInfo2.DataBean.CertTemplatesBean item = certTemplates.get((Integer) taggedValue.value);
            // Type and id are passed as strings, while hours and price keep the types their
            // getters return.
            Intent intent = new Intent(getApplicationContext(), MyCourseTimeAllocationActivity.class);
            intent.putExtra("zsName", item.getCertTemplateName());
            intent.putExtra("zsHours", item.getClassHours());
            intent.putExtra("zsPrice", item.getPrice());
            intent.putExtra("zsType", String.valueOf(item.getCertType()));
            intent.putExtra("zsId", String.valueOf(item.getCertTemplateId()));
            navigator.startActivity(MyLookcertificateActivity.this, intent, true);
        } else if (taggedValue.tag.equals(EventKeys.cancelCertificateEvent)) {
            // The id is read before the dialog opens, so the confirm click cancels the row that
            // was tapped even if certTemplates is reloaded while the dialog is up.
            final int certTemplateId = certTemplates.get((Integer) taggedValue.value).getCertTemplateId();
            new AlertDialog.Builder(this)
                    .setMessage("确定取消该证书订单吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            cancelCertOrder(certTemplateId);
                        }
                    })
                    .show();
        } else if (taggedValue.tag.equals(EventKeys.listRefreshEvent)) {
            // 下单或支付后刷新
            loadCertificates(true);
            // Both lists are reloaded because an order or a payment can change the paid
            // certificates and the template states.
            loadCertTemplates();
        }
    }

    @Override
    protected void initData() {
        // Page 1 of paid certificates and the template list are requested in parallel; each
        // callback fills only its own list.
        loadCertificates(true);
        loadCertTemplates();
    }

    /** 带 Basic 认证的 JSON 请求 */
    private org.xutils.http.RequestParams certRequest(String url, Map<String, Object> jsonObj) {
        // Adds the auth fields to the caller's map, logs a token-free copy, and sends the map as a
        // JSON body with no proxy; loadCertificates and loadCertificateImage build the same
        // request inline.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        // Writes into the map the caller passed, overwriting any keys of the same name.
        jsonObj.put("customerNo", customerNo);
        jsonObj.put("userId", prefs.getString("uid", ""));
        jsonObj.put("token", prefs.getString("token", ""));
        // 日志中不输出token
        Map<String, Object> logObj = new HashMap<>(jsonObj);
        logObj.remove("token");
        LogUtils2.log("commit json:" + JsonUtils.toJson(logObj));
        params.setBodyContent(JsonUtils.toJson(jsonObj));
        params.setProxy(Proxy.NO_PROXY);
        params.setAsJsonContent(true);
        params.setHeader("Authorization", "Basic " + Base64.encodeToString(
                GlobalState.adminCredentials.getBytes(), Base64.NO_WRAP));
        return params;
    }

    // 可申请的证书模板
    private void loadCertTemplates() {
        // The body holds only the auth fields added by certRequest.
        org.xutils.http.RequestParams params = certRequest(
                "https://credentialsapi.example/Certification/GetCertTemplates", new HashMap<String, Object>());
        org.xutils.x.http().post(params, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                InspectCertificateInfo2 info = JsonUtils.parseObject(result, InspectCertificateInfo2.class);
                // The list is cleared even when the response has no templates, so such a response
                // empties the template section.
                certTemplates.clear();
                if (info != null && info.getData() != null && info.getData().getCertTemplates() != null)
                    certTemplates.addAll(info.getData().getCertTemplates());
                // The first response creates the adapter over certTemplates; later ones only
                // notify it, since the list is refilled in place.
                if (templateAdapter == null) {
                    templateAdapter = new MyCertificateAdapter(certTemplates);
                    templateView.setAdapter(templateAdapter);
                } else {
                    templateAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 取消未支付的证书订单
    private void cancelCertOrder(int certTemplateId) {
        // Posts the template id with the auth fields; on success only the template list is
        // reloaded, not the paid certificates.
        Map<String, Object> jsonObj = new HashMap<>();
        jsonObj.put("certTemplateId", certTemplateId);
        org.xutils.http.RequestParams params = certRequest(
                "https://credentialsapi.example/Certification/CancelCertOrder", jsonObj);
        org.xutils.x.http().post(params, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                InspectCertificateInfo2 info = JsonUtils.parseObject(result, InspectCertificateInfo2.class);
                // Code "0" 为取消成功，其他显示服务器的提示（同下单 AddCertOrder 用 ToastUtils：ToastUtils2 的提示会被 onFinished 取消）
                if (info != null && "0".equals(info.getCode())) {
                    ToastUtils.showLong(getApplicationContext(), "取消成功");
                    loadCertTemplates();
                } else {
                    // Shows the server's message, or a fixed failure text when the body could not
                    // be parsed.
                    ToastUtils.showLong(getApplicationContext(), info != null ? info.getMsg() : "取消失败");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mylookcertificate;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().setTitleBar(this, includeView);
    }

    // 图片下载

    private void showCertificateDialog(String certUrl) {
        CustomDialog.Builder builder = new CustomDialog.Builder(MyLookcertificateActivity.this);
        builder.setLayout(R.layout.dialog_inspectcertificate);
        builder.setCanceledOnTouchOutside(true);
        builder.setCancelable(true);
        //设置宽度
        int WIDTH = new Double(DensityUtils.getScreenWidth(getApplicationContext())* 0.9).intValue() ;
        builder.setSize(WIDTH, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);

        dialog = builder.build();

        TextView textSet = (TextView) dialog.getView(R.id.text_confirm);
        TextView txtCancle = (TextView) dialog.getView(R.id.text_cancle);

        TextView dialogTitle = (TextView) dialog.getView(R.id.dialog_title);

        // Assigned before the worker thread starts so the handler's message has a view to fill.
        certificateImage = (ImageView) dialog.getView(R.id.image_certificate);

        // The bitmap is fetched off the main thread and handed back through certificateHandler, because
        // views may only be touched on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                certificateBitmap =  ImageUtils.getBitmap(certUrl);
                // Message 0 tells CertificateHandler to put certificateBitmap into
                // certificateImage on the main thread.
                certificateHandler.sendEmptyMessage(0);
            }
        });
        thread.start();


        dialogTitle.setText("证书");
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        txtCancle.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                dialog.dismiss();
            }
        });

        textSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without MANAGE_EXTERNAL_STORAGE it asks for the permission and returns; after
                // granting it, the user must tap save again.
                if(!XXPermissions.isGranted(getApplicationContext(), "android.permission.MANAGE_EXTERNAL_STORAGE") ) {
                    MoneyUtils.requestStoragePermission(MyLookcertificateActivity.this);
                    return;
                }

                try {
                    // Current time in milliseconds plus a fixed suffix, e.g. 123456 gives
                    // 123456zscerf.jpg, so repeated saves do not overwrite each other.
                    String  fileName = System.currentTimeMillis()+ "zscerf" + ".jpg";
                    FileUtils.saveBitmap(certificateBitmap, fileName,"",MyLookcertificateActivity.this);
                    ToastUtils2.showShort(MyLookcertificateActivity.this,"保存成功！");
                    // The dialog is closed only after a save succeeds; on an exception it stays
                    // open and the error is only logged.
                    dialog.dismiss();
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils2.log("保存图片IO异常："+e.toString());
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils2.log("保存图片IO异常："+e.toString());
                }

            }
        });
    }

    /**
     * Sends the same auth fields as certRequest plus paging and filter fields; on success it
     * appends or replaces rows, and on error it only undoes the page step.
     */
    private void loadCertificates(Boolean refresh){

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://credentialsapi.example/Certification/GetUserPaidCert");

        Map<String, Object> jsonObj = new HashMap<>();
        jsonObj.put("customerNo",customerNo);
        jsonObj.put("userId",prefs.getString("uid",""));
        jsonObj.put("token", prefs.getString("token",""));

        // A refresh always starts from page 1 whatever the scroll listener left in pageIndex.
        if(refresh )
            pageIndex = 1;

        jsonObj.put("pageIndex", pageIndex);
        // Must stay equal to the 10-row threshold in the scroll listener, or paging would start
        // too early or never.
        jsonObj.put("pageSize",10);

        // classHours, year and certType are always sent as the string "0".
        jsonObj.put("classHours", "0");
        jsonObj.put("year", "0");
        jsonObj.put("certType", "0");

        String strBody = JsonUtils.toJson(jsonObj);
        // 日志中不输出token
        Map<String, Object> logObj = new HashMap<>(jsonObj);
        logObj.remove("token");
        LogUtils2.log("commit json:" + JsonUtils.toJson(logObj));


        params.setBodyContent(strBody);
        params.setProxy(Proxy.NO_PROXY);
        params.setAsJsonContent(true);

        String userAndPassword = GlobalState.adminCredentials;
        // NO_WRAP：头部的值里不能有换行
        String authorization = "Basic " + Base64.encodeToString(userAndPassword.getBytes(),
                Base64.NO_WRAP);
        params.setHeader("Authorization",authorization);
        org.xutils.x.http().post(params, new LoggingCallback<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLookCertificateListInfo myLookCertificateListInfo = JsonUtils.parseObject(result,
                        MyLookCertificateListInfo.class);
                LogUtils2.log("inspet myLookCertificateListInfo values"+ com.alibaba.fastjson.JSON.toJSONString(myLookCertificateListInfo));

                // Turns the spinner off for both pull-to-refresh and page loads.
                refreshLayout.setRefreshing(false);
                // Only a refresh replaces the rows; e.g. 10 rows plus page 2 gives 20, while a
                // refresh leaves just page 1.
                if(refresh && paidCerts != null)
                    paidCerts.clear();
                paidCerts.addAll(myLookCertificateListInfo.getData().getPaidCerts());
                if (adapter == null) {
                    adapter = new CertificateAdapter(paidCerts);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // The empty hint shows only when no paid certificate is in the list after this
                // response.
                if(paidCerts.size() == 0)
                    emptyView.setVisibility(View.VISIBLE);
                else
                    emptyView.setVisibility(View.GONE);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Undoes the scroll listener's increment so the next scroll retries the same page;
                // e.g. a failed page 3 sets pageIndex back to 2.
                if (!refresh && pageIndex > 1)
                    pageIndex--;

                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Asks GetCertResourceUrl for the image of one certificate and opens the viewer dialog with
     * the returned URL.
     */
    private void loadCertificateImage(int certId){

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://credentialsapi.example/Certification/GetCertResourceUrl");

        Map<String, Object> jsonObj = new HashMap<>();
        jsonObj.put("customerNo",customerNo);
        jsonObj.put("userId",prefs.getString("uid",""));
        jsonObj.put("token", prefs.getString("token",""));
        jsonObj.put("certId", certId);

        String strBody = JsonUtils.toJson(jsonObj);
        // 日志中不输出token
        Map<String, Object> logObj = new HashMap<>(jsonObj);
        logObj.remove("token");
        LogUtils2.log("commit json:" + JsonUtils.toJson(logObj));

        params.setBodyContent(strBody);
        params.setAsJsonContent(true);

        params.setProxy(Proxy.NO_PROXY);

        String userAndPassword = GlobalState.adminCredentials;
        String authorization = "Basic " + Base64.encodeToString(userAndPassword.getBytes(),
                Base64.NO_WRAP);
        params.setHeader("Authorization",authorization);
        org.xutils.x.http().post(params, new LoggingCallback<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ImageUrlInfo imageUrlInfo = JsonUtils.parseObject(result,
                        ImageUrlInfo.class);
                LogUtils2.log("image url " + " values"+ com.alibaba.fastjson.JSON.toJSONString(imageUrlInfo));
                LogUtils2.log("url:" + imageUrlInfo.getData().getCertUrl());
                // An empty URL opens no dialog and shows nothing to the user.
                if(imageUrlInfo.getData().getCertUrl().length() > 0){
                    showCertificateDialog(imageUrlInfo.getData().getCertUrl());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

}
