/*
 * Binds certificate template rows: a name, a type-and-hours line, a price, an apply button, and a
 * cancel-order button that shows only for templates with an unpaid order. Neither button acts on
 * its own. Each posts a TaggedValue holding the row position, under certificateValuesEvent or
 * cancelCertificateEvent, so a subscriber maps the position back to its own list.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.listener.DebouncedClickListener;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerAdapter;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerViewHolder;
import com.example.administrator.yiluxue.ui.entity.InspectCertificateInfo2;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MyCertificateAdapter extends BaseRecyclerAdapter<InspectCertificateInfo2.DataBean.CertTemplatesBean, BaseRecyclerViewHolder> {
    public MyCertificateAdapter(List<InspectCertificateInfo2.DataBean.CertTemplatesBean> data) {
        super(R.layout.item_list_mycertificate, data);
    }

    /**
     * Left empty; binding happens in convertAt, where the position is available for the event
     * payloads.
     */
    @Override
    protected void convert(BaseRecyclerViewHolder helper, InspectCertificateInfo2.DataBean.CertTemplatesBean item) {

    }

    @Override
    protected void convertAt(BaseRecyclerViewHolder helper, InspectCertificateInfo2.DataBean.CertTemplatesBean item, int position) {
        super.convertAt(helper, item, position);
        TextView title = (TextView) helper.itemView.findViewById(R.id.text_title);
        TextView content = (TextView) helper.itemView.findViewById(R.id.text_content);
        TextView price = (TextView) helper.itemView.findViewById(R.id.text_price);
        TextView study = (TextView) helper.itemView.findViewById(R.id.text_study);
        TextView cancel = (TextView) helper.itemView.findViewById(R.id.text_cancle);
        title.setText(item.getCertTemplateName());
        String typeName = "";
        // Type 1 is labelled 专业课 and every other value 公需课; for example, type 1 with 20 hours
        // shows "专业课 | 20学时".
        if (item.getCertType() == 1) {
            typeName = "专业课";
        } else {
            typeName = "公需课";
        }
        content.setText(typeName + " | " + item.getClassHours() + "学时");
        price.setText("￥ " + item.getPrice());
        study.setVisibility(View.VISIBLE);
        study.setText("申请证书");
        study.setBackgroundResource(R.drawable.bg_btn_certificate);
        // Context.getColor(int) needs API level 23 or higher.
        study.setTextColor(context.getColor(R.color.white));
        study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is the position captured at this bind, i.e. the index into the data
                // list as it was then.
                EventBus.getDefault().post(new TaggedValue(position, EventKeys.certificateValuesEvent));
            }
        });
        // The cancel view shows only for an unpaid order and is hidden otherwise, also on a recycled row.
        cancel.setVisibility(View.GONE);
        if (item.isHasUnpaidCertOrder() == true) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText("取消订单");
            cancel.setBackgroundResource(R.drawable.bg_btn_viewcertificate);
            cancel.setTextColor(context.getColor(R.color.view_certificate));
            // Set only on rows with an unpaid order; on other rows the view is GONE, so a listener
            // left from a recycled row cannot be tapped.
            cancel.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    EventBus.getDefault().post(new TaggedValue(position, EventKeys.cancelCertificateEvent));
                }
            });
        }
    }

}
