/*
 * Shows one help article, whose HTML arrives in the "html" intent extra, in a WebView under a
 * fixed title.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 帮助详情
 */
@ContentView(R.layout.activity_aboutus)
public class HelpDetailActivity extends BaseActivity2 {
    /**
     * Title bar container passed to TitleBarHelper in initStatusBar.
     */
    @ViewInject(R.id.incluede_aboutus_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.webView)
    private WebView mWebView;

    private String htmlContent;

    @Event(R.id.btn_left)
    private void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_left) {
            finish();
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        TitleBarHelper.getInstance().setup(this, includeView);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The caller, HelpActivity, puts the selected article's content under this key.
        htmlContent = intent.getStringExtra("html");
        // The string is rendered as HTML text in UTF-8 rather than loaded from a URL.
        mWebView.loadDataWithBaseURL("", htmlContent, "text/html", "utf-8", null);
    }

    @Override
    protected void initView() {
        org.xutils.x.view().inject(this);
        tv_title.setText("帮助");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutus;
    }
}
