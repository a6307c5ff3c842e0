/*
 * Renders each StudayCenterZyGroupTypeBeanInfo.DataBean as a group title above a FlexboxLayout of
 * tag TextViews, one tag per entry in its customer major list. Each tag's view id is set to the
 * major's id. A debounced tap resets every tag registered in GlobalState.tabViews to the normal
 * color, colors the tapped tag, then passes its text, group name and id to the
 * OnMajorSelectListener. Because tabViews is shared, a tap in one group also clears the highlight
 * in the other groups.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.listener.DebouncedClickListener;
import com.example.administrator.yiluxue.ui.entity.StudayCenterZyGroupTypeBeanInfo;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.google.android.flexbox.FlexboxLayout;

public class MajorTagAdapter extends DelegateAdapter<StudayCenterZyGroupTypeBeanInfo.DataBean> {

    /**
     * Rebuilt by initLayoutParams before each tag, so every tag view gets its own instance: 4dp
     * left and right margins and 10dp top and bottom, converted to pixels for the device density.
     */
    LinearLayout.LayoutParams layoutParams;
    private OnMajorSelectListener listener;


    public MajorTagAdapter(Context context) {
        super(context);
        this.mContext = context;
    }


    private void initLayoutParams() {
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtils.dpToPx(mContext, 4);
        layoutParams.leftMargin = DensityUtils.dpToPx(mContext, 4);
        layoutParams.topMargin = DensityUtils.dpToPx(mContext, 10);
        layoutParams.bottomMargin = DensityUtils.dpToPx(mContext, 10);
    }

    /**
     * Resets the text color of every view in the global tabViews list, including tags from other
     * groups and from earlier binds.
     */
    public void clearSelection() {
        for (int i = 0; i < GlobalState.tabViews.size(); i++) {
            GlobalState.tabViews.get(i).setTextColor(
                    mContext.getResources().getColor(R.color.black_33));
        }
    }

    /**
     * Removes earlier tag views from the flexbox on every bind before adding new ones, and appends
     * each to GlobalState.tabViews, so the global list grows with each bind.
     */
    @Override
    protected void convert(ItemViewHolder holder, StudayCenterZyGroupTypeBeanInfo.DataBean data, int position) {
        TextView textView = (TextView) holder.getConvertView().findViewById(R.id.text_name);
        FlexboxLayout flexboxLayout = (FlexboxLayout) holder.getConvertView().findViewById(R.id.flexbox_gridview);
        textView.setText(data.getS_groupName());
        // Without this, rebinding a recycled row would add a second set of tags after the old
        // ones.
        flexboxLayout.removeAllViews();
        for (int i = 0; i < data.getCustomerMajorList().size(); i++) {
            final TextView tagView = new TextView(mContext);
            initLayoutParams();
            // The click handler reads the major id back with getId and passes it to the listener
            // as a decimal string; for example, id 12 becomes "12".
            tagView.setId(data.getCustomerMajorList().get(i).getI_majorId());
            final String tag = data.getCustomerMajorList().get(i).getS_showName();
            final String groupName = data.getCustomerMajorList().get(i).getS_groupName();
            tagView.setText(tag);
            tagView.setTextColor(mContext.getColor(R.color.black_33));
            tagView.setBackgroundColor(mContext.getColor(R.color.white_press));
            // The single-argument setTextSize uses scaled pixels, so 12 follows the user's font
            // scale.
            tagView.setTextSize(12);
            tagView.setBackground(mContext.getDrawable(R.drawable.search_textview_backgroud));
            tagView.setLayoutParams(layoutParams);
            tagView.setPadding(DensityUtils.dpToPx(mContext, 15), DensityUtils.dpToPx(mContext, 8), DensityUtils.dpToPx(mContext, 15), DensityUtils.dpToPx(mContext, 8));
            flexboxLayout.addView(tagView);
            GlobalState.tabViews.add(tagView);
            tagView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    // Clearing every tracked tag first means that afterwards only the tapped tag
                    // shows the selected color.
                    clearSelection();
                    tagView.setTextColor(mContext.getResources().getColor(R.color.btn_blue));
                    String groupName1 = groupName;
                    listener.onMajorSelected(tagView.getText().toString(), groupName1, tagView.getId() + "");
                }
            });
        }
    }


    public interface OnMajorSelectListener {
        void onMajorSelected(String majorName, String groupName, String majorId);
    }

    public void setOnMajorSelectListener(OnMajorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_flexbox;
    }
}
