/*
 * Order confirmation screen for books selected on an earlier screen, which arrive as a
 * serializable list under the "data" extra. initData shows the books in a list and asks the server
 * for the user's delivery addresses; the first address returned becomes the default. Tapping the
 * address row or its button opens AddressActivity, and a result with RESULT_OK replaces the
 * address. Submitting builds one JSON entry per book, works out the total and posts the order. The
 * returned order number is passed with the total to SelectPayActivity for payment.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.BooksOrderAdapter;
import com.example.administrator.yiluxue.ui.entity.AddressInfo;
import com.example.administrator.yiluxue.ui.entity.BooksInfo;
import com.example.administrator.yiluxue.utils.CryptoUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_bookorder)
public class BookOrderActivity extends BaseActivity2{
    @ViewInject(R.id.books_list)
    private ListView mBook_list;
    private BooksOrderAdapter orderAdapter;
    @ViewInject(R.id.inlude_boolorde_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    /**
     * Recomputed by createOrder on each submit and forwarded to the payment screen once the order
     * number arrives.
     */
    private double totalPrice;
    private String orderNumber;
    /**
     * Server id of the chosen delivery address as a string; while it is null, submitting opens the
     * address picker instead of ordering.
     */
    private String addressId;
    private ArrayList<BooksInfo.DataBean> books;
    @Event({R.id.btn_left, R.id.btn_commit,R.id.layout_select,R.id.btn_select})
private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_commit:
               createOrder();
                break;
            case R.id.layout_select:
            case R.id.btn_select:
                // Request code 0 is the only one started here; onActivityResult checks just the
                // result code.
                startActivityForResult(new Intent(this, AddressActivity.class), 0);
                break;

        }

    }

    @Override
    public void onRequestSuccess(String tag, Object msgJson) {
        super.onRequestSuccess(tag, msgJson);
        if(tag.equals("create_orderNumber")){
            // For the "create_orderNumber" tag, the answer is the order number string; type "6"
            // matches the order type sent in createOrder.
            orderNumber = ((String) msgJson);
            Intent intent = new Intent(this, SelectPayActivity.class);
            intent.putExtra("type", "6");
            intent.putExtra("total", totalPrice+"");
            intent.putExtra("order", orderNumber);
            navigator.startActivity(this,intent,true);

        }else if(tag.equals("list_address")){
            AddressInfo addressInfo = (AddressInfo) msgJson;
            // The first address in the list is used by default when the list is not empty.
            if (!addressInfo.getData().isEmpty()) {
                addressId=addressInfo.getData().get(0).getId()+"";
                fillAddress(addressInfo.getData().get(0));
            }
        }
    }


    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Every list entry needs getT_id, getT_price and getShopCount, which createOrder uses.
        books = (ArrayList<BooksInfo.DataBean>) bundle.getSerializable("data");

        // Asynchronous; the default address is filled in later by the "list_address" branch of
        // onRequestSuccess.
        loadAddressList();

        this.orderAdapter = new BooksOrderAdapter(books,this);
        this.mBook_list.setAdapter(orderAdapter);

    }

    private void fillAddress(AddressInfo.DataBean dataBean) {

        try {


            // The address and phone number are stored encrypted and are decrypted with
            // CryptoUtils; if either fails, the exception is caught before any view is updated.
            String address = CryptoUtils.decrypt(dataBean.getAddress(), "KEY_PLACEHOLDER");
            String phoneNum = CryptoUtils.decrypt(dataBean.getPhoneNum(), "KEY_PLACEHOLDER");
            tv_address.setText(address);
            tv_phone.setText(phoneNum);
            tv_name.setText(dataBean.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadAddressList() {

        RequestParams params = new RequestParams("https://newapi.learning.example/api/usersService.aspx");

        params.addBodyParameter("action", "getdeliverylist");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));

        new HttpRequest(this).getDeliveryList(this, "list_address", params);

    }
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().setStatusBarPlaceholder(this, includeView);
    }
    public void createOrder() {
        // With no address yet, the picker opens and the order is not sent; submitting again after
        // picking sends it.
        if (addressId == null) {
            startActivityForResult(new Intent(this, AddressActivity.class), 0);
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // Reset on each call so repeated submits do not add up.
        totalPrice = 0;
        try {

            for (int i = 0; i < books.size(); i++) {
                BooksInfo.DataBean dataBean = books.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cid", "0");
                jsonObject.put("eid", "0");
                jsonObject.put("bid", dataBean.getT_id());
                jsonObject.put("bcount", dataBean.getShopCount());
                jsonObject.put("subtotal", dataBean.getT_price() + "");
                jsonArray.put(jsonObject);
                // Adds price times count for each book, e.g. one book at 30 with count 2 and
                // another at 20 with count 1 give 60 + 20 = 80.
                totalPrice += dataBean.getT_price() * dataBean.getShopCount();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fixed 12 is added to every order, so the example above gives 92.0, which is sent as
        // "92.0".
        totalPrice += 12;

        String url = "https://newapi.learning.example/api/Orders/AddCourseOrders";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("action", "ordersadd");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("total", "" + totalPrice);
        params.addBodyParameter("type", "6");
        params.addBodyParameter("shipAdress", addressId);
        params.addBodyParameter("strjson", jsonArray.toString());

        // The tag "create_orderNumber" sends the reply to the branch that opens the payment
        // screen.
        new HttpRequest(this).createOrder(null,this, "create_orderNumber", params);

    }
    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("提交订单");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the current address unchanged; a picked address replaces both
        // addressId and the shown fields.
        if (resultCode == RESULT_OK) {

            AddressInfo.DataBean dataBean=  (AddressInfo.DataBean) (data.getExtras().getSerializable("data"));
            if (dataBean != null) {
                addressId=dataBean.getId() +"";
                fillAddress(dataBean);
            }



        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bookorder;
    }
}
