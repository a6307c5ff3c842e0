/*
 * Lets the user pick a major from a server list and save it to their profile. Tapping the
 * profession field posts the customer number read from the cached login JSON; the "marjor" reply
 * becomes a popup picker of the majors that have a non-empty show name. Picking an entry fills the
 * field, records majorId and opens a confirmation dialog. Submitting posts the uid and majorId
 * under the "CHANGE_MAJOR" tag. On success the cached login JSON is rewritten with the new major,
 * and the name is handed back to the caller in the "studentId" extra.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.MajorEntity;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.PickerPopup;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.AlertDialogBuilder;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改专业
 */
@ContentView(R.layout.activity_edit_student_id)
public class EditStudentIdActivity extends BaseActivity2 {


    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_profession)
    private TextView et_profession;
    @ViewInject(R.id.include_deit_student_id_view)
    private LinearLayout includeView;


    private String majorName;
    /**
     * Names shown in the picker. They are rebuilt on every "marjor" reply and stay index-aligned
     * with the local shownMajors list.
     */
    private ArrayList<String> majorNames;
    /**
     * Inflated once in initView and passed to every PickerPopup as its host view.
     */
    private View registerView;
    private PickerPopup picker;
    /**
     * Screen width and half the screen height, taken once in initView and used as the popup's
     * size.
     */
    private int screenWidth;
    private int halfHeight;
    /**
     * Id of the last picked major. It stays 0 until a pick, is sent by submit, and is written into
     * loginBean after a successful change.
     */
    private int majorId;
    /**
     * Read from loginBean in initData and sent with every major-list request.
     */
    private String customerNo;
    /**
     * Parsed once from the "loginStr" preference and written back to the same key after a
     * successful change, so later readers of that key see the new major.
     */
    private LoginInfo.DataBean loginBean;


    /**
     * xUtils routes clicks on these ids here once x.view().inject has run in initView.
     */
    @Event({R.id.et_profession, R.id.btn_left, R.id.btn_makesure} )
    private void OnClick(View view) {

        switch (view.getId()) {
            case R.id.et_profession:
                // The reply comes back to onRequestSuccess with the tag "marjor". That tag must
                // match the case label there letter for letter.
                RequestParams params = new RequestParams("https://newapi.edu-platform.example/api/CustomerMajor/GetListBycustomerNo");
                String jsonMap = JsonUtils.toJson("s_customerNo", customerNo);
                params.setAsJsonContent(true);
                params.setBodyContent(jsonMap);
                params.setProxy(Proxy.NO_PROXY);
                LogUtils2.log("***专业params2 =" + params + " , json : " + jsonMap);
                new HttpRequest(this).getMajorList(HttpRequest.GET, this, "marjor", params);
                break;
            case R.id.btn_left:  //返回
                finish();
                break;
            case R.id.btn_makesure: //提交
                // Returning before submit keeps a quickly repeated tap from sending a second
                // change request.
                if (MoneyUtils.isFastClick()) return; //过滤快速点击
                submit();
                break;
        }
    }

    /**
     *  提交专业信息
     */
    private void submit() {
        String major = et_profession.getText().toString();

        // The field is only filled by picking from the list, so empty text means nothing was
        // chosen yet.
        if ("".equals(major) || major == null) {
            ToastUtils2.showToast(this, "请选择您的专业！");
            return;
        }
        RequestParams params = new RequestParams("https://newapi.edu-platform.example/api/UsersInfo/ResetMajorId_APP");
        Map<String, Object> jsonMap = new HashMap<>();
        // The uid falls back to an empty string when the preference is missing.
        jsonMap.put("i_id", prefs.get("uid", ""));           //学生的UID
        jsonMap.put("i_majorId", majorId);                        //专业Id
        String json = JsonUtils.toJson(jsonMap);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        params.setProxy(Proxy.NO_PROXY);
        LogUtils2.log("修改专业 params ：" + params + " , json : " + json);
        // The outcome arrives in onRequestSuccess or onRequestDone under the "CHANGE_MAJOR" tag.
        new HttpRequest(this).changeMajor(null, this, "CHANGE_MAJOR", params);
    }


    /**
     *  是否重新选择专业的Dialog
     */
    private void showReselectDialog() {
        final AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle("温馨提示");                                //标题
        builder.setPositiveText("确定");                             //确定按钮的文字
        builder.setNegativeText("重新选择");                          //取消按钮文字
        builder.setMessage("所选专业就是您需要申报职称的专业，后续选课系统会根据您当前" +
                "选择专业自动匹配所学课程，请您谨慎选择，您确定选择该专业吗？");        //内容
        builder.setNegativeTextColor(this.getResources().getColor(R.color.price_red)); //取消按钮文本色 红色

        //确定按钮监听
        builder.setPositiveListener(new View.OnClickListener() {
            // Shows the picker from the last "marjor" reply again, if one was built, then closes
            // this dialog.
            @Override
            public void onClick(View v) {
                if (picker != null)
                    picker.show();
                builder.dismiss();
            }
        });
        //取消按钮监听
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.build().show();//生成dialog实例并显示
    }

    @Override
    protected void initData() {
        majorNames = new ArrayList<>();
        // Login data is stored as JSON under "loginStr". The customer number taken from it scopes
        // the major list request.
        loginBean = JsonUtils.fromJson(prefs.get("loginStr", ""), LoginInfo.DataBean.class);
        customerNo = loginBean.getS_customerno();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().init(this, includeView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_student_id;
    }


    @Override
    protected void initView() {
        // Must run before tv_title is used on the next line, because injection fills the
        // @ViewInject fields and binds the @Event handler.
        x.view().inject(this);
        tv_title.setText("修改专业");
        registerView = getLayoutInflater().inflate(R.layout.activity_register, null);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        halfHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;
    }


    @Override
    public void onBackPressed() {
        // Back reports an empty major through returnResult instead of the default finish, so the
        // caller always receives a "studentId" extra.
        returnResult("");
    }


    /**
     * 数据请求结果的回调函数
     *
     * @param requestCode 请求标志,用于区别不同的请求
     * @param object      具体请求的结果
     */
    @Override
    public void onRequestSuccess(String requestCode, Object object) {
        super.onRequestSuccess(requestCode, object);

        String profession;

        switch (requestCode) {
            case "CHANGE_MAJOR": //修改专业成功
                ToastUtils2.showToast(this, object.toString());
                // The field holds the name set by the picker. An empty value is normalised to ""
                // before it is cached and returned.
                profession = et_profession.getText().toString();
                if (TextUtils.isEmpty(profession)) {
                    profession = "";
                }
                // Updating and re-saving the cached login bean keeps the stored profile in step
                // with the server after the change.
                loginBean.setI_majorId(majorId);
                loginBean.setS_majorName(profession);
                prefs.put("loginStr", JsonUtils.toJson(loginBean));
                returnResult(profession);   //返回选择的专业
                break;

            case "marjor":   //返回当前城市的专业
                LogUtils2.log("ConstantInfo.MAJOR：" + object);
                // A null reply leaves the current picker and names untouched.
                if (object == null) {
                    return;
                }
                if(object instanceof MajorEntity){
                    MajorEntity majorEntity = (MajorEntity) object;
                    // Clearing first stops a repeated tap on the field from appending the same
                    // names twice.
                    majorNames.clear();
                    final List<MajorEntity.DataBean> majors = majorEntity.getData();
                    final List<MajorEntity.DataBean> shownMajors = new ArrayList<>();
                    LogUtils2.log("返回数据成功 : " + majors.toString());
                    // Entries whose show name is null or empty are skipped. Both lists grow
                    // together, so an index in one names the same major in the other. For example,
                    // 3 majors with names "A", null and "C" give two picker rows.
                    for(int i = 0; i < majors.size(); i++) {
                        if (majors.get(i).getS_showName() != null) {
                            if (!majors.get(i).getS_showName().equals("")) {
                                majorNames.add(majors.get(i).getS_showName());
                                shownMajors.add(majors.get(i));
                            }
                        }
                    }

                    LogUtils2.log("mList : " + majorNames.size());
                    AdapterView.OnItemClickListener mClickListener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The picker position indexes shownMajors, the entries the picker
                            // shows. With names ["A", "", "C"] choosing C (position 1) takes C's id.
                            majorId = shownMajors.get(position).getI_majorId();
                            majorName = shownMajors.get(position).getS_showName();
                            // The field text comes from the adapter row, which is the same show
                            // name stored in majorName.
                            et_profession.setText(parent.getAdapter().getItem(position).toString());
                            picker.dismiss();
                            showReselectDialog();  //选择了专业后,提示是否确定选择该专业
                        }
                    };
                    //列表选择器
                    if (majorNames.size() == 0) {
                        ToastUtils2.showLongToast(this, "所选城市没有专业");
                    } else {
                        // A new popup is made for every reply, anchored at the bottom, screen-wide
                        // and half the screen tall.
                        picker = new PickerPopup(mClickListener, screenWidth, halfHeight, registerView, Gravity.BOTTOM, this, majorNames);
                        picker.show();
                    }
                }
                break;
        }
    }

    //关闭此Activity并返回数据
    private void returnResult(String profession) {
        // The result code is always 0. The caller reads the chosen major, or "" for back and
        // failure, from the "studentId" extra.
        Intent intent = new Intent();
        intent.putExtra("studentId", profession);
        setResult(0, intent);
        finish();
    }


    /**
     * 数据请求结束时的回调函数
     *
     * @param requestCode 请求标志,用于区别不同的请求
     * @param object      具体请求的结果
     */
    @Override
    public void onRequestDone(String requestCode, Object object) {
        super.onRequestDone(requestCode, object);
        switch (requestCode) {
            // For the change request this reports an empty "studentId" and a failure toast, then
            // closes the screen.
            case "CHANGE_MAJOR":
                Intent intent = new Intent();
                intent.putExtra("studentId", "");
                setResult(0, intent);
                ToastUtils2.showToast(this, "修改失败");
                finish();
                break;
        }
    }
}
