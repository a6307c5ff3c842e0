/*
 * Edits the user's real name. The confirm button trims the input and rejects empty or non-Chinese
 * text. It then posts the uid and name under the tag "CHANGE_USERINFOR". On success the cached
 * login JSON in prefs gets the new name, and the edit text goes back as the "name" extra before
 * the screen closes.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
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
 * 修改姓名
 */
@ContentView(R.layout.activity_edit_name)
public class EditNameActivity extends BaseActivity2 {
    /**
     * Holds the trimmed name from submitName until the success callback writes it into the cached
     * login data.
     */
    private String newName;
    //修改姓名标志
    private String changeNameTag = "change_name";
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.include_deitname_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Event(value = {R.id.btn_left, R.id.btn_makesure})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_makesure:
                submitName();
                break;
        }
    }

    /**
     * 校验并提交姓名
     */
    private void submitName() {
        // Trimming makes input that is only whitespace count as empty.
        newName = et_name.getText().toString().trim();
        LogUtils2.debug("提交" + newName);
        if (newName == null || newName.equals("")) {
            ToastUtils2.showToast(this, "请输入信息！");
        } else {
                // For example, "张三" passes, while "Zhang" only shows a toast and sends no request.
                if (!MoneyUtils.isChinese(newName)) {
                    ToastUtils2.showToast(this, "请输入中文！");
                    return;
                }
                // The body is {"i_id": uid, "s_realname": name}, sent under the same tag that
                // onRequestSuccess and onRequestDone check.
                RequestParams params = new RequestParams("https://api.study-platform.example/api/UsersInfo/ModificationUser");
                Map<String, Object> map = new HashMap<>();
                map.put("i_id", prefs.getString("uid", ""));
                map.put("s_realname", newName);
                params.setAsJsonContent(true);
                String json = JsonUtils.toJson(map);
                params.setBodyContent(json);
                params.setProxy(Proxy.NO_PROXY);
                LogUtils2.debug("****修改姓名 提交信息params =" + params + " , jsonMap : " + json);
                new HttpRequest(this).changeUserInfo(HttpMethod.POST, this, "CHANGE_USERINFOR", params);
        }
    }

    /**
     * 返回修改后的姓名并关闭
     */
    private void returnName() {
        Intent intent = new Intent();
        // Returns the raw edit text, not the trimmed newName. An input of " 张三 " therefore comes
        // back with its spaces, while the cache stores "张三".
        intent.putExtra("name", et_name.getText().toString());
        LogUtils2.debug("finish：" + et_name.getText().toString());
        setResult(0, intent);
        finish();
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        // Any request with this tag that reaches onRequestDone shows the failure toast.
        if (tag.equals("CHANGE_USERINFOR")) {
            ToastUtils2.showToast(this, "修改失败");
        }
    }


    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if (tag.equals("CHANGE_USERINFOR")) {
            // Does a read-modify-write of the cached login JSON, so only s_realname changes and
            // the other cached fields are kept.
            LoginInfo.DataBean dataBean = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
            LogUtils2.debug("修改姓名前 ： " + dataBean.toString());
            dataBean.setS_realname(newName);
            LogUtils2.debug("修改姓名后 ： " + dataBean.toString());
            prefs.putString("loginStr", JsonUtils.toJson(dataBean));
            ToastUtils2.showToast(this, "信息修改成功！");
            LogUtils2.debug("请求成功：" + newName);
            returnName();
        }
    }

    /**
     * 状态栏
     */
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().adaptStatusBar(this, includeView);
    }

    @Override
    protected void initView() {
        // Fields annotated with @ViewInject are null until this call, so it must come before the
        // title and hint are set.
        x.view().inject(this);
        tv_title.setText("修改姓名");
        et_name.setHint("请输入正确的姓名");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_name;
    }

    @Override
    protected void initData() {
    }
}
