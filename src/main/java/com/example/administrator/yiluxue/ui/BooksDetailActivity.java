/*
 * Shows the details of one textbook passed in through the starting Intent as a BooksInfo.DataBean
 * under the key "data", with a back button that closes the page. initView binds the views and sets
 * the fixed title; initData then reads the book and fills the cover image and text fields.
 * initData uses the injected views, so it needs initView to have run first.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.BooksInfo;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 教材详情页面
 */
@ContentView(R.layout.activity_bookdetail)
public class BooksDetailActivity extends BaseActivity2 {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.include_bookdetail_view)
    private LinearLayout includeView;

    @ViewInject(R.id.img_book)
    private ImageView img_books;

    @ViewInject(R.id.tv_book_title)
    private TextView mTv_book_title;

    @ViewInject(R.id.tv_book_author)
    private TextView mTv_book_author;

    @ViewInject(R.id.tv_book_publish)
    private TextView mTv_book_publish;

    @ViewInject(R.id.tv_publish_time)
    private TextView mTv_publish_time;

    @ViewInject(R.id.tv_book_size)
    private TextView mTv_book_size;

    @ViewInject(R.id.tv_book_price)
    private TextView mTv_book_price;

    @ViewInject(R.id.tv_book_remark)
    private TextView mTv_book_remark;

    /**
     * The book read from the Intent in initData and used to fill every field.
     */
    private BooksInfo.DataBean book;

    @Event(value = R.id.btn_left, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bookdetail;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("教材详情");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper titleBarHelper = TitleBarHelper.getInstance();
        titleBarHelper.initTitleBar(this, includeView);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Throws if the Intent has no extras or the value under "data" is another type, so callers
        // must put a BooksInfo.DataBean under that key.
        book = (BooksInfo.DataBean) intent.getExtras().get("data");
        ((RequestBuilder) Glide.with(this).load("https://image-bucket.example/" + book.getT_ImgUrl()).centerCrop()).into(img_books);
        // Wraps the name in Chinese book-title marks, e.g. 《Name》.
        mTv_book_title.setText("《" + book.getT_Name() + "》");
        // Each field gets a Chinese label; a null value is shown as the text "null".
        mTv_book_author.setText("作者：" + book.getT_author());
        mTv_book_publish.setText("出版社：" + book.getT_press());
        mTv_publish_time.setText("出版时间：" + book.getT_time());
        // The null check comes first so equals is never called on null; null and empty both show
        // the placeholder text.
        if (book.getT_remark() == null || book.getT_remark().equals("")) {
            mTv_book_remark.setText("暂无简介");
        } else {
            mTv_book_remark.setText(book.getT_remark());
        }
    }
}
