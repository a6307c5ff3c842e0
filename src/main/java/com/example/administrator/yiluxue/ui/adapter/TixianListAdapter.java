/*
 * Shows withdrawal records as a formatted amount, a time and a status, drawing the "未受理" status in
 * red. The status view's original colours are captured once, when the row is inflated, and
 * restored for every other status, so recycled rows do not stay red.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.TiXianListInfo;
import com.example.administrator.yiluxue.utils.MoneyUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

public class TixianListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<TiXianListInfo.DataBean> mList;
    public TixianListAdapter(Context context, ArrayList<TiXianListInfo.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        TiXianListInfo.DataBean bean = mList.get(position);
        TixianItemViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_tixian, null);
            holder = new TixianItemViewHolder();
            x.view().inject(holder, convertView);
            // Captured from the freshly inflated view before any recolouring, so it holds the
            // layout's own colours.
            holder.defaultStatusColor = holder.tv_status.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (TixianItemViewHolder) convertView.getTag();
        }
            // The cash value is boxed as a Double and formatted by MoneyUtils.formatMoney before
            // the label is added.
            holder.tv_cash.setText("提现金额" + MoneyUtils.formatMoney(new Double(bean.getCash())));
            holder.tv_time.setText(bean.getAtime());
            holder.tv_status.setText(bean.getStatus());
        // getStatus() must not be null. Other statuses get the layout's default colour back,
        // so a recycled view does not keep the red colour.
        if(bean.getStatus().equals("未受理")){
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.price_red));

        } else {
            holder.tv_status.setTextColor(holder.defaultStatusColor);
        }
        return convertView;
    }

    class TixianItemViewHolder {
        @ViewInject(R.id.tv_time)
        private TextView tv_time;
        @ViewInject(R.id.tv_cash)
        private TextView tv_cash;
        @ViewInject(R.id.tv_status)
        private TextView tv_status;
        /**
         * Holds the layout's colours for the status text, restored for every status other than
         * "未受理".
         */
        private ColorStateList defaultStatusColor;
    }
}
