/*
 * Binds news list entries into rows showing title, author, creation time and a cover image loaded
 * by Glide. Each row keeps a holder whose views are looked up once with findViewById and cached in
 * the row's tag, so recycled rows skip the lookup.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.NewsListInfo;
import com.example.administrator.yiluxue.utils.DateUtils;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter{
    private ArrayList<NewsListInfo.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    public NewsAdapter(Context mContext,  ArrayList<NewsListInfo.DataBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
        mInflater=LayoutInflater.from(mContext);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        NewsListInfo.DataBean bean=mList.get(i);
        NewsViewHolder holder=null;
        if(view==null){
            view=mInflater.inflate(R.layout.item_list_news,null);
            // The holder is created only for a newly inflated row and then stored in its tag;
            // recycled rows fetch it back in the else branch.
            holder=new NewsViewHolder(view);
            view.setTag(holder);
        }else{
            holder= (NewsViewHolder) view.getTag();
        }
        // The creation time arrives as seconds in text, and appending three zeros turns it into
        // milliseconds: for example 12 becomes 12000. A null or non-numeric value makes parseLong
        // throw NumberFormatException.
        String time = DateUtils.format(Long.parseLong(bean.getS_createTime()+"000"),
                "yyyy-MM-dd HH:mm:ss");
        holder.timeText.setText(time);
        holder.titleText.setText(bean.getS_title());
        holder.authorText.setText(bean.getS_createName());
        // A fixed fallback image comes from the mipmap resource if the remote cover fails to load.
        Glide.with(mContext)
                .load("https://media.example/course/" +bean.getS_phoneImg())
                .error(R.mipmap.img_news_demo)
                .centerCrop().into(holder.newsImage);
        return view;
    }
    /**
     * Holds the four views of one row; they are filled only in the constructor, which expects a
     * view inflated from item_list_news.
     */
    class NewsViewHolder {
        ImageView newsImage;
        TextView titleText, timeText, authorText;

        public NewsViewHolder(View view) {
            newsImage = (ImageView) view.findViewById(R.id.img_new);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            authorText = (TextView) view.findViewById(R.id.tv_auth);
        }
    }

}
