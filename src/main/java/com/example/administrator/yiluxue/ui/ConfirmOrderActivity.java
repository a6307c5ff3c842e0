/*
 * Builds the order-confirmation screen: initData reads one course or a list of courses from the
 * launching Intent, sums their prices into totalPrice and lists them. An invoice switch adds a
 * fixed 10 to the total and reveals invoice fields, whose type is picked from a popup. Commit
 * checks those fields and posts a JSON request for an order number. onRequestSuccess then either
 * submits the invoice form under that number or goes straight to the preview screen. On the
 * invoice path, the preview opens only after the invoice request also succeeds.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.ComfirmOrderAdapter;
import com.example.administrator.yiluxue.ui.entity.ClassResourceInfo;
import com.example.administrator.yiluxue.utils.PickerPopup;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.view.MyListView;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 确认订单
 */
@ContentView(R.layout.activity_confirmorder)
public class ConfirmOrderActivity extends BaseActivity2 {

    @ViewInject(R.id.include_confirmorder_view)
    private LinearLayout includeView;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.class_gridview)
    private MyListView mGridView;

    @ViewInject(R.id.tv_totalPrice)
    private TextView tv_totalPrice;

    @ViewInject(R.id.layout_invoice)
    private LinearLayout mInvoice_layout;

    @ViewInject(R.id.tv_name)
    private TextView mTv_name;
    @ViewInject(R.id.tv_phone)
    private TextView mTv_phone;

    @ViewInject(R.id.et_invoiceInfo)
    private EditText mEt_invoiceInfo;

    @ViewInject(R.id.et_address)
    private EditText mEt_address;

    @ViewInject(R.id.et_remarks)
    private EditText mEt_remarks;

    @ViewInject(R.id.btn_invoiceType)
    private TextView mBtn_invoiceType;


    /**
     * Flipped by each tap on btn_invoiceType and flipped back when an item is picked, so the next
     * tap reopens the picker.
     */
    private boolean invoiceTypeOpen = false;
    private ArrayList<String> invoiceTypes;
    private View anchorView;
    private PickerPopup invoicePopup;
    /**
     * Computed once in initData from the display size and reused for every picker popup.
     */
    private int popupWidth, popupHeight;
    private ArrayList<ClassResourceInfo.DataBean> courseList;

    /**
     * Snapshot of the form taken in submitOrder; onRequestSuccess sends these copies, not the live
     * EditText contents.
     */
    private String invoiceTitle, address, remarks, invoiceType;

    /**
     * Sum of course prices, plus 10 while the invoice switch is on; as a double it prints with a
     * decimal, e.g. 80.0.
     */
    private double totalPrice;
    private String orderNumber;


    /**
     * 读取发票信息并请求订单号
     */
    private void submitOrder() {
        invoiceTitle = mEt_invoiceInfo.getText().toString();
        address = mEt_address.getText().toString();
        remarks = mEt_remarks.getText().toString();

        // The invoice check applies only while the invoice section is visible, i.e. the switch is
        // on; a null invoiceType means no type was picked yet.
        if (mInvoice_layout.getVisibility() == View.VISIBLE) {
            if (invoiceTitle.equals("") || address.equals("") || invoiceType == null || invoiceType.equals("")) {
                ToastUtils2.show(this, "请完善发票信息后提交");
                return;
            }
        }

        // The order number arrives later through onRequestSuccess under the action
        // "create_orderNumber".
        requestOrderNumber();

    }

    private void openOrderPreview() {
        Intent intent = new Intent(this, ConfirmOrderActivity2.class);
        Bundle mBundle = new Bundle();
        // The preview receives the course list, the server's order number and the total, including
        // any invoice fee.
        mBundle.putSerializable("courseList", courseList);
        mBundle.putString("order", orderNumber);
        mBundle.putDouble("total", totalPrice);

        intent.putExtras(mBundle);
        navigator.startActivity(this, intent, true);

    }

    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = {R.id.switch_invoice})
    private void onCheckedChange(CompoundButton buttonView, boolean isChecked) {
        // Example: courses priced 30 and 50 give 80.0; switching on shows 90.0, and switching off
        // returns to 80.0.
        if (isChecked) {
            totalPrice += 10;
            mInvoice_layout.setVisibility(View.VISIBLE);

            tv_totalPrice.setText("总价：" + totalPrice + "元");
        } else {
            totalPrice -= 10;
            mInvoice_layout.setVisibility(View.GONE);

            tv_totalPrice.setText("总价：" + totalPrice + "元");
        }
    }


    @Event(value = {R.id.btn_left, R.id.btn_invoiceType, R.id.btn_commit})
    private void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;

            case R.id.btn_commit:
                submitOrder();
                break;

            case R.id.btn_invoiceType: // 选择发票
                // The button's selected state mirrors the flag, and the picker opens only when the
                // flag turns true.
                invoiceTypeOpen = !invoiceTypeOpen;
                mBtn_invoiceType.setSelected(invoiceTypeOpen);
                if (invoiceTypeOpen) {
                    showInvoiceTypePicker();
                }
                break;
        }
    }


    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Pads the included title bar so it sits below the status bar.
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }


    /**
     * 取得一个新订单号
     */
    public void requestOrderNumber() {
        RequestParams params = new RequestParams("https://newapi.course.example/api/Orders/AddCourseOrders");

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", prefs.getString("uid", ""));
        // cid and price are sent only for a one-course order; with several courses the body
        // carries just uid and operateDevice.
        if (courseList.size() == 1) {
            map.put("cid", courseList.get(0).getI_id() + "");
            map.put("price", courseList.get(0).getD_price() + "");
        }
        map.put("operateDevice", "android");

        // The body is the map serialized as a JSON object rather than form fields.
        params.setAsJsonContent(true);// 设置body json格式提交
        params.setBodyContent(JsonUtils.toJson(map));
        params.setProxy(Proxy.NO_PROXY);

        LogUtils2.log("getOrderNumber ： params" + params.toString());
        // The "create_orderNumber" tag routes the response back to onRequestSuccess.
        new HttpRequest(this).sendRequest(HttpMethod.POST, this, "create_orderNumber", params);
    }

    public void showInvoiceTypePicker() {
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The picked label is both shown on the button and stored for validation and the
                // invoice request.
                mBtn_invoiceType.setText(invoiceTypes.get(position));
                invoiceType = invoiceTypes.get(position);
                // Dismissing fires the OnDismissListener set below, which restores full window
                // opacity.
                invoicePopup.dismiss();
                mBtn_invoiceType.setSelected(false);
                invoiceTypeOpen = !invoiceTypeOpen;
            }
        };
        invoicePopup = new PickerPopup(onItemClickListener, popupWidth,
                popupHeight, anchorView, Gravity.CENTER, this, invoiceTypes);
        invoicePopup.mPopupWindow.setTouchable(true);
        // Not focusable, with a background drawable and outside-touchable set, so a tap outside
        // the popup can close it.
        invoicePopup.mPopupWindow.setFocusable(false);
        invoicePopup.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        invoicePopup.mPopupWindow.setOutsideTouchable(true);
        invoicePopup.show();
        // Dims the activity to 40% opacity while the picker is shown.
        setWindowAlpha(0.4f);
        invoicePopup.mPopupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1.0f);
                    }
                });
    }


    @Override
    protected void initView() {

        // Binds the @ViewInject fields and @Event handlers; it must run before tv_title or
        // mGridView are touched.
        x.view().inject(this);

        tv_title.setText("确认订单");
        mGridView.setFocusable(false);

    }


    @Override
    public void onRequestSuccess(String action, Object result) {
        super.onRequestSuccess(action, result);
        if (action.equals("create_orderNumber")) {
            // The result is cast straight to String as the new order number.
            orderNumber = (String) result;

            if (mInvoice_layout.getVisibility() == View.VISIBLE) {
                // Repeats the submitOrder check against the same snapshot fields, since the switch
                // may have changed while the request ran.
                if (invoiceTitle.equals("") || address.equals("") || invoiceType == null || invoiceType.equals("")) {
                    ToastUtils2.show(this, "请完善发票信息后提交");
                    return;
                }


                RequestParams params = new RequestParams("https://newapi.course.example/api/billService.aspx");

                params.addBodyParameter("action", "add");
                params.addBodyParameter("guid", prefs.getString("guid", ""));    // 用户guid
                params.addBodyParameter("uid", prefs.getString("uid", ""));// 用户ID
                params.addBodyParameter("ordercode", orderNumber);    // 订单号
                params.addBodyParameter("type", invoiceType);    // 发票类型
                params.addBodyParameter("title", invoiceTitle);    // 发票抬头
                params.addBodyParameter("details", remarks);    // 备注
                params.addBodyParameter("mailmethod", "");// 邮寄方式
                // Amount is totalPrice, which already includes the 10 invoice fee.
                params.addBodyParameter("amount", totalPrice+"");    // 金额
                params.addBodyParameter("content", "");    // 发票内容
                params.addBodyParameter("receiver", prefs.getString("userName", ""));    // 发票收人
                params.addBodyParameter("address", address);    // 发票地址
                params.addBodyParameter("linkphone", prefs.getString("phone", ""));    // 手机电话

                // The "invoice_commit" tag brings the reply back to the branch below, which opens
                // the preview.
                new HttpRequest(this).request(this, "invoice_commit", params);


            } else {
                openOrderPreview();
            }

        } else if (action.equals("invoice_commit")) {  // 发票提交成功
            openOrderPreview();
        }


    }


    @Override
    protected void initData() {

        // A separate, unattached inflation of the screen layout, used only as the popup's anchor.
        anchorView = getLayoutInflater().inflate(R.layout.activity_confirmorder, null);
        // Example: a 1080×1920 display gives a 540×480 picker.
        popupWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
        popupHeight = getWindowManager().getDefaultDisplay().getHeight() / 4;
        invoiceTypes = new ArrayList();
        invoiceTypes.add("电子发票");
        invoiceTypes.add("纸质发票");

        // 接收传过来的 数据
        Bundle mBundle = getIntent().getExtras();
        // 课程页传一门课，旧购物车传勾选的课程列表
        Object courseBean = mBundle.getSerializable("courseList");

        // Requires a "courseList" extra; without extras or that key, this line throws a
        // NullPointerException.
        LogUtils2.log("确认订单 courseBean ： " + courseBean.toString());


        courseList = new ArrayList<>();
        // An ArrayList extra is copied whole, and any other value is cast to a single DataBean, so
        // a value of another type throws ClassCastException.
        if (courseBean instanceof ArrayList) courseList.addAll((ArrayList<ClassResourceInfo.DataBean>) courseBean);
        else courseList.add((ClassResourceInfo.DataBean) courseBean);


        // 合计  订单列表
        totalPrice = 0;
        // Example: prices 30 and 50 sum to 80.0 before any invoice fee.
        for (ClassResourceInfo.DataBean bean : courseList) {
            totalPrice += bean.getD_price();
        }
        tv_totalPrice.setText("总价：" + totalPrice + "元");

        ComfirmOrderAdapter adapter = new ComfirmOrderAdapter(this, courseList);
        mGridView.setAdapter(adapter);


        mTv_name.setText(prefs.getString("userName", ""));
        mTv_phone.setText(prefs.getString("phone", ""));
    }

    /**
     * 设置窗口背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The alpha applies to the whole activity window, which is how the popup dims the screen
        // behind it.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirmorder;
    }

}
