/*
 * Backs the comment list on a forum post's detail screen, one row per comment in the list passed
 * in. Each row shows commenter, time and content exactly as the bean holds them, with no
 * formatting. A null list becomes an empty list. Only the inflater built from the Activity is
 * kept, so the adapter holds no other reference to the screen.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.ForumDetailInfo;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 帖子详情页的评论列表: 评论人、时间、内容
 */
public class ForumDetailsAdapter extends BaseAdapter {
    private ArrayList<ForumDetailInfo.DataBean.CommentListBean> mList;
    private LayoutInflater mInflater;

    /**
     * The Activity comes first here, unlike the exam and book adapters that take the list first.
     */
    public ForumDetailsAdapter(Activity activity, ArrayList<ForumDetailInfo.DataBean.CommentListBean> list) {
        // A null list is replaced by an empty one, so getCount returns 0.
        mList = list == null ? new ArrayList<ForumDetailInfo.DataBean.CommentListBean>() : list;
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
        ForumDetailInfo.DataBean.CommentListBean bean = mList.get(position);
        CommentViewHolder holder;
        // Inflate and inject only for a new row; a recycled row carries its holder in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_v_forum_comment, parent, false);
            holder = new CommentViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // All three texts are set on every call, so a recycled row never keeps a previous
        // comment's name, time or body.
        holder.tv_name.setText(bean.getName());
        // 刚发表的评论时间为空
        holder.tv_time.setText(bean.getCtime());
        holder.tv_content.setText(bean.getContent());
        return convertView;
    }

    private static class CommentViewHolder {
        @ViewInject(R.id.v_comment_name)
        private TextView tv_name;
        @ViewInject(R.id.v_comment_time)
        private TextView tv_time;
        @ViewInject(R.id.v_comment_content)
        private TextView tv_content;
    }
}
