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
 * Q服务：客服联系方式（电话、QQ、服务时间）
 */
public class QserviceActivity extends BaseActivity2 {
    /**
     * 客服信息：文件中没有真实的客服电话/QQ，以下为占位值
     */
    static final String SERVICE_PHONE = "400-000-0000";
    static final String SERVICE_QQ = "000000000";
    static final String SERVICE_TIME = "周一至周五 9:00-17:30";

    @ViewInject(R.id.include_news_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_service_phone)
    private TextView tv_service_phone;
    @ViewInject(R.id.tv_service_qq)
    private TextView tv_service_qq;
    @ViewInject(R.id.tv_service_time)
    private TextView tv_service_time;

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
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        tv_service_phone.setText("客服电话：" + SERVICE_PHONE);
        tv_service_qq.setText("客服QQ：" + SERVICE_QQ);
        tv_service_time.setText("服务时间：" + SERVICE_TIME);
    }
}
