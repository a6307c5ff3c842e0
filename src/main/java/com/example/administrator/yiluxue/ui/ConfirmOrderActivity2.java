/*
 * Shows an order preview for the courses handed over in the launching Intent, along with the order
 * number, total price and the time the screen was created. The extras "courseList", "order" and
 * "total" fill the shared fields. The course list also feeds an adapter for the list view. The
 * commit button forwards the total and order number to the payment selection screen.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.adapter.ComfirmOrderAdapter;
import com.example.administrator.yiluxue.ui.entity.ClassResourceInfo;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 第二个确认订单页面
 */
@ContentView(R.layout.activity_confirmorder2)
public class ConfirmOrderActivity2 extends BaseActivity2 {

    @ViewInject(R.id.include_confirmorder2_view)
    private LinearLayout includeView;


    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.txt_right)
    private TextView tv_right;

    @ViewInject(R.id.class_gridview)
    private MyListView mGridView;

    @ViewInject(R.id.tv_totalPrice)
    private TextView tv_totalPrice;

    @ViewInject(R.id.tv_invoiceNumber)
    private TextView tv_invoiceNumber;

    @ViewInject(R.id.tv_createTime)
    private TextView tv_createTime;


    /**
     * Written by both initData and initView, so these fields depend on which of the two the base
     * class runs first.
     */
    private ArrayList<ClassResourceInfo.DataBean> courseList;
    private String orderNumber;
    private double totalPrice;


    @Event(value = {R.id.btn_left, R.id.txt_right})
    private void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;

            case R.id.txt_right: // 下一步  选择支付方式
                Intent intent = new Intent(this, SelectPayActivity.class);
                intent.putExtra("type", "1");
                // The double is turned into a string by concatenation, so 25.5 is passed as
                // "25.5".
                intent.putExtra("total", totalPrice + "");
                intent.putExtra("order", orderNumber);

                navigator.startActivity(this, intent, true);

                break;
        }
    }


    @Override
    protected void initData() {

        Bundle mBundle = getIntent().getExtras();
        // The launching Intent must carry a serializable list under "courseList".
        courseList = (ArrayList) mBundle.getSerializable("courseList");
        orderNumber = mBundle.getString("order");
        // Bundle.getDouble returns 0.0 when "total" is absent.
        totalPrice = mBundle.getDouble("total");


        tv_totalPrice.setText("合计：" + totalPrice + "元");
        tv_invoiceNumber.setText(orderNumber);
    }


    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initView() {

        // Fills the @ViewInject fields, so it must run before any of them is used below.
        x.view().inject(this);

        tv_title.setText("订单预览");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.commit));


        courseList = (ArrayList) getIntent().getExtras().getSerializable("courseList");


        // Adds each course's price onto whatever totalPrice already holds; starting from 0, prices
        // 10.0 and 15.5 give 25.5. If initData runs later, its assignment replaces this sum.
        for (int i = 0; i < courseList.size(); i++) {
            totalPrice += courseList.get(i).getD_price();
        }

        // The current device time is formatted to the second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curTimeStr = sdf.format(new Date());
        tv_createTime.setText(curTimeStr);


        ComfirmOrderAdapter adapter = new ComfirmOrderAdapter(this, courseList);
        mGridView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirmorder2;
    }
}
