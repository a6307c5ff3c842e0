/*
 * Keeps one shared helper that builds SignalR hub connections over WebSockets, starts them off the
 * caller's thread and keeps them connected. createConnection builds the connection with request
 * logging on its HTTP client and routes the LoginUser push to a MessageListener. It then hands
 * connecting to a new thread. connect blocks until start finishes and, on failure, retries through
 * the inherited Scheduler with a growing delay; on success, onConnected sends SendLogin with the
 * uid. When a connection closes, it is restarted after 5 seconds only while hasReconnection is
 * true, and the singleton's retryCount and hasReconnection are shared by every connection it
 * creates.
 */
package com.example.administrator.yiluxue.http;

import com.example.administrator.yiluxue.MyApplication;
import com.example.administrator.yiluxue.handler.Scheduler;
import com.example.administrator.yiluxue.handler.Schedulers;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.microsoft.signalr.Action1;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.microsoft.signalr.OnClosedCallback;
import com.microsoft.signalr.TransportEnum;

import okhttp3.OkHttpClient;

public class HubConnectionManager implements Scheduler {
    private static HubConnectionManager instance;
    /**
     * Multiplier for the retry delay, shared by all connections. The next attempt waits retryCount
     * × 5 s, and connect clamps the value to 10, so successive waits run 5 s, 10 s, 15 s and so
     * on, up to 50 s.
     */
    private int retryCount = 1;
    /**
     * Starts false, so a closed connection is not restarted until setHasReconnection(true) is
     * called.
     */
    private boolean hasReconnection;

    private HubConnectionManager() {
        MyApplication.init();
    }

    /**
     * Creates the single instance on first use; the method is already synchronized, so the inner
     * lock and second null check only repeat that guard.
     */
    public static synchronized HubConnectionManager getInstance() {
        if (instance == null) {
            synchronized (HubConnectionManager.class) {
                if (instance == null) {
                    instance = new HubConnectionManager();
                }
            }
        }
        return instance;
    }


    /**
     * 收到新消息
     */
    public interface MessageListener {
        /**
         * Receives the String payload of each LoginUser push from the server.
         */
        void onMessage(String message);
    }

    public void setHasReconnection(boolean hasReconnection) {
        this.hasReconnection = hasReconnection;
    }

    /**
     * 创建链接
     */
    public HubConnection createConnection(String hubUrl, String uid, MessageListener listener) {
        // The LoggingInterceptor is added to the OkHttp client the hub library uses, so its HTTP
        // requests are logged the same way as other calls.
        HubConnection connection = HubConnectionBuilder.create(hubUrl)
                .withTransport(TransportEnum.WEBSOCKETS)
                .setHttpClientBuilderCallback(new Action1<OkHttpClient.Builder>() {
                    @Override
                    public void invoke(OkHttpClient.Builder builder) {
                        builder.addInterceptor(new LoggingInterceptor());
                    }
                })
                .build();

        // 设置超时时间为 120 秒
        connection.setServerTimeout(120 * 1000);
        // 设置心跳时间为 30 秒
        connection.setKeepAliveInterval(30 * 1000);

        // 接收服务端推送的 LoginUser 消息
        connection.on("LoginUser", message -> {
            // The handler is registered with String.class, so the payload arrives already typed as
            // a String; with no listener the message is only logged.
            LogUtils2.log("New Message-7.0：" + message);
            if (listener != null) {
                listener.onMessage(message);
            }
        }, String.class);

        // start().blockingAwait() in connect blocks, so the first attempt runs on its own thread
        // and createConnection returns the connection before it is connected.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(connection, uid);
            }
        }).start();

        // 设置连接关闭回调
        connection.onClosed(new OnClosedCallback() {
            @Override
            public void invoke(Exception e) {
                LogUtils2.log("状态监听-连接被关闭了：" + e);
                LogUtils2.log("mHasReconnection：" + hasReconnection);
                if (hasReconnection) {
                    LogUtils2.log("重新连接");
                    // Waits a fixed 5 s, regardless of retryCount, before reconnecting; if that
                    // attempt fails, connect's growing retry delay takes over.
                    schedule(() -> {
                        connect(connection, uid);
                    }, 5 * 1000);
                }
            }
        });
        return connection;
    }


    /**
     * 连接到服务器
     */
    private void connect(HubConnection hubConnection, String uid) {
        // Caps the multiplier before it is used. For example, after ten failures retryCount is 11;
        // the next call clamps it to 10, giving a 50 000 ms delay.
        retryCount = Math.min(retryCount, 10);
        try {
            // Blocks the current thread until the start either completes or throws.
            hubConnection.start().blockingAwait();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.log("启动失败：" + retryCount + "\n" + e.toString());
            schedule(() -> {
                connect(hubConnection, uid);
            }, retryCount * 5 * 1000);
            // The increment comes after scheduling, so the retry just queued uses the old value.
            // For example, the first failure waits 1 × 5000 ms, and the next failure waits 2 ×
            // 5000 ms.
            retryCount += 1;
            return;
        }
        // 连接成功后发送消息
        onConnected(uid, hubConnection);
    }


    /**
     * 连接成功-发送信息
     */
    private void onConnected(String uid, HubConnection hubConnection) {
        LogUtils2.log("uid:" + uid
                + "\nconnectionId:" + hubConnection.getConnectionId()
                + "\nkeepAliveInterval:" + hubConnection.getKeepAliveInterval()
                + "\nserverTimeout:" + hubConnection.getServerTimeout());
        LogUtils2.log("connectionName：" + hubConnection.getConnectionState().name());
        LogUtils2.log("连接成功-向服务端发送消息:" + uid);

        try {
            // Announces this uid to the hub's SendLogin method after every successful start,
            // including restarts triggered by onClosed.
            hubConnection.send("SendLogin", uid); //发送消息
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.log("发送异常：" + e);
            // Only a connection that is fully DISCONNECTED is restarted here, and that connect
            // call runs synchronously on the current thread.
            if (hubConnection.getConnectionState() == HubConnectionState.DISCONNECTED) {
                connect(hubConnection, uid);
            }
        }
    }

    @Override
    public void cancelAll() {
        // Each Scheduler method delegates to Schedulers with this manager as the owner; the
        // retries queued by schedule go through here.
        Schedulers.cancelAll(this);
    }

    @Override
    public boolean post(Runnable runnable) {
        return Schedulers.post(this, runnable);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return Schedulers.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public boolean schedule(Runnable runnable, long delayMillis) {
        return Schedulers.schedule(this, runnable, delayMillis);
    }
}
