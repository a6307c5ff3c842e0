/*
 * Lets the user choose a province, then a city, then an area from server lists, shows the choice
 * in one text view, and submits the three codes to the user-info endpoint. Every request carries a
 * tag, and onRequestSuccess switches on that tag. A province reply builds a picker whose row tap
 * requests cities. A city reply builds a picker whose tap requests areas. The submit reply updates
 * the stored login JSON and returns the shown text to the caller. The code and name fields are
 * shared state, written by the pickers' listeners and read by submitAddress and the success
 * handler, so a province must be picked before cities can be listed.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.CityInfo;
import com.example.administrator.yiluxue.ui.entity.CountryInfo;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.ProviceInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.PickerPopup;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改所在地
 */

@ContentView(R.layout.activity_edit_address)
public class EditAddressActivity extends BaseActivity2 {
    @ViewInject(R.id.et_province)
    private TextView mEtProvice;
    @ViewInject(R.id.tv_title)
    private TextView mTitle;

    private View popupView;
    // 屏幕宽度
    private int screenWidth;
    // 屏幕高度的一半
    private int halfScreenHeight;
    /**
     * One list is reused by every picker level. Each reply handler clears and refills it before
     * building a new PickerPopup, so it holds the rows of the latest level.
     */
    public ArrayList<String> options;
    /**
     * These codes start at 0, and 0 is what gets submitted for any level the user did not pick. A
     * new province pick resets the city and area codes to 0.
     */
    private int provinceCode, cityCode, areaCode;
    private PickerPopup pickerPopup;
    private HttpRequest httpHelper;
    private String provinceName, cityName, areaName;
    /**
     * Equals the tag submitAddress passes, so onRequestDone can tell a failed submit from a failed
     * list fetch.
     */
    private String changeAddressTag = "CHANGE_USERINFOR";

    @ViewInject(R.id.include_edit_address_view)
    private LinearLayout includeView;
    @Event({R.id.btn_left,R.id.btn_makesure,R.id.et_province})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_makesure:
                submitAddress();
                break;
            case R.id.et_province:
                // Tapping the location field reloads the province list each time. The reply
                // arrives in onRequestSuccess under the "provice" tag, which opens the first
                // picker.
                RequestParams params = new RequestParams("https://api.service.example/api/Province/AppGetListByWhere");
                httpHelper.sendDefault(HttpRequest.DEFAULT_METHOD, this, "provice", params);
                break;
        }
    }

    @Override
    protected void initView() {
        // Binds the @ViewInject fields and @Event handlers, so the view fields are null until this
        // has run.
        x.view().inject(this);
        mTitle.setText("修改所在地");
        popupView = getLayoutInflater().inflate(R.layout.activity_edit_address, null);
        // The screen size is read once here and handed to each PickerPopup built later.
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        halfScreenHeight = this.getWindowManager().getDefaultDisplay().getHeight() / 2;
    }

    /**
     * Sends whatever codes the pickers left in the fields, and all three are 0 if nothing was
     * picked. Example: a province is chosen, then row 0 in the city picker, which sends i_cityCode
     * 0 and i_areaCode 0.
     */
    private void submitAddress() {
        RequestParams params = new RequestParams("https://api.service.example/api/UsersInfo/ModificationUser");
        String jsonMap;
        Map<String, Object> map = new HashMap<>();
        map.put("i_id", prefs.get("uid", ""));
        map.put("i_provinceCode", provinceCode);
        map.put("i_cityCode", cityCode);
        map.put("i_areaCode", areaCode);
        params.setAsJsonContent(true);
        jsonMap = JsonUtils.toJson(map);
        params.setBodyContent(jsonMap);
        // NO_PROXY makes the connection go direct, bypassing any system proxy.
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("****修改省市县 提交信息params =" + params + " , jsonMap : " + jsonMap);
        HttpRequest httpRequest = new HttpRequest(this);
        // The literal tag equals changeAddressTag, which routes success to the "CHANGE_USERINFOR"
        // case and failure to the toast in onRequestDone.
        httpRequest.sendAsync(HttpMethod.POST, this, "CHANGE_USERINFOR", params);

    }

    @Override
    protected void initData() {
        // httpHelper and options must exist before the location field is tapped, because the click
        // handler and the province reply both use them.
        httpHelper = new HttpRequest(this);
        options = new ArrayList();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        //设置头部布局颜色及适应
        TitleBarHelper.getInstance().setup(this, includeView);
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        switch (tag) {
            case "provice":
                LogUtils2.log("省：" + result);
                options.clear();
                // The reply is a JSON array in a String. The rows of options and the entries of
                // provinces share the same index, which the listener below relies on.
                final List<ProviceInfo> provinces = new Gson().fromJson((String) result, new TypeToken<List<ProviceInfo>>() {
                }.getType());
                for (ProviceInfo  provinceinfo: provinces) {
                    LogUtils2.log("省name："+ provinceinfo.getS_provinceName());
                    options.add(provinceinfo.getS_provinceName());
                }
                AdapterView.OnItemClickListener provinceListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position maps straight into provinces because the province list has no
                        // placeholder row.
                        provinceCode = provinces.get(position).getI_provinceCode();
                        // 新选的省清掉之前选的市、县（选市总在选省之后）
                        cityCode = areaCode = 0;
                        cityName = areaName = null;
                        LogUtils2.log("点击 省id："+ provinceCode);
                        provinceName = provinces.get(position).getS_provinceName();
                        // 设置控件显示内容
                        mEtProvice.setText(parent.getAdapter().getItem(position).toString());
                        pickerPopup.dismiss();
                        RequestParams params = new RequestParams("https://api.service.example/api/City/AppGetListByWhere");
                        params.setAsJsonContent(true);
                        String jsonMap = JsonUtils.toJson("i_provinceCode", provinceCode);
                        params.setBodyContent(jsonMap);
                        params.setProxy(Proxy.NO_PROXY);
                        // The city reply comes back under "city" and opens the second picker.
                        httpHelper.sendPlain(HttpRequest.DEFAULT_METHOD, EditAddressActivity.this, "city", params);
                    }
                };

                pickerPopup = new PickerPopup(provinceListener, screenWidth, halfScreenHeight, popupView, Gravity.BOTTOM, this, options);
                pickerPopup.show();
                break;
            case "city":
                options.clear();
                final List<CityInfo> cities = new Gson().fromJson((String) result, new TypeToken<List<CityInfo>>() {
                }.getType());
                // Placeholder row 0 shifts every city down one, so a tap at position p reads
                // cities.get(p - 1). Example: cities [A, B] give rows [placeholder, A, B], and
                // tapping row 2 picks B.
                options.add("省属单位点击此项");
                for (int i = 0; i < cities.size(); i++) {
                    options.add(cities.get(i).getS_cityName());
                    LogUtils2.log("城市name："+ cities.get(i).getS_cityName());
                }
                AdapterView.OnItemClickListener cityListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing row 0 only closes the picker. cityCode stays 0, as the province
                        // pick cleared it, and no area request is sent.
                        if (position == 0) {
                            pickerPopup.dismiss();
                        } else {
                            cityCode = cities.get(position - 1).getI_cityCode();
                            LogUtils2.log("点击 城市id："+ cityCode);
                            cityName = cities.get(position - 1).getS_cityName();
                            // 设置控件显示内容
                            mEtProvice.setText(mEtProvice.getText() + cityName);
                            pickerPopup.dismiss();
                            RequestParams params = new RequestParams("https://api.service.example/api/area/AppGetListByWhere");
                            params.setAsJsonContent(true);
                            String jsonMap = JsonUtils.toJson("i_cityCode", cityCode);
                            params.setBodyContent(jsonMap);
                            params.setProxy(Proxy.NO_PROXY);
                            httpHelper.sendTagged(HttpRequest.DEFAULT_METHOD, EditAddressActivity.this, "area", params);
                        }
                    }
                };
                // Built from the refilled options list; it replaces the province picker held in
                // pickerPopup.
                pickerPopup = new PickerPopup(cityListener, screenWidth, halfScreenHeight, popupView, Gravity.BOTTOM, this, options);
                pickerPopup.show();
                break;
            case "area":
                options.clear();
                // As with cities, row 0 is a placeholder. Area positions are shifted by one, and
                // row 0 leaves areaCode at 0, as the province pick cleared it.
                options.add("市直属单位选择此项");
                final List<CountryInfo> countries = new Gson().fromJson((String) result, new TypeToken<List<CountryInfo>>() {
                }.getType());
                for (int i = 0; i < countries.size(); i++) {
                    options.add(countries.get(i).getS_areaName());
                }
                AdapterView.OnItemClickListener areaListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            pickerPopup.dismiss();
                        } else {
                            // position - 1 undoes the placeholder shift, as in the city listener.
                            areaCode = countries.get(position - 1).getI_areaCode();
                            areaName = countries.get(position - 1).getS_areaName();
                            LogUtils2.log("点击 县id："+ areaCode);
                            // 设置控件显示内容
                            mEtProvice.setText(mEtProvice.getText() + areaName);
                            pickerPopup.dismiss();
                        }
                    }
                };
                pickerPopup = new PickerPopup(areaListener, screenWidth, halfScreenHeight, popupView, Gravity.BOTTOM, this, options);
                pickerPopup.show();
                break;
            case "CHANGE_USERINFOR":
                //修改用户信息后 同步更新用户信息保存
                LoginInfo.DataBean bean = JsonUtils.fromJson(prefs.get("loginStr", ""), LoginInfo.DataBean.class);
                LogUtils2.log("修改省市县前 ： "+bean.toString());
                bean.setI_provinceCode(provinceCode);
                bean.setS_provinceName(provinceName);
                bean.setI_cityCode(cityCode);
                bean.setS_cityName(cityName);
                bean.setI_areaCode(areaCode);
                bean.setS_areaName(areaName);
                LogUtils2.log("修改省市县后 ： "+bean.toString());
                prefs.put("loginStr", JsonUtils.toJson(bean));
                ToastUtils2.show(EditAddressActivity.this,"信息修改成功！");
                // Runs only after the stored copy has been updated.
                returnAddress();
                break;
        }
    }
    /**
     * Hands the field text back as "address". Result code 0 is Activity.RESULT_CANCELED, so a
     * caller must read the extra without testing for RESULT_OK.
     */
    private void returnAddress() {
        Intent intent = new Intent();
        intent.putExtra("address", mEtProvice.getText().toString());
        setResult(0, intent);
        finish();
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        // changeAddressTag is the submit request's tag. The failure toast is shown only for it,
        // while the error log below runs for every tag.
        if (tag.equals(changeAddressTag)){
            ToastUtils2.showText(this, "修改失败");
        }

        LogUtils2.log("***erro***"+result.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }
}
