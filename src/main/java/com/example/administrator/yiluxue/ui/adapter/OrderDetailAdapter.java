/*
 * Lists the line items of one order. Each row shows the item name in title brackets, the quantity
 * after an asterisk and the price after a yuan sign. Rows are recycled through a holder that
 * xUtils fills by annotation and that is kept in the view's tag.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.OrderDetailsInfo;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseAdapter {
    private ArrayList<OrderDetailsInfo.DataBean.ProInfoBean> mList;
    private Context mContext;
    private LayoutInflater mInfalter;

    public OrderDetailAdapter(ArrayList<OrderDetailsInfo.DataBean.ProInfoBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        mInfalter=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderDetailsInfo.DataBean.ProInfoBean info=mList.get(i);
        OrderDetailViewHolder holder=null;
        if(view==null){
            view=mInfalter.inflate(R.layout.item_detail_order,null);
            holder=new OrderDetailViewHolder();
            x.view().inject(holder,view);
            view.setTag(holder);
        }else{
            holder= (OrderDetailViewHolder) view.getTag();
        }
        holder.tv_name.setText("《"+info.getTname()+"》");
        // For example, a t_count of 3 shows as *3; the values are concatenated as returned, with
        // no number formatting.
        holder.tv_count.setText("*"+info.getT_count());
        holder.tv_price.setText("￥"+info.getT_price());
        return view;
    }
    class OrderDetailViewHolder{
        /**
         * Package-private fields, filled by x.view().inject from the matching ids in
         * item_detail_order.
         */
        @ViewInject(R.id.tv_name) TextView tv_name;
        @ViewInject(R.id.tv_count) TextView tv_count;
        @ViewInject(R.id.tv_price) TextView tv_price;
    }
}
