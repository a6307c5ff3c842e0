/*
 * Placeholder page for the professional assessment entry. initView injects the views and sets the
 * title, the back button closes the page, and nothing is loaded.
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
 * 职业测评：功能未开放，显示"敬请期待"（同我的账户中未完成的入口）
 */
public class ProfessionalActivity extends BaseActivity2 {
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
        return R.layout.activity_professional;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("职业测评");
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
