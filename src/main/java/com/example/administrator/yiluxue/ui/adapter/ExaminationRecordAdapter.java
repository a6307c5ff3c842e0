/*
 * Lists a user's exam attempts, numbered by position, with either a score or a pass/fail word
 * depending on the global view mode, and the attempt time. Each row's wrong-answers link carries
 * that attempt's bean as its tag. The holder's injected click handler reads the tag and opens
 * WrongSubjectActivityNew with the attempt id through ActivityStackManager. The Context passed in
 * must be an ExaminationRecordActivity, because the constructor casts it.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.ui.ExaminationRecordActivity;
import com.example.administrator.yiluxue.ui.WrongSubjectActivityNew;
import com.example.administrator.yiluxue.ui.entity.ClassInfoExamInfo.DataBean;
import com.example.administrator.yiluxue.utils.DateUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/***********************************************************************
 * Module      :考试记录列表适配器
 ***********************************************************************/
public class ExaminationRecordAdapter extends BaseAdapter {
	private final List<DataBean> mList;
	private final Context mContext;
	private final ExaminationRecordActivity activity;
	private final LayoutInflater mInflater;

	public ExaminationRecordAdapter(List<DataBean> list, Context context) {
		super();
		mList = list;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The cast throws ClassCastException for any other Context, so the adapter can only be
		// built from that activity.
		activity = (ExaminationRecordActivity) context;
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

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ExamRecordViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_examination_records, null);
			viewHolder = new ExamRecordViewHolder();
			x.view().inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ExamRecordViewHolder) convertView.getTag();
		}
		// Visibility is set on every bind, so a recycled row always shows the time.
		viewHolder.tv_time.setVisibility(View.VISIBLE);
		// Numbers come from the position, so row 0 reads 第1次考试 and the numbering follows the
		// list's order.
		viewHolder.tv_num.setText("第"+(position+1)+"次考试");
		// viewMode 1 shows the numeric score with 分. Any other mode shows 合格 when isqualified is 1
		// and 不合格 for every other value.
		if(GlobalState.viewMode == 1){
			viewHolder.tv_score.setText(mList.get(position).getF_exam_score()+"分");
		}else{
			if(mList.get(position).getI_isqualified() == 1){
				viewHolder.tv_score.setText("合格");
			}else{
				viewHolder.tv_score.setText("不合格");
			}
		}
		// The creation time is treated as seconds: appending "000" to its text multiplies it by
		// 1000 to get milliseconds, so 1500000000 becomes 1500000000000. Text that is not all
		// digits makes parseLong throw NumberFormatException.
		String s = DateUtils.format(Long.parseLong(mList.get(position).getS_createTime()+"000"),"yyyy-MM-dd HH:mm:ss");
		viewHolder.tv_time.setText(s);
		// The tag is reset on every bind, so after recycling the link still opens the attempt
		// shown in this row.
		viewHolder.tv_wrong_record.setTag(mList.get(position));
		return convertView;
	}

	private class ExamRecordViewHolder {
		@ViewInject(R.id.tv_num)
		private TextView tv_num;
		@ViewInject(R.id.tv_score)
		private TextView tv_score;
		@ViewInject(R.id.tv_time2)
		private TextView tv_time;
		@ViewInject(R.id.wrong_record_tv)
		private TextView tv_wrong_record;

		/**
		 * xUtils binds this method to the wrong-answers link during inject. The handler reads that
		 * row's bean from the tag set in getView and passes its id as the "rid" extra.
		 */
		@Event({R.id.wrong_record_tv})
		private void onClick(View v) {
				DataBean tag = (DataBean) v.getTag();
				switch (v.getId()) {
					case R.id.wrong_record_tv:
						Intent intent = new Intent(activity, WrongSubjectActivityNew.class);
						intent.putExtra("rid",tag.getI_id());
						ActivityStackManager.getInstance().startActivity(activity, intent, true);
						break;
					default:
						break;
				}
			}
	}
}
