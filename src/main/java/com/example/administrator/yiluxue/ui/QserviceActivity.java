/*
 * Placeholder page for the Q service entry. initView injects the views and sets the title, the
 * back button closes the page, and nothing is loaded.
 */
package com.example.administrator.yiluxue.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Q服务：文件中没有客服联系方式，显示"敬请期待"（同职业测评）
 */
public class QserviceActivity extends BaseActivity2 {
    @ViewInject(R.id.include_news_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Event(R.id.btn_left)
    private void onClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qservice;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("Q服务");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Pads the title bar below the status bar after the base class has set it up.
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    /**
     * Left empty because the page shows only its layout, with no request to make and no extra to
     * read.
     */
    @Override
    protected void initData() {
    }
}
