/*
 * Shows the launch screen for a fixed delay, then opens one next page. initData posts nextRunnable
 * 1.5 seconds ahead. goNext chooses the guide page if the guide has not been shown, the home page
 * if both a uid and cached login info are stored, and the login page otherwise. Back and onDestroy
 * remove the pending runnable, so no page is opened after the splash has gone.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.PrivacyUtils;

/**
 * 启动页：短暂显示应用名后，
 * 第一次使用（引导页还没看过）-> 引导页；已保存登录信息 -> 首页；否则 -> 登录。
 */
public class SplashActivity extends BaseActivity2 {

    private static final long SPLASH_DELAY = 1500;// 启动页停留时间（毫秒）

    /**
     * Created with the activity, so the delayed runnable runs on the main thread; it is removed in
     * onBackPressed and onDestroy.
     */
    private final Handler handler = new Handler();

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        handler.postDelayed(nextRunnable, SPLASH_DELAY);
    }

    /**
     * 选择下一个页面并关闭启动页
     */
    private void goNext() {
        Intent intent;
        // The guide check comes first, so a first launch goes to the guide even when login data is
        // stored.
        if (!PrivacyUtils.isGuiderShown(this)) {
            // 第一次打开：引导页
            intent = new Intent(this, GuiderActivity.class);
        } else if (!TextUtils.isEmpty(prefs.getString("uid", ""))
                && !TextUtils.isEmpty(prefs.getString("loginStr", ""))) {
            // 已登录：首页
            intent = new Intent(this, HomeActivity.class);
        } else {
            // Reached when either the uid or the cached login info is empty; one without the other
            // is not enough for the home page.
            intent = new Intent(this, LogInActivity.class);
        }
        LogUtils2.log("启动页跳转：" + intent.getComponent());
        navigator.startActivity(this, intent, false);
    }

    @Override
    public void onBackPressed() {
        // 启动页上按返回：不再跳转，直接退出
        handler.removeCallbacks(nextRunnable);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable first stops goNext from running on a destroyed page.
        handler.removeCallbacks(nextRunnable);
        super.onDestroy();
    }
}
