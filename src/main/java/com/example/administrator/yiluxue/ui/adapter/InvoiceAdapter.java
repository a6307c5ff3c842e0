/*
 * Binds each invoice to one row showing the order code, the payable field, the amount formatted by
 * MoneyUtils with "元", the training year and a status text. A resend button is shown only when the
 * invoice is approved and more than two days have passed since its handle time. The resend click
 * is registered through the base holder so the host can react to it.
 */
package com.example.administrator.yiluxue.ui.adapter;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerAdapter;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerViewHolder;
import com.example.administrator.yiluxue.ui.entity.InvoiceBean;
import com.example.administrator.yiluxue.utils.DateUtils;
import com.example.administrator.yiluxue.utils.MoneyUtils;

import java.util.List;

public class InvoiceAdapter extends BaseRecyclerAdapter<InvoiceBean.DataBean, BaseRecyclerViewHolder> {

    public InvoiceAdapter(List<InvoiceBean.DataBean> data) {
        super(R.layout.item_list_invoice_rv, data);
    }

    protected void convertAt(BaseRecyclerViewHolder holder, InvoiceBean.DataBean item, int position) {
        super.convertAt(holder, item, position);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, InvoiceBean.DataBean item) {
        holder.setText(R.id.tv_item_invoice_order_no,item.getS_orderCode());

        String payType = item.getS_payable();

        // Concatenating with an empty string means a null value is shown as the text "null".
        holder.setText(R.id.tv_item_invoice_type,"" + payType );
        holder.setText(R.id.tv_item_invoice_money, MoneyUtils.formatMoney(item.getD_money().doubleValue()) + "元");
        holder.setText(R.id.tv_item_invoice_train_year, item.getI_year() + "年");

        int status = item.getI_state();
        String statusStr = "";
        // State codes map as follows: 0 under review, 1 approved, 2 voided, 3 rejected. Any other
        // code leaves the status text blank.
        if (status == 0) {
            statusStr = "审核中";
        } else if (status == 1) {
            statusStr = "审核通过";
        } else if (status == 2) {
            statusStr = "已作废";
        } else if (status == 3) {
            statusStr = "已驳回";
        }
        holder.setText(R.id.tv_item_invoice_status, statusStr);

        String sTime = item.getS_handleTime();
        int days = 0;
        // A null or blank handle time, or one that is zero or less, keeps days at 0, which hides
        // the resend button.
        if (null != sTime && sTime.trim().length() > 0) {
            long invoiceTime = Long.parseLong(sTime);
            if (invoiceTime > 0) {
                // The handle time is stored in seconds and is multiplied by 1000 before it goes to
                // getDaysSince.
                days = DateUtils.getDaysSince(invoiceTime * 1000);
            }
        }

        // For example, state 1 with days 2 stays hidden and state 1 with days 3 is shown. Any
        // other state is always hidden.
        holder.setVisible(R.id.tv_item_invoice_resend, status == 1 && days > 2);
        holder.addOnClickListener(R.id.tv_item_invoice_resend);


    }
}
