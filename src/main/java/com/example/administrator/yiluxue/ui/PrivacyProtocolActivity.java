/*
 * Displays the user agreement or the privacy policy as plain text read from a raw resource, chosen
 * by the type extra. start builds the intent with the type and an optional title. initData picks
 * the title and the resource from those extras and fills the text view through readRaw. A read
 * failure is only logged, which leaves the text empty.
 */
package com.example.administrator.yiluxue.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 用户协议（type 1）/ 隐私政策（type 2）页面，内容取自 res/raw 中的文本。
 */
public class PrivacyProtocolActivity extends BaseActivity2 {

    public static final int TYPE_USER_AGREEMENT = 1;
    public static final int TYPE_PRIVACY_POLICY = 2;

    private View titleLayout;
    private TextView contentView;

    /**
     * @param type  1 用户协议，2 隐私政策
     * @param title 页面标题，为空时按类型显示“用户协议” / “隐私政策”
     */
    public static void start(Activity activity, int type, String title) {
        Intent intent = new Intent(activity, PrivacyProtocolActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        ActivityStackManager.getInstance().startActivity(activity, intent, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_protocol;
    }

    @Override
    protected void initView() {
        titleLayout = findViewById(R.id.include_privacy_title);
        contentView = (TextView) findViewById(R.id.tv_protocol_content);
        setupBackButton(this, "");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, titleLayout);
    }

    @Override
    protected void initData() {
        // Without a type extra the user agreement is shown, and any value other than 2 also falls
        // back to it.
        int type = getIntent().getIntExtra("type", TYPE_USER_AGREEMENT);
        String title = getIntent().getStringExtra("title");
        boolean privacy = type == TYPE_PRIVACY_POLICY;
        if (TextUtils.isEmpty(title)) {
            title = privacy ? "隐私政策" : "用户协议";
        }
        setTitleText(title);
        try {
            contentView.setText(readRaw(privacy ? R.raw.privacy_policy : R.raw.useragreement));
        } catch (IOException e) {
            LogUtils2.log("读取协议文本失败：" + e.toString());
        }
    }

    /**
     * Reads the whole resource as UTF-8, line by line, and ends every line, including the last,
     * with "\n". As a result "\r\n" endings come back as "\n", and non-empty text ends in a
     * newline.
     */
    private String readRaw(int resId) throws IOException {
        InputStream is = getResources().openRawResource(resId);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            return sb.toString();
        } finally {
            // The close also runs when reading throws, so the resource is released before the
            // exception reaches initData.
            is.close();
        }
    }
}
