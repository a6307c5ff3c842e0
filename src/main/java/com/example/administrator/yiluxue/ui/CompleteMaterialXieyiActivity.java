/*
 * Displays the user agreement that ships as a raw resource. initView finds the title container and
 * the text view. initData reads R.raw.useragreement as UTF-8 into that text view. A read failure
 * is only printed, and the view keeps its layout content.
 */
package com.example.administrator.yiluxue.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class CompleteMaterialXieyiActivity extends BaseActivity2{

	/**
	 * The title container that initStatusBar passes to TitleBarHelper.
	 */
	private LinearLayout titleLayout;
	private TextView contentView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_completemateralxieyi;
	}

	@Override
	protected void initData() {
		loadAgreementText();
	}


	/**
	 * Reads the whole stream line by line into one string.
	 */
	private String readStream(InputStream is) throws IOException {
		InputStreamReader isr;
		String readLine;
		isr = new InputStreamReader(is,StandardCharsets.UTF_8);
		BufferedReader br = new BufferedReader(isr);
		StringBuffer sb = new StringBuffer();
		// readLine strips line separators, so each line gets "\n" appended. The result always ends
		// with a newline, and an empty stream gives an empty string.
		while ((readLine = br.readLine()) != null) {
			sb.append(readLine);
			sb.append("\n");
		}
		return sb.toString();
	}

	private void loadAgreementText() {
		try {
			// Despite its name, json holds plain agreement text that goes straight into
			// contentView.
			String json = readStream(getResources().openRawResource(
					R.raw.useragreement));
			contentView.setText(json);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initStatusBar() {
		super.initStatusBar();
		TitleBarHelper.getInstance().adjustTitleBar(this, titleLayout);
	}

	@Override
	protected void initView() {
		setTitleText("用户协议");
		setupBackButton(this, "");
		titleLayout = (LinearLayout) findViewById(R.id.include_user_agreement_title);
		// This is the view loadAgreementText writes into.
		contentView = (TextView) findViewById(R.id.tv_xieyi);
	}
}
