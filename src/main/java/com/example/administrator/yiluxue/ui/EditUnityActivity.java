/*
 * Lets the user choose or type a work unit and save it to their profile. initView loads the
 * province, city and area codes from the cached login JSON. Tapping the unit field posts those
 * codes under the "unit" tag, and the returned MenuItemEntity list is shown in a selection dialog
 * that also accepts free text. A picked item stores its server id and name. A typed name is
 * checked for being non-empty, at most 60 characters and passing MoneyUtils.isValidUnitName, then
 * stored with id 0. Submit posts the uid, the codes, the unit id and the name under
 * "CHANGE_USERINFOR". On success the cached login JSON gets the new unit, and the field text goes
 * back in the "unit" extra.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.MenuItemEntity;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.view.f.DialogHelper;
import com.example.administrator.yiluxue.view.f.ItemSelectListener;
import com.example.administrator.yiluxue.view.f.SelectDialogBuilder;
import com.example.administrator.yiluxue.view.base.BaseDialog;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.http.HttpMethod;

/**
 * 修改单位
 */
@ContentView(R.layout.activity_edit_unity)
public class EditUnityActivity extends BaseActivity2  {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_unity)                    //单位文本显示
    private TextView et_unity;
    @ViewInject(R.id.include_edit_unity_view)
    private LinearLayout includeView;


    /**
     * Server id of the chosen unit, or 0 when the name was typed by hand.
     */
    private int unitId;
    public ArrayList<String> units;
    private String unitName;                        //单位名称
    /**
     * Set to "0" after a list pick, or to the raw typed text after input.
     */
    private String unitText;
    /**
     * Created in initData and reused for every unit-list request made from the field click.
     */
    private HttpRequest request;
    /**
     * Region codes loaded in initView and sent with both the unit-list and submit requests.
     */
    private int provinceCode;
    private int cityCode;
    private int areaCode;




    /**
     *  控件点击事件
     *
     * @param view  点击的View
     */
    @Event({R.id.et_unity, R.id.btn_left, R.id.btn_makesure})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.et_unity:                         //单位选择
                // City and area codes that are not positive are sent as 0.
                if (cityCode <= 0 || "".equals(cityCode)) {
                    cityCode = 0;
                }

                if (areaCode <= 0 || "".equals(areaCode)) {
                    areaCode = 0;
                }

                RequestParams paramU = new RequestParams("https://newapi.edu-platform.example/api/Department/GetListByWhere_APP");
                Map<String, Object> jsonMapU = new HashMap<>();
                jsonMapU.put("i_provinceCode", provinceCode);      //省编码
                jsonMapU.put("i_cityCode", cityCode);      //市编码
                jsonMapU.put("i_areaCode", areaCode);      //区编码
                paramU.setAsJsonContent(true);
                String jsonU = JsonUtils.toJson(jsonMapU);
                paramU.setBodyContent(jsonU);
                paramU.setProxy(Proxy.NO_PROXY);
                LogUtils2.log("获取单位： " + paramU + " , json : " + jsonU);
                // The reply returns under the "unit" tag, which builds the selection dialog in
                // onRequestSuccess.
                request.getUnitList(HttpRequest.GET, this, "unit", paramU);
                break;
            case R.id.btn_left:                             //返回
                finish();
                break;
            case R.id.btn_makesure:                          //提交信息
                submit();
                break;
        }
    }

    /**
     * 提交单位信息
     */
    private void submit() {

        // Trimming makes a blank or whitespace-only field count as no selection.
        unitName = et_unity.getText().toString().trim();
        if("".equals(unitName)){
            ToastUtils2.showToast(this, "请选择单位！");
            return;
        }
        RequestParams params = new RequestParams("https://newapi.edu-platform.example/api/UsersInfo/ModificationUser");
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("i_id", prefs.get("uid", ""));     //用户ID
        jsonMap.put("i_provinceCode", provinceCode);     //省ID
        jsonMap.put("i_cityCode", cityCode);     //市ID
        jsonMap.put("i_areaCode", areaCode);     //区ID
        jsonMap.put("i_unitsid", unitId);     //单位ID
        jsonMap.put("s_unitname", unitName);          //单位名
        params.setAsJsonContent(true);
        String json = JsonUtils.toJson(jsonMap);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("****修改单位 提交信息params =" + params + " , jsonMap : " + json);
        // Success and failure come back under "CHANGE_USERINFOR".
        new HttpRequest(this).changeUserInfo(HttpMethod.POST, this, "CHANGE_USERINFOR", params);
    }


    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("修改单位");
        // These cached codes decide which units the list request returns, and they are sent again
        // on submit.
        LoginInfo.DataBean dataBean = JsonUtils.fromJson(prefs.get("loginStr", ""), LoginInfo.DataBean.class);
        provinceCode = dataBean.getI_provinceCode();
        cityCode = dataBean.getI_cityCode();
        areaCode = dataBean.getI_areaCode();
        View registerView = getLayoutInflater().inflate(R.layout.activity_register, null);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int halfHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().init(this, includeView);
    }

    @Override
    protected void initData() {
        units = new ArrayList<>();
        // Must run before any tap on the unit field, which uses request.
        request = new HttpRequest(this);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_unity;
    }


    /**
     * 返回结果
     * @param requestCode 请求标志,用于区别不同的请求
     * @param object    具体的数据
     */
    @Override
    public void onRequestSuccess(String requestCode, Object object) {
        super.onRequestSuccess(requestCode, object);
        switch (requestCode) {
            case "unit":                 //返回的单位
                units.clear();
                // The "unit" reply is cast straight to a MenuItemEntity list. Any other reply type
                // would throw here.
                ArrayList<MenuItemEntity> itemList = (ArrayList<MenuItemEntity>) object;
                LogUtils2.log("获取单位 ： " + itemList.toString());
                SelectDialogBuilder builder = new SelectDialogBuilder(this);
                builder.setTitle((CharSequence)null);
                builder.setCancelable(true);
                // Input is enabled so a unit missing from the list can be typed. The hint asks for
                // its full name.
                builder.setInputEnabled(true);
                builder.setHint("单位不在列表中的在此填写单位全称");
                builder.setItems(new ArrayList<>(itemList));
                builder.setItemSelectListener(new ItemSelectListener<MenuItemEntity>() {
                    @Override
                    public void onItemSelected(BaseDialog dialog, int position, MenuItemEntity item) {
                        LogUtils2.log("选择了:" + item.getName() + "\t unitId:" + item.getId() + "\t position:" + position);
                        unitId = item.getId();
                        unitName = item.getName();
                        unitText = "0";
                        et_unity.setText(unitName);
                        LogUtils2.log("mUnitId："+unitId+"\t mUnit："+unitName);

                    }

                    @Override
                    public void onInputConfirmed(BaseDialog dialog, int position, String inputText) {
                        LogUtils2.log("输入的信息：" + inputText + "\t position:" + position);
                        unitText = inputText;

                        // The checks run in order: empty text fails first, then more than 60
                        // characters (for example 61 fails), then isValidUnitName. Each failure
                        // returns with the dialog open and the earlier unit values kept.
                        if (TextUtils.isEmpty(unitText)) {
                            ToastUtils2.showToast(EditUnityActivity.this, "请选择或者输入单位");
                            return;
                        } else {
                            if (unitText.length() > 60) {
                                ToastUtils2.showToast(EditUnityActivity.this, "输入的单位名称长度过长(不可大于60个字符)");
                                return;
                            }
                            boolean isUnitRight = MoneyUtils.isValidUnitName(unitText);
                            LogUtils2.log("输入了：" + unitText + "\n是否符合要求：" + isUnitRight);
                            if (!isUnitRight) {
                                LogUtils2.log("请输入最少4个中文且字母或数字不能超过5个");
                                ToastUtils2.showToast(EditUnityActivity.this, "请输入最少4个中文且字母或数字不能超过5个");
                                return;
                            }
                        }
                        // A typed name has no server id, so 0 is stored and later sent as
                        // i_unitsid.
                        unitId = 0;
                        unitName = unitText;
                        et_unity.setText(unitText);
                        dialog.dismiss();
                        LogUtils2.log("输入的结果："+unitName + " \t mUnitId:"+unitId);
                    }

                    @Override
                    public void onNeutralClick(BaseDialog dialog) {
                        // The neutral button is delegated to DialogHelper, which receives this
                        // listener and the dialog.
                        DialogHelper.onNeutralClick(this, dialog);
                    }
                });
                builder.show();
                break;
            case "CHANGE_USERINFOR":
                // The stored login JSON is re-read, given the new unit id and name, and saved back
                // under "loginStr".
                LoginInfo.DataBean dataBean = JsonUtils.fromJson(prefs.get("loginStr", ""), LoginInfo.DataBean.class);
                LogUtils2.log("修改单位前 ： " + dataBean.toString());
                dataBean.setI_unitsid(unitId);
                dataBean.setS_unitsName(unitName);
                LogUtils2.log("修改单位后 ： " + dataBean.toString());
                prefs.put("loginStr", JsonUtils.toJson(dataBean));
                ToastUtils2.showToast(this, "信息修改成功！");
                returnResult();

                break;
        }
    }


    /**
     *  关闭此Activity并返回数据
     */
    private void returnResult() {
        Intent intent = new Intent();
        // The caller gets whatever the field shows, whether it was picked or typed.
        intent.putExtra("unit", et_unity.getText().toString());
        setResult(0, intent);
        finish();
    }

    /**
     * 数据请求结束
     * @param requestCode 请求标志,用于区别不同的请求
     * @param object      具体请求的结果
     */
    @Override
    public void onRequestDone(String requestCode, Object object) {
        super.onRequestDone(requestCode, object);
        switch (requestCode) {
            // Only the profile-change request shows a failure toast here. Unit-list requests need
            // no handling in this method.
            case "CHANGE_USERINFOR":
                ToastUtils2.showToast(this, "修改失败");
                break;
        }
    }
}
