/*
 * Lets the user pick male or female and submit that choice, together with an ID number passed in
 * by the caller, as JSON to the user-info endpoint. gender holds "0" for male and "1" for female.
 * The buttons and the intent extra set it, and submitGender sends it. On success, the stored login
 * JSON and the " sexe" pref are updated, and the new value goes back to the caller as "gender".
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改性别
 */

@ContentView(R.layout.activity_edit_gender)
public class EditGenderActivity extends BaseActivity2 {

    @ViewInject(R.id.btn_male)
    private TextView mBtn_male;
    @ViewInject(R.id.btn_female)
    private TextView mBtn_female;
    @ViewInject(R.id.tv_title)
    private TextView mTitle;
    /**
     * Stays "0" (male) when the intent has no "gender" extra and no button is tapped.
     */
    private String gender = "0";
    private String changeGenderTag ="change_gender";
    /**
     * Sent as s_idnumber with the gender, and stays "" when the caller passes no "s_idnumber"
     * extra.
     */
    private String idNumber ="";
    @ViewInject(R.id.include_deit_gender_view)
    private LinearLayout includeView;

    @Event({R.id.btn_male,R.id.btn_female,R.id.btn_left,R.id.btn_makesure})
    private void OnClick(View view){
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_male:
                // Setting both buttons each time keeps exactly one shown as selected.
                mBtn_female.setSelected(false);
                mBtn_male.setSelected(true);
                gender = "0";
                break;
            case R.id.btn_female:
                mBtn_female.setSelected(true);
                mBtn_male.setSelected(false);
                gender = "1";
                break;
            case R.id.btn_makesure:
                submitGender();
                break;
        }
    }
    private void submitGender() {
        RequestParams params = new RequestParams("https://api.service.example/api/UsersInfo/ModificationUser");
        String jsonMap;
        Map<String, Object> map = new HashMap<>();
        map.put("i_id", prefs.get("uid", ""));
        map.put("s_idnumber", idNumber);
        // i_gender goes into the JSON as the string held in gender, not as a number.
        map.put("i_gender", gender);
        params.setAsJsonContent(true);
        jsonMap = JsonUtils.toJson(map);
        params.setBodyContent(jsonMap);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("****修改性别 提交信息params =" + params + " , jsonMap : "+jsonMap);
        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest.sendAsync(HttpMethod.POST, this, "CHANGE_USERINFOR", params);

    }
    /**
     * Any value other than "1" shows the male button as selected, while gender keeps the passed
     * value until a button is tapped.
     */
    private void initGenderSelection() {
        Intent i = getIntent();
        if (null == i) {
            return;
        }
        if (i.hasExtra("gender")) {
            gender = i.getStringExtra("gender");
        }
        if ("1".equals(gender)) {
            mBtn_female.setSelected(true);
            mBtn_male.setSelected(false);
        } else {
            mBtn_female.setSelected(false);
            mBtn_male.setSelected(true);
        }
    }
    private void returnGender() {
        Intent intent = new Intent();
        intent.putExtra("gender",gender);
        // Result code 0 is Activity.RESULT_CANCELED, so the caller gets the choice only through
        // the "gender" extra.
        setResult(0,intent);
        finish();
    }
    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        // The failure toast is shown only for the submit tag.
        if (tag.equals("CHANGE_USERINFOR")){

            ToastUtils2.show(this, "修改失败");
        }
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if (tag.equals("CHANGE_USERINFOR")){
            //修改用户信息后 同步更新用户信息保存
            LoginInfo.DataBean bean = JsonUtils.fromJson(prefs.get("loginStr",""), LoginInfo.DataBean.class);
            LogUtils2.log("修改性别前 ： "+bean.toString());
            // parseInt needs gender to hold a numeric string; the two buttons only ever set "0" or
            // "1".
            bean.setI_gender(Integer.parseInt(gender));
            LogUtils2.log("修改性别后 ： "+bean.toString());
            prefs.put("loginStr", JsonUtils.toJson(bean));

            ToastUtils2.show(this, "信息修改成功！");
            // EditCardActivity reads this same key when it resends the profile.
            prefs.put(" sexe",gender);
            returnGender();
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        //设置头部布局颜色及适应
        TitleBarHelper.getInstance().setup(this, includeView);
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        mTitle.setText("修改性别");
        // Runs after inject, and initGenderSelection comes after it, because both touch injected
        // views or the intent before the user can act.
        if (getIntent().hasExtra("s_idnumber")){
            idNumber =getIntent().getStringExtra("s_idnumber");
        }
        initGenderSelection();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_gender;
    }
}
