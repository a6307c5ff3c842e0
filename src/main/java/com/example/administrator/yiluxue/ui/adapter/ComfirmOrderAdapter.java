/*
 * Binds the caller's list of course beans to the rows of the order-confirmation list, one row per
 * bean. Each row shows a rounded, center-cropped cover image loaded by Glide, the course name and
 * the price. A fallback image is shown when loading fails. Rows are recycled: a holder filled by
 * xUtils view injection is stored in the view's tag and reused on later binds.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.ClassResourceInfo.DataBean;
import com.example.administrator.yiluxue.utils.DensityUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/***********************************************************************
 * Module      :订单确认页
 ***********************************************************************/
public class ComfirmOrderAdapter extends BaseAdapter {
	private final Context mContext;
	private final LayoutInflater mInflater;
	/**
	 * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
	 * for the row count and contents to follow.
	 */
	private final ArrayList<DataBean> mList;

	public ComfirmOrderAdapter(Context mContext, ArrayList<DataBean> mList) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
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
		OrderItemViewHolder viewHolder;
		DataBean classResourceInfo = mList.get(position);
		// Only a freshly inflated row gets a new holder. A reused view hands back its holder
		// through getTag, which is what saves repeated view lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_orderconfirm, null);
			viewHolder = new OrderItemViewHolder();
			x.view().inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (OrderItemViewHolder) convertView.getTag();
		}
		//设置圆角属性
		RequestOptions mRequestOptions = new RequestOptions();
		// The corner radius is 5dp converted to pixels for the screen's density, so the rounding
		// looks the same size on every device.
		RequestOptions requestOptions = mRequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(mContext, 5)));

		// The bean's image path is appended to a fixed base URL; an empty path still produces a
		// request, which then falls back to the error image on failure.
		RequestBuilder<Drawable> load = Glide.with(mContext).load("https://images.example/"+classResourceInfo.getS_phoneImg()).error(R.mipmap.img_news_demo);
		load.centerCrop().apply(requestOptions).into(viewHolder.class_pic);
		// The price is concatenated exactly as the getter returns it, with no money formatting,
		// between the label and the unit.
		viewHolder.tv_price.setText("价格："+classResourceInfo.getD_price()+"元");
		viewHolder.tv_title.setText(classResourceInfo.getS_courseName());
		return convertView;
	}
	class OrderItemViewHolder {
		@ViewInject(R.id.class_pic)
		private ImageView class_pic;
		@ViewInject(R.id.tv_title)
		private TextView tv_title;
		@ViewInject(R.id.tv_price)
		private TextView tv_price;
	}
}
