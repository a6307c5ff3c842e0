/*
 * Supplies a ViewPager with the fragments from a given list and, when a title list is given, a
 * title for each page by index. The two-argument constructor passes null titles, so its pages fall
 * back to the superclass title.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器, 可带每页标题 (给 TabLayout 用)
 */
public class MyFragmentViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private List<String> titles;

    public MyFragmentViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public MyFragmentViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm);
        // A null fragment list becomes empty, so getCount returns 0.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles match pages by index; with 3 fragments and 2 titles, page 2 gets the superclass
        // title, which is null in PagerAdapter.
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
