/*
 * Lists books of one category in pages and lets the user pick quantities, reporting each change to
 * the host screen. onCreateView injects the views, reads the "filter" argument, wires the adapter
 * and the click and scroll listeners, and requests page 1 only when no books are held yet.
 * requestBooks sets loading and sends a form request; the reply comes back under TAG_BOOKS either
 * to onRequestSuccess, which parses and appends the page, or to onRequestDone, which clears
 * loading and steps pageIndex back. Each row's checkbox and plus and minus buttons change the
 * book's shopCount in place and pass the book to updateTotalPrice.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.http.GsonHelper;
import com.example.administrator.yiluxue.http.HttpRequest;
import com.example.administrator.yiluxue.manager.ActivityStackManager;
import com.example.administrator.yiluxue.ui.BooksActivity;
import com.example.administrator.yiluxue.ui.BooksDetailActivity;
import com.example.administrator.yiluxue.ui.entity.BooksInfo;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 教材列表（BooksActivity 的一页，参数 filter：公务员 / 专业技术人员）。
 * 勾选并选好数量的教材交给 BooksActivity.updateTotalPrice，由它合计并“结算”。
 */
@ContentView(R.layout.fragment_books)
public class BooksFragment extends BaseFragment {

    private static final String TAG_BOOKS = "books_list";
    /**
     * Sent as "pagesize" and used as the full-page threshold for hasMore.
     */
    private static final int PAGE_SIZE = 10;

    @ViewInject(R.id.books_listview)
    private ListView mListView;
    @ViewInject(R.id.tv_books_not_msg)
    private TextView mTvNotMsg;

    private String filter;
    /**
     * Final and owned by the fragment rather than by its view, so it keeps its books when the view
     * is recreated.
     */
    private final ArrayList<BooksInfo.DataBean> booksList = new ArrayList<>();
    private BooksAdapter adapter;
    private int pageIndex = 1;
    // 上一页是满页时还有下一页
    private boolean hasMore = true;
    /**
     * Set just before a request is sent and cleared by either callback. While it is true, the
     * scroll listener starts no new page.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = x.view().inject(this, inflater, container);
        // The fragment must be created with arguments holding "filter"; without arguments,
        // getArguments() returns null and this line throws.
        filter = getArguments().getString("filter");

        adapter = new BooksAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 教材详情
                Intent intent = new Intent(getActivity(), BooksDetailActivity.class);
                // The book bean is passed as the "data" extra for the detail screen.
                intent.putExtra("data", booksList.get(position));
                ActivityStackManager.getInstance().startActivity(getActivity(), intent, true);
            }
        });
        // 滑到底部加载下一页
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs only when scrolling stops with the last row visible and no request is
                // pending.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1 && !loading) {
                    if (!hasMore) {
                        // Unlike the other lists, this hint shows even when no books are listed.
                        ToastUtils2.show(getContext(), "没有更多数据");
                        return;
                    }
                    pageIndex++;
                    requestBooks();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Skips the fetch when books are already held, so a recreated view keeps the list and its
        // chosen quantities.
        if (booksList.isEmpty()) {
            pageIndex = 1;
            requestBooks();
        }
        return rootView;
    }

    // 请求教材列表
    private void requestBooks() {
        RequestParams params = new RequestParams("https://newapi.learning.example/api/booksService.aspx");
        params.addBodyParameter("action", "bookslist");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        // The filter argument is sent as "type", which selects the category on the server side.
        params.addBodyParameter("type", filter);
        params.addBodyParameter("pagesize", PAGE_SIZE + "");
        params.addBodyParameter("currentpage", pageIndex + "");
        LogUtils2.log("教材列表 params : " + params);
        // Marked before sending so a bottom scroll during the request is ignored.
        loading = true;
        new HttpRequest(getActivity()).send(this, TAG_BOOKS, params);
    }

    @Override
    public void onRequestSuccess(String tag, Object result) {
        super.onRequestSuccess(tag, result);
        if (TAG_BOOKS.equals(tag)) {
            loading = false;
            List<BooksInfo.DataBean> list = null;
            try {
                // Parse errors are caught and logged, which leaves list null.
                list = GsonHelper.getInstance().fromJson(result.toString(),
                        new TypeToken<List<BooksInfo.DataBean>>() {}.getType());
            } catch (Exception e) {
                LogUtils2.log("教材列表解析失败：" + e.toString());
            }
            // Example: 10 books keeps paging on, while 6 books or a failed parse stops it.
            hasMore = list != null && list.size() >= PAGE_SIZE;
            if (list != null) {
                booksList.addAll(list);
            }
            adapter.notifyDataSetChanged();
            mTvNotMsg.setVisibility(booksList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRequestDone(String tag, Object result) {
        super.onRequestDone(tag, result);
        if (TAG_BOOKS.equals(tag)) {
            loading = false;
            // pageIndex drops by one on every call. The scroll listener adds one before each next
            // request, so that request reuses this page number.
            pageIndex--;
            if (booksList.isEmpty()) {
                mTvNotMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    // 数量变了，让 BooksActivity 更新选中的教材和总价
    private void updateTotalPrice(BooksInfo.DataBean book) {
        // Quantity changes reach the host only when it is a BooksActivity; otherwise they stay on
        // the bean alone.
        if (getActivity() instanceof BooksActivity) {
            ((BooksActivity) getActivity()).updateTotalPrice(book);
        }
    }

    private class BooksAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return booksList.size();
        }

        @Override
        public Object getItem(int position) {
            return booksList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BookViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_books_fragment, parent, false);
                holder = new BookViewHolder();
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (BookViewHolder) convertView.getTag();
            }
            // Final so the listeners set below can capture it. Those listeners are replaced on
            // every bind, so a recycled row always edits the book it currently shows.
            final BooksInfo.DataBean book = booksList.get(position);
            Glide.with(parent.getContext()).load("https://image-bucket.example/" + book.getT_ImgUrl()).centerCrop().into(holder.img_book);
            holder.tv_book_name.setText("《" + book.getT_Name() + "》");
            holder.tv_book_author.setText("作者：" + book.getT_author());
            holder.tv_book_price.setText("\u00a5" + MoneyUtils.format(book.getT_price()));
            holder.tv_count.setText(String.valueOf(book.getShopCount()));
            // The tick is derived from shopCount, so there is no separate selected flag to keep in
            // sync.
            holder.cb_select.setChecked(book.getShopCount() > 0);

            // 勾选：数量为 0 时记 1 本；取消勾选：数量清零
            holder.cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: ticking a book with count 0 makes it 1, ticking one with count 3
                    // keeps 3, and unticking sets 0.
                    if (((CheckBox) v).isChecked()) {
                        if (book.getShopCount() == 0) {
                            book.setShopCount(1);
                        }
                    } else {
                        book.setShopCount(0);
                    }
                    updateTotalPrice(book);
                    notifyDataSetChanged();
                }
            });
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    book.setShopCount(book.getShopCount() + 1);
                    updateTotalPrice(book);
                    notifyDataSetChanged();
                }
            });
            holder.tv_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count never goes below 0. Lowering it from 1 to 0 also unticks the box
                    // on the redraw that follows.
                    if (book.getShopCount() == 0) {
                        return;
                    }
                    book.setShopCount(book.getShopCount() - 1);
                    updateTotalPrice(book);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    private static class BookViewHolder {
        @ViewInject(R.id.img_book)
        private ImageView img_book;
        @ViewInject(R.id.tv_book_name)
        private TextView tv_book_name;
        @ViewInject(R.id.tv_book_author)
        private TextView tv_book_author;
        @ViewInject(R.id.tv_book_price)
        private TextView tv_book_price;
        @ViewInject(R.id.cb_select)
        private CheckBox cb_select;
        @ViewInject(R.id.tv_minus)
        private TextView tv_minus;
        @ViewInject(R.id.tv_count)
        private TextView tv_count;
        @ViewInject(R.id.tv_add)
        private TextView tv_add;
    }
}
