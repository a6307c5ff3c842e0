package com.example.administrator.yiluxue.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.net.Proxy;

import org.xutils.e.e.a;
import org.xutils.e.e.b;
import org.xutils.e.e.c_2;
import org.xutils.f_2;

@a(R.layout.activity_aboutus)
public class AboutUsActivity extends BaseActivity2 {

    @c_2(R.id.incluede_aboutus_view)
    private LinearLayout includeView;

    @c_2(R.id.webView)
    private WebView mWebView;

    @c_2(R.id.tv_title)
    private TextView tv_title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @b(R.id.btn_left)
    private void onClick(View view){
        finish();
    }

    @Override
    public void onRequestDone(String requestTag, Object response) {
        super.onRequestDone(requestTag, response);
    }

    @Override
    public void onRequestSuccess(String requestTag, Object response) {
        super.onRequestSuccess(requestTag, response);
        String htmlText = (String) response;
        // Renders the server's HTML directly in the page, using an empty base URL and UTF-8.
        mWebView.loadDataWithBaseURL("", htmlText, "text/html", "utf-8", null);
    }

    @Override
    protected void initData() {
        // Type "1" shows About Us; any other value, including a missing extra, shows the
        // cooperation page. Both pass the raw type to the server.
        String type = getIntent().getStringExtra("type");
        if ("1".equals(type)){
            tv_title.setText(getString(R.string.aboutus));
            loadContent(type);
        }else {
            tv_title.setText(getString(R.string.cooperation));
            loadContent(type);
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().setup(this, includeView);
    }

    @Override
    protected void initView() {
        f_2.e().a(this);
    }

    //关于我们  合作【1：关于, 其他：合作】
    public void loadContent(String type){
        org.xutils.http.e_2 params = new org.xutils.http.e_2("https://api.service.example/api/Aboutus/GetListByWhere_APP");
        // type is joined with "" so a null extra goes into the request as the text "null".
        String data = JsonUtils.toJson("AboutType", ""+type);
        params.a(true);
        params.b(data);
        // Sends this request directly, bypassing any system proxy.
        params.a(Proxy.NO_PROXY);
        new HttpRequest(this).send(this, "aboutus_cooperation", params);
    }
}
