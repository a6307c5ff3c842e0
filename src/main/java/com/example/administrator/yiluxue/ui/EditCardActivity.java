/*
 * Edits the user's ID number. The typed text is validated, then posted as form fields along with
 * the rest of the user's stored profile, and on success it is saved under the userCard pref. The
 * finish override hands userCard back to the caller on every exit, so the caller receives the last
 * saved value whether or not this edit succeeded.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_edit_card)
public class EditCardActivity extends BaseActivity2 {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_card)
    private EditText et_card;

    // 身份证号
    private String cardNumber;
    /**
     * Passed with the update request and checked in onRequestSuccess.
     */
    private String changeCardTag ="change_card";

    @ViewInject(R.id.include_edit_card_view)
    private LinearLayout includeView;
    @Event({R.id.btn_left, R.id.btn_makesure})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_makesure:
                submitCardNumber();
                break;
        }
    }

    private void submitCardNumber() {
        // trim() runs before the checks, so text made only of spaces counts as empty.
        cardNumber = et_card.getText().toString().trim();
        if (cardNumber == null || cardNumber.equals("")) {
            ToastUtils2.show(this,"请输入信息！");
        } else if (!MoneyUtils.isValidCardNumber(cardNumber)) {
            ToastUtils2.show(this,"请输入18位由字母或者数字组成的账号");
        } else {
            RequestParams params = new RequestParams("https://api.service.example/api/usersService.aspx");
            params.addBodyParameter("action", "updateusers");
            // The server receives the uppercased form, while the value saved on success is
            // cardNumber as trimmed, not uppercased.
            params.addBodyParameter("idnumber", cardNumber.toUpperCase());
            // The remaining fields come from stored prefs, so the update resends the current
            // profile along with the new number. Absent keys fall back to "" or "0".
            params.addBodyParameter("guid", prefs.get("guid", ""));
            params.addBodyParameter("uid", prefs.get("uid", ""));
            params.addBodyParameter("mobile", prefs.get("phone", ""));
            params.addBodyParameter("email", "");
            params.addBodyParameter("name", prefs.get("userName", ""));
            params.addBodyParameter("unitsname", (prefs.get("unit", "")));
            params.addBodyParameter("unitsid", (prefs.get("unitId", "")));
            params.addBodyParameter("studentId", prefs.get("studentId", ""));
            // " sexe", with its leading space, is the same key EditGenderActivity writes after a
            // gender change.
            params.addBodyParameter("gender", prefs.get(" sexe", "0"));
            params.addBodyParameter("provinceid", prefs.get("provinceId", "0"));
            params.addBodyParameter("cityid", prefs.get("cityId", ""));
            params.addBodyParameter("areaid", prefs.get("areaId", ""));
            LogUtils2.print("****提交信息params =" + params);

            HttpRequest httpHelper = new HttpRequest(this);
            httpHelper.send(HttpMethod.POST, this, changeCardTag, params);
        }
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        // Shows the failure toast each time this callback runs, whatever the tag.
        ToastUtils2.show(this, "修改失败");
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if (tag.equals(changeCardTag)) {
            ToastUtils2.show(this,"信息修改成功！");
            // Saved before finish() because the finish override reads userCard to build the
            // result.
            prefs.put("userCard", cardNumber);
            finish();
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        //设置头部布局颜色及适应
        TitleBarHelper.getInstance().setup(this, includeView);
    }

    /**
     * Every exit, including back and success, hands the saved ID number (userCard) to the caller as
     * "card"; text that was not saved is not handed back.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("card", prefs.get("userCard", ""));
        setResult(0, intent);
        super.finish();
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("修改信息");
        et_card.setHint("请输入正确的身份证号");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_card;
    }
}
