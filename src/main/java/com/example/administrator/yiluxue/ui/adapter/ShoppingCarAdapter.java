/*
 * Binds cart items to rows whose single checkbox edits either the item's count flag or its delete
 * flag, depending on the current mode. A click updates the bean behind the row, and then
 * notifyDataSetChanged redraws every row. In mode 1 with a ShoppingCarActivity host, it also asks
 * that activity to recompute its totals. setData switches the mode and redraws, so the checkboxes
 * show the other flag.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.ShoppingCarActivity;
import com.example.administrator.yiluxue.ui.entity.ShoppingCarInfo;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 购物车列表. 两种模式共用一个勾选框:
 * 1 结算模式, 勾选框对应 count (参与结算), 每次刷新都让页面重算合计;
 * 2 编辑模式, 勾选框对应 delete (待删除).
 */
public class ShoppingCarAdapter extends BaseAdapter {
    public static final int MODE_COUNT = 1;
    public static final int MODE_DELETE = 2;

    private Activity mActivity;
    /**
     * The list given to the constructor is used as is for counts, rows and clicks, so the caller's
     * changes appear after the next notify.
     */
    private ArrayList<ShoppingCarInfo.DataBean> mList;
    private LayoutInflater mInflater;
    private int mode = MODE_COUNT;

    public ShoppingCarAdapter(Activity activity, ArrayList<ShoppingCarInfo.DataBean> list) {
        mActivity = activity;
        mList = list;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * 切换模式: 1 结算, 2 编辑
     */
    public void setData(int mode) {
        // Example: setData(2) shows the delete flags without any total update, while setData(1)
        // shows the count flags and, through the override below, triggers updateTotal.
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Every redraw, whether from setData, a checkbox click or an outside caller, passes
        // through here. As a result, totals follow every change in mode 1 and are never recomputed
        // in mode 2.
        super.notifyDataSetChanged();
        // 结算模式下勾选变化后重算合计和结算数量
        if (mode == MODE_COUNT && mActivity instanceof ShoppingCarActivity) {
            ((ShoppingCarActivity) mActivity).updateTotal();
        }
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
        ShoppingCarInfo.DataBean item = mList.get(position);
        CarViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_v_shopping_car, parent, false);
            holder = new CarViewHolder();
            x.view().inject(holder, convertView);
            // Attached once per inflated row. The bean comes from the view's tag and the mode is
            // read at click time, so a recycled row edits whichever item and flag it currently
            // shows.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShoppingCarInfo.DataBean bean = (ShoppingCarInfo.DataBean) v.getTag();
                    boolean checked = ((CheckBox) v).isChecked();
                    if (mode == MODE_DELETE) {
                        bean.setDelete(checked);
                    } else {
                        bean.setCount(checked);
                    }
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (CarViewHolder) convertView.getTag();
        }
        // 勾选框点击时从 tag 取本行数据, 复用的行也对得上
        holder.checkBox.setTag(item);
        // The checked state is reapplied on every bind, so a recycled row never keeps the previous
        // item's tick.
        holder.checkBox.setChecked(mode == MODE_DELETE ? item.isDelete() : item.isCount());
        Glide.with(mActivity).load("https://images.example/" + item.getAppcpic()).centerCrop().into(holder.img_pic);
        holder.tv_name.setText(item.getCname());
        holder.tv_price.setText("￥" + item.getCprice());
        return convertView;
    }

    private static class CarViewHolder {
        @ViewInject(R.id.v_car_check)
        private CheckBox checkBox;
        @ViewInject(R.id.v_car_img)
        private ImageView img_pic;
        @ViewInject(R.id.v_car_name)
        private TextView tv_name;
        @ViewInject(R.id.v_car_price)
        private TextView tv_price;
    }
}
