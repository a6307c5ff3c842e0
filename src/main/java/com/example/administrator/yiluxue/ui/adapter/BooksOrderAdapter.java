/*
 * Fills the book list on the order confirmation screen, one row per book in the list passed in.
 * Each row loads a cover with Glide into the image view, center-cropped, and formats name, author,
 * price and quantity into fixed text patterns. A null list is treated as empty. The Context is
 * kept because Glide.with needs it on every getView call, while the inflater is taken from it once
 * in the constructor.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.BooksInfo;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 图书订单确认页的书籍列表: 封面、书名、作者、单价和购买数量
 */
public class BooksOrderAdapter extends BaseAdapter {
    private ArrayList<BooksInfo.DataBean> mList;
    /**
     * Kept only for the Glide.with call in getView.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    public BooksOrderAdapter(ArrayList<BooksInfo.DataBean> list, Context context) {
        // A null list becomes an empty one, so the screen shows no rows instead of failing in
        // getCount.
        mList = list == null ? new ArrayList<BooksInfo.DataBean>() : list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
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
        BooksInfo.DataBean book = mList.get(position);
        BookViewHolder holder;
        // A fresh row is inflated and its five views injected once; later calls reuse the holder
        // from the tag, and the cover load then replaces whatever image the recycled row showed.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_v_book_order, parent, false);
            holder = new BookViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
        }
        // 封面与图书详情页同一个地址
        Glide.with(mContext).load("https://image-bucket.example/" + book.getT_ImgUrl()).centerCrop().into(holder.img_book);
        // Each text is built by concatenation, so a null name or author prints as null inside the
        // pattern, e.g. 《null》.
        holder.tv_name.setText("《" + book.getT_Name() + "》");
        holder.tv_author.setText("作者：" + book.getT_author());
        // The price is appended as returned, e.g. a price of 25 shows as ￥25.
        holder.tv_price.setText("￥" + book.getT_price());
        // The quantity follows an x, e.g. a count of 3 shows as x3.
        holder.tv_count.setText("x" + book.getShopCount());
        return convertView;
    }

    private static class BookViewHolder {
        @ViewInject(R.id.v_book_img)
        private ImageView img_book;
        @ViewInject(R.id.v_book_name)
        private TextView tv_name;
        @ViewInject(R.id.v_book_author)
        private TextView tv_author;
        @ViewInject(R.id.v_book_price)
        private TextView tv_price;
        @ViewInject(R.id.v_book_count)
        private TextView tv_count;
    }
}
