/*
 * Lets the user pick a title grade of 1, 2 or 3 from a dialog list and saves it to the server.
 * initView seeds majorGrade from the "majorGrad" intent extra and shows its label. Tapping the
 * field opens showGradePicker, whose selection callback stores the chosen id in majorGrade. The
 * confirm button posts majorGrade with the stored uid under the tag "CHANGE_USERINFOR". On success
 * the cached login JSON in prefs is rewritten with the new grade, and the grade goes back to the
 * caller as "majorGradId".
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.model.AddressInfo2;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.adapter.AddressSelectAdapter;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.view.dialog.CustomDialog;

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
 * 修改职称
 */
@ContentView(R.layout.activity_edit_major)
public class EditMajorGradActivity extends BaseActivity2 {
    /**
     * 0 means no grade is chosen yet, and submitMajorGrade refuses to send while it stays 0. The
     * values 1 to 3 match the ids built in fillGradeList.
     */
    private int majorGrade = 0;
    @ViewInject(R.id.et_unity1)
    private TextView et_unity1;
    @ViewInject(R.id.include_edit_unity_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    List<AddressInfo2> gradeList;
    CustomDialog gradeDialog;

    @Event(value = {R.id.btn_left, R.id.btn_makesure})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_makesure:
                submitMajorGrade();
                break;
        }
    }

    /**
     * 提交修改职称
     */
    private void submitMajorGrade() {
        if (majorGrade == 0) {
            ToastUtils2.showToast(this, "请先选择职称等级！");
            return;
        }
        // The body is JSON such as {"i_id": uid, "i_majorgrade": 2}. The tag "CHANGE_USERINFOR" is
        // what routes the reply to onRequestSuccess and onRequestDone.
        RequestParams params = new RequestParams("https://api.study-platform.example/api/UsersInfo/ModificationUser");
        Map<String, Object> map = new HashMap<>();
        // If no uid is stored, an empty string is sent.
        map.put("i_id", prefs.getString("uid", ""));
        map.put("i_majorgrade", majorGrade);
        params.setAsJsonContent(true);
        params.setBodyContent(JsonUtils.toJson(map));
        params.setProxy(Proxy.NO_PROXY);
        new HttpRequest(this).changeUserInfo(HttpMethod.POST, this, "CHANGE_USERINFOR", params);
    }

    /**
     * Clears and refills the list instead of appending, so reopening the picker never shows
     * duplicate rows. Ids are strings because the adapter reports them back as strings, and the
     * listener parses them with Integer.parseInt.
     */
    private void fillGradeList() {
        if (gradeList == null) {
            gradeList = new ArrayList<>();
        } else {
            gradeList.clear();
        }

        AddressInfo2 juniorGrade = new AddressInfo2();
        juniorGrade.setId("1");
        juniorGrade.setName("初级");
        AddressInfo2 middleGrade = new AddressInfo2();
        middleGrade.setId("2");
        middleGrade.setName("中级");
        AddressInfo2 seniorGrade = new AddressInfo2();
        seniorGrade.setId("3");
        seniorGrade.setName("高级");

        gradeList.add(juniorGrade);
        gradeList.add(middleGrade);
        gradeList.add(seniorGrade);

    }

    /**
     * 返回选择的职称并关闭
     */
    private void returnMajorGrade() {
        Intent intent = new Intent();
        intent.putExtra("majorGradId", majorGrade);
        // The result code is 0, and the caller reads the grade from the "majorGradId" extra.
        setResult(0, intent);
        finish();
    }

    /**
     * 选择职称
     */
    private void showGradePicker() {
        // Fills the list before it is handed to the adapter below.
        fillGradeList();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContentView(R.layout.dialog_share_calendar);
        builder.setCancelTouchOutside(true);
        builder.setCancelable(true);
        builder.fullWidth();
        // Kept in a field so the selection listener can dismiss it.
        gradeDialog = builder.create();
        gradeDialog.show();
        RecyclerView recyclerView = (RecyclerView) gradeDialog.findView(R.id.recyclerView);
        AddressSelectAdapter adapter = new AddressSelectAdapter(getApplicationContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter.setData(gradeList);
        adapter.setOnAddressSelectListener(new AddressSelectAdapter.OnAddressSelectListener() {
            @Override
            public void onAddressSelected(String name, String id) {
                gradeDialog.dismiss();
                et_unity1.setText(name);
                // For example, picking "中级" reports id "2", so majorGrade becomes 2 and the next
                // submit sends 2.
                majorGrade = Integer.parseInt(id);
            }
        });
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
    protected void initData() {
        new HttpRequest(this);
    }

    @Override
    protected void initView() {
        // Injection must run before tv_title or et_unity1 are used, because those fields stay null
        // until then.
        x.view().inject(this);
        tv_title.setText("修改职称");
        LoginInfo.DataBean dataBean = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
        dataBean.getI_provinceCode();
        dataBean.getI_cityCode();
        dataBean.getI_areaCode();
        getLayoutInflater().inflate(R.layout.activity_register, null);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight() / 2;
        findViewById(R.id.et_unity1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGradePicker();
            }
        });
        // A missing extra gives 0, which leaves the field blank and forces a pick before submit.
        // Any other value outside 1 to 3 also leaves the text unset, but majorGrade still keeps
        // it.
        int major = getIntent().getIntExtra("majorGrad", 0);
        this.majorGrade = major;
        if (major == 1) {
            et_unity1.setText("初级");
        } else if (major == 2) {
            et_unity1.setText("中级");
        } else if (major == 3) {
            et_unity1.setText("高级");
        }

    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if (tag.equals("CHANGE_USERINFOR")) {
            // Reads the cached login JSON, sets the new grade, then writes it back. Later reads of
            // "loginStr" then see the change without a fresh login.
            LoginInfo.DataBean dataBean = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);

            dataBean.setI_majorgrade(majorGrade);
            prefs.putString("loginStr", JsonUtils.toJson(dataBean));
            ToastUtils2.showToast(this, "信息修改成功！");
            returnMajorGrade();
        }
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
    protected int getLayoutId() {
        return R.layout.activity_edit_major;
    }
}
