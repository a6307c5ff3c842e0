/*
 * Lists finished training classes, one row per entry in the list passed in, with the class name,
 * the selected class-hour count and a colored status text. The status is picked in a fixed order:
 * state 5 first, then the qualified flag, then a fallback. A refund in progress therefore hides
 * the qualified result. Every branch sets both text and color, so recycled rows never keep an old
 * status.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.StudyCenterInfo;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 历史培训班列表 (已结束的培训): 名称、已选课时、状态 (退款申请中 / 已合格 / 未合格)
 */
public class HistoryAdapter extends BaseAdapter {
    private ArrayList<StudyCenterInfo.DataBean> mList;
    private LayoutInflater mInflater;

    /**
     * The list is kept by reference; the screen changes it and then notifies the adapter.
     */
    public HistoryAdapter(Activity activity, ArrayList<StudyCenterInfo.DataBean> list) {
        mList = list;
        mInflater = LayoutInflater.from(activity);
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
        StudyCenterInfo.DataBean bean = mList.get(position);
        HistoryViewHolder holder;
        if (convertView == null) {
            // A fresh row is inflated and its three views injected once; later calls reuse the
            // holder from the tag.
            convertView = mInflater.inflate(R.layout.item_v_history, parent, false);
            holder = new HistoryViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(bean.getS_name());
        // The count is appended as is, e.g. 12 shows as 已选课时：12.
        holder.tv_hours.setText("已选课时：" + bean.getI_selClassNum());
        // 状态 5 为退款申请中, 与学习中心列表一致; 其余按是否合格显示
        if (bean.getI_state() == 5) {
            // Checked before qualification, so a class with state 5 and a qualified flag of 1
            // still shows this text.
            holder.tv_state.setText("退款申请中");
            holder.tv_state.setTextColor(0xFFFF9800);
        } else if (bean.getI_isqualified() == 1) {
            // Only the value 1 counts as qualified; any other value, 0 included, falls through to
            // the last branch.
            holder.tv_state.setText("已合格");
            holder.tv_state.setTextColor(0xFF4CAF50);
        } else {
            // Catches every remaining case, so each row always gets one of three texts and colors.
            holder.tv_state.setText("未合格");
            holder.tv_state.setTextColor(0xFF999999);
        }
        return convertView;
    }

    private static class HistoryViewHolder {
        @ViewInject(R.id.v_history_name)
        private TextView tv_name;
        @ViewInject(R.id.v_history_hours)
        private TextView tv_hours;
        @ViewInject(R.id.v_history_state)
        private TextView tv_state;
    }
}
