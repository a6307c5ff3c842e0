/*
 * Binds a user's orders into list rows and decides which action buttons each row shows from the
 * tab type given at construction and from each order's state, amount and order type. Every action
 * button is tagged with its row's order on each bind, so the single click handler can read the
 * order from the clicked view instead of tracking positions. Clicks either open the payment or
 * invoice screen, or set OrderActivity.resetFlag and post a cancel or refund event on the default
 * EventBus for another component to act on. The context must be an OrderActivity, since the
 * constructor casts it.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.enumerate.OrderType;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.ui.ConfrimOderToPayActivity;
import com.example.administrator.yiluxue.ui.OrderActivity;
import com.example.administrator.yiluxue.ui.OrderInvoiceActivity;
import com.example.administrator.yiluxue.ui.entity.OrderListNewInfo;
import com.example.administrator.yiluxue.utils.DateUtils;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 订单列表 Adapter
 */
public class OrderListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<OrderListNewInfo.DataBean> mList;
    /**
     * Tab selector compared as text: "1", "3" and "4" pick their own button sets, and any other
     * value gets the completed-order buttons. That includes the "2" that the invoice click checks
     * for.
     */
    private String type;
    private OrderActivity activity;
    private LayoutInflater mInflater;

    public OrderListAdapter(Context mContext, ArrayList<OrderListNewInfo.DataBean> list, String type) {
        this.mContext = mContext;
        this.mList = list;
        this.type = type;

        // A context that is not an OrderActivity makes this cast throw ClassCastException; the
        // activity is later used to show toasts and to start the invoice screen.
        activity = (OrderActivity) mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Turns btn_fukuan into a visible status label with the rounded invoice background, replacing
     * the image background used in tab 1.
     */
    private void setPayButton(OrderListViewHolder holder, String payString){
        holder.btn_fukuan.setBackgroundResource(R.drawable.bg_fillet_invoice);
        holder.btn_fukuan.setText(payString);
        holder.btn_fukuan.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderListNewInfo.DataBean info = mList.get(i);
        OrderListViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_order_list, null);
            holder = new OrderListViewHolder();
            x.view().inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (OrderListViewHolder) view.getTag();
        }

        String ordertypeDesc ="";
        String t = info.getS_trainClassName();
        String ordertypetype =  info.getI_ordertype();
        // Title rules: a class name with an order type becomes "[description]name", no name but a
        // type gives the description alone, and neither gives an empty string. For example, name A
        // with a type whose description is D yields [D]A.
        if(TextUtils.isEmpty(t)){
            if(!TextUtils.isEmpty(ordertypetype)){
                t=OrderType.getDescription(ordertypetype);
            }else{
                t="";
            }
        }else{
            if(!TextUtils.isEmpty(ordertypetype)){
                t = "["+ OrderType.getDescription(ordertypetype)+"]"+t;
            }
        }
        // A blank result falls back to the label for other; this includes a class name of only
        // spaces with no order type.
        if(TextUtils.isEmpty(t.trim())){
            ordertypeDesc = "其他";
        }else{
            ordertypeDesc = t;
        }

        holder.tv_type.setText(ordertypeDesc);
        holder.tv_orderNo.setText(info.getS_code());
        String payTime = info.getS_payTime();
        // S_payTime is seconds in text and is multiplied by 1000 for DateUtils. A null or blank
        // value, or one not above 0, shows --, while non-numeric text throws
        // NumberFormatException.
        if(payTime!=null && payTime.trim().length()!=0 && Long.parseLong(payTime)>0){
            holder.tv_orderTime.setText(DateUtils.format(Long.parseLong(payTime) * 1000,"yyyy-MM-dd HH:mm:ss"));
        }else{
            holder.tv_orderTime.setText("--");
        }

        // An empty d_total shows "--"; other text that isn't a number throws here.
        String d_totalDesc = TextUtils.isEmpty(info.getD_total()) ? "--" : MoneyUtils.format(Double.parseDouble(info.getD_total()))+"元";
        holder.tv_total.setText(d_totalDesc);
        //      只显示第一条课程
        if(info.getOrderCourse()!=null && info.getOrderCourse().size()>0){
            holder.line_name.setVisibility(View.VISIBLE);
            holder.tv_name.setText(info.getOrderCourse().get(0).getS_courseName());
        }else if(info.getS_certName()!=null && info.getS_certName().length()>0){
            holder.line_name.setVisibility(View.VISIBLE);
            // With no course list, an order that carries a certificate name shows that name with a
            // certificate-acquisition suffix; otherwise the name line is hidden.
            holder.tv_name.setText(info.getS_certName()+"(证书获取)");
        }else{
            holder.line_name.setVisibility(View.GONE);
        }
        //        根据类别判断显示那个view
        if (type.equals("1")) {
            // In tab 1, state 2 shows btn_yidaifu and state 0 shows cancel, plus to-pay when the
            // static GlobalState.currentPage is 2. Any other state hides both cancel and to-pay.
            if (info.getI_state().equals("2")) {
                holder.btn_yidaifu.setVisibility(View.VISIBLE);
            } else {
                holder.btn_yidaifu.setVisibility(View.GONE);
                if (info.getI_state().equals("0")) {
                    holder.btn_cancle.setVisibility(View.VISIBLE);
                    if(GlobalState.currentPage == 2){
                        holder.btn_topay.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.btn_cancle.setVisibility(View.GONE);
                    holder.btn_topay.setVisibility(View.GONE);
                }}
            holder.btn_fukuan.setBackgroundResource(R.mipmap.img_btn_fukuan);
            holder.btn_fukuan.setText("");
            if("1".equals(info.getI_ordertype())){
                holder.btn_fukuan.setVisibility(View.INVISIBLE);
            }else{
                holder.btn_fukuan.setVisibility(View.VISIBLE);
            }
            holder.btn_fukuan.setVisibility(View.GONE);
            holder.btn_invoice.setVisibility(View.GONE);//不显示申请发票按钮
        } else if ("3".equals(type)){
            holder.btn_cancle.setVisibility(View.GONE);
            holder.btn_topay.setVisibility(View.GONE);
            holder.btn_invoice.setVisibility(View.GONE);//退款中不显示申请发票按钮
            // Tab 3 rows hide every action and show a refund-in-progress status in btn_fukuan.
            setPayButton(holder,"退款中");
        }else if ("4".equals(type)){
            holder.btn_cancle.setVisibility(View.GONE);
            holder.btn_topay.setVisibility(View.GONE);
            holder.btn_invoice.setVisibility(View.GONE);//已退款不显示申请发票按钮
            // Tab 4 rows likewise show only a refunded status.
            setPayButton(holder,"已退款");
        }else {
        	// Completed-order tab: refund is offered only for a positive total on order type 1 or
        	// 2. For example, a d_total of "0.00" parses to 0 and hides it. An empty total skips
        	// parsing, while other non-numeric text throws.
        	LogUtil.d("已完成列表");
            holder.btn_cancle.setVisibility(View.GONE);
            holder.btn_topay.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(info.getD_total()) && Double.parseDouble(info.getD_total())>0){
                if("1".equals(info.getI_ordertype())||"2".equals(info.getI_ordertype())){
                    holder.btn_refund.setVisibility(View.VISIBLE);//显示退款按钮

                }else{
                    holder.btn_refund.setVisibility(View.GONE);
                }
            }else {
                holder.btn_refund.setVisibility(View.GONE);//订单金额为0元,即免费订单,不显示退款
            }
            setPayButton(holder,"已完成");

            // The invoice button appears only for a positive total, an order type other than 12
            // and an i_isAppliInvoice not equal to 1; the click handler repeats these checks and
            // adds a one-year limit.
            holder.btn_invoice.setText("申请发票");
            holder.btn_invoice.setBackgroundResource(R.drawable.bg_fillet_invoice);
            if(!TextUtils.isEmpty(info.getD_total()) && Double.parseDouble(info.getD_total())>0 && !"12".equals(ordertypetype)){//类型12为购买学习卡订单，不展示发票
                if(info.getI_isAppliInvoice()==1){//已经开过发票
                    holder.btn_invoice.setVisibility(View.GONE);
                }else {
                    holder.btn_invoice.setVisibility(View.VISIBLE);
                }
            }else{
                holder.btn_invoice.setVisibility(View.GONE);
            }
        }
        holder.btn_yidaifu.setVisibility(View.GONE);
        // Tags are reset on every bind so a recycled row's buttons always refer to the order now
        // shown, which the click handler reads back.
        holder.btn_fukuan.setTag(info);
        holder.btn_invoice.setTag(info);
        holder.btn_topay.setTag(info);
        holder.btn_cancle.setTag(info);
        holder.btn_refund.setTag(info);
        return view;
    }

    private class OrderListViewHolder {
        @ViewInject(R.id.tv_type) private TextView tv_type;
        @ViewInject(R.id.tv_orderNo) private TextView tv_orderNo;
        @ViewInject(R.id.tv_orderTime) private TextView tv_orderTime;
        @ViewInject(R.id.tv_total) private TextView tv_total;
        @ViewInject(R.id.btn_fukuan) private TextView btn_fukuan;
        @ViewInject(R.id.btn_yidaifu) private TextView btn_yidaifu;
        @ViewInject(R.id.btn_topay) private TextView btn_topay;
        @ViewInject(R.id.btn_cancle) private TextView btn_cancle;
        @ViewInject(R.id.btn_invoice) private TextView btn_invoice;
        @ViewInject(R.id.line_name) private LinearLayout line_name;
        @ViewInject(R.id.tv_name) private TextView tv_name;
        @ViewInject(R.id.btn_refund) private TextView btn_refund;

        /**
         * xUtils wires this method to the five button ids when the holder is injected in getView;
         * one handler serves all of them, switching on the view id.
         */
        @Event(value = {R.id.btn_cancle,R.id.btn_fukuan,R.id.btn_invoice,R.id.btn_refund,R.id.btn_topay})
        private void onClick(View view){
            OrderListNewInfo.DataBean info = (OrderListNewInfo.DataBean) view.getTag();
            switch (view.getId()) {
                case R.id.btn_topay://去支付
                    // Hands the payment screen the order code, the total and, when the order has
                    // courses, the first course's class hours, with the source marked as
                    // from=order.
                    Intent intent = new Intent(mContext,ConfrimOderToPayActivity.class);
                    intent.putExtra("from","order");
                    // getOrderCourse may be null here, as in getView where null is checked.
                    if(info.getOrderCourse()!=null && info.getOrderCourse().size()>0){
                        intent.putExtra("time",info.getOrderCourse().get(0).getD_classHours());
                    }
                    intent.putExtra("allprice", info.getD_total());
                    intent.putExtra("orderValues",info.getS_code());
                    mContext.startActivity(intent);
                    break;
                case R.id.btn_fukuan:
                    // Both branches end without an action: tab 1 returns early and other tabs
                    // break.
                    if (type.equals("1")){
                        return;
                    }
                    break;
                case R.id.btn_invoice://申请发票
                    LogUtil.d("点击 申请发票");
                    // Acts only in tab 2. Checks run in order: non-positive total, order type 12,
                    // invoice already applied, then a pay time more than 365 days ago; the first
                    // one that matches shows a toast and stops. A pay time that is blank or 0
                    // skips the age check, so the invoice screen opens.
                    if(type.equals("2")){//已完成
                        if(Double.parseDouble(info.getD_total())<=0){
                            ToastUtils2.showWarning(activity,"该订单金额为0，不可开发票!");
                        }else{
                            if("12".equals(info.getI_ordertype())){
                                ToastUtils2.show(activity,"购买学习卡订单，不可开发票!");
                            }else{
                                if(info.getI_isAppliInvoice()==1){
                                    ToastUtils2.show(activity,"该订单已申请发票,请勿重复申请");
                                }else {
                                    String payTime = info.getS_payTime();
                                    if(payTime!=null && payTime.trim().length()!=0 && Long.parseLong(payTime)>0 && DateUtils.daysSince(Long.parseLong(payTime)*1000)>365){//大于1年
                                        ToastUtils2.show(activity,"仅限一年内的订单可申请发票！");
                                    }else {
                                        Intent invoiceIntent = new Intent(activity, OrderInvoiceActivity.class);
                                        invoiceIntent.putExtra("order",info.getS_code());
                                        // The total is passed as a string, and a null total
                                        // becomes the text null.
                                        invoiceIntent.putExtra("total",info.getD_total()+"");
                                        invoiceIntent.putExtra("payTime",info.getS_payTime());
                                        ActivityStackManager.getInstance().startActivity(activity, invoiceIntent, true);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case R.id.btn_cancle:
                    // Sets the static OrderActivity.resetFlag first. It then posts a TaggedValue
                    // pairing the order code with the cancel key on the default EventBus; this
                    // adapter performs no cancellation itself.
                    OrderActivity.resetFlag = true;
                    EventBus.getDefault().post(new TaggedValue(info.getS_code() + "", EventKeys.orderCancelEvent));

                    break;
                case R.id.btn_refund:

                    // Same pattern as cancel, posted under the refund key.
                    OrderActivity.resetFlag = true;
                    EventBus.getDefault().post(new TaggedValue(info.getS_code() + "", EventKeys.orderRefundEvent));
                    break;
                default:
                    break;
            }
        }


    }

}
