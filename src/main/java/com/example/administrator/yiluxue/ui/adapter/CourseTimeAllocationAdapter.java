/*
 * Binds rows of courses whose class hours the user allocates. Each row shows the course, its
 * unused hours, an image and the allocated hours. The plus and minus buttons step the value
 * between 0 and the unused hours, and tapping the number opens a dialog for typing it. Tapping the
 * select area flips the selection in GlobalState.classHoursList. None of these write hours back to
 * the item; each posts an EventBus TaggedValue, mostly as a "position,value" string, for a
 * subscriber elsewhere to act on.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerAdapter;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerViewHolder;
import com.example.administrator.yiluxue.ui.entity.CourseTimAllocationInfo;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.example.administrator.yiluxue.utils.KeyboardUtils;
import com.example.administrator.yiluxue.view.dialog.CustomDialog;
import com.m7.imkfsdk.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CourseTimeAllocationAdapter extends BaseRecyclerAdapter<CourseTimAllocationInfo.DataBean.CourseClassHoursBean, BaseRecyclerViewHolder> {
    public CourseTimeAllocationAdapter(List<CourseTimAllocationInfo.DataBean.CourseClassHoursBean> data) {
        super(R.layout.item_list_mycoursetimeallocation, data);
    }

    /**
     * Left empty; all binding is in convertAt because the listeners need the row position.
     */
    @Override
    protected void convert(BaseRecyclerViewHolder helper, CourseTimAllocationInfo.DataBean.CourseClassHoursBean item) {

    }

    /**
     * One dialog reference for the whole adapter; each showTimeEditDialog call replaces it, and
     * the dialog buttons dismiss whatever it holds when clicked.
     */
    CustomDialog dialog;

    @Override
    protected void convertAt(BaseRecyclerViewHolder helper, CourseTimAllocationInfo.DataBean.CourseClassHoursBean item, int position) {
        super.convertAt(helper, item, position);
        TextView title = (TextView) helper.itemView.findViewById(R.id.text_title);
        TextView person = (TextView) helper.itemView.findViewById(R.id.text_person);
        TextView tvJia = (TextView) helper.itemView.findViewById(R.id.tvt_jia);
        TextView tvJian = (TextView) helper.itemView.findViewById(R.id.tvt_jian);
        final TextView time = (TextView) helper.itemView.findViewById(R.id.edit_time);
        ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.image_mycourse);
        LinearLayout lineSelect = (LinearLayout) helper.itemView.findViewById(R.id.line_select);
        ImageView image_select = (ImageView) helper.itemView.findViewById(R.id.image_select);
        title.setText(item.getCourseName());
        person.setText("可用学时：" + item.getUnUsedClassHours());
        // The image path is appended to a fixed host, and corners are rounded by 5dp converted to
        // pixels.
        Glide.with(context).load("https://assets.example/" + item.getImageUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(context, 5)))).into(imageView);
        // The +/- buttons and the dialog read this text back as the current value, so it carries
        // the row's working state between clicks.
        time.setText(item.getUsedClassHours());
        lineSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the opposite of this row's flag into the global list at the same index,
                // while the icon below reads item.getSelect(). A visible toggle therefore depends
                // on that list holding this adapter's entries. notifyDataSetChanged redraws every
                // row, and countAllEvent, with an empty payload, asks subscribers to recount.
                if (item.getSelect() == true) {
                    GlobalState.classHoursList.get(position).setSelect(false);
                } else {
                    GlobalState.classHoursList.get(position).setSelect(true);
                }
                notifyDataSetChanged();
                EventBus.getDefault().post(new TaggedValue("", EventKeys.countAllEvent));
            }
        });
        tvJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mTempTime;
                String number = time.getText().toString().trim();
                // Parsed through Double and then truncated, so "2.0" or "2.5" becomes 2; empty or
                // non-numeric text throws NumberFormatException.
                mTempTime = new Double(number).intValue();
                // Increments only while below the truncated unused hours: with 3 unused, 2 becomes
                // 3, and 3 stays 3.
                if (mTempTime < new Double(item.getUnUsedClassHours()).intValue()) {
                    mTempTime = mTempTime + 1;
                    time.setText(String.valueOf(mTempTime));
                }
                // Posted even when the value did not change, as "position,value", e.g. "4,3" for
                // row 4.
                String string = position + "," + mTempTime;
                EventBus.getDefault().post(new TaggedValue(string, EventKeys.increaseCountEvent));
            }
        });
        tvJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mTempTime;
                String number = time.getText().toString().trim();
                mTempTime = new Double(number).intValue();
                // Stops at zero: 1 becomes 0, and 0 stays 0 but is still posted.
                if (mTempTime > 0) {
                    mTempTime = mTempTime - 1;
                    time.setText(String.valueOf(mTempTime));
                }
                String string = position + "," + mTempTime;
                EventBus.getDefault().post(new TaggedValue(string, EventKeys.decreaseCountEvent));
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mString = time.getText().toString().trim();
                // The dialog's upper limit is the unused hours truncated to an int.
                int mTempTime = new Double(item.getUnUsedClassHours()).intValue();
                showTimeEditDialog(position, new Double(mString).intValue(), time, mTempTime);
            }
        });
        if (item.getSelect() == true) {
            image_select.setBackgroundResource(R.mipmap.img_pay_select);
        } else {
            image_select.setBackgroundResource(R.mipmap.img_pay_noselect);
        }
    }

    /**
     * Builds a fresh dialog on every call, prefilled with the current value. Confirm accepts the
     * typed number only up to mTempTime: with a limit of 5, "5" is accepted and "6" shows a toast.
     */
    private void showTimeEditDialog(int position, int times, final TextView time, int mTempTime) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.layout(R.layout.dialog_mytimeallocation_view);
        builder.cancelTouchOutside(true);
        builder.cancelable(true);
        builder.size(300, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog = builder.build();
        TextView confirm = (TextView) dialog.getView(R.id.text_confirm);
        TextView cancel = (TextView) dialog.getView(R.id.text_cancle);
        final EditText editTime = (EditText) dialog.getView(R.id.edit_time);
        editTime.setText(String.valueOf(times));
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = editTime.getText().toString().trim();
                // Empty input gets a toast; Integer.parseInt takes whole numbers only, so text
                // like "2.5" throws NumberFormatException.
                if (number.length() > 0) {
                    if (Integer.parseInt(number) <= mTempTime) {
                        // The keyboard is hidden while the EditText is still attached, before the
                        // dialog is dismissed.
                        KeyboardUtils.hideSoftInput(editTime, context);
                        // Only the row's text is updated here, not the item, so a later rebind
                        // shows getUsedClassHours() again. The event posted uses the same
                        // "position,value" format as the minus button.
                        time.setText(number);
                        String string = position + "," + number;
                        EventBus.getDefault().post(new TaggedValue(string, EventKeys.decreaseCountEvent));
                        dialog.dismiss();
                    } else {
                        ToastUtils.showLong(CourseTimeAllocationAdapter.this.context, "不能超过最大可用学时");
                    }
                } else {
                    ToastUtils.showLong(CourseTimeAllocationAdapter.this.context, "请输入有效学时");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(editTime, context);
                dialog.dismiss();
            }
        });
    }

}
