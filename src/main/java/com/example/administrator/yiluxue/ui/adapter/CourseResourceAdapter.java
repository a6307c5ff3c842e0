/*
 * Binds course resources in a shop list, one row each: a title, the speaker with class hours, a
 * price label, a rounded thumbnail and a divider line. The divider is hidden on the last row. The
 * row has two tap targets. Tapping the add-to-cart area posts a TaggedValue with the course code
 * and addToCartEvent on the default EventBus. Tapping the row body logs the item as JSON and
 * starts CourseModeClassResourceActivity with extras for courseCode, id and a "from" value of
 * "contentRight". All binding happens in convertAt, and convert is empty.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.ui.CourseModeClassResourceActivity;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerAdapter;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerViewHolder;
import com.example.administrator.yiluxue.ui.entity.ShopCarResourceContentInfo;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CourseResourceAdapter extends BaseRecyclerAdapter<ShopCarResourceContentInfo.Item1Bean, BaseRecyclerViewHolder> {

    public CourseResourceAdapter(List<ShopCarResourceContentInfo.Item1Bean> data) {
        super(R.layout.item_list_resource, data);
    }

    protected void convertAt(BaseRecyclerViewHolder holder, ShopCarResourceContentInfo.Item1Bean item, int position) {
        super.convertAt(holder, item, position);

        TextView priceView = holder.itemView.findViewById(R.id.text_price);
        View linView = holder.itemView.findViewById(R.id.view_line);
        LinearLayoutCompat linCourse = holder.itemView.findViewById(R.id.lineview_item);
        ImageView  imagView = holder.itemView.findViewById(R.id.image_mycourse);
        TextView itemTitle = holder.itemView.findViewById(R.id.item_title);
        TextView itemName = holder.itemView.findViewById(R.id.item_ExpertName);
        LinearLayout addCar = holder.itemView.findViewById(R.id.view_addcar);

        itemTitle.setText(item.getCourseName());
        // For example, speaker Li with 12 hours renders "主讲人：Li | 12课时".
        itemName.setText("主讲人：" + item.getExpertName() + " | " + item.getClasshours() + "课时");


        // Only typeId "2" is shown as free. For other types an empty price string or a price of
        // zero or less shows a blank, and a non-numeric price makes parseDouble throw.
        if(!"2".equals(item.getTypeId())){
            // getPrice() is dereferenced directly here, so a null price throws
            // NullPointerException before any branch is taken.
            if (item.getPrice().length() > 0) {
                if (Double.parseDouble(item.getPrice()) > 0) {
                    priceView.setText("￥ " + item.getPrice());
                } else {
                    priceView.setText(" ");
                }
            } else {
                priceView.setText(" ");
            }
        }else{
            priceView.setText("免费");

        }
        // Both listeners are reassigned on every bind, so a recycled row always acts on the item
        // bound in this call.
        addCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TaggedValue(item.getCourseCode(), EventKeys.addToCartEvent));
            }
        });
        linCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils2.log("click item:" + JSON.toJSONString(item));
                Intent intent = new Intent(context, CourseModeClassResourceActivity.class);
                // These three extras are the whole hand-off to the opened activity, so a change to
                // their keys must match what that activity reads.
                intent.putExtra("courseCode", item.getCourseCode());
                intent.putExtra("id", item.getYlxCourseId());
                intent.putExtra("from", "contentRight");
                context.startActivity(intent);
            }
        });

        // Only the final position hides its divider. With 4 items, position 3 hides it and
        // positions 0 to 2 show it. INVISIBLE keeps the line's space, so every row keeps the same
        // height.
        if (position == getItemCount() - 1) {
            linView.setVisibility(View.INVISIBLE);
        } else {
            linView.setVisibility(View.VISIBLE);
        }

        RequestOptions options = new RequestOptions();
        int radius = DensityUtils.dp2px(context, 5.0f);
        // The rounded-corner transform uses a 5 dp radius converted to pixels.
        options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        Glide.with(context).load ("https://media-bucket.example/" + item.getPhoneImg()).apply (options).into(imagView);

    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, ShopCarResourceContentInfo.Item1Bean item1Bean) {

    }
}
