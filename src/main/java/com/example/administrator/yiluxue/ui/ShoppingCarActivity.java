/*
 * Lists the user's shopping cart in a ListView with two modes: a checkout mode where items are
 * ticked for payment, and an edit mode where items are ticked for deletion. initData posts a
 * findmyshopcart request through HttpRequest. onRequestSuccess appends the returned items to
 * carItems and binds the adapter, and onRequestDone marks the screen empty when nothing arrived.
 * Each item carries two flags, count for checkout and delete for removal, and toggleEditMode
 * clears the flags of the mode being left. Checkout copies the ticked items into ClassResourceInfo
 * beans and opens ConfirmOrderActivity with them.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.ShoppingCarAdapter;
import com.example.administrator.yiluxue.ui.entity.ClassResourceInfo;
import com.example.administrator.yiluxue.ui.entity.ShoppingCarInfo;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_shoppingcar)
public class ShoppingCarActivity extends BaseActivity2 {

    private ShoppingCarAdapter adapter;
    @ViewInject(R.id.my_listview)
    private ListView myListView;
    @ViewInject(R.id.title_layout)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.txt_right)
    private TextView tv_right;
    @ViewInject(R.id.layout_edit)
    private LinearLayout layout_edit;
    @ViewInject(R.id.img_empty)
    private ImageView img_empty;
    @ViewInject(R.id.layout_count)
    private LinearLayout layout_count;
    @ViewInject(R.id.checkbox)
    private CheckBox cb_count;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    private ArrayList<ShoppingCarInfo.DataBean> carItems;
    /**
     * Alternates on each select-all tap: true marks every item for deletion, and the next tap
     * unmarks them all.
     */
    private boolean selectAllFlag = true;
    /**
     * Set once the cart holds no items; while true, checkout taps and entering edit mode return
     * early.
     */
    private boolean isEmpty = false;
    /**
     * True only while updateTotal sets the footer checkbox itself.
     */
    private boolean syncingFooter = false;

    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = R.id.checkbox)
    private void onCheckedChange(CompoundButton view, boolean isChecked) {
        if (syncingFooter) {
            return;
        }
        // A user tap on the footer checkbox gives every item's checkout flag the same value.
        for (int i = 0; i < carItems.size(); i++) {
            carItems.get(i).setCount(isChecked);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {

        carItems = new ArrayList<>();

        // One page of up to 1000 items is requested, so a larger cart is not listed in full.
        RequestParams e = new RequestParams("https://api.course-site.example/api/myshopcartService.aspx");
        e.addBodyParameter("action", "findmyshopcart");
        e.addBodyParameter("uid", prefs.getString("uid", ""));
        e.addBodyParameter("guid", prefs.getString("guid", ""));
        e.addBodyParameter("pagesize", "1000");
        e.addBodyParameter("currentpage", "1");
        e.addBodyParameter("filter", "");
        e.addBodyParameter("order", "");

        // onRequestSuccess matches this "shoppingcar" tag to handle the returned list.
        new HttpRequest(this).loadShoppingCar(null, this, "shoppingcar", e);
    }


    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().setTitleBar(this, includeView);
    }

    @Event({R.id.txt_right, R.id.btn_delete, R.id.select_all, R.id.tv_number, R.id.btn_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_right:
                //操作编辑
                toggleEditMode();
                break;
            case R.id.btn_delete:

                //删除
                for (int i = 0; i < carItems.size(); i++) {
                    // Each marked item gets a server delete and is removed locally without waiting
                    // for the reply; the i-- keeps the loop on the element that shifted into the
                    // freed slot.
                    if (carItems.get(i).isDelete()) {
                        deleteItem(carItems.get(i).getId() + "");

                        carItems.remove(i);

                        i--;
                    }

                }
                adapter.notifyDataSetChanged();

                // Once nothing is left, the empty image is shown and isEmpty blocks checkout.
                if (adapter.getCount() == 0) {
                    isEmpty = true;
                    img_empty.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.select_all:
                //选中
                for (int i = 0; i < carItems.size(); i++) {
                    carItems.get(i).setDelete(selectAllFlag);
                }
                selectAllFlag = !selectAllFlag;
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_number:
                //结算
                if (isEmpty) {
                    return;
                }
                ArrayList<ClassResourceInfo.DataBean> list = new ArrayList<ClassResourceInfo.DataBean>();
                // Only items with the checkout flag are copied, mapping id, price, name and phone
                // image to the bean's fields.
                for (int i = 0; i < carItems.size(); i++) {
                    if (carItems.get(i).isCount()) {
                        ShoppingCarInfo.DataBean info=carItems.get(i);
                        ClassResourceInfo.DataBean bean = new ClassResourceInfo.DataBean();
                        bean.setI_id(info.getCid());
                        bean.setD_price(info.getCprice());
                        bean.setS_courseName(info.getCname());
                        bean.setS_phoneImg(info.getAppcpic());
                        list.add(bean);
                    }
                }
                if (list.size()==0){
                    ToastUtils2.show(ShoppingCarActivity.this,"您还没有选择商品！");
                    return;
                }
                Intent intent =new Intent(ShoppingCarActivity.this,ConfirmOrderActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("courseList",list);
                intent.putExtras(bundle);
                navigator.startActivity(ShoppingCarActivity.this,intent,true);
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }

    /**
     * The footer's visibility tells the mode. A visible count footer means checkout mode, so the
     * tap enters edit mode, clears checkout flags and sets adapter mode 2. Otherwise it returns to
     * checkout mode, clears delete flags and sets mode 1. Ticks never carry over between modes.
     */
    private void toggleEditMode() {
        // Does nothing while the cart has no items.
        if (carItems.size() < 1) {
            return;
        }
        //编辑状态
        if (layout_count.getVisibility() == View.VISIBLE) {
            if (isEmpty) {
                return;
            }

            tv_right.setText(getString(R.string.done));
            layout_edit.setVisibility(View.VISIBLE);
            layout_count.setVisibility(View.GONE);

            for (int i = 0; i < carItems.size(); i++) {
                if (carItems.get(i).isCount()) {
                    carItems.get(i).setCount(false);
                }
            }

            adapter.setData(2);
        } else {
            LogUtils2.log("完成");

            tv_right.setText(getString(R.string.edit));
            layout_count.setVisibility(View.VISIBLE);
            layout_edit.setVisibility(View.GONE);

            for (int i = 0; i < carItems.size(); i++) {
                if (carItems.get(i).isDelete()) {
                    carItems.get(i).setDelete(false);
                }
            }

            adapter.setData(1);
        }
    }

    @Override
    public void onRequestDone(String requestTag, Object requestResult) {
        super.onRequestDone(requestTag, requestResult);
        LogUtils2.log("*****shoppingCar***" + requestResult.toString());
        // A finished request shows the empty image and sets isEmpty only when the cart holds no
        // items, which makes checkout and edit taps return early.
        if (carItems.isEmpty()) {
            img_empty.setVisibility(View.VISIBLE);
            isEmpty = true;
        }
    }

    @Override
    public void onRequestSuccess(String requestTag, Object requestResult) {
        super.onRequestSuccess(requestTag, requestResult);

        if (requestTag.equalsIgnoreCase("shoppingcar")) {
            List<ShoppingCarInfo.DataBean> infos = (List<ShoppingCarInfo.DataBean>) requestResult;
            // An empty reply hides the footer and the edit button, but leaves setting isEmpty to
            // onRequestDone.
            if (infos.size() == 0) {
                img_empty.setVisibility(View.VISIBLE);
                layout_count.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);

            } else {
                img_empty.setVisibility(View.GONE);
                isEmpty = false;
                layout_count.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.VISIBLE);
                // Items are appended rather than replacing the list; the adapter is built once
                // over carItems and set on the list each time.
                carItems.addAll(infos);
                if (adapter == null) {
                    adapter = new ShoppingCarAdapter(ShoppingCarActivity.this, carItems);
                }
                myListView.setAdapter(adapter);
            }
        } else if (requestTag.equalsIgnoreCase("del_shoppingcar")) {

        }
    }

    /**
     * 计算总的价钱
     */
    public void updateTotal() {
        // Counts ticked items and sums their prices, e.g. ticks on items priced 30 and 19.5 give
        // count 2 and 49.5. The footer checkbox is checked only when every item is ticked, which
        // also holds for an empty list, since 0 equals 0.
        double money = 0.00;
        int count = 0;
        for (int i = 0; i < carItems.size(); i++) {
            if (carItems.get(i).isCount()) {
                count++;
                money += carItems.get(i).getCprice();
            }
        }

        // Without this flag, setChecked would run onCheckedChange and overwrite every item's
        // checkout flag with the footer state.
        syncingFooter = true;
        if (count == carItems.size()) {
            cb_count.setChecked(true);
        } else {
            cb_count.setChecked(false);
        }
        syncingFooter = false;

        tv_number.setText("结算：（" + count + ")");
        tv_count.setText(String.format("合计：%s元", money));
    }

    @Override
    protected void initView() {
        // The annotated view fields stay null until this injection runs, so it must come before
        // they are used below.
        x.view().inject(this);
        tv_title.setText(getString(R.string.shoppingcar));
        tv_right.setText(getString(R.string.edit));
        // The count footer starts hidden and is shown only once items arrive.
        layout_count.setVisibility(View.GONE);
    }


    /**
     * Sends myshopcartdelete for a single id; the reply comes back to onRequestSuccess tagged
     * "del_shoppingcar", whose branch does nothing with it.
     */
    private void deleteItem(String itemId) {

        RequestParams e = new RequestParams("https://api.course-site.example/api/myshopcartService.aspx");
        e.addBodyParameter("action", "myshopcartdelete");
        e.addBodyParameter("guid", prefs.getString("guid", ""));
        e.addBodyParameter("uid", prefs.getString("uid", ""));
        e.addBodyParameter("id", itemId);

        new HttpRequest(this).deleteShoppingCarItem(null, this, "del_shoppingcar", e);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoppingcar;
    }

}
