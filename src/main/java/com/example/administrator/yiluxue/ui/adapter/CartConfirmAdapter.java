/*
 * Binds each cart course on the order-confirmation list to one row showing the course name, its
 * class hours, a price or free label and a rounded thumbnail. All binding happens in convertAt
 * after the base call, and convert is left empty.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerAdapter;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerViewHolder;
import com.example.administrator.yiluxue.ui.entity.ShopCarListInfo;
import com.example.administrator.yiluxue.utils.DensityUtils;

import java.util.List;

public class CartConfirmAdapter extends BaseRecyclerAdapter<ShopCarListInfo.DataBean.CourseShoppingCartBean, BaseRecyclerViewHolder> {

    public CartConfirmAdapter(List<ShopCarListInfo.DataBean.CourseShoppingCartBean> data) {
        super(R.layout.item_list_confirmtopay, data);
    }

    @Override
    protected void convertAt(BaseRecyclerViewHolder holder, ShopCarListInfo.DataBean.CourseShoppingCartBean item, int position) {
        super.convertAt(holder, item, position);


        ImageView leftImage = holder.itemView.findViewById(R.id.image_mycourse);
        TextView contentText = holder.itemView.findViewById(R.id.txt_content);
        TextView timeText = holder.itemView.findViewById(R.id.txt_time);
        TextView priceText = holder.itemView.findViewById(R.id.txt_price);

        contentText.setText(item.getCourseName());
        timeText.setText(item.getClassHours() + "学时");
        // Only courseType "1" shows "￥" followed by the raw price string. Any other value,
        // including null, shows the free label "免费".
        if ("1".equals(item.getCourseType())) {
            //付费
            priceText.setText("￥" + item.getPrice());
        } else {
            priceText.setText("免费");
        }

        RequestOptions options = new RequestOptions();
        // The 5 dp corner radius is converted to pixels so the rounding looks the same on every
        // screen density.
        int radius = DensityUtils.dp2px(context, 5.0f);
        // This replaces the empty RequestOptions built just above, so only the rounded-corner
        // transform is applied.
        options = RequestOptions.bitmapTransform(new RoundedCorners(radius)
        );
        // The item's relative image path is appended to the fixed media base URL.
        Glide.with(context).load("https://media-bucket.example/" + item.getPhoneImgUrl())
                .apply(options)
                .into(leftImage);


    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, ShopCarListInfo.DataBean.CourseShoppingCartBean item) {

    }
}
