/*
 * Binds the user's course rows: title, lecturer and hours, a progress label, a progress bar with
 * its percentage, a status button and a cover image. The learning progress string is parsed as a
 * number, and that number picks the button's text and style. Tapping the row opens
 * CourseModeClassResourceActivity with the course code, the id and a "from" marker, but only when
 * the id is not null.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.CourseModeClassResourceActivity;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerAdapter;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerViewHolder;
import com.example.administrator.yiluxue.ui.entity.MyCourserListInfo;
import com.example.administrator.yiluxue.utils.DensityUtils;

import java.util.List;

public class MyCourseAdapter extends BaseRecyclerAdapter<MyCourserListInfo.DataBeanX.DataBean, BaseRecyclerViewHolder> {
    public MyCourseAdapter(List<MyCourserListInfo.DataBeanX.DataBean> data) {
        super(R.layout.item_list_mycoursespecialized, data);
    }

    /**
     * Left empty; binding happens in convertAt.
     */
    @Override
    protected void convert(BaseRecyclerViewHolder helper, MyCourserListInfo.DataBeanX.DataBean item) {

    }

    @Override
    protected void convertAt(BaseRecyclerViewHolder helper, MyCourserListInfo.DataBeanX.DataBean item, int position) {
        super.convertAt(helper, item, position);
        TextView title = (TextView) helper.itemView.findViewById(R.id.text_title);
        TextView person = (TextView) helper.itemView.findViewById(R.id.text_person);
        TextView px = (TextView) helper.itemView.findViewById(R.id.text_px);
        TextView progress = (TextView) helper.itemView.findViewById(R.id.text_progress);
        TextView study = (TextView) helper.itemView.findViewById(R.id.text_study);
        LinearLayout lineItem = (LinearLayout) helper.itemView.findViewById(R.id.line_item);
        // The listener captures this bind's item, so a recycled row's old listener is replaced on
        // every bind.
        lineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without an id ignore taps instead of opening the course.
                if (item.getI_id() != null) {
                    Intent intent = new Intent(context, CourseModeClassResourceActivity.class);
                    intent.putExtra("courseCode", item.getS_courseCode());
                    intent.putExtra("id", item.getI_id());
                    intent.putExtra("from", "listAdapter");
                    context.startActivity(intent);
                }
            }
        });
        TextView tvtProgress = (TextView) helper.itemView.findViewById(R.id.text_progress_values);
        ProgressBar progressBar = (ProgressBar) helper.itemView.findViewById(R.id.mProgressBar);
        ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.image_mycourse);
        title.setText(item.getS_courseName());
        person.setText("主讲人：" + item.getS_expertName() + " | " + item.getD_classHours() + " 学时");
        // There are three states. 0 or less shows no progress and 开始学习. Above 0 and below 100
        // shows the percentage and 继续学习; for example, "62.5" gives 学习进度：62.5%. 100 or more shows
        // 已学完 in the certificate-style button. A null string throws NullPointerException, and
        // empty or non-numeric text throws NumberFormatException.
        if (Double.parseDouble(item.getI_learningProgress()) > 0) {
            progress.setText("学习进度：" + item.getI_learningProgress() + "%");
            if (Double.parseDouble(item.getI_learningProgress()) < 100) {
                study.setText("继续学习");
                study.setBackgroundResource(R.drawable.bg_btn_mycourse);
                study.setTextColor(context.getColor(R.color.view_line));
            } else {
                study.setText("已学完");
                study.setBackgroundResource(R.drawable.bg_btn_viewcertificate);
                study.setTextColor(context.getColor(R.color.view_certificate));
            }
        } else {
            progress.setText("学习进度：暂无进度");
            study.setText("开始学习");
            study.setBackgroundResource(R.drawable.bg_btn_mycourse);
            study.setTextColor(context.getColor(R.color.view_line));
        }
        // The bar and its label show the item's learning progress, e.g. "62" shows 62%.
        int i = (int) Double.parseDouble(item.getI_learningProgress());
        // The cast truncates, so "62.9" shows 62 on the bar and its label while the text above
        // shows 62.9%; this animated setProgress overload needs API level 24.
        progressBar.setProgress(i, true);
        tvtProgress.setText(String.valueOf(i) + "%");
        // The image path is appended to a fixed host, with corners rounded by 5dp converted to
        // pixels.
        Glide.with(context).load("https://assets.example/" + item.getS_img()).apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(context, 5)))).into(imageView);
    }
}
