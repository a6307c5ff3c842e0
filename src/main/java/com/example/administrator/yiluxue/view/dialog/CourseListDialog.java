/*
 * Dialog that lists selected courses from its own copy of the data and lets the user remove them
 * one by one. setData copies the given list and refreshes the adapter. Each row's remove button
 * carries its row index in its tag. removeAt deletes that entry, refreshes the list, passes the
 * old index and the removed item to the listener, and closes the dialog once the list is empty.
 */
package com.example.administrator.yiluxue.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.CheckClassListInfo;
import com.example.administrator.yiluxue.view.base.BaseDialog;

import java.util.ArrayList;

/**
 * 已选课程对话框: 列出选中的课程, 每行一个"移除"按钮.
 * 对话框持有列表的副本; 移除一行后回调 CourseItemListener.onItemRemoved, 由页面同步自己的选中状态;
 * 最后一行移除后对话框关闭.
 */
public class CourseListDialog extends BaseDialog {

    private final ArrayList<CheckClassListInfo.DataBean> courses = new ArrayList<>();
    private final CourseAdapter adapter = new CourseAdapter();
    private CourseItemListener<CheckClassListInfo.DataBean> itemListener;

    public CourseListDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_v_course_list);
        ListView listView = (ListView) findViewById(R.id.v_course_list);
        listView.setAdapter(adapter);
        findViewById(R.id.v_course_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(ArrayList<CheckClassListInfo.DataBean> data) {
        // Because the list is copied, later changes to the caller's list do not show here until
        // setData is called again; null clears the dialog.
        courses.clear();
        if (data != null) {
            courses.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemListener(CourseItemListener<CheckClassListInfo.DataBean> listener) {
        itemListener = listener;
    }

    private void removeAt(int position) {
        // An index outside the current list is ignored, so a stale tag cannot throw.
        if (position < 0 || position >= courses.size()) {
            return;
        }
        CheckClassListInfo.DataBean removed = courses.remove(position);
        adapter.notifyDataSetChanged();
        if (itemListener != null) {
            // position is where the item was before its removal.
            itemListener.onItemRemoved(this, position, removed);
        }
        // Dismissed after the callback, so the listener runs while the dialog is still showing,
        // even for the last item.
        if (courses.isEmpty()) {
            dismiss();
        }
    }

    private class CourseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, so ids shift when an earlier row is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A holder is built and wired only for new rows; recycled rows reuse their holder and
            // only get new text and a new tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_v_course_remove, parent, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            CheckClassListInfo.DataBean bean = courses.get(position);
            holder.nameText.setText(bean.getS_courseName());
            holder.hoursText.setText("课时：" + bean.getI_classesNum());
            // 行号放在 tag 上, 复用的行也能移除正确的课程
            holder.removeButton.setTag(position);
            return convertView;
        }
    }

    private class ItemViewHolder {
        final TextView nameText;
        final TextView hoursText;
        final TextView removeButton;

        ItemViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.v_course_item_name);
            hoursText = (TextView) view.findViewById(R.id.v_course_item_hours);
            removeButton = (TextView) view.findViewById(R.id.v_course_item_remove);
            // The listener is set once, when the holder is built; getView refreshes the tag, so a
            // recycled row needs no new listener.
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAt((Integer) v.getTag());
                }
            });
        }
    }
}
