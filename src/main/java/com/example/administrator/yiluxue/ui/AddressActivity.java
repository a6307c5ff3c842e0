/*
 * Lists the user's delivery addresses and returns the chosen one to the caller. loadAddressList
 * fetches the list on creation and again on every restart, and onRequestSuccess preselects the
 * first entry. While editMode is true, tapping an item puts it into resultIntent. The right-hand
 * button flips editMode, and onBackPressed always sets RESULT_OK with a "data" extra holding the
 * chosen address or null.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.AddressAdapter;
import com.example.administrator.yiluxue.ui.entity.AddressInfo;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_address)
public class AddressActivity extends BaseActivity2 {

    @ViewInject(R.id.list_address)
    private ListView list_address;
    @ViewInject(R.id.include_placeholder_address)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.txt_right)
    private TextView tv_right;
    private AddressAdapter adapter;
    private ArrayList<AddressInfo.DataBean> addressList;
    /**
     * Starts true. While it is true, tapping an item picks that address; toggleEditMode flips it
     * and tells the adapter 1 when it becomes false and 2 when it becomes true.
     */
    private boolean editMode = true;
    /**
     * Carries the selected address under "data"; it is replaced on every reload, so an earlier
     * pick is discarded.
     */
    private Intent resultIntent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initData() {

        addressList = new ArrayList<>();
        loadAddressList();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().setup(this, includeView);
    }

    private void toggleEditMode() {
        // The adapter exists only after the first successful load, so pressing the button before
        // then does nothing.
        if (adapter == null) {
            return;
        }
        if (editMode){
            tv_right.setText("完成");
            editMode = false;
            adapter.setData(1);
        }else {
            tv_right.setText("编辑");
            editMode = true;
            adapter.setData(2);
        }
    }


    @Event({R.id.btn_left,R.id.txt_right,R.id.btn_add})
    private void onClick(View view){

        switch (view.getId()){
            case R.id.btn_left:

                onBackPressed();
                break;
            case R.id.txt_right:    //编辑
                toggleEditMode();
                break;
            case R.id.btn_add:  //新增

                Intent intent = new Intent(this,AddAddressActivity.class);
                navigator.startActivity(this,intent,true);
                break;
        }
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.list_address)
    private void onItemClick(AdapterView<?> parent, View itemView, int position, long id){
        // position indexes addressList directly, because the adapter was built on that same list.
        if (editMode){
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", addressList.get(position));
            // putExtras merges the bundle in, so a new pick overwrites the previous "data" value.
            resultIntent.putExtras(bundle);
            adapter.setSelect(position);
        }
    }

    @Override
    protected void initView() {
        org.xutils.x.view().inject(this);

        tv_title.setText("收货地址");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("编辑");
    }

    private void loadAddressList() {

        // A fresh intent on each load, so after a restart the selection resets to the first
        // address once the list returns.
        resultIntent = new Intent();
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.service.example/api/usersService.aspx");
        params.addBodyParameter("action", "getdeliverylist");   //传此参数

        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid",prefs.getString("uid", ""));
        new HttpRequest(this).load(this, "list_address", params);
    }

    @Override
    public void onRequestDone(String requestTag, Object response) {
        super.onRequestDone(requestTag, response);
    }

    @Override
    public void onRequestSuccess(String requestTag, Object response) {
        super.onRequestSuccess(requestTag, response);

        AddressInfo dataObject = (AddressInfo) response;
        // addAll appends to the list; onRestart clears it before reloading, so entries are not
        // duplicated.
        addressList.addAll(dataObject.getData());

        // 默认选中第一个地址
        if (!addressList.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", addressList.get(0));
            resultIntent.putExtras(bundle);
        }

        // A new adapter is built on each successful load, bound to the same addressList.
        adapter = new AddressAdapter(this,addressList);
        list_address.setAdapter(adapter);
    }


    @Override
    public void onBackPressed() {
        // When nothing was selected, for example with an empty list, the "data" extra is still put
        // with a null value so the caller always finds the key.
        if (resultIntent.getExtras() == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", null);
            resultIntent.putExtras(bundle);
        }
        // The result is RESULT_OK even when "data" is null.
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // On returning from another screen, such as AddAddressActivity, the list is emptied and
        // fetched again so it reflects server changes.
        addressList.clear();
        loadAddressList();
    }
}
