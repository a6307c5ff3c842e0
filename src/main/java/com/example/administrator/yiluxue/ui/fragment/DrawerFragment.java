/*
 * Shows the signed-in user's profile in the home drawer and sends taps on to other screens.
 * initData parses the saved login JSON when the view is built and fills both the header and the
 * editable rows. It caches gender, ID number, title grade and enforcement number in fields because
 * those values are handed to their edit screens. Edit rows open with startActivityForResult, and
 * onActivityResult copies any non-empty returned value into the matching row and cached field.
 * Menu rows start screens through ActivityStackManager, and logout blanks the stored login keys,
 * finishes the activity stacks and opens the login screen.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.manager.AppActivityManager;
import com.example.administrator.yiluxue.ui.AboutUsActivity;
import com.example.administrator.yiluxue.ui.AddressActivity;
import com.example.administrator.yiluxue.ui.CameraActivity;
import com.example.administrator.yiluxue.ui.ChangeLoginPswActivity;
import com.example.administrator.yiluxue.ui.ChangePayPassWordActivity;
import com.example.administrator.yiluxue.ui.DownloadManagerActivity;
import com.example.administrator.yiluxue.ui.EditAddressActivity;
import com.example.administrator.yiluxue.ui.EditCardActivity;
import com.example.administrator.yiluxue.ui.EditGenderActivity;
import com.example.administrator.yiluxue.ui.EditMajorGradActivity;
import com.example.administrator.yiluxue.ui.EditNameActivity;
import com.example.administrator.yiluxue.ui.EditPhoneActivity;
import com.example.administrator.yiluxue.ui.EditStudentIdActivity;
import com.example.administrator.yiluxue.ui.EditUnityActivity;
import com.example.administrator.yiluxue.ui.EditZfCodeActivity;
import com.example.administrator.yiluxue.ui.FeedBackActivity;
import com.example.administrator.yiluxue.ui.Help2Activity;
import com.example.administrator.yiluxue.ui.HelpActivity;
import com.example.administrator.yiluxue.ui.HistoryClassActivity;
import com.example.administrator.yiluxue.ui.InvoiceManageActivity;
import com.example.administrator.yiluxue.ui.LearningRecordActivity;
import com.example.administrator.yiluxue.ui.LogInActivity;
import com.example.administrator.yiluxue.ui.MyAccountActivity;
import com.example.administrator.yiluxue.ui.MyClassActivity;
import com.example.administrator.yiluxue.ui.MyCollectActivity;
import com.example.administrator.yiluxue.ui.MyLookcertificateActivity;
import com.example.administrator.yiluxue.ui.OrderActivity;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;

/**
 * 首页侧边栏：头部显示姓名、头像、手机号；个人信息各行打开对应的修改页并显示其返回的新值；
 * “我的”各页面的入口；退出登录。本身不发请求。
 */
public class DrawerFragment extends BaseFragment implements View.OnClickListener {

    // 修改页的请求码
    private static final int REQUEST_NAME = 1;
    /**
     * Together with REQUEST_NAME, these codes must stay distinct, because onActivityResult chooses
     * which extra key to read and which row to update from the request code alone.
     */
    private static final int REQUEST_GENDER = 2;
    private static final int REQUEST_CARD = 3;
    private static final int REQUEST_PHONE = 4;
    private static final int REQUEST_ADDRESS = 5;
    private static final int REQUEST_UNIT = 6;
    private static final int REQUEST_MAJOR = 7;
    private static final int REQUEST_MAJOR_GRADE = 8;
    private static final int REQUEST_ZF_CODE = 9;
    private static final int REQUEST_FACE = 10;

    /**
     * Inflated drawer layout; initView finds every view and clickable row inside it.
     */
    private View rootView;
    private ImageView iv_head;
    /**
     * Header labels at the top of the drawer; name and phone edits update these as well as their
     * rows, so header and row stay in step.
     */
    private TextView tv_drawer_name, tv_drawer_phone;
    /**
     * Value labels of the personal-info rows, one for each edit screen opened from onClick.
     */
    private TextView tv_name, tv_gender, tv_card, tv_phone, tv_address, tv_unit, tv_major, tv_grade, tv_zfcode;

    /**
     * Held as text because initData converts the bean's gender to a string, genderText compares it
     * with "1", and it goes to EditGenderActivity as a string extra.
     */
    private String gender = "0";// 性别（"1" 女，其他 男）
    private String idNumber = "";// 身份证号
    private int majorGrade = 0;// 职称等级（1 初级，2 中级，3 高级）
    private String zfNumber = "";// 执法证书编号

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_drawer, container, false);
        // initView must run before initData, since initData writes into the views that initView
        // looks up.
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        iv_head = (ImageView) rootView.findViewById(R.id.iv_drawer_head);
        tv_drawer_name = (TextView) rootView.findViewById(R.id.tv_drawer_name);
        tv_drawer_phone = (TextView) rootView.findViewById(R.id.tv_drawer_phone);
        tv_name = (TextView) rootView.findViewById(R.id.tv_edit_name);
        tv_gender = (TextView) rootView.findViewById(R.id.tv_edit_gender);
        tv_card = (TextView) rootView.findViewById(R.id.tv_edit_card);
        tv_phone = (TextView) rootView.findViewById(R.id.tv_edit_phone);
        tv_address = (TextView) rootView.findViewById(R.id.tv_edit_address);
        tv_unit = (TextView) rootView.findViewById(R.id.tv_edit_unit);
        tv_major = (TextView) rootView.findViewById(R.id.tv_edit_major);
        tv_grade = (TextView) rootView.findViewById(R.id.tv_edit_grade);
        tv_zfcode = (TextView) rootView.findViewById(R.id.tv_edit_zfcode);

        // Every row and menu item shares this fragment as its click listener, and onClick tells
        // them apart by id; a new entry needs an id here and a matching case there.
        int[] clickIds = {R.id.row_edit_name, R.id.row_edit_gender, R.id.row_edit_card, R.id.row_edit_phone,
                R.id.row_edit_address, R.id.row_edit_unit, R.id.row_edit_major, R.id.row_edit_grade,
                R.id.row_edit_zfcode, R.id.tv_menu_my_account, R.id.tv_menu_my_class, R.id.tv_menu_my_collect,
                R.id.tv_menu_history_class, R.id.tv_menu_learning_record, R.id.tv_menu_download, R.id.tv_menu_my_certificate,
                R.id.tv_menu_order, R.id.tv_menu_invoice, R.id.tv_menu_address, R.id.tv_menu_change_password,
                R.id.tv_menu_change_pay_password,
                R.id.tv_menu_face, R.id.tv_menu_help, R.id.tv_menu_help2, R.id.tv_menu_feedback, R.id.tv_menu_about_us,
                R.id.tv_menu_cooperation, R.id.tv_menu_logout};
        for (int id : clickIds) {
            // Each id must exist in fragment_drawer, otherwise findViewById returns null and this
            // call throws while the view is being built.
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 从保存的登录信息（loginStr）显示个人信息
     */
    @Override
    protected void initData() {
        // When no bean comes back, the cached fields keep their defaults and every label keeps the
        // text from the layout.
        LoginInfo.DataBean bean = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class);
        if (bean == null) {
            return;
        }
        // For example, a gender of 1 becomes "1" and shows 女; any other value shows 男.
        gender = String.valueOf(bean.getI_gender());
        idNumber = prefs.getString("userCard", "");// 登录和修改页保存的身份证号
        majorGrade = bean.getI_majorgrade();
        // The null value is turned into "" so the enforcement number can be put straight into the
        // edit screen's extra and into the row.
        zfNumber = nullToEmpty(bean.getS_enforcementNo());

        tv_drawer_name.setText(nullToEmpty(bean.getS_realname()));
        tv_drawer_phone.setText(nullToEmpty(bean.getS_mobile()));
        // Without a head-picture URL Glide is not called, and the ImageView keeps whatever the
        // layout sets.
        if (!TextUtils.isEmpty(bean.getS_headpic())) {
            // Glide.with(this) ties the load to the fragment's lifecycle; the default avatar shows
            // while loading and on failure, and circleCrop makes the image round.
            Glide.with(this)
                    .load(bean.getS_headpic())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_mine_header_default)
                            .error(R.mipmap.ic_mine_header_default)
                            .circleCrop())
                    .into(iv_head);
        }

        tv_name.setText(nullToEmpty(bean.getS_realname()));
        tv_gender.setText(genderText(gender));
        tv_card.setText(idNumber);
        tv_phone.setText(nullToEmpty(bean.getS_mobile()));
        // The three parts are joined with no separator and a null part drops out, e.g. "A", null
        // and "C" give "AC".
        tv_address.setText(nullToEmpty(bean.getS_provinceName()) + nullToEmpty(bean.getS_cityName())
                + nullToEmpty(bean.getS_areaName()));
        tv_unit.setText(nullToEmpty(bean.getS_unitsName()));
        tv_major.setText(nullToEmpty(bean.getS_majorName()));
        // The grade number becomes a label through gradeText, e.g. 2 shows 中级 and the default 0
        // shows 未设置.
        tv_grade.setText(gradeText(majorGrade));
        tv_zfcode.setText(zfNumber);
    }

    @Override
    public void onClick(View v) {
        // getActivity returns null once the fragment is detached; a tap that arrives then does
        // nothing.
        Activity activity = getActivity();
        if (activity == null) return;
        // Cases compare resource ids, so an id here does nothing unless it is also listed in
        // clickIds in initView.
        switch (v.getId()) {
            // 个人信息：打开修改页，等待返回的新值
            case R.id.row_edit_name:
                startActivityForResult(new Intent(activity, EditNameActivity.class), REQUEST_NAME);
                break;
            case R.id.row_edit_gender:
                // The gender screen receives both the current gender and the ID number, read from
                // the cached fields so that a value changed earlier in this session is the one
                // sent.
                Intent genderIntent = new Intent(activity, EditGenderActivity.class);
                genderIntent.putExtra("gender", gender);
                genderIntent.putExtra("s_idnumber", idNumber);
                startActivityForResult(genderIntent, REQUEST_GENDER);
                break;
            case R.id.row_edit_card:
                startActivityForResult(new Intent(activity, EditCardActivity.class), REQUEST_CARD);
                break;
            case R.id.row_edit_phone:
                startActivityForResult(new Intent(activity, EditPhoneActivity.class), REQUEST_PHONE);
                break;
            case R.id.row_edit_address:
                startActivityForResult(new Intent(activity, EditAddressActivity.class), REQUEST_ADDRESS);
                break;
            case R.id.row_edit_unit:
                startActivityForResult(new Intent(activity, EditUnityActivity.class), REQUEST_UNIT);
                break;
            case R.id.row_edit_major:
                // The major row opens EditStudentIdActivity, and its result is read under the
                // "studentId" key in onActivityResult.
                startActivityForResult(new Intent(activity, EditStudentIdActivity.class), REQUEST_MAJOR);
                break;
            case R.id.row_edit_grade:
                Intent gradeIntent = new Intent(activity, EditMajorGradActivity.class);
                // The grade is sent as an int extra, and the screen sends its choice back as
                // "majorGradId".
                gradeIntent.putExtra("majorGrad", majorGrade);
                startActivityForResult(gradeIntent, REQUEST_MAJOR_GRADE);
                break;
            case R.id.row_edit_zfcode:
                Intent zfIntent = new Intent(activity, EditZfCodeActivity.class);
                // The same "zfnumberValues" key is used for the value sent here and for the value
                // read back in onActivityResult.
                zfIntent.putExtra("zfnumberValues", zfNumber);
                startActivityForResult(zfIntent, REQUEST_ZF_CODE);
                break;

            // 我的
            case R.id.tv_menu_my_account:
                open(activity, MyAccountActivity.class);
                break;
            case R.id.tv_menu_my_class:
                open(activity, MyClassActivity.class);
                break;
            case R.id.tv_menu_my_collect:
                open(activity, MyCollectActivity.class);
                break;
            case R.id.tv_menu_history_class:
                open(activity, HistoryClassActivity.class);
                break;
            case R.id.tv_menu_learning_record:
                open(activity, LearningRecordActivity.class);
                break;
            case R.id.tv_menu_download:
                open(activity, DownloadManagerActivity.class);
                break;
            case R.id.tv_menu_my_certificate:
                open(activity, MyLookcertificateActivity.class);
                break;
            case R.id.tv_menu_order:
                open(activity, OrderActivity.class);
                break;
            case R.id.tv_menu_invoice:
                open(activity, InvoiceManageActivity.class);
                break;
            case R.id.tv_menu_address:
                open(activity, AddressActivity.class);
                break;
            case R.id.tv_menu_change_password:
                open(activity, ChangeLoginPswActivity.class);
                break;
            case R.id.tv_menu_change_pay_password:// 修改支付密码
                open(activity, ChangePayPassWordActivity.class);
                break;
            case R.id.tv_menu_face:// 人脸采集：采集结果 faceId 由 CameraActivity 写入 loginStr
                // The host activity, not this fragment, is passed to CameraActivity.start together
                // with REQUEST_FACE.
                CameraActivity.start(activity, REQUEST_FACE, "人脸采集", "", "face_collection");
                break;
            case R.id.tv_menu_help:
                open(activity, HelpActivity.class);
                break;
            case R.id.tv_menu_help2:
                open(activity, Help2Activity.class);
                break;
            case R.id.tv_menu_feedback:
                open(activity, FeedBackActivity.class);
                break;
            case R.id.tv_menu_about_us:// 关于我们
                Intent aboutIntent = new Intent(activity, AboutUsActivity.class);
                // AboutUsActivity serves both this row and the cooperation row; the "type" extra
                // chooses which, "1" here and "2" below.
                aboutIntent.putExtra("type", "1");
                ActivityStackManager.getInstance().startActivity(activity, aboutIntent, true);
                break;
            case R.id.tv_menu_cooperation:// 商务合作
                Intent cooperationIntent = new Intent(activity, AboutUsActivity.class);
                cooperationIntent.putExtra("type", "2");
                ActivityStackManager.getInstance().startActivity(activity, cooperationIntent, true);
                break;
            case R.id.tv_menu_logout:
                logout(activity);
                break;
        }
    }

    /**
     * Plain menu entries all start through here with the flag true; logout is the start call in
     * this class that passes false.
     */
    private void open(Activity activity, Class<?> cls) {
        ActivityStackManager.getInstance().startActivity(activity, new Intent(activity, cls), true);
    }

    /**
     * 退出登录：与 BaseActivity2.logout 相同，清除登录信息，关闭所有页面，打开登录页
     */
    private void logout(Activity activity) {
        LogUtils2.log("侧边栏退出登录");
        // The session keys are blanked one by one before the screens are closed; prefs.clear runs
        // last.
        prefs.putString("dlGuid", "");
        prefs.putString("userCard", "");
        prefs.putString("passWord", "");
        prefs.putString("loginName", "");
        prefs.putString("loginPwd", "");
        // The login screen is started before both activity managers finish their stacks, and
        // loginOutTip is sent as false.
        Intent intent = new Intent(activity, LogInActivity.class);
        intent.putExtra("loginOutTip", false);
        ActivityStackManager.getInstance().startActivity(activity, intent, false);
        ActivityStackManager.getInstance().finishAll();
        AppActivityManager.getInstance().finishAll();
        prefs.clear();
    }

    /**
     * 修改页返回（结果码为 0），显示返回的新值；按返回键退出时没有数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // Each case changes a row only when a non-empty value comes back (for the grade, only when
        // the extra exists); cached fields change with their labels, so the next edit screen
        // receives the new value.
        switch (requestCode) {
            case REQUEST_NAME:
                String name = data.getStringExtra("name");
                if (!TextUtils.isEmpty(name)) {
                    tv_name.setText(name);
                    // A new name updates both the row and the drawer header.
                    tv_drawer_name.setText(name);
                }
                break;
            case REQUEST_GENDER:
                String newGender = data.getStringExtra("gender");
                if (!TextUtils.isEmpty(newGender)) {
                    // Caching the new gender means the next gender edit starts from it.
                    gender = newGender;
                    tv_gender.setText(genderText(gender));
                }
                break;
            case REQUEST_CARD:
                String card = data.getStringExtra("card");
                if (!TextUtils.isEmpty(card)) {
                    // The new ID number is cached because the gender screen is sent idNumber as
                    // "s_idnumber".
                    idNumber = card;
                    tv_card.setText(card);
                }
                break;
            case REQUEST_PHONE:
                String phone = data.getStringExtra("phoneNumber");
                if (!TextUtils.isEmpty(phone)) {
                    tv_phone.setText(phone);
                    // A new phone number updates both the row and the header.
                    tv_drawer_phone.setText(phone);
                }
                break;
            case REQUEST_ADDRESS:
                String address = data.getStringExtra("address");
                if (!TextUtils.isEmpty(address)) {
                    tv_address.setText(address);
                }
                break;
            case REQUEST_UNIT:
                String unit = data.getStringExtra("unit");
                if (!TextUtils.isEmpty(unit)) {
                    tv_unit.setText(unit);
                }
                break;
            case REQUEST_MAJOR:
                String major = data.getStringExtra("studentId");
                if (!TextUtils.isEmpty(major)) {// 修改失败时返回 ""
                    tv_major.setText(major);
                }
                break;
            case REQUEST_MAJOR_GRADE:
                if (data.hasExtra("majorGradId")) {
                    // hasExtra has already confirmed the key, so the old majorGrade is used only
                    // if the extra is not an int; e.g. a returned 3 shows 高级.
                    majorGrade = data.getIntExtra("majorGradId", majorGrade);
                    tv_grade.setText(gradeText(majorGrade));
                }
                break;
            case REQUEST_ZF_CODE:
                String zf = data.getStringExtra("zfnumberValues");
                if (!TextUtils.isEmpty(zf)) {
                    zfNumber = zf;
                    tv_zfcode.setText(zf);
                }
                break;
        }
    }

    /**
     * Anything other than exactly "1", including "0", "2" or null, shows 男.
     */
    private static String genderText(String gender) {
        return "1".equals(gender) ? "女" : "男";
    }

    /**
     * Only 1, 2 and 3 have labels; 0, negatives and anything above 3 show 未设置.
     */
    private static String gradeText(int grade) {
        switch (grade) {
            case 1:
                return "初级";
            case 2:
                return "中级";
            case 3:
                return "高级";
            default:
                return "未设置";
        }
    }

    /**
     * Used before text reaches a TextView or an extra, e.g. null becomes "" and "abc" stays "abc".
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
