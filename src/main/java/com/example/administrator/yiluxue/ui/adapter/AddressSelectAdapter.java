/*
 * Binds each AddressInfo2 to an item_address_select row, showing its name in a TextView, and
 * reports a tap on that text to one OnAddressSelectListener. The listener receives the shown text
 * and the item's code. setData swaps the backing list and redraws every row.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.model.AddressInfo2;

import java.util.List;

public class AddressSelectAdapter extends DelegateAdapter<AddressInfo2> {

    /**
     * The single receiver of taps; it must be set through setOnAddressSelectListener before the
     * first tap reaches onClick.
     */
    private OnAddressSelectListener listener;

    public AddressSelectAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void convert(ItemViewHolder holder, final AddressInfo2 data, int position) {
        final TextView textView = (TextView) holder.getConvertView().findViewById(R.id.text_name);
        textView.setText(data.getName());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the text currently shown, which convert set from getName, together with
                // the code of the item captured when the row was bound.
                listener.onAddressSelected(textView.getText().toString(), data.getCode());
            }
        });
    }

    // 替换整个列表并刷新
    public void setData(List<AddressInfo2> data) {
        // Keeps the caller's list by reference rather than copying it, so later edits to that list
        // appear after the next refresh.
        this.items = data;
        notifyDataSetChanged();
    }

    public void setOnAddressSelectListener(OnAddressSelectListener listener) {
        this.listener = listener;
    }

    public interface OnAddressSelectListener {
        void onAddressSelected(String text, String code);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_address_select;
    }
}
