/*
 * Downloads queued videos one at a time in the background, keeping each task's progress in the
 * TaskList database table. reloadTaskList builds an in-memory queue from rows not yet at state 100
 * or whose file is missing, and startDownloadByNetwork leads to downloadFirstTask, which skips
 * files already present and hands the head's URL to DownloadUtils. DownloadUtils reports back
 * through the RequestCallback methods: onResult keeps the cancelable task, onStarted and
 * onFinished set isDownload, and onLoading stores progress and moves to the next task at 100.
 * Network changes from the static networkListener cancel on disconnect or mobile and resume on
 * Wi-Fi; every callback keys its update on taskList.get(0).
 */
package com.example.administrator.yiluxue.ui;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.BaseAdapter;

import com.example.administrator.yiluxue.MyApplication;
import com.example.administrator.yiluxue.alipay.RequestCallback;
import com.example.administrator.yiluxue.reciver.NetBroadcastReceiver;
import com.example.administrator.yiluxue.ui.adapter.DownLoadDetaileAdapter;
import com.example.administrator.yiluxue.ui.entity.TaskList;
import com.example.administrator.yiluxue.utils.DownloadUtils;
import com.example.administrator.yiluxue.utils.FileUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.NetworkUtils;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MyService extends Service implements RequestCallback  , NetBroadcastReceiver.NetworkListener{

    /**
     * Holds -1 for no network, 0 for mobile and 1 for Wi-Fi, as returned by
     * NetworkUtils.getNetworkState.
     */
    private int networkType; // 联网方式
    private org.xutils.DbManager dbManager; // 数据库操作对象
    /**
     * Index 0 is the video being downloaded; the progress callbacks update the database row whose
     * videoId matches it.
     */
    private List<TaskList> taskList; // 任务列表
    private final IBinder binder = new LocalBinder();
    public int progress = 0;//进度
    private String videoUrl ="http://media.example/o_1as459e7nadk14pb1sbugk31rp9.mp4";

    /**
     * Set by onResult and nulled in onFinished; non-null and not cancelled means a download is
     * running, which stops downloadFirstTask from starting a second one.
     */
    public Callback.Cancelable downloadTask;

    private BaseAdapter adapter;//下载任务列表动态更新

    /**
     * Set to this instance in onCreate so network changes can be forwarded to onNetworkChanged.
     */
    public static NetBroadcastReceiver.NetworkListener networkListener;

    /**
     * Lets a client bound in the same process call the service's public methods directly.
     */
    public class LocalBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        networkListener = this;
        taskList =  new ArrayList<>();
        MyApplication myApplication = (MyApplication) getApplication();
        // If the database cannot be opened, dbManager stays null and the error is only logged.
        try {
            dbManager = x.getDb(myApplication.getDaoConfig());
        } catch (SQLiteCantOpenDatabaseException e ){
            e.printStackTrace();
            LogUtils2.info("数据库打开异常："+e.toString());
        } catch (Exception ex){
            ex.printStackTrace();
            LogUtils2.info("连接异常："+ex.toString());
        }

        refreshNetworkType();
        reloadTaskList();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils2.debug("*****service*destroy***");
        if (downloadTask != null)
            downloadTask.cancel();
    }

    /**
     * 启动service
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils2.debug("**onStartCommand***");
        // Each start rebuilds the queue from the database; a download already running is not
        // restarted because downloadFirstTask checks downloadTask first.
        reloadTaskList();
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 解绑时取消当前下载
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        if (downloadTask != null)
            downloadTask.cancel();
        LogUtils2.debug("*****service*unbindService***");
    }

    /**
     * Returns when the queue is empty or a download is running; a video already on disk is marked
     * complete, popped, and the next one is tried by recursion, so a run of finished entries is
     * skipped in one call.
     */
    public void downloadFirstTask(){

        if(taskList.size() == 0)
            return;

        if (downloadTask != null && !downloadTask.isCancelled())
            return;

        // videoId holds the URL that is both checked on disk and passed to DownloadUtils.
        videoUrl = taskList.get(0).videoId; // 设置地址
        String classesid = taskList.get(0).classesid;
        LogUtils2.debug("******servicedownload***"+videoUrl);

        boolean isExit = FileUtils.isVideoExists(this, videoUrl);
        if(isExit){
            //如果存在经更新一下数据库
            try {
                org.xutils.db.sqlite.WhereBuilder params = org.xutils.db.sqlite.WhereBuilder.b();
                params.and("videoId", "=", taskList.get(0).videoId);
                // State 100 marks the row complete, so reloadTaskList will not queue it again
                // while the file exists.
                dbManager.update(TaskList.class, params, new KeyValue("state", 100), new KeyValue("isDownload", false));
            } catch (DbException e1) {
                e1.printStackTrace();
                LogUtils2.info("是否已下载过本地数据库更新错误："+e1.toString());
            }
            notifyAdapter(false,"已经下载过视频了更新数据库的数据状态即可");
            taskList.remove(0);
            downloadFirstTask();
            return;
        }

        // The service is passed as the callback, so DownloadUtils reports progress to onStarted,
        // onLoading, onResult and onFinished here.
        DownloadUtils downloadUtils = DownloadUtils.getInstance(MyService.this, this);

        downloadUtils.download( videoUrl);

    }


    // 重新加载任务列表
    public void reloadTaskList() {
        // Keeps a row if it is unfinished or its file is gone; e.g. state 40 is kept, state 100
        // with its file is dropped, and state 100 without its file is downloaded again.
        taskList.clear();
        try {
            List<TaskList> lastTaskList = dbManager.findAll(TaskList.class);
            if (lastTaskList != null) {
                for ( int i = 0; i < lastTaskList.size(); i++) {
                    TaskList task = lastTaskList.get(i);
                    boolean isExit = FileUtils.isVideoExists(this, task.videoId);
                    LogUtils2.info("是否存在本地缓存的视频文件："+isExit+"\n 当前数据信息："+task.toString());

                    if(  task.state != 100) { // 未下载完成
                        taskList.add(task);
                        LogUtils2.debug("*****service***url***"+task.videoId+"*****"+lastTaskList.size());
                    }else if( !isExit){ // 如果缓存的视频文件不存在
                        taskList.add(task);
                        LogUtils2.info("不存在当前视频文件 tast.state:"+task.state);
                    }

                }
                // A download is attempted only when something was queued.
                if (taskList.size() != 0) {
                    startDownloadByNetwork();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }catch (Exception ex ){
            ex.printStackTrace();
            LogUtils2.info("获取数据库list 异常信息："+ex.toString());
        }
    }

    /**
     * 根据当前网络模式执行下载
     */
    public void startDownloadByNetwork() {

        // Mobile and Wi-Fi both start downloading; with no network only a toast is shown, and any
        // other value does nothing.
        int state = NetworkUtils.getNetworkState(this);
        if (state==-1) { // 断开
            ToastUtils2.showLong(this,"请您连接网络");
        } else {
            if (state==0) { // 移动
                downloadFirstTask();
            } else if (state==1) { // 无线
                downloadFirstTask();
            }
        }
    }

    // 刷新联网模式, true：有效网络连接，false：无网络
    public boolean refreshNetworkType() {
        networkType = NetworkUtils.getNetworkState(this);
        return isNetworkAvailable();
    }

    /**
     * True for Wi-Fi (1) or mobile (0), false for -1 or any other value.
     */
    public boolean isNetworkAvailable() {
        if ( networkType == 1) { // 无线连接
            return true;
        } else if ( networkType == 0) { // 蜂窝连接
            return  true;
        }
        return false;
    }

    @Override
    public void onNetworkChanged(int netwrokState) {
        networkType = netwrokState;
        boolean  result = isNetworkAvailable();

        if (netwrokState == -1) { // 网络断开
            ToastUtils2.showShort(this,"网络断开连接");
            if ( downloadTask != null)
                downloadTask.cancel();
        } else if ( netwrokState == 0) {  // 移动
            ToastUtils2.showShort(this,"连接移动网络");

            // Cancels a running download when switching to mobile; the queue is kept, so a later
            // Wi-Fi change resumes it.
            if( downloadTask !=null && !downloadTask.isCancelled()){
                if (downloadTask != null)
                    downloadTask.cancel();
            }
        } else if (netwrokState == 1) {
            ToastUtils2.showShort(this,"连接无线网");
            // 无线
            downloadFirstTask();
        }
    }


    @Override
    public void onProgressChanged(long total, long current) {
        // The product is taken as a long before dividing, so large sizes do not overflow int; e.g.
        // 500,000 of 2,000,000 bytes gives 25.
        progress = (int) (current * 100L / total);
        Log.e("jl", "下载视频进度服务 ： progress " + progress);
        LogUtils2.debug("*****Sprogress***" + progress);
    }

    @Override
    public void onResult(Callback.Cancelable task) {
        // Stored so onDestroy, network changes and downloadFirstTask can see or cancel the running
        // download.
        downloadTask = task;
    }

    @Override
    public void onStarted() {

        try {
            // Marks the head row as downloading, then reads it back only to log the row after the
            // update.
            org.xutils.db.sqlite.WhereBuilder params = org.xutils.db.sqlite.WhereBuilder.b();
            params.and("videoId", "=", taskList.get(0).videoId); // 根据videoId设置isDownload为true
            int integer =dbManager.update(TaskList.class, params, new KeyValue("isDownload", true));
            LogUtils2.debug("*****设置正在下载状态***"+integer);
             LogUtils2.info("开始下载 更新前数据："+taskList.get(0).videoId +"\nmList.get(0):"+taskList.get(0).toString());

            org.xutils.db.Selector<TaskList> builder = dbManager.selector(TaskList.class);
            builder.where("videoId", "=", taskList.get(0).videoId); //设置where 条件
            List<TaskList> lastTaskList= builder.findAll(); //执行查询

            LogUtils2.info("开始下载 更新后数据："+lastTaskList.get(0).videoId +"\nlastTaskList.get(0):"+lastTaskList.get(0).toString());

        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
            LogUtils2.info("视频下载开始 异常信息："+ex.toString());
        }

        notifyAdapter(false,"开始下载："+adapter);
    }

    @Override
    public void onLoading(int progress) {
        try {
            org.xutils.db.sqlite.WhereBuilder params = org.xutils.db.sqlite.WhereBuilder.b();
            params.and("videoId", "=", taskList.get(0).videoId); // 根据videoId更新state
            int fildsCount =dbManager.update(TaskList.class, params, new KeyValue("state", progress));
            LogUtils2.debug("*****修改数据库内容****"+fildsCount);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
            LogUtils2.info("视频下载完成 异常信息："+ex.toString());
        }

        // Passing true makes notifyAdapter call cancelTimer on a DownLoadDetaileAdapter each time
        // progress is reported.
        notifyAdapter(true,"下载完成："+adapter);

        // At 100 the head is popped; an empty queue is reloaded from the database, which picks up
        // rows added meanwhile, otherwise the next video starts.
        if (progress == 100) {
            LogUtils2.debug("******state***100***myService**"+taskList.size());
            taskList.remove(0);
            LogUtils2.debug("******state***100***myService**"+taskList.size());
            if (taskList.size() == 0) {
                reloadTaskList();
            } else {
                startDownloadByNetwork();
            }
        }
    }

    @Override
    public void onFinished() {
        // Clearing the task lets the next downloadFirstTask call begin a new download.
        downloadTask = null;
        try {
            org.xutils.db.sqlite.WhereBuilder params = org.xutils.db.sqlite.WhereBuilder.b();
            params.and("videoId", "=", taskList.get(0).videoId); // 根据videoId设置isDownload为false
            int fildsCount =  dbManager.update(TaskList.class, params, new KeyValue("isDownload", false));
            LogUtils2.debug("*****修改数据库内容****"+fildsCount);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
            LogUtils2.info("视频下载完成 异常信息："+ex.toString());
        }
    }

    /**
     * The list adapter that the UI registers so download events can refresh it; it may stay null.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Logs the message, then notifies the adapter if one is set; isLast additionally stops a
     * DownLoadDetaileAdapter's timer first.
     */
    private void notifyAdapter(boolean isLast, String tipMsg){

        LogUtils2.info("更新adapter数据:【"+tipMsg+"】");
        if(adapter != null) {
            if(adapter instanceof DownLoadDetaileAdapter && isLast)
                ((DownLoadDetaileAdapter)adapter).cancelTimer();
            adapter.notifyDataSetChanged();
        }
    }

}
