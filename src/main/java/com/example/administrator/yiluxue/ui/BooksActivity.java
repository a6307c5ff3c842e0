/*
 * Shows textbooks on two ViewPager pages, one per audience category, and totals the price of the
 * books the user has chosen. Tapping a tab button or swiping a page keeps the two tab buttons'
 * selected state matched to the page shown. Callers report each book whose count changed through
 * updateTotalPrice, which keeps a map of chosen books keyed by id and redraws the total. The
 * checkout button turns that map into a list and passes it to BookOrderActivity under the key
 * "data". selectedBooks is created in initData, so updateTotalPrice and checkout depend on
 * initData having run.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.yiluxue.ui.entity.BooksInfo;
import com.example.administrator.yiluxue.ui.fragment.BooksFragment;
import com.example.administrator.yiluxue.utils.MoneyUtils;
import com.example.administrator.yiluxue.utils.ToastUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 买教材的页面
 */
@ContentView(R.layout.activity_books)
public class BooksActivity extends BaseActivity2 {

    /**
     * Pages in tab order: index 0 is the civil-servant list and 1 the professional-technical list,
     * the order that the tab clicks and onPageSelected assume.
     */
    private ArrayList<Fragment> fragments;

    @ViewInject(R.id.tv_title)
    private TextView mTv_title;

    @ViewInject(R.id.btn_civilservant)
    private TextView mTv_civil;

    @ViewInject(R.id.btn_professionalTechnical)
    private TextView mTv_professional;

    @ViewInject(R.id.include_books_view)
    private LinearLayout includeView;

    @ViewInject(R.id.tv_total)
    private TextView tv_total;

    @ViewInject(R.id.books_viewPager)
    private ViewPager mBook_viewpager;

    @ViewInject(R.id.right_btn)
    private ImageView right_imge;

    private MyFragmentViewPagerAdapter pagerAdapter;
    /**
     * Chosen books keyed by the string form of their id, one entry per book; totals are read from
     * the counts on the stored objects.
     */
    private HashMap<String, BooksInfo.DataBean> selectedBooks;

    // 点击事件
    @Event({R.id.btn_civilservant,R.id.btn_professionalTechnical,R.id.btn_left,R.id.btn_balance})
    private void onClick(View view){
        // Built fresh on each click and filled only on checkout.
        ArrayList<BooksInfo.DataBean> books = new ArrayList<>();
        switch (view.getId()) {
            // Tapping a tab sets both buttons' states and the page, matching what onPageSelected
            // does after a swipe.
            case R.id.btn_civilservant:
                mTv_civil.setSelected(true);
                mTv_professional.setSelected(false);
                mBook_viewpager.setCurrentItem(0);
                break;
            case R.id.btn_professionalTechnical:
                mTv_civil.setSelected(false);
                mTv_professional.setSelected(true);
                mBook_viewpager.setCurrentItem(1);
                break;
            case R.id.btn_left:// 返回
                finish();
                break;
            case R.id.btn_balance:// 结算
                // Copies the map values into an ArrayList, which is Serializable and so can travel
                // in the Bundle; the order follows HashMap iteration, not the order of selection.
                for (HashMap.Entry<String, BooksInfo.DataBean> oldEntry : selectedBooks.entrySet()) {
                    BooksInfo.DataBean entry = oldEntry.getValue();
                    books.add(entry);
                }
                // Empty when no book is in the map, for example before any count was raised or
                // after every count went back to 0.
                if (books.size() == 0) {
                    ToastUtils2.showToast(BooksActivity.this,"您还没有选择购买的书籍！");
                } else {
                    Intent intent = new Intent(BooksActivity.this,BookOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", books);
                    intent.putExtras(bundle);
                    navigator.startActivity(BooksActivity.this,intent,true);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_books;
    }

    @Override
    protected void initView() {
        // Binds the @ViewInject fields and @Event handlers; every field use below needs this
        // first.
        x.view().inject(this);

        mTv_title.setText(getString(R.string.title_books));
        // Page 0 is shown first, so its tab starts selected.
        mTv_civil.setSelected(true);

        mBook_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes instead of tapping;
                // positions other than 0 and 1 leave it unchanged.
                if (position == 0) {
                    mTv_civil.setSelected(true);
                    mTv_professional.setSelected(false);
                } else if (position == 1) {
                    mTv_civil.setSelected(false);
                    mTv_professional.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper titleBarHelper = TitleBarHelper.getInstance();
        titleBarHelper.initTitleBar(this,includeView);
    }

    @Override
    protected void initData() {
        selectedBooks = new HashMap<>();
        fragments = new ArrayList<>();
        // Both pages are the same fragment class and differ only by the "filter" argument set
        // below.
        Fragment civilServantPage = new BooksFragment();
        Fragment professionalPage = new BooksFragment();

        fragments.add(civilServantPage);
        fragments.add(professionalPage);

        Bundle civilServantArgs = new Bundle();
        civilServantArgs.putString("filter", "公务员");
        civilServantPage.setArguments(civilServantArgs);

        Bundle professionalArgs = new Bundle();
        professionalArgs.putString("filter", "专业技术人员");
        professionalPage.setArguments(professionalArgs);

        // The adapter shows the fragments in list order, so page indexes match the tab order
        // above.
        pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(),fragments);
        mBook_viewpager.setAdapter(pagerAdapter);
    }

    // 书籍数量变化时，更新选中的书籍并在该页面计算总价钱
    public void updateTotalPrice(BooksInfo.DataBean books) {
        // The numeric id becomes the map key as a string, e.g. 42 becomes "42".
        String id = books.getT_id()+"";
        // Adds only when absent, so a book already in the map keeps the object first stored for
        // it.
        if (!selectedBooks.containsKey(id)) {
            selectedBooks.put(id,books);
        }
        // 当更新的数量为0时，从HashMap中移除
        if (books.getShopCount() == 0) {
            selectedBooks.remove(id);
        }
        // 更新价钱
        double totalPrice = 0.0;
        for (BooksInfo.DataBean book : selectedBooks.values()) {
            totalPrice += book.getT_price()* book.getShopCount();
        }
        String str = "共" + "\u00a5" + totalPrice;
        MoneyUtils.setPriceText(tv_total,1,1,str,12);
    }
}
