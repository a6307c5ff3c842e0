/*
 * Shows one order's details, passed in through the Intent extra "data" as an
 * OrderListInfo.DataBean. The header fields, shipping fee and total are filled straight from that
 * bean. A form POST tagged ORDER_DETAIL then fetches the order's products. The base class delivers
 * the reply to onRequestSuccess, which either fills the list or hides its section.
 */
package com.example.administrator.yiluxue.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.OrderDetailAdapter;
import com.example.administrator.yiluxue.ui.entity.OrderDetailsInfo;
import com.example.administrator.yiluxue.ui.entity.OrderListInfo;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.view.MyListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述:订单详情
 */
@ContentView(R.layout.activity_oder_detail)//布局
public class OrderDetailsActivity extends BaseActivity2 {
    @ViewInject(R.id.include_order_details_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_order_num)
    private TextView tv_order_num;
    @ViewInject(R.id.tv_order_status)
    private TextView tv_order_status;
    @ViewInject(R.id.tv_order_time)
    private TextView tv_order_time;
    @ViewInject(R.id.tv_pay_way)
    private TextView tv_pay_way;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_books_status)
    private TextView tv_books_status;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.my_listview)
    private MyListView mListView; //列表
    @ViewInject(R.id.tv_send_money)   //运费
    private TextView tv_send_money;
    @ViewInject(R.id.tv_total)       //总计
    private TextView tv_total;

    /**
     * The close button at the top left ends the activity.
     */
    @Event(R.id.btn_left)
    private void onClick(View view) {
        switch (view.getId()) {
            //叉号
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oder_detail;
    }

    @Override
    protected void initData() {
        // The caller must put the order bean under "data". Without extras, or with a different
        // type, this line fails.
        Bundle bundle = this.getIntent().getExtras();
        OrderListInfo.DataBean listInfo = (OrderListInfo.DataBean) bundle.get("data");

        tv_pay_way.setText(listInfo.getPaymethod());

        tv_order_num.setText(listInfo.getCode());

        tv_order_time.setText(listInfo.getCtime());

        tv_order_status.setText(listInfo.getStatusname());

        //设置收件人
        if (listInfo.getConsignee() != null && !listInfo.getConsignee().equals(""))
            tv_name.setText(listInfo.getConsignee());
        else tv_name.setText("无");
        //设置教材邮寄状况
        if (listInfo.getSendStatus() != null && !listInfo.getSendStatus().equals("")) {
            // Reached only when sendStatus is non-empty. The shipping fee is then the fixed text
            // ￥12, independent of the order; otherwise it is ￥0.
            tv_books_status.setText(listInfo.getSendStatus());
            tv_send_money.setText("￥12");

        } else {
            tv_books_status.setText("无");
            tv_send_money.setText("￥0");
        }


        //加载列表的数据
        String url = "https://api.courses.example/api/ordersService.aspx";
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        // The body is sent as form parameters. guid and uid come from prefs and default to an
        // empty string.
        params.addBodyParameter("action", "ordersdetail");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        // Concatenating with "" means a null code is sent as the text "null".
        params.addBodyParameter("code", "" + listInfo.getCode());
        LogUtils2.log("***params**" + params);

        // The response comes back through onRequestSuccess with tag "ORDER_DETAIL".
        new HttpRequest(this).request(OrderDetailsActivity.this, "ORDER_DETAIL", params);

        //设置总价
        tv_total.setText("￥" + listInfo.getTotal());
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().setup(this, includeView);
    }

    @Override
    protected void initView() {
        // Injects the views before the title text is set.
        org.xutils.x.view().inject(this);
        tv_title.setText("订单详情");

    }

    /**
     * 统一请求处理
     */
    @Override
    public void onRequestSuccess(String tag, Object object) {
        // The tag is not checked, so every successful request from this activity must yield an
        // OrderDetailsInfo, or the cast throws ClassCastException.
        super.onRequestSuccess(tag, object);
        OrderDetailsInfo orderDetailsInfo = (OrderDetailsInfo) object;
        // A null or empty product list hides the whole list section instead of showing an empty
        // list.
        if (orderDetailsInfo.getData().getProInfo() != null && orderDetailsInfo.getData().getProInfo().size() != 0) {
            // The products are copied into a new ArrayList for the adapter.
            ArrayList<OrderDetailsInfo.DataBean.ProInfoBean> infoBeen = new ArrayList<>();
            infoBeen.addAll(orderDetailsInfo.getData().getProInfo());
            OrderDetailAdapter adapter = new OrderDetailAdapter(infoBeen, OrderDetailsActivity.this);
            mListView.setAdapter(adapter);
        } else {
            list_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Injected along with the fields above, although it is declared last.
     */
    @ViewInject(R.id.list_layout)
    private LinearLayout list_layout;
}
