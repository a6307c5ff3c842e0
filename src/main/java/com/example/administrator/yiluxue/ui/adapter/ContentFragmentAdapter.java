/*
 * Fills the content fragment's course cards from a list of recommendation beans. getView recycles
 * rows through a tagged holder and loads each cover with Glide, using 5dp rounded corners and a
 * failure image. It then writes the name, formatted price, expert and description into the row.
 * The first card uses a different background from all the others. The new and sale badges are
 * hidden on every bind.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.ClassRecommendInfo.DataBean;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.example.administrator.yiluxue.utils.DescriptionTextFormatter;
import com.example.administrator.yiluxue.utils.MoneyUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/***********************************************************************
 * Module      :内容fragment界面
 ***********************************************************************/
public class ContentFragmentAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<DataBean> mList;

	public ContentFragmentAdapter(Context context,
									 ArrayList<DataBean> mList) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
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
		ContentItemViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_professor, null);
			viewHolder = new ContentItemViewHolder();
			x.view().inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentItemViewHolder) convertView.getTag();
		}
		// The bean is read after the holder is settled, so both fresh and recycled views are
		// filled from the same position.
		DataBean dataBean = mList.get(position);
		String imgUrl = "https://images.example/" + dataBean.getS_phoneImg();

		RequestOptions mRequestOptions = new RequestOptions();
		RequestOptions requestOptions = mRequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(mContext, 5)));

		// apply comes before error, so the rounded-corner options and the failure image are both
		// part of the same request.
		RequestBuilder<Drawable> load2 = Glide.with(mContext).load(imgUrl).apply(requestOptions).error(R.mipmap.load_failure);
		load2.into(viewHolder.img_pic);
		// Position 0 gets card_white_backgroud2 and every other row gets card_white_backgroud1.
		// Both branches set a background, so a recycled view that once showed row 0 does not keep
		// the first-card look.
		if(position == 0){
			viewHolder.line_item.setBackground(mContext.getResources().getDrawable(R.drawable.card_white_backgroud2));
		}else{
			viewHolder.line_item.setBackground(mContext.getResources().getDrawable(R.drawable.card_white_backgroud1));
		}
		// MoneyUtils turns the raw price into display text before it is wrapped in the label and
		// unit.
		String tvPrice = MoneyUtils.format(dataBean.getD_price());
		viewHolder.tv_name.setText(dataBean.getS_courseName());
		// Both badges are set to GONE for every row, so no row shows them, even after recycling.
		viewHolder.img_sale.setVisibility(View.GONE);
		viewHolder.tv_price.setText("价格："+tvPrice+"元");
		viewHolder.img_new.setVisibility(View.GONE);
		// With a null description the formatter is skipped and tv_professional is left untouched.
		// A recycled view therefore keeps the text it showed for its previous row.
		if(dataBean.getS_description() != null){
			// The formatter takes both the raw description and the target view, and format()
			// writes the result into that view itself.
			DescriptionTextFormatter formatter = new DescriptionTextFormatter(dataBean.getS_description(), viewHolder.tv_professional);
			formatter.format();
		}
		viewHolder.tv_expert.setText("授课专家："+dataBean.getS_expertName());
		return convertView;
	}

	class ContentItemViewHolder {
		@ViewInject(R.id.img_pic)
		private ImageView img_pic;
		@ViewInject(R.id.txt_name)
		private TextView tv_name;
		@ViewInject(R.id.txt_price)
		private TextView tv_price;
		@ViewInject(R.id.txt_expert)
		private TextView tv_expert;
		@ViewInject(R.id.txt_persional)
		private TextView tv_professional;
		@ViewInject(R.id.line_item)
		private LinearLayout line_item;
		@ViewInject(R.id.img_new)
		private ImageView img_new;//新的标志
		@ViewInject(R.id.img_sale)
		private ImageView img_sale;
	}
}
