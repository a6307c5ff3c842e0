/*
 * Binds each paid certificate to one row showing the template name, a course-category label with
 * class hours, and the price. The progress text view is reused as a styled "查看证书" (view
 * certificate) button. Tapping it posts a TaggedValue to the default EventBus that carries the
 * certificate id and the inspectCertificateEvent key, and the subscriber decides what to show.
 * Binding happens in convertAt, and convert is empty.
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
import com.example.administrator.yiluxue.ui.entity.MyLookCertificateListInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CertificateAdapter  extends BaseRecyclerAdapter<MyLookCertificateListInfo.DataBean.PaidCertsBean,BaseRecyclerViewHolder>{
    public CertificateAdapter(List<MyLookCertificateListInfo.DataBean.PaidCertsBean> data) {
        super(R.layout.item_list_lookcertificate, data);
    }

    protected void convertAt(BaseRecyclerViewHolder holder, MyLookCertificateListInfo.DataBean.PaidCertsBean item, int position) {
        super.convertAt(holder, item, position);


        TextView itemTitle = holder.itemView.findViewById(R.id.text_title);
        TextView itemChinese = holder.itemView.findViewById(R.id.text_content);
        TextView itemPrice= holder.itemView.findViewById(R.id.text_price);
        TextView itemProgress = holder.itemView.findViewById(R.id.text_study);
        TextView itemLearning = holder.itemView.findViewById(R.id.text_cancle);


        itemTitle.setText(item.getCertTemplateName());
        String strCetType="";
        // Only certType "1" gets the professional-course label. Any other value, including null,
        // gets the public-requirement label "公需课".
        if("1".equals(item.getCertType())){
            strCetType="专业课";
        }else{
            strCetType="公需课";
        }
        // For example, certType "1" with 24 class hours renders "专业课 | 24学时".
        itemChinese.setText(strCetType+" | "+item.getClassHours()+"学时");
        itemPrice.setText("￥ "+item.getPrice());

        itemProgress.setText("查看证书");
        // The button text, background and colour are set again on every bind, so a recycled row
        // always looks like the view-certificate button.
        itemProgress.setBackgroundResource(R.drawable.bg_btn_viewcertificate);
        // Context.getColor(int) needs API level 23 or higher.
        itemProgress.setTextColor(context.getColor(R.color.view_certificate));


        // A new listener is set on each bind and replaces the previous one on the recycled view,
        // so the posted id always belongs to the item bound here.
        itemProgress.setOnClickListener(new DebouncedClickListener() {

            @Override
            protected void onDebouncedClick(View v) {
                EventBus.getDefault().post(new TaggedValue(item.getCertId(), EventKeys.inspectCertificateEvent));
            }
        });

    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, MyLookCertificateListInfo.DataBean.PaidCertsBean item) {

    }
}
