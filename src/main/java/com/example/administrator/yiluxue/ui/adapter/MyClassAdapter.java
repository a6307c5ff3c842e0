/*
 * Shows the caller's list of class entries in a list view, reusing the shopping-cart row layout
 * with its checkbox hidden. The list is held by reference, so the caller's changes appear after a
 * notifyDataSetChanged call. Each row view gets its holder fields filled once by xUtils injection,
 * and the holder is cached in the view's tag for recycling.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.MyClassInfo;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

public class MyClassAdapter extends BaseAdapter{
    private ArrayList<MyClassInfo.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public MyClassAdapter(ArrayList<MyClassInfo.DataBean> list, Context mContext) {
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
        // The position doubles as the item id, so an entry's id changes whenever entries before it
        // are inserted or removed.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyClassInfo.DataBean info=mList.get(i);
        MyClassViewHolder holder=null;
        if(view==null){
            view=mInflater.inflate(R.layout.item_shoppingcar_list,null);
            holder=new MyClassViewHolder();
            view.setTag(holder);
            x.view().inject(holder,view);
        }else{
            holder= (MyClassViewHolder) view.getTag();
        }
        // The shared layout carries a checkbox for cart selection, which this list does not use,
        // so it is hidden on every bind, including for recycled rows.
        holder.checkBox.setVisibility(View.GONE);
        // getPic is appended to a fixed media base; a null value would end the URL with the
        // literal text null.
        String url = "https://media.example/"+info.getPic();
        Glide.with(mContext).load(url).centerCrop().into(holder.img_pic);
        holder.tv_name.setText(info.getName());
        holder.tv_price.setText("价格："+info.getPrice()+"元");
        return view;
    }
    class MyClassViewHolder{
        @ViewInject(R.id.checkbox) private CheckBox checkBox;
        @ViewInject(R.id.img_pic) private ImageView img_pic;
        @ViewInject(R.id.tv_name) private TextView tv_name;
        @ViewInject(R.id.tv_price) private TextView tv_price;
    }
}
