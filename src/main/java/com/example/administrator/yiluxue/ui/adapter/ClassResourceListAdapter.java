/*
 * Backs a list of purchasable course resources. Each row shows a cover image loaded by Glide, the
 * course name, the collection count, the expert, the price, the sales count and a bought badge.
 * Rows are recycled through an xUtils-injected holder kept in the view tag, and every displayed
 * field is rewritten on each bind. The image address is built by appending the row's phone image
 * path to a fixed storage address.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.ClassResourceListInfo;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.util.ArrayList;

public class ClassResourceListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ClassResourceListInfo.DataBean> mList;
    private LayoutInflater inflater;

    public ClassResourceListAdapter(Context mContext, ArrayList<ClassResourceListInfo.DataBean> mList) {
        super();
        this.mList = new ArrayList<>();
        this.mList.clear();
        this.mContext = mContext;
        // The adapter keeps the caller's list itself, so the caller's later changes show up after
        // notifyDataSetChanged.
        this.mList = mList;
        inflater = LayoutInflater.from(mContext);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtils2.log("适配器数据 getView");
        ViewHolder holder = null;
        final ClassResourceListInfo.DataBean dataBean = mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_classresourcelist, null);
            //注意这里的x3不能少, 否则绑定下面的设置的监听事件无效
            org.xutils.x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Plain string concatenation, so a null image path is appended as the text null.
        String url = "https://ylxue-bucket.oss-cn-beijing.aliyuncs.com/" + dataBean.getS_phoneImg();

        LogUtils2.log(dataBean.getS_courseName() + " , 图片地址 ： "  + url );

        //这里加载的是在线图片使用glide
        com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(mContext).asBitmap();
        // Loading into the holder's ImageView lets Glide replace any earlier request on that view.
        // A recycled row therefore does not show a late image from its previous position. The same
        // image serves as placeholder and error image.
        requestBuilder.load(url);
        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) requestBuilder.error(R.mipmap.load_failure))
                .placeholder(R.mipmap.load_failure))
                .into(holder.img_pic);

        holder.tv_title.setText(dataBean.getS_courseName());
        // Appending an empty string turns the numeric count into text; passing the int directly
        // would be read as a string resource id.
        holder.tv_collect.setText(dataBean.getI_collectionCount() + "");
        holder.tv_name.setText("授课专家：" + dataBean.getS_expertName());
        holder.tv_price.setText("价格：" + dataBean.getD_price() + "元");
        holder.tv_yishou.setText("已售：" + dataBean.getI_SalesNum());

        // Only 1 counts as bought, and every other value hides the badge. Both branches are needed
        // because rows are recycled.
        if (dataBean.getI_isBuy() == 1) { //购买
            holder.img_yigoumai.setVisibility(View.VISIBLE);
        } else {
            holder.img_yigoumai.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 控件的缓存类
     */
    class ViewHolder {
        @org.xutils.view.annotation.ViewInject(R.id.pic)
        private ImageView img_pic;

        @org.xutils.view.annotation.ViewInject(R.id.tv_title)
        private TextView tv_title;

        @org.xutils.view.annotation.ViewInject(R.id.tv_name)
        private TextView tv_name;

        @org.xutils.view.annotation.ViewInject(R.id.tv_yishou)
        private TextView tv_yishou;

        @org.xutils.view.annotation.ViewInject(R.id.tv_collect)
        private TextView tv_collect;

        @org.xutils.view.annotation.ViewInject(R.id.tv_price)
        private TextView tv_price;

        @org.xutils.view.annotation.ViewInject(R.id.img_yigoumai)
        private ImageView img_yigoumai;
    }
}
