/*
 * Runs the app's guide: three full-screen pages in a ViewPager, each a GuiderFragment given one
 * image resource through its arguments. The enter button is shown only after the user reaches the
 * last page. Both the skip button and the enter button record through PrivacyUtils that the guide
 * was shown, and then open the login screen.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.yiluxue.ui.fragment.GuiderFragment;
import com.example.administrator.yiluxue.utils.PrivacyUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * APP引导页
 */
@ContentView(R.layout.activity_guider)
public class GuiderActivity extends BaseActivity2 {


    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.btn_intoapp)
    private TextView btn_intoapp;


    private ArrayList<Fragment> fragments;
    private MyFragmentViewPagerAdapter viewPagerAdapter;


    /**
     * Both buttons take the same path, and the "guide shown" flag is stored before navigation
     * starts.
     */
    @Event(value = {R.id.btn_skip, R.id.btn_intoapp})
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_skip || id == R.id.btn_intoapp) {
            PrivacyUtils.markGuiderShown(this);
            Intent intent = new Intent(GuiderActivity.this, LogInActivity.class);
            // The final false is passed to navigator.startActivity, unlike the true used on other screens'
            // forward navigation.
            navigator.startActivity(GuiderActivity.this, intent, false);
        }

    }

    @Override
    protected void initData() {
        // The order of this list is the pager order; the index check in onPageSelected assumes the
        // third entry is the last page.
        fragments = new ArrayList<Fragment>();

        Fragment firstPage = new GuiderFragment();
        Bundle firstArgs = new Bundle();
        // Each GuiderFragment gets its image through the "res" argument key.
        firstArgs.putInt("res", R.mipmap.img_guider1);
        firstPage.setArguments(firstArgs);
        fragments.add(firstPage);

        Fragment secondPage = new GuiderFragment();
        Bundle secondArgs = new Bundle();
        secondArgs.putInt("res", R.mipmap.img_guider2);
        secondPage.setArguments(secondArgs);
        fragments.add(secondPage);

        Fragment thirdPage = new GuiderFragment();
        Bundle thirdArgs = new Bundle();
        thirdArgs.putInt("res", R.mipmap.img_guider3);
        thirdPage.setArguments(thirdArgs);
        fragments.add(thirdPage);

        viewPagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // onPageSelected runs only when the page changes, so until the first swipe the enter
        // button keeps the visibility set in the layout.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //展示按钮
                if (position == 2) {
                    btn_intoapp.setVisibility(View.VISIBLE);
                } else {
                    btn_intoapp.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initView() {
        org.xutils.x.view().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guider;
    }
}
