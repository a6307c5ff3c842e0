/*
 * Shows each CustomerCategoryInfo.DataBean as a row with its category name and a divider line. A
 * tap is broadcast on the default EventBus as a TaggedValue carrying the row position and
 * EventKeys.itemSelectEvent. All binding happens in convertAt. The text color marks names found in
 * GlobalState.selectedYears, shared state that is read only when a row is bound.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerAdapter;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerViewHolder;
import com.example.administrator.yiluxue.ui.entity.CustomerCategoryInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CategoryInfoAdapter extends BaseRecyclerAdapter<CustomerCategoryInfo.DataBean, BaseRecyclerViewHolder> {
    public CategoryInfoAdapter(List<CustomerCategoryInfo.DataBean> data) {
        super(R.layout.item_list_categoryinfo, data);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder helper, CustomerCategoryInfo.DataBean item) {
    }

    @Override
    protected void convertAt(BaseRecyclerViewHolder helper, final CustomerCategoryInfo.DataBean item,
                           final int position) {
        // Calls the base convertAt, which runs the empty convert.
        super.convertAt(helper, item, position);
        TextView textView = (TextView) helper.itemView.findViewById(R.id.item_values);
        View view_line = (View) helper.itemView.findViewById(R.id.view_line);
        textView.setText(item.getCategoryName());
        // Hides the divider only on the last row. For example, with 5 items, position 4 gets GONE
        // and positions 0 to 3 get VISIBLE. Both branches set visibility because a recycled view
        // keeps its old setting.
        if (getItemCount() - 1 == position) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the position captured at bind time, not the holder's position at the
                // moment of the click.
                EventBus.getDefault().post(new TaggedValue(position, EventKeys.itemSelectEvent));
            }
        });

        // The color reflects membership at bind time only, so a change to selectedYears shows once
        // the row is bound again.
        if (GlobalState.selectedYears.contains(textView.getText().toString())) {
            textView.setTextColor(context.getColor(R.color.view_line));
        } else {
            textView.setTextColor(context.getColor(R.color.black63));
        }
    }
}
