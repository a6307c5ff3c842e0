/*
 * Search screen with three fragment pages (class, notify, news) in a ViewPager, each matched by a
 * tab TextView. Tab clicks move the pager and swiping calls onPageSelected. Both paths go through
 * updateTabSelection, so exactly one tab shows as selected. Pressing Enter in the search field
 * hides the keyboard, copies the text into the public keyword field, and sets the same adapter on
 * the pager again. The order in fragments (class at 0, notify at 1, news at 2) must match the
 * position checks in onPageSelected and onClick.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.yiluxue.ui.fragment.SearchClassFragment;
import com.example.administrator.yiluxue.ui.fragment.SearchNewsFragment;
import com.example.administrator.yiluxue.ui.fragment.SearchNotifyFragment;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity2 implements View.OnClickListener,View.OnKeyListener {
    private LinearLayout includeLayout;
    private ImageButton backButton;
    private RelativeLayout notifyLayout;
    private EditText searchInput;
    private ViewPager pager;
    private TextView notifyTab,classTab,newsTab;
    private ArrayList<Fragment> fragments;
    private MyFragmentViewPagerAdapter pagerAdapter;
    /**
     * Public and null until the first Enter press; each search overwrites it with the raw,
     * untrimmed input.
     */
    public String keyword;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        includeLayout = (LinearLayout)findViewById(R.id.include_search_view);
        backButton = (ImageButton)findViewById(R.id.img_showdrawer);
        notifyLayout = (RelativeLayout)findViewById(R.id.notify_layout);
        searchInput = (EditText)findViewById(R.id.search_layout);
        pager = (ViewPager)findViewById(R.id.viewPager);
        notifyTab = (TextView)findViewById(R.id.btn_notify);
        classTab = (TextView)findViewById(R.id.btn_class);
        newsTab = (TextView)findViewById(R.id.btn_news);
        // Starts with the class tab selected because the pager opens on position 0, the class
        // fragment.
        classTab.setSelected(true);
        backButton.setBackgroundResource(R.mipmap.btn_back);
        // Hides the notify area of the shared title layout; the back image is swapped in its
        // place.
        notifyLayout.setVisibility(View.GONE);
        classTab.setOnClickListener(this);
        newsTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        notifyTab.setOnClickListener(this);
        searchInput.setOnKeyListener(this);
    }
    /**
     * Captures the current input as keyword, then resets the pager with the same adapter and marks
     * the class tab.
     */
    private void startSearch() {
        keyword = searchInput.getText().toString();
        updateTabSelection(classTab);
        // Calling setAdapter again, even with the same adapter, makes ViewPager drop its current
        // pages and start again at position 0. That is why the class tab is selected just before.
        pager.setAdapter(pagerAdapter);
    }
    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        SearchClassFragment searchClassFragment = new SearchClassFragment();
        SearchNotifyFragment searchNotifyFragment = new SearchNotifyFragment();
        SearchNewsFragment searchNewsFragment = new SearchNewsFragment();
        fragments.add(searchClassFragment);
        fragments.add(searchNotifyFragment);
        fragments.add(searchNewsFragment);
        pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(),fragments);
        // A limit of 2 pages on each side keeps all three fragments alive from any position, so
        // switching tabs does not recreate them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Positions map to the order the fragments were added; a position outside 0..2
                // leaves the tabs unchanged.
                if (position==0){
                    updateTabSelection(classTab);
                }else if (position == 1){
                    updateTabSelection(notifyTab);
                }else if (position == 2){
                    updateTabSelection(newsTab);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().setTitleBar(this, includeLayout);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_news:
                pager.setCurrentItem(2);
                updateTabSelection(newsTab);
                break;
            case R.id.btn_notify:
                pager.setCurrentItem(1);
                updateTabSelection(notifyTab);
                break;
            case R.id.img_showdrawer:
                finish();
                break;
            case R.id.btn_class:
                pager.setCurrentItem(0);
                updateTabSelection(classTab);
                break;
        }
    }

    /**
     * Clears all three tabs before selecting the given one. Pass one of the three tabs, or none
     * will show as selected.
     */
    public void updateTabSelection(TextView textView){
        newsTab.setSelected(false);
        notifyTab.setSelected(false);
        classTab.setSelected(false);
        textView.setSelected(true);
    }

    @Override
    public void onRequestDone(String tag, Object result) {

    }

    @Override
    public void onRequestSuccess(String tag, Object result) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN runs the search once per Enter press instead of again on key
        // release.
        if(keyCode ==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN){
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            startSearch();
            // Returning false lets the key event continue to the field's default handling after
            // the search starts.
            return false;
        }
        return false;
    }
}
