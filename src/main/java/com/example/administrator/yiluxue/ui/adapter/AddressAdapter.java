/*
 * Shows a list of addresses that the caller passes in, decrypting phone and address for each row,
 * and deletes addresses through the server. The caller's list is used directly: the adapter reads
 * from it and removes deleted entries from it. selectedPosition is an index into that list.
 * setSelect sets it, and deleteAddress shifts it when a row above it is removed.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.ui.entity.AddressInfo;
import com.example.administrator.yiluxue.utils.CryptoUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.PreferenceUtils;
import com.example.administrator.yiluxue.utils.ToastUtils2;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 收货地址列表. 模式 2 (默认) 为选择: 选中的行显示勾; 模式 1 为编辑: 每行显示删除按钮.
 * 电话和地址是加密存储的, 按订单页同样的方式解密, 解密失败时原样显示.
 */
public class AddressAdapter extends BaseAdapter {
    public static final int MODE_EDIT = 1;
    public static final int MODE_SELECT = 2;

    private Activity mActivity;
    private ArrayList<AddressInfo.DataBean> mList;
    private LayoutInflater mInflater;
    private int mode = MODE_SELECT;
    /**
     * -1 means no address is selected.
     */
    private int selectedPosition = -1;

    public AddressAdapter(Activity activity, ArrayList<AddressInfo.DataBean> list) {
        mActivity = activity;
        mList = list;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * 切换模式: 1 编辑 (可删除), 2 选择
     */
    public void setData(int mode) {
        // Any int is accepted. A value other than 1 or 2 shows neither the check nor the delete
        // button.
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * 标记选中的地址
     */
    public void setSelect(int position) {
        // Not range-checked; an index that matches no row just shows no check.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressInfo.DataBean bean = mList.get(position);
        AddressViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_v_address, parent, false);
            holder = new AddressViewHolder();
            x.view().inject(holder, convertView);
            // The listener is attached once per new row view. It reads the address from the tag
            // that is reset on every bind, so a recycled row deletes the address it currently
            // shows.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAddress((AddressInfo.DataBean) v.getTag());
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(bean.getName());
        // String.valueOf turns a null field into the text "null" before decryption.
        holder.tv_phone.setText(decrypt(String.valueOf(bean.getPhoneNum())));
        holder.tv_address.setText(decrypt(String.valueOf(bean.getAddress())));
        // INVISIBLE keeps the check's space so rows stay aligned, while the hidden delete button
        // collapses.
        holder.tv_selected.setVisibility(mode == MODE_SELECT && position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.tv_delete.setVisibility(mode == MODE_EDIT ? View.VISIBLE : View.GONE);
        holder.tv_delete.setTag(bean);
        return convertView;
    }

    private String decrypt(String value) {
        try {
            return CryptoUtils.decrypt(value, "KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * 删除地址: 服务器删除成功后从列表移除
     */
    private void deleteAddress(final AddressInfo.DataBean bean) {
        // The guid and uid come from preferences, and empty strings are sent when none are stored.
        PreferenceUtils prefs = PreferenceUtils.getInstance(mActivity);
        RequestParams params = new RequestParams("https://api.service.example/api/usersService.aspx");
        params.addBodyParameter("action", "deliverydelete");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("id", bean.getId() + "");
        LogUtils2.log("删除地址 params：" + params);
        x.http().post(params, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The entry is found with indexOf when the reply arrives, not by the tapped
                // position, because earlier deletions may have shifted the rows. If the entry is
                // no longer in the list, the view is only refreshed.
                int index = mList.indexOf(bean);
                if (index >= 0) {
                    mList.remove(index);
                    // 选中项之前的行被删时, 选中位置跟着前移
                    if (index == selectedPosition) {
                        selectedPosition = -1;
                    } else if (index < selectedPosition) {
                        selectedPosition--;
                    }
                }
                notifyDataSetChanged();
                ToastUtils2.show(mActivity, "删除成功");
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                ToastUtils2.show(mActivity, "删除失败");
            }

            @Override
            public void onFinished() {
                // 不调用 super: 它会取消刚显示的结果提示
            }
        });
    }

    private static class AddressViewHolder {
        @ViewInject(R.id.v_address_name)
        private TextView tv_name;
        @ViewInject(R.id.v_address_phone)
        private TextView tv_phone;
        @ViewInject(R.id.v_address_detail)
        private TextView tv_address;
        @ViewInject(R.id.v_address_selected)
        private TextView tv_selected;
        @ViewInject(R.id.v_address_delete)
        private TextView tv_delete;
    }
}
