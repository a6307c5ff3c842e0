/*
 * Sets up the app once per process: it stores the single Application instance, initializes xUtils
 * and registers a connectivity receiver. Other code then asks it for the shared database config, a
 * storage directory and a connection to the download service MyService. setUp runs under the
 * instance lock and sets initialized first, so onCreate and any later init() call run the work
 * only once. The receiver reads the current screen and service listeners on every broadcast, not
 * at registration. downloadService is usable only after connectService has been called and the
 * asynchronous bind has completed.
 */
package com.example.administrator.yiluxue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.example.administrator.yiluxue.reciver.NetBroadcastReceiver;
import com.example.administrator.yiluxue.ui.BaseActivity2;
import com.example.administrator.yiluxue.ui.MyService;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 应用入口：初始化 xUtils、本地数据库配置（学习进度 MediarList、下载任务 TaskList）、
 * 网络变化监听，并负责绑定视频下载服务 MyService。
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; until then init() does nothing and getAppContext returns null.
     */
    private static MyApplication instance;

    /** 下载服务（绑定成功后才有值） */
    public MyService downloadService;
    /** 下载服务的绑定连接 */
    public ServiceConnection downloadServiceConnection;
    /** 启动 / 停止下载服务用的 Intent */
    public Intent downloadIntent;

    private DbManager.DaoConfig daoConfig;
    private NetBroadcastReceiver netReceiver;
    private boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        setUp();
    }

    /**
     * 应用级初始化（只执行一次）；在 Application 创建之前调用时不做任何事。
     */
    public static void init() {
        if (instance != null) {
            instance.setUp();
        }
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Synchronized, and initialized is checked and set first, so a second call from init() returns
     * immediately.
     */
    private synchronized void setUp() {
        if (initialized) {
            return;
        }
        initialized = true;
        // xUtils must be initialized with this context before its view injection, database and
        // HTTP helpers are used elsewhere.
        x.Ext.init(this);
        registerNetReceiver();
    }

    /**
     * 网络变化广播只能动态注册。界面和下载服务的监听者在广播到达时再取，
     * 这样本接收器创建之后才出现的界面 / 服务也能收到网络变化。
     */
    private void registerNetReceiver() {
        netReceiver = new NetBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The static listeners are copied into the base receiver's fields right before
                // super.onReceive, so whichever screen or service set its listener most recently
                // gets this broadcast.
                activity2Listener = BaseActivity2.currentNetListener;
                serviceListener = MyService.networkListener;
                super.onReceive(context, intent);
            }
        };
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 本地数据库配置：学习进度表（MediarList）与下载任务表（TaskList）都在这个库里，表在首次使用时创建。
     */
    public synchronized DbManager.DaoConfig getDaoConfig() {
        // Built lazily under the instance lock, so every caller shares one config object.
        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("yiluxue.db")
                    .setDbVersion(1)
                    .setAllowTransaction(true);
        }
        return daoConfig;
    }

    /**
     * 应用自己的存储目录（外部存储的应用专属目录，不可用时用内部存储），
     * 旧版 AppConstants.STORAGE_PATH 所在文件夹中的文件会迁移到这里。
     */
    public String getStoragePath() {
        // getExternalFilesDir returns null when external storage is unavailable, which is why it
        // falls back to internal files.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 启动并绑定视频下载服务；绑定是异步的，downloadService 在连接建立后才有值。
     */
    public void connectService() {
        // Kept in a field so the same Intent is used for starting and binding on every call.
        if (downloadIntent == null) {
            downloadIntent = new Intent(this, MyService.class);
        }
        // The service is started as well as bound, so it can keep running after the binding goes
        // away.
        startService(downloadIntent);
        // The connection is created and bound only on the first call; later calls only start the
        // service again.
        if (downloadServiceConnection == null) {
            downloadServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    // Any binder that is not the service's LocalBinder is ignored, and
                    // downloadService stays null.
                    if (binder instanceof MyService.LocalBinder) {
                        downloadService = ((MyService.LocalBinder) binder).getService();
                        LogUtils2.log("下载服务已连接：" + downloadService);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    downloadService = null;
                    LogUtils2.log("下载服务已断开");
                }
            };
            bindService(downloadIntent, downloadServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }
}
