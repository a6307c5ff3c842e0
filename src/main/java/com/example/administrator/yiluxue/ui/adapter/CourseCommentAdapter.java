/*
 * Shows the comments on a course, one row each: the commenter's avatar, their real name, the
 * comment text and its creation time. The avatar is loaded with rounded corners and a default
 * header image as its placeholder. The creation time arrives as a seconds string and is turned
 * into milliseconds before it is formatted as a full date and time.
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
import com.example.administrator.yiluxue.ui.entity.CourseCommentInfo;
import com.example.administrator.yiluxue.utils.DateUtils;
import com.example.administrator.yiluxue.utils.DensityUtils;

import java.util.List;

/**
 * Binds one comment row; all binding happens in convert, and convertAt only calls the base.
 */
public class CourseCommentAdapter extends BaseRecyclerAdapter<CourseCommentInfo.DataBean, BaseRecyclerViewHolder> {

    public CourseCommentAdapter(List<CourseCommentInfo.DataBean> data) {
        super(R.layout.item_course_comment, data);

    }

    protected void convertAt(BaseRecyclerViewHolder holder, CourseCommentInfo.DataBean item, int position) {
        super.convertAt(holder, item, position);


    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, CourseCommentInfo.DataBean item) {

        ImageView headImage = holder.itemView.findViewById(R.id.image_headic);
        TextView titleText = holder.itemView.findViewById(R.id.text_title);
        TextView timeText = holder.itemView.findViewById(R.id.text_time);
        TextView contentText = holder.itemView.findViewById(R.id.text_content);

        // The RequestOptions created here is overwritten by the next statement, and only the
        // rounded-corner transform is used.
        RequestOptions options = new RequestOptions();
        int radius = DensityUtils.dp2px(context, 5.0f);
        options = RequestOptions.bitmapTransform(new RoundedCorners(radius)
        );

        Glide.with(context).load("https://media-bucket.example/" + item.getS_userHeads())
                .apply(options)
                .placeholder(R.mipmap.ic_mine_header_default)
                .into(headImage);

        titleText.setText(item.getS_realName());
        contentText.setText(item.getS_content());
        // Appending "000" to the seconds string turns it into milliseconds, so "123" becomes
        // 123000. A non-numeric value makes parseLong throw NumberFormatException.
        timeText.setText(DateUtils.formatTime(Long.parseLong(item.getS_createTime()+"000"),"yyyy-MM-dd HH:mm:ss"));
    }


}
