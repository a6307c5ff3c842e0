/*
 * Collects and submits an invoice application for a paid order, or shows an existing invoice
 * read-only. initData first calls readExtras, which fills the shared string fields. In detail mode
 * those come from the invoice JSON passed in the intent; otherwise name, company and mobile come
 * from the saved login. The views are then filled from those fields and locked or unlocked. On
 * commit, onClick copies every input back into the same fields, isInputInvalid checks them
 * according to invoiceType, and submitInvoice posts them as JSON.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.ui.entity.BaseEntitys;
import com.example.administrator.yiluxue.ui.entity.InvoiceBean;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.utils.DateUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_order_invoice)
public class OrderInvoiceActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener {

    // 1、企业；2、个人
    private String invoiceType = "1";
    private ArrayList<String> yearList;
    /**
     * The single year offered; initYearList copies it into yearList, so that list holds exactly
     * "2021".
     */
    final String[] yearOptions = {"2021"};
    @ViewInject(R.id.order_invoice_typeRg)
    private RadioGroup radioGroup;
    @ViewInject(R.id.order_invoice_qyLin)
    private LinearLayout qyLin;
    @ViewInject(R.id.order_invoice_nameEdit)
    private EditText nameEdit;
    @ViewInject(R.id.order_invoice_unitEdit)
    private EditText unitEdit;
    @ViewInject(R.id.order_invoice_codeEdit)
    private EditText nsrCodeEdit;
    @ViewInject(R.id.order_invoice_bankEdit)
    private EditText bankEdit;
    @ViewInject(R.id.order_invoice_bankNumEdit)
    private EditText bankCodeEdit;
    @ViewInject(R.id.order_invoice_address_phone)
    private EditText mAddressPhone;
    @ViewInject(R.id.order_invoice_yearEdit)
    private EditText yearEdit;
    @ViewInject(R.id.order_invoice_addressEdit)
    private EditText addressEdit;
    @ViewInject(R.id.order_invoice_emailEdit)
    private EditText emailEdit;
    @ViewInject(R.id.order_invoice_teleEdit)
    private EditText teleEdit;
    @ViewInject(R.id.include_order_invoice_request)
    private LinearLayout includeView;
    @ViewInject(R.id.et_invoice_remark)
    private EditText mEtRemark;

    /**
     * Every input is read trimmed before validation, so whitespace-only entries count as empty.
     * The screen values overwrite anything loaded by readExtras, so a submit always sends what is
     * shown. Company fields are read even for a personal invoice; submitInvoice blanks them
     * afterwards.
     */
    @Event(value = {R.id.order_invoice_commitBtn})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_invoice_commitBtn:
                getTrimmedText(nameEdit);
                companyName = getTrimmedText(unitEdit);
                creditCode = getTrimmedText(nsrCodeEdit);
                accountBank = getTrimmedText(bankEdit);
                bankAccountNumber = getTrimmedText(bankCodeEdit);
                accountAddress = getTrimmedText(mAddressPhone);
                years = getTrimmedText(yearEdit);
                contactAddress = getTrimmedText(addressEdit);
                email = getTrimmedText(emailEdit);
                mobile = getTrimmedText(teleEdit);
                remark = getTrimmedText(mEtRemark);
                LogUtils2.log("mRemarkMsg：" + remark);
                // Validation stops at the first failing check, shows one toast, and no request is
                // sent.
                if (isInputInvalid()) return;
                submitInvoice();
                break;
        }
    }

    // 校验输入，不通过时提示并返回 true
    private boolean isInputInvalid() {
        // Company details are only required when invoiceType is "1"; a personal invoice goes
        // straight to the shared contact checks.
        if ("1".equals(invoiceType)) {
            if (TextUtils.isEmpty(companyName)) {
                showToast("请填写单位名称");
                return true;
            }
            if (TextUtils.isEmpty(creditCode)) {
                showToast("请填写社会信用代码");
                return true;
            }
            // Runs after the empty check and counts characters, so a 17-character code fails here
            // while any 18 characters pass.
            if (creditCode.trim().length() != 18) {
                showToast("请填写正确的18位社会信用代码");
                return true;
            }
            if (TextUtils.isEmpty(accountBank)) {
                showToast("请填写开户行");
                return true;
            }
            if (TextUtils.isEmpty(bankAccountNumber)) {
                showToast("请填写开户行账号");
                return true;
            }
        }
        if (TextUtils.isEmpty(years)) {
            showToast("请选择学习年份");
            return true;
        }
        if (TextUtils.isEmpty(contactAddress)) {
            showToast("请填写联系地址");
            return true;
        }
        if (TextUtils.isEmpty(email)) {
            showToast("请填写电子邮箱");
            return true;
        }
        if (TextUtils.isEmpty(mobile)) {
            showToast("请填写联系电话");
            return true;
        }
        // Comes after the empty check, so an empty number gets the "fill in phone" message rather
        // than the format message.
        if (!MoneyUtils.isMobile(mobile)) {
            ToastUtils2.toast(OrderInvoiceActivity.this, "请输入正确的手机号");
            return true;
        }
        return false;
    }

    /**
     * These fields are shared state: readExtras and readInvoiceData load them, onClick overwrites
     * them from the screen, and submitInvoice sends them.
     */
    private String orderCode;
    private String payable = "";
    private String userName;
    private String companyName;   // 公司名称
    private String creditCode;   // 社会信用代码
    private String accountBank;   // 开户行
    private String bankAccountNumber;   // 银行账号
    private String accountAddress;
    private String years;   // 学习年份
    private String contactAddress;   // 联系地址
    private String email;   // 电子邮箱
    private String mobile;   // 联系电话
    /**
     * Set from the intent's "total" extra together with orderCode; it is not put into the request
     * body.
     */
    private String total;   // 费用
    private String remark;   // 备注

    /**
     * The LinkedHashMap keeps keys in insertion order in the JSON. For type "2" the company fields
     * are set to empty strings before being added, so the body always carries all eleven keys.
     * payable becomes the type's label, the same labels fillInvoiceViews maps back to a radio
     * choice.
     */
    private void submitInvoice() {
        RequestParams params = new RequestParams("https://api.study-portal.example/api/invoice/ApplicationInvoice");
        LinkedHashMap<String, Object> jsonMap = new LinkedHashMap<>();
        jsonMap.put("orderCode", orderCode);
        if (invoiceType.equals("1")) {
            payable = "企业";
        } else if (invoiceType.equals("2")) {
            payable = "个人";
            //个人发票 设置为空
            companyName = "";
            creditCode = "";
            accountBank = "";
            bankAccountNumber = "";
            accountAddress = "";
        }
        jsonMap.put("payable", payable);
        jsonMap.put("mobile", mobile);
        jsonMap.put("address", contactAddress);
        jsonMap.put("email", email);
        jsonMap.put("years", years);
        jsonMap.put("companyName", companyName);
        jsonMap.put("creditCode", creditCode);
        jsonMap.put("accountBank", accountBank);
        jsonMap.put("bankAccountNumber", bankAccountNumber);
        jsonMap.put("accountAddress", accountAddress);
        jsonMap.put("remark", remark);

        String json = JsonUtils.toJson(jsonMap);
        LogUtils2.log("申请发票入参：" + params + "\njsonMap：" + json);
        params.setBodyContent(json);
        // NO_PROXY makes this request bypass any system proxy, and setAsJsonContent sends the body
        // as JSON rather than form fields.
        params.setProxy(Proxy.NO_PROXY);
        params.setAsJsonContent(true);
        // The reply comes back through onRequestSuccess or onRequestDone, which match on this same
        // URL string, so all three must stay identical.
        new HttpRequest(OrderInvoiceActivity.this).applyInvoice(OrderInvoiceActivity.this, "https://api.study-portal.example/api/invoice/ApplicationInvoice", params);
    }

    private String pageTag = "";
    private String infoJson;
    private InvoiceBean.DataBean invoiceData;

    /**
     * Returns without change when the intent JSON parsed to null, so the fields keep their
     * defaults. The integer year is turned into text by concatenation, e.g. 2021 becomes "2021".
     */
    private void readInvoiceData() {
        if (invoiceData == null) {
            return;
        }
        orderCode = invoiceData.getS_orderCode();
        payable = invoiceData.getS_payable();
        userName = invoiceData.getS_stuName();
        companyName = invoiceData.getS_companyName();
        accountAddress = invoiceData.getS_accountAddress();
        creditCode = invoiceData.getS_socialCreditCode();
        accountBank = invoiceData.getS_accountBank();
        bankAccountNumber = invoiceData.getS_bankAccountNumber();
        years = invoiceData.getI_year() + "";
        contactAddress = invoiceData.getS_contactAddress();
        email = invoiceData.getS_email();
        mobile = invoiceData.getS_mobile();
        remark = invoiceData.getS_remark();
    }

    //填充数据
    @Override
    protected void initData() {
        // Must run first because every view below is filled from the fields it sets. The name
        // field is locked when a user name is known and editable when it is empty.
        readExtras();
        if (!TextUtils.isEmpty(userName)) {
            nameEdit.setText(userName);
            setFieldEditable(nameEdit, false);
        } else {
            nameEdit.setText("");
            setFieldEditable(nameEdit, true);
        }
        unitEdit.setText(companyName);
        teleEdit.setText(mobile);
        // Detail mode fills the remaining views and locks the form. The commit button is made
        // INVISIBLE rather than GONE, so the layout keeps its space.
        if ("tag_details".equals(pageTag)) {
            fillInvoiceViews();
            setFormEditable(false);
            mBtnCommit.setVisibility(View.INVISIBLE);
        } else {
            setFormEditable(true);
            mBtnCommit.setVisibility(View.VISIBLE);
        }
    }

    @ViewInject(R.id.order_invoice_commitBtn)
    private Button mBtnCommit;

    /**
     * Toggles every input except nameEdit, whose state initData sets from userName. The radio
     * buttons are frozen by making each child unfocusable and unclickable.
     */
    private void setFormEditable(boolean b) {
        LogUtils2.log("是否启用视图修改/编辑 enable：" + b);
        setFieldEditable(unitEdit, b);
        setFieldEditable(nsrCodeEdit, b);
        setFieldEditable(bankEdit, b);
        setFieldEditable(bankCodeEdit, b);
        setFieldEditable(mAddressPhone, b);
        setFieldEditable(yearEdit, b);
        setFieldEditable(addressEdit, b);
        setFieldEditable(emailEdit, b);
        setFieldEditable(teleEdit, b);
        setFieldEditable(mEtRemark, b);
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setFocusable(b);
            radioGroup.getChildAt(i).setClickable(b);
        }
    }

    /**
     * Editing is blocked through focus, click and cursor rather than setEnabled.
     */
    private void setFieldEditable(EditText e, boolean b) {
        e.setFocusable(b);//控制能否获取焦点、能否编辑
        e.setClickable(b);
        e.setCursorVisible(b);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().init(this, includeView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_invoice;
    }

    @Override
    protected void initView() {
        // View injection must happen before the listener is attached, since radioGroup is only set
        // by inject.
        x.view().inject(this);
        setTitleText("发票申请");
        setupBackButton(this, "");
        radioGroup.setOnCheckedChangeListener(this);
        initYearList();
    }

    //常量点初始化
    private void initYearList() {
        LayoutInflater inflater = getLayoutInflater();
        View pvNoLinkOptions = inflater.inflate(R.layout.activity_order_invoice, null);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        int res_height = height / 2;
        yearList = new ArrayList<>();
        yearList.addAll(Arrays.asList(yearOptions));
    }

    //数据刷新视图
    private void fillInvoiceViews() {
        if ("企业".equals(payable)) {
            invoiceType = "1";
            radioGroup.check(R.id.order_invoice_qyBtn);
            qyLin.setVisibility(View.VISIBLE);
        } else if ("个人".equals(payable)) {
            invoiceType = "2";
            radioGroup.check(R.id.order_invoice_grBtn);
            qyLin.setVisibility(View.GONE);
        }
        nsrCodeEdit.setText(creditCode);
        bankEdit.setText(accountBank);
        bankCodeEdit.setText(bankAccountNumber);
        mAddressPhone.setText(accountAddress);
        yearEdit.setText(years);
        addressEdit.setText(contactAddress);
        emailEdit.setText(email);
        mEtRemark.setText(remark);
    }

    private void readExtras() {
        Intent intent = getIntent();
        // orderCode and total are only taken when both extras are present; otherwise orderCode
        // stays null in the request.
        if (intent.hasExtra("order") && intent.hasExtra("total")) {
            orderCode = intent.getStringExtra("order");
            total = intent.getStringExtra("total");
        }
        // payTime is only logged, formatted to its year, and is not stored.
        if (intent.hasExtra("payTime")) {
            String payTime = intent.getStringExtra("payTime");
            LogUtils2.log("payTime：" + payTime + " , payTimeDate：" + DateUtils.formatDate(payTime, "s", "yyyy"));
        }
        if (intent.hasExtra("pageTag")) {
            pageTag = intent.getStringExtra("pageTag");
        }
        if (intent.hasExtra("info")) {
            infoJson = intent.getStringExtra("info");
        }
        // Detail mode parses the "info" extra into invoiceData. The form mode instead reads the
        // user name and the stored login JSON from prefs to prefill company and mobile.
        if ("tag_details".equals(pageTag)) {
            setTitleText("发票详情");
            invoiceData = JsonUtils.fromJson(infoJson, InvoiceBean.DataBean.class);
            readInvoiceData();
        } else {
            userName = prefs.getString("userName", "");
            String json = prefs.getString("loginStr", "");
            LoginInfo.DataBean info = JsonUtils.fromJson(json, LoginInfo.DataBean.class);
            companyName = info.getS_unitsName();
            mobile = info.getS_mobile();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Keeps invoiceType and the company section's visibility in step with the selected radio;
        // any other id changes nothing.
        if (checkedId == R.id.order_invoice_qyBtn) {
            invoiceType = "1";
            qyLin.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.order_invoice_grBtn) {
            invoiceType = "2";
            qyLin.setVisibility(View.GONE);
        }
    }

   @Override
    public void onRequestDone(String url, Object result) {
        super.onRequestDone(url, result);
        // For the invoice URL the result text is shown in a failure toast; other URLs only reach
        // the base handler.
        if ("https://api.study-portal.example/api/invoice/ApplicationInvoice".equals(url)) {
            showToast("提交失败：" + result.toString());
        }
    }

    @Override
    public void onRequestSuccess(String url, Object result) {
        super.onRequestSuccess(url, result);
        // Casts the result to BaseEntitys, shows its data in a toast and closes the screen.
        if ("https://api.study-portal.example/api/invoice/ApplicationInvoice".equals(url)) {
            showToast("提交完成：" + ((BaseEntitys) result).getData());
            finish();
        }
    }

    private String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
