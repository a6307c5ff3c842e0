/*
 * Lists download tasks by course name and teaching expert, one row per TaskList in the caller's
 * list. Rows are recycled through an xUtils-injected holder kept in the view's tag. No click,
 * delete or progress handling is done here.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.TaskList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/***********************************************************************
 * Module      :下载管理列表界面适配器
 ***********************************************************************/
public class DownloadManagerAdapter1 extends BaseAdapter {
	private List<TaskList> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * The list is stored as given, so changes made by the caller show after notifyDataSetChanged.
	 */
	public DownloadManagerAdapter1(List<TaskList> list, Context context) {
		super();
		mList = list;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadItemViewHolder viewHolder;
		// The task is read before the recycle branch, and both paths fill the row from it.
		final TaskList taskList = mList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_activity_download, null);
			viewHolder = new DownloadItemViewHolder();
			x.view().inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			//获取信息
			viewHolder = (DownloadItemViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row never shows the previous task's name
		// or author.
		viewHolder.tv_title.setText(taskList.name);
		viewHolder.tv_name.setText("授课专家："+taskList.author);
		return convertView;
	}

	class DownloadItemViewHolder {
		@ViewInject(R.id.tv_title)
		private TextView tv_title;
		@ViewInject(R.id.tv_name)
		private TextView tv_name;
	}
}
