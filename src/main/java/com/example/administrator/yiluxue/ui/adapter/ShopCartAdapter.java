/*
 * Binds shopping-cart course rows: title, lecturer with hours, price text, a divider and a cover
 * image. The delete area opens a confirmation dialog. Confirming posts one comma-separated string
 * of row position, cart type and course id under cartDeleteEvent, then an empty
 * rightContentUpdateEvent. The removal itself is left to whoever subscribes. cartType is fixed at
 * construction, and its only use is inside that string.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerAdapter;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerViewHolder;
import com.example.administrator.yiluxue.ui.entity.ShopCarListInfo;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.example.administrator.yiluxue.view.dialog.CustomDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ShopCartAdapter extends BaseRecyclerAdapter<ShopCarListInfo.DataBean.CourseShoppingCartBean, BaseRecyclerViewHolder> {
    /**
     * Set once in the constructor and used only in the delete payload, so each adapter instance
     * serves a single cart type.
     */
    private int cartType;

    public ShopCartAdapter(List<ShopCarListInfo.DataBean.CourseShoppingCartBean> data, int cartType) {
        super(R.layout.item_list_shopcar, data);
        this.cartType = cartType;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, ShopCarListInfo.DataBean.CourseShoppingCartBean item) {

    }

    @Override
    protected void convertAt(BaseRecyclerViewHolder helper, ShopCarListInfo.DataBean.CourseShoppingCartBean item, int position) {
        super.convertAt(helper, item, position);
        View view = helper.itemView.findViewById(R.id.view_line);
        ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.image_mycourse);
        LinearLayout viewDelect = (LinearLayout) helper.itemView.findViewById(R.id.view_delect);
        TextView title = (TextView) helper.itemView.findViewById(R.id.item_title);
        TextView ExpertName = (TextView) helper.itemView.findViewById(R.id.item_ExpertName);
        TextView price = (TextView) helper.itemView.findViewById(R.id.text_price);
        title.setText(item.getCourseName());
        ExpertName.setText("主讲人：" + item.getExpertName() + " | " + item.getClassHours() + "课时");
        // Only course type "1" counts as paid, and every other value shows 免费. Calling equals on
        // the literal keeps a null type from throwing.
        if ("1".equals(item.getCourseType())) {
            /**
             * 收费课程
             * */
            if (item.getPrice().length() > 0) {
                // A paid course shows a price only when it parses above zero: "29.9" shows ￥ 29.9,
                // while "0" or an empty string shows a blank. Non-numeric text throws
                // NumberFormatException.
                if (Double.parseDouble(item.getPrice()) > 0) {
                    price.setText("￥ " + item.getPrice());
                } else {
                    price.setText(" ");
                }
            } else {
                price.setText(" ");
            }
        } else {
            /**
             * 免费课程
             * */
            price.setText("免费");
        }
        viewDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position and id come from this bind; the dialog carries them into the delete
                // event.
                showDeleteDialog(position, item.getId());
            }
        });
        // The divider is hidden only on the last row and set both ways, because a recycled holder
        // keeps its earlier visibility.
        if (position == getItemCount() - 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        // The phone image path is appended to a fixed host, with corners rounded by 5dp converted
        // to pixels.
        Glide.with(context).load("https://assets.example/" + item.getPhoneImgUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(context, 5)))).into(imageView);
    }

    /**
     * One dialog reference shared by all rows; each showDeleteDialog call replaces it.
     */
    CustomDialog dialog;

    /**
     * Builds a new confirmation dialog on each call, reusing the shared confirm layout and setting
     * its texts here.
     */
    private void showDeleteDialog(int position, String id) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.layout(R.layout.dialog_confirm_view);
        builder.cancelTouchOutside(true);
        builder.cancelable(true);
        builder.size(300, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog = builder.build();
        TextView content = (TextView) dialog.getView(R.id.dialog_content);
        TextView cancel = (TextView) dialog.getView(R.id.text_cancle);
        TextView confirm = (TextView) dialog.getView(R.id.text_confirm);
        content.setText("是否删除该课程");
        cancel.setText("取消");
        confirm.setText("确定");
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payload example: position 2, cart type 1 and id "17" give "2,1,17"; a subscriber
                // splits on commas, with the id last.
                String string = position + "," + cartType + "," + id;
                EventBus.getDefault().post(new TaggedValue(string, EventKeys.cartDeleteEvent));
                dialog.dismiss();
                // Posted after the delete event and after dismissing, with an empty payload, so
                // subscribers refresh once the delete request is out.
                EventBus.getDefault().post(new TaggedValue("", EventKeys.rightContentUpdateEvent));
            }
        });
    }

}
