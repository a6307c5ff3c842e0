/*
 * Lists the caller's saved items and, in an edit mode, lets the user mark rows for deletion.
 * setType switches between mode 1, where the checkbox is hidden, and mode 2, where it shows each
 * entry's delete flag, and then redraws the list. Toggling a checkbox writes the flag straight
 * back into the shared list entry at the position stored in the checkbox's tag, so the caller can
 * read the marked entries from its own list.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.MyCollectionInfo;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

public class MyCollectAdapter extends BaseAdapter{
    private ArrayList<MyCollectionInfo.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Display mode: 1 hides the checkboxes and 2 shows them; it starts at 1.
     */
    private int type=1;
    public MyCollectAdapter(ArrayList<MyCollectionInfo.DataBean> list, Context mContext) {
        this.mList = list;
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
        MyCollectionInfo.DataBean info=mList.get(i);
        MyCollectViewHolder holder=null;
        if(view==null){
             view=mInflater.inflate(R.layout.item_list_collect,null);
            holder=new MyCollectViewHolder();
            x.view().inject(holder,view);
            view.setTag(holder);
        }else{
            holder= (MyCollectViewHolder) view.getTag();
        }
        // 先设置位置，setChecked 触发的监听才会改到当前条目
        holder.checkBox.setTag(i);
        // Values other than 1 and 2 leave the checkbox as the recycled row last had it.
        if(type==1){
            holder.checkBox.setVisibility(View.GONE);
        }else if(type==2){
            holder.checkBox.setVisibility(View.VISIBLE);
            // Restoring the stored flag fires the change listener when the recycled checkbox held
            // the other state, and the listener writes the same flag back to this entry.
            holder.checkBox.setChecked(info.isDelete());
        }
        String url = "https://media.example/"+info.getPic();
        Glide.with(mContext).load(url).centerCrop().into(holder.img_pic);
        holder.tv_name.setText(info.getName());
        holder.tv_price.setText("价格："+info.getPrice()+"元");
        return view;
    }
    class MyCollectViewHolder{
        @ViewInject(R.id.checkbox) private CheckBox checkBox;
        @ViewInject(R.id.img_pic) private ImageView img_pic;
        @ViewInject(R.id.tv_name) private TextView tv_name;
        @ViewInject(R.id.tv_price) private TextView tv_price;
        @Event(value = R.id.checkbox,type = CompoundButton.OnCheckedChangeListener.class)
        private void onCheckChange(CompoundButton buttonView, boolean isChecked){
            buttonView.setChecked(isChecked);
            // The tag is the Integer set during getView, unboxed here; it names the entry this
            // recycled row currently shows.
            int position= (int) buttonView.getTag();
            mList.get(position).setDelete(isChecked);
        }
    }

    /**
     * Callers change mode through here so that every visible row is rebound at once with the new
     * checkbox visibility.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }
}
