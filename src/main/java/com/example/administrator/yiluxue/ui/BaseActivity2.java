/*
 * Common base for the app's screens, handling setup, teardown and session checks around each
 * subclass. onCreate fixes the soft-input mode, sets the layout, reads the customer number from
 * the stored login JSON, and registers for network, push, analytics and EventBus. It then calls
 * the subclass hooks in a fixed order: initView, then initStatusBar, then initData. For a
 * logged-in user outside the login and splash screens, a timer sends message 999 to
 * ActivityHandler, which queries the current login on the main thread. If the platform setting
 * enables multiple-window checks, the home screen opens a hub connection, and any message on it
 * logs the user out. onDestroy undoes the registrations, stops the timer and stops the hub.
 * Request results arrive through the ResultCallback methods, which are empty here and overridden
 * by subclasses.
 */
package com.example.administrator.yiluxue.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.MyApplication;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.alipay.ResultCallback;
import com.example.administrator.yiluxue.event.AppConstants;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.http.HubConnectionManager;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.manager.AppActivityManager;
import com.example.administrator.yiluxue.reciver.NetBroadcastReceiver;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.MajorValuesBean;
import com.example.administrator.yiluxue.utils.FileUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.NetworkUtils;
import com.example.administrator.yiluxue.utils.PreferenceUtils;
import com.example.administrator.yiluxue.utils.PrivacyUtils;
import com.example.administrator.yiluxue.utils.TimerHelper;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.microsoft.signalr.HubConnection;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseActivity2 extends AppCompatActivity implements NetBroadcastReceiver.NetworkListener, ResultCallback {

    public static final String TAG = BaseActivity2.class.getSimpleName();
    /**
     * Shared preference wrapper, set at the start of onCreate's customerNo block; subclasses read
     * guid, uid and other keys from it in initData and their request methods.
     */
    public PreferenceUtils prefs;
    private ActivityHandler handler;
    private HubConnectionManager hubManager;
    private HubConnection hubConnection;
    private String uid, guid, customerNo;
    /**
     * Navigation helper used by subclasses to start screens and by logout to finish them all; it
     * is set to null in onDestroy.
     */
    public ActivityStackManager navigator = ActivityStackManager.getInstance();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Static, so it refers to the most recently created activity; onCreate sets it to this and
     * onDestroy sets it to null.
     */
    public static NetBroadcastReceiver.NetworkListener currentNetListener;//网络改变监听

    /**
     * True when the privacy policy has not been agreed; it suppresses push start-up and the
     * analytics pause and resume calls.
     */
    private boolean skipAnalytics;//是否跳过友盟统计
    /**
     * Uses the codes seen in onNetworkChanged: -1 is disconnected, 0 is mobile and 1 is Wi-Fi.
     */
    private int networkType;//网络类型
    private TimerHelper timer;

    // 沉浸式状态栏
    protected void initStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.titlebar_color2);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(false);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public boolean isConnected() {
        // Mobile (0) and Wi-Fi (1) count as connected; -1 and any other code do not.
        if (networkType == 1 || networkType == 0) {
            return true;
        }
        return false;
    }

    /**
     * 字体大小不随系统设置改变
     */
    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // When the system font scale is not 1, the configuration is reset to defaults, so text
        // keeps the app's own sizes whatever the user's font setting.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // setSoftInputMode replaces the earlier mode, so pan plus always-hidden is the mode that
        // takes effect.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);



        // A layout id of 0 skips setContentView, leaving the subclass to set its own content.
        if (getLayoutId() != 0) {
            this.setContentView(getLayoutId());
        }


        //读取customerNo
        {
            // customerNo comes from the login JSON saved under "loginStr"; if that is missing or
            // cannot be parsed, it stays null and checkMultipleWindows sends its default customer
            // number instead.
            prefs = PreferenceUtils.getInstance(this);
            String loginStr = prefs.getString("loginStr", "");
            LoginInfo.DataBean dataBean = JsonUtils.fromJson(loginStr, LoginInfo.DataBean.class);

            if (dataBean != null) {
                customerNo = dataBean.getS_customerno();

            }
        }

        currentNetListener = this;


        skipAnalytics = PrivacyUtils.isPrivacyNotAgreed(this);//隐私政策判断

        LogUtils2.debug("Activity-this:" + this + "\nthis.getLocalClassName():" + this.getLocalClassName());

        // Fills networkType from the current connection before any subclass code runs.
        checkNetwork();
        // The Handler is created on the main thread, so its messages are handled there even when
        // the timer thread sends them.
        handler = new ActivityHandler(this);
        if (!skipAnalytics) {
            PushAgent.getInstance(this).onAppStart();//友盟推送
            LogUtils2.debug("同意了隐私政策，执行友盟推送");
        }
        // EventBus needs at least one @Subscribe method on a registered class, which the empty
        // onEvent below provides.
        EventBus.getDefault().register(this);//绑定eventbus

        // Runs asynchronously; its reply decides whether connectHub runs.
        checkMultipleWindows();

        startTimerIfLoggedIn();
        // The order matters: initView injects the views, initStatusBar may use an injected
        // placeholder view, and initData fills views and starts requests.
        initView();
        initStatusBar();
        initData();


        AppActivityManager.getInstance().addActivity(this);

        cleanOldFolders();
    }

    // 迁移并删除旧的存储文件夹
    private void cleanOldFolders() {
        // The splash and video-playback screens never run the migration.
        if (this instanceof SplashActivity || this instanceof PlayVideoActivity) {

            return;
        }

        // Without the manage-all-files permission or available external storage, the old folder is
        // left alone.
        if (!XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)|| !FileUtils.isExternalStorageAvailable()) {

            return;
        }

        File externalStorageDirectory = Environment.getExternalStorageDirectory();

        // The folder removed is the parent of STORAGE_PATH under external storage; files are moved
        // into the application's storage path before deletion.
        File parentFile = new File(externalStorageDirectory, AppConstants.STORAGE_PATH).getParentFile();
        if (parentFile == null) return;
        if (!parentFile.exists()) return;

        FileUtils.moveFiles(this, ((MyApplication) getApplication()).getStoragePath(), parentFile);
        deleteRecursive(parentFile);
    }

    // 删除文件夹
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) return;
        // Plain files and missing paths return here, so only directories are ever deleted.
        if (!fileOrDirectory.exists() || !fileOrDirectory.isDirectory()) return;

        String[] list = fileOrDirectory.list();
        // A directory with entries is only recursed into; the delete call runs on a directory only
        // when its listing is empty.
        if (list != null && list.length > 0) {
            for (String child : list) {
                deleteRecursive(new File(fileOrDirectory, child));
            }
        } else {
            boolean delete = fileOrDirectory.delete();
            LogUtils2.debug("删除文件夹：" + fileOrDirectory + "\t" + delete);
        }
    }

    /**
     * 检查网络
     */
    public boolean checkNetwork() {
        networkType = NetworkUtils.getNetworkType(this);
        return isConnected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);//解绑eventbus

        // Clears the static listener no matter which activity set it last.
        if (BaseActivity2.currentNetListener != null) {
            BaseActivity2.currentNetListener = null;
        }
        if (navigator != null) {
            navigator = null;
        }

        // Stopping the timer keeps it from sending further 999 messages after this screen is gone.
        stopTimer();

        disconnectHub();

        AppActivityManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!skipAnalytics) {
            MobclickAgent.onPause(this);
            LogUtils2.debug("友盟统计 onPause：" + this);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!skipAnalytics) {
            MobclickAgent.onResume(this);
            LogUtils2.debug("友盟统计 onResume：" + this);
        }
    }

    /**
     * 网络连接发生变化时会调用
     */
    @Override
    public void onNetworkChanged(int networkType) {
        // Calling isConnected here has no effect, because its result is not used; only the toast
        // depends on the code.
        this.networkType = networkType;
        isConnected();
        if (networkType == -1) {
            ToastUtils2.show(this, "网络断开连接");
        } else if (networkType == 0) {
            ToastUtils2.show(this, "连接移动网络");
        } else if (networkType == 1) {
            ToastUtils2.show(this, "连接无线网");
        }
    }


    /**
     * EventBus消息回调
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(TaggedValue msg) {
    }


    private static class ActivityHandler extends Handler {
        /**
         * A weak reference lets the queued handler exist without holding the activity in memory.
         */
        private final WeakReference<BaseActivity2> activityRef;

        ActivityHandler(BaseActivity2 activityInstance) {
            activityRef = new WeakReference<BaseActivity2>(activityInstance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity2 activity = activityRef.get();
            // 999 is the message the login timer sends; any other message is ignored.
            if (msg.what == 999) {
                // 定时查询当前登录用户
                String url = "https://newapi.learning.example/api/UsersInfo/GetLoginAPP";
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("action", "getUserGuid");
                // Uses the uid read by startTimerIfLoggedIn.
                params.addBodyParameter("uid", activity.uid);
                Log.e("jl", "登录成功后  获取已存在登录用户 baseactivity: " + params.toString());

                // 答复只记录日志，不交给当前界面的 onRequestSuccess / onRequestDone
                new HttpRequest(activity).getLoginUser(new ResultCallback() {
                    @Override
                    public void onRequestSuccess(String tag, Object result) {
                    }

                    @Override
                    public void onRequestDone(String tag, Object result) {
                        Log.e("jl", result.toString());
                    }
                }, "getUserGuid_code", params);


            }
        }

    }

    private void startTimerIfLoggedIn() {
        uid = prefs.getString("uid", "");
        guid = prefs.getString("dlGuid", "");

        Log.e("jl", "本地保存的 " + " uidStr : " + uid + " ， 本地guid : " + (TextUtils.isEmpty(guid) ? "" : "***"));

        // The timer starts only when both the uid and the "dlGuid" login guid are stored.
        if (uid.equals("") || uid == null || guid.equals("") || guid == null) return;

        //忽略 LogInActivity、SplashActivity
        if (this instanceof LogInActivity || this instanceof SplashActivity) return;
        //启动定时器
        startTimer();

    }

    private void startTimer() {
        // Sends message 999 with an interval of 1000 * 15 = 15000 ms; the handler check covers the
        // timer firing before the handler exists.
        timer = new TimerHelper(1000 * 15, new TimerTask() {
            @Override
            public void run() {
                if (handler != null) handler.sendEmptyMessage(999);
            }
        });
        timer.start();
    }

    private void connectHub() {
        String uid = prefs.getString("uid", "");
        //仅在HomeActivity中连接Hub
        if (!(this instanceof HomeActivity)) return;

        hubManager = HubConnectionManager.getInstance();
        // Reconnection is turned on here and turned off again in disconnectHub just before
        // stopping, so a deliberate stop does not reconnect.
        hubManager.setHasReconnection(true);
        hubConnection = hubManager.createConnection("https://message.knowledge.example/hub", uid, new HubConnectionManager.MessageListener() {
            @Override
            public void onMessage(String message) {

                // Any message from the hub forces a logout with the tip flag set; the hub callback
                // is moved onto the UI thread first because logout starts and finishes activities.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logout(true);
                    }
                });

            }
        });
    }

    private void checkMultipleWindows() {

        RequestParams params = new RequestParams("https://api.account.learning.example/Metadata/GetPlatformSetting");

        // Falls back to a fixed customer number when none was read from the stored login.
        params.addBodyParameter("customerNo", TextUtils.isEmpty(customerNo) ? "cust0000001" : customerNo);

        x.http().get(params, new LoggingCallback<MajorValuesBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(MajorValuesBean result) {
                super.onSuccess(result);

                // Multiple-window checking is on only when the setting equals 1; a null result or
                // any other value skips the hub.
                if (result != null && result.getData().getIsMultipleWindows() == 1) {
                    LogUtils2.debug("开启多窗口检测");
                    connectHub();
                } else {
                    LogUtils2.debug("不需要多窗口检测");
                }

            }
        });


    }

    private void stopTimer() {
        if (timer != null) timer.stop();
    }

    private void disconnectHub() {
        LogUtils2.debug("需要停止 连接：" + this);
        // Matches connectHub: non-home screens never opened a hub.
        if (!(this instanceof HomeActivity)) return;
        LogUtils2.debug("执行 停止连接：" + this);
        if (hubConnection != null) {
            hubManager.setHasReconnection(false);//不需要重连
            hubConnection.stop();
        }
    }

    protected void showToast(String msg) {
        ToastUtils2.show(this, msg);
    }

    @Override
    public void onRequestSuccess(String tag, Object msgJson) {

    }

    @Override
    public void onRequestDone(String tag, Object result) {

    }

    public void setupBackButton(final Activity activity, String backName) {
        final TextView tv_back = (TextView) activity.findViewById(R.id.tv_back);
        LinearLayout leftLayout = (LinearLayout) activity.findViewById(R.id.left_layout);
        if (tv_back != null) {
            tv_back.setVisibility(View.VISIBLE);
            tv_back.setText(backName);
        }

        if (leftLayout != null) {
            leftLayout.setVisibility(View.VISIBLE);
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }

    }

    public void setTitleText(String title) {
        // Assumes the layout has a tv_title view; setText is called on it without a null check.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
    }

    private void logout(boolean loginTag) {
        LogUtils2.debug("loginTag：" + loginTag);

        // These keys are blanked before navigation, and prefs.clear at the end then removes all
        // stored values.
        prefs.putString("dlGuid", "");
        prefs.putString("userCard", "");
        prefs.putString("passWord", "");
        prefs.putString("loginName", "");
        prefs.putString("loginPwd", "");
        Intent intent = new Intent();
        intent.setClass(this, LogInActivity.class);
        intent.putExtra("loginOutTip", loginTag);
        // The login screen is started before both activity registries finish their screens, so the
        // app is left on the login screen with loginOutTip set.
        navigator.startActivity(this, intent, false);
        navigator.finishAll();


        AppActivityManager.getInstance().finishAll();

        prefs.clear();
    }

}
