/*
 * Drives the download manager's task list; each row has a title, a delete checkbox and a round
 * progress bar. On each bind the row's stored task is looked up in the xUtils database for the
 * current user. Its saved progress is shown only when the video file exists. If the stored task is
 * marked as downloading, a task on a shared Timer posts to a Handler every second, and the Handler
 * copies the service's progress into the bar. setData switches edit mode, and cancelTimer stops
 * all polling, which the handler triggers at 100.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.yiluxue.MyApplication;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.MyService;
import com.example.administrator.yiluxue.ui.entity.TaskList;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.example.administrator.yiluxue.utils.FileUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.view.RoundProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***********************************************************************
 * Module      :下载管理列表界面适配器
 ***********************************************************************/
public class DownLoadDetaileAdapter extends BaseAdapter {

	/**
	 * One Timer serves every row. getView creates it lazily, and cancelTimer discards it together
	 * with all of its scheduled tasks.
	 */
	private Timer timer;
	private Context mContext;
	private ArrayList<TaskList> mList;
	private LayoutInflater mInflater;
	private MyApplication application;
	private DbManager db;
	private ServiceConnection sc;
	/**
	 * Overwritten on every getView call, so it holds the holder of whichever row was bound last.
	 */
	private DownloadDetailViewHolder finalHolder;
	private MyService service;
	private String mUID;
	private int type = 0;//0代表正常模式  1代表编辑模式
	/**
	 * Progress messages go through this handler, so the bar is changed on the looper of the thread
	 * that built the adapter, not on the Timer's thread.
	 */
	private final DownLoadDetaileAdapter.DownloadProgressHandler myHandler;

	public DownLoadDetaileAdapter(Context context,
                                  ArrayList<TaskList> list,String UID) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
		application = (MyApplication) mContext.getApplicationContext();
		application.connectService();
		// service is assigned only here, right after connectService. If it is null at that moment,
		// the adapter is never handed to the service, and the handler skips every progress update
		// for the adapter's lifetime.
		service = application.downloadService;
		if (service != null) {
			//绑定adapter
			service.setAdapter(this);
		}
		this.mUID = UID;
		this.myHandler = new DownLoadDetaileAdapter.DownloadProgressHandler(this);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
//获取定时器
	public Timer getTimer() {
		return timer;
	}
//设置type
	public void setData(int t) {
		// Any value other than 0 shows the delete checkboxes. notifyDataSetChanged rebinds the
		// visible rows, so the change takes effect at once.
		type = t;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DownloadDetailViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_activitydownload_detail, null);
			viewHolder = new DownloadDetailViewHolder();
			x.view().inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			//获取信息
			viewHolder = (DownloadDetailViewHolder) convertView.getTag();
		}
		//添加监听器
		viewHolder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener is replaced before setChecked runs further down. The state restored
				// for this row therefore writes back into this row's delete flag, not into the
				// flag of the row this view showed before.
				if (isChecked) {
					mList.get(position).delete = true;
				} else {
					mList.get(position).delete = false;
				}
			}
		});
		// In normal mode the checkboxes are only hidden; the delete flags already set on the tasks
		// stay as they are.
		if (type == 0) {
			viewHolder.cb_delete.setVisibility(View.GONE);
		} else {
			viewHolder.cb_delete.setVisibility(View.VISIBLE);
			//判断用户的选择
			for (int i = 0; i < mList.size(); i++) {
				// Each pass reads mList.get(position), so the loop ends in the same state as a
				// single check of this row's delete flag.
				if (mList.get(position).delete) {
					viewHolder.cb_delete.setChecked(true);
				} else {
					viewHolder.cb_delete.setChecked(false);
				}
			}
		}
		final TaskList taskList = mList.get(position);
		//第一个默认为正常下载的资源
		if (position == 0) {
			// Row 0 is marked as downloading in memory only. The timer below is driven by the
			// stored record's flag, not by this one.
			taskList.isDownload = true;
		}
		viewHolder.tv_title.setText(taskList.subName);
		viewHolder.cb_delete.setTag(position);
		finalHolder = viewHolder;
		try {
			// The database is fetched on every bind. If fetching fails, db keeps its earlier
			// value; when there is none, the query below fails and ends in the generic catch.
			db = x.getDb(application.getDaoConfig());
		}catch (SQLiteCantOpenDatabaseException e){
			e.printStackTrace();
			LogUtils2.log("数据库打开异常："+e.toString());
		}catch (Exception e) {
			e.printStackTrace();
			LogUtils2.log("连接异常："+e.toString());
		}

		boolean downloading = false;
		//获取当前任务的状态
		try {
			// Conditions are added in order: videoId matches, or classesid matches, and idTag
			// equals the encrypted user id. findFirst then takes the first matching record.
			Selector<TaskList> selector = db.selector(TaskList.class);
			selector.where("videoId", "=", taskList.videoId);
			selector.or("classesid ", "=", taskList.classesid);
			selector.and("idTag", "=", EncryptUtils.encrypt(mUID));
			TaskList storedTask = selector.findFirst();
			// Any exception in this block leaves downloading false and skips setProgress, so the
			// bar keeps the value from its previous row.
			downloading = storedTask.isDownload;
			//查看该资源下载进度，写到布局中去
			int state = 0;
			//视频文件存在时才显示记录的进度
			if (FileUtils.isFileExists(mContext, storedTask.videoId)) {
				state = storedTask.state;
			}
			viewHolder.roundProgressBar.setProgress(state);

		} catch (DbException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
			LogUtils2.log("下载管理适配器-数据库操作异常信息："+e.toString());
		}
		// Cancelling the holder's previous task first keeps a recycled view from being fed by two
		// tasks, one of them left over from its old row.
		if (viewHolder.progressTask != null) {
			viewHolder.progressTask.cancel();
			viewHolder.progressTask = null;
		}
		if(downloading){
			LogUtils2.log("正在下载下标为" + position + "的视频："+taskList.name + " 的 " + taskList.subName);
			// One timer is shared by all rows. Each holder keeps one task that repeats each second,
			// and binding the row again replaces that task.
			if(timer == null){
				timer = new Timer();
			}
			final DownloadDetailViewHolder holder = viewHolder;
			//定时器，每隔一秒更新进度
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Message message = myHandler.obtainMessage();
					// The message carries the bar itself rather than a position, so the handler
					// updates whatever view this holder owns.
					message.obj = holder.roundProgressBar;
					myHandler.sendMessage(message);
				}
			};
			//1000相当于循环周期1s
			holder.progressTask = task;
			// The first run comes after one second, then one every second. Each run only posts a
			// message; the bar is changed in handleMessage.
			timer.schedule(task, 1000, 1000);
		}
		return convertView;
	}

	//取消定时器
	public void cancelTimer() {
		LogUtils2.log("取消下载定时器");
		if (timer != null) {
			// Cancelling discards every scheduled task. Setting the field to null makes the next
			// downloading row create a fresh Timer, because a cancelled Timer cannot take new
			// tasks.
			timer.cancel();
			timer = null;
		}
	}

	private class DownloadDetailViewHolder {
		@ViewInject(R.id.cb_delete)
		private CheckBox cb_delete;
		@ViewInject(R.id.tv_title)
		private TextView tv_title;
		@ViewInject(R.id.roundProgressBar)
		private RoundProgressBar roundProgressBar;
		private TimerTask progressTask;
	}
//handler进行页面更新
	private static final class DownloadProgressHandler extends Handler {
		/**
		 * The weak reference lets the adapter be collected while messages are still queued.
		 */
		private final WeakReference<DownLoadDetaileAdapter> adapterRef;
		DownloadProgressHandler(DownLoadDetaileAdapter downLoadDetaileAdapter) {
			adapterRef = new WeakReference<>(downLoadDetaileAdapter);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DownLoadDetaileAdapter downLoadDetaileAdapter = adapterRef.get();
			ProgressBar	progressBar = (RoundProgressBar) msg.obj;
			//获取下载进度更新
			if(downLoadDetaileAdapter.service != null){
				LogUtils2.log("*****服务Aprogress****"+ downLoadDetaileAdapter.service.progress);
				// Every bar that is polling gets the same service-wide progress value, whichever
				// row scheduled the message.
				progressBar.setProgress(downLoadDetaileAdapter.service.progress);
				// Exactly 100 stops the shared timer, which ends updates for all rows until a
				// later bind schedules new tasks.
				if (100 == downLoadDetaileAdapter.service.progress) {
					downLoadDetaileAdapter.cancelTimer();
				}
			}
		}
	}

}
