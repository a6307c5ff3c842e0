/*
 * Shows either the About Us text or the cooperation text in a WebView, chosen by the "type" intent
 * extra. initData sets the title and calls loadContent, which posts a JSON body with AboutType to
 * the service. onRequestSuccess then renders the returned HTML string.
 */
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_aboutus)
public class AboutUsActivity extends BaseActivity2 {

    @ViewInject(R.id.incluede_aboutus_view)
    private LinearLayout includeView;

    @ViewInject(R.id.webView)
    private WebView mWebView;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Event(R.id.btn_left)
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
        // Expects the parser to have produced a String for this request; any other type would fail
        // this cast.
        String htmlText = (String) response;
        // Renders the response as HTML in UTF-8 with an empty base URL and no history URL.
        mWebView.loadDataWithBaseURL("", htmlText, "text/html", "utf-8", null);
    }

    @Override
    protected void initData() {
        String type = getIntent().getStringExtra("type");
        // Only "1" selects About Us; any other value, including a missing extra, selects
        // cooperation, and the raw value is still passed on to loadContent.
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
        x.view().inject(this);
    }

    //关于我们  合作【1：关于, 其他：合作】
    public void loadContent(String type){
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.service.example/api/Aboutus/GetListByWhere_APP");
        // String concatenation turns a null type into the text "null", so a missing extra sends
        // AboutType "null".
        String data = JsonUtils.toJson("AboutType", ""+type);
        params.setAsJsonContent(true);
        params.setBodyContent(data);
        // Sends this request directly, bypassing any system proxy.
        params.setProxy(Proxy.NO_PROXY);
        // The tag "aboutus_cooperation" marks this request when its result comes back through the
        // request callbacks.
        new HttpRequest(this).send(this, "aboutus_cooperation", params);
    }
}
