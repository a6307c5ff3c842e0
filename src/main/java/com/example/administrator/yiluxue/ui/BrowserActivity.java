/*
 * Hosts a WebView that loads the URL from the starting Intent, titled by an optional "page_title"
 * extra. Other screens open it through startBrowser or startBrowserWithTitle, which ignore empty
 * URLs and add a new-task flag when the context is not an Activity. initView binds the views,
 * reads the extras, sets the title and then configures and loads the WebView, in that order
 * because each step uses fields the one before it filled. Two inner clients show and hide the
 * progress bar, keep link clicks inside this WebView and replace a failed page with inline error
 * HTML. The back key walks the WebView's history before closing, and onDestroy clears and destroys
 * the WebView.
 */
package com.example.administrator.yiluxue.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Web容器，主要用于浏览普通的Web页面
 */
@ContentView(R.layout.activity_browser)
public class BrowserActivity extends BaseActivity2 {

    @ViewInject(R.id.web_view_browser)
    private WebView mWeb;
    @ViewInject(R.id.include_browser_title)
    private LinearLayout includeView;
    @ViewInject(R.id.pb_browser_loading)
    private ProgressBar mLoading;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Defaults that hold when there is no Intent; url becomes null if the Intent lacks a "url"
     * extra.
     */
    private String url = "";
    private String pageTitle = "";
    /**
     * Filled in setupWebView before the first load, so the error callback has HTML to show.
     */
    private String errorHtml = "";


    /**
     * 读取传入的网址和标题
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            // The hasExtra check keeps the "" default when the key is absent;
            // startBrowserWithTitle always puts the key, so a null title passed there arrives here
            // as null.
            if (intent.hasExtra("page_title")) {
                pageTitle = intent.getStringExtra("page_title");
            }
        }
        LogUtils2.log("titleName:" + pageTitle);

    }

    /**
     * 设置标题
     */
    private void showTitle() {
        tv_title.setText(pageTitle);
        startBrowser(this,"");
    }

    /**
     * 配置WebView并加载网址，出错时显示errorHtml页面
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        errorHtml = "<html><body><h1>Page not find!</h1></body></html>";
        // Clients are attached before loadUrl so the first page's start and finish events reach
        // the progress bar.
        mWeb.setWebViewClient(new BrowserWebViewClient());
        mWeb.setWebChromeClient(new BrowserChromeClient());
        WebSettings webSettings = mWeb.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");//设置编码
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);// 加载页面不缓存
        webSettings.setLoadsImagesAutomatically(true);// 加载网络图片
        webSettings.setDomStorageEnabled(true);
        // Mixed-content mode lets an https page load http resources; the setting exists only from
        // Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//设置http和https混合使用
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWeb.setVerticalScrollBarEnabled(false);
        mWeb.setHorizontalScrollBarEnabled(false);

        mWeb.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        // Extras must be read before showTitle and setupWebView, which use pageTitle and url.
        readExtras();
        showTitle();
        setupWebView();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper titleBarHelper = TitleBarHelper.getInstance();
        titleBarHelper.initTitleBar(this, includeView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtils2.log("mWeb:"+mWeb);
        if (mWeb != null) {
            // Clears the page, history, cache and JavaScript setting, then detaches the clients
            // and child views before the WebView itself is removed and destroyed.
            mWeb.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWeb.clearHistory();
            mWeb.getSettings().setJavaScriptEnabled(false);
            mWeb.clearCache(true);
            mWeb.loadUrl("about:blank");

            mWeb.freeMemory();
            mWeb.setWebChromeClient(null);
            mWeb.setWebViewClient(null);
            mWeb.removeAllViews();
            ((ViewGroup) mWeb.getParent()).removeView(mWeb);
            // Comes after removing the WebView from its parent, since a WebView should leave the
            // view hierarchy before it is destroyed.
            mWeb.destroy();

            mWeb = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's own history first; e.g. after following two links, two
        // presses go back a page each and the third closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()) {
            LogUtils2.log("返回上级浏览的web页面");
            mWeb.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils2.log("关闭页面");
            finish();
            LogUtils2.log("关闭页面 111");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转浏览器
     *
     * @param context 上下文
     * @param url     跳转的地址
     */
    public static void startBrowser(Context context, String url) {
        startBrowserWithTitle(context,url,null);
    }

    /**
     * 跳转浏览器
     *
     * @param context   上下文
     * @param url       跳转的地址
     * @param pageTitle 加载网页显示的标题
     */
    public static void startBrowserWithTitle(Context context, String url, String pageTitle) {
        // A null or empty URL returns without starting anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context,BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("page_title", pageTitle);
        // Starting an activity from a non-Activity context such as an Application needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 处理新窗口、加载进度和网页标题
     */
    class BrowserChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture,
                                      Message resultMsg) {
            // Handles requests for a new window by creating a WebView with JavaScript on, handing
            // it back through the WebViewTransport in resultMsg and sending the message; returning
            // true reports that a window was supplied.
            WebView newWebView = new WebView(BrowserActivity.this);
            WebSettings webSettings = newWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // The new WebView shares this chrome client, so windows it opens are handled the same
            // way.
            newWebView.setWebChromeClient(this);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is only logged; the progress bar is shown and hidden by the WebViewClient
            // page callbacks instead.
            LogUtils2.log(pageTitle + " - 加载进度：" + newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title is only logged and never replaces the title bar text set from the
            // extra.
            if (title == null) {
                return;
            }
            LogUtils2.log("网页标题：" + title);
        }
    }

    /**
     * 处理页面加载状态、跳转和错误
     */
    class BrowserWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar once a page finishes; onPageStarted shows it again for each new load.
            mLoading.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mLoading.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView instead of handing it to another app;
            // returning true marks the URL as handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any certificate error, so such pages are not shown.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error, replaces the WebView's content with errorHtml using loadData.
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 显示errorHtml
            view.loadData(errorHtml, "text/html", "UTF-8");
        }
    }

}
