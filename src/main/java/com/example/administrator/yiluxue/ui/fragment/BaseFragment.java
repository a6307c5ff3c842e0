/*
 * Base for the app's fragments. On attach it records the context, the activity and the shared
 * PreferenceUtils, and it stays registered with the greenrobot EventBus from onCreate to
 * onDestroy. It supplies empty hooks for lazy loading, initial data, events and request callbacks.
 * Its visibility flags follow setUserVisibleHint, while dataLoaded turns true after each view is
 * created and false when that view is destroyed.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.administrator.yiluxue.alipay.ResultCallback;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 懒加载碎片基类：页面对用户可见（setUserVisibleHint）且视图已创建时调用 lazyLoad()；
 * 子类也会在 onCreateView 里自己调用 lazyLoad()，两种先后顺序都能走到。
 * 同时注册 EventBus（onEvent）并作为网络请求回调（onRequestSuccess / onRequestDone）。
 */
public abstract class BaseFragment extends Fragment implements ResultCallback {

    public PreferenceUtils prefs;
    protected Context context;
    protected Activity activity;
    /** 是否对用户可见（不在 ViewPager 中时始终为 true，与 Fragment 的默认值一致） */
    protected boolean isVisibleToUser = true;
    /** 同 isVisibleToUser */
    protected boolean isVisible = true;
    /** 当前视图的首次加载是否已完成（视图创建后置为 true，视图销毁后复位） */
    protected boolean dataLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
        // prefs is set from onAttach onward, so subclasses can already read preferences in
        // onCreate and onCreateView.
        prefs = PreferenceUtils.getInstance(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because onEvent is sticky, the last sticky TaggedValue posted before this call is
        // delivered at registration. greenrobot EventBus also rejects a subscriber with no
        // @Subscribe method, which onEvent supplies.
        EventBus.getDefault().register(this);//绑定eventbus
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView 中的首次 lazyLoad 已经执行过
        dataLoaded = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it the bus would keep this fragment
        // referenced after it is destroyed.
        EventBus.getDefault().unregister(this);//解绑eventbus
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both flags are always assigned together and so always hold the same value.
        this.isVisibleToUser = isVisibleToUser;
        this.isVisible = isVisibleToUser;
        // 视图还没创建时不加载，等子类在 onCreateView 中调用
        if (isVisibleToUser && getView() != null) {
            // For example, a ViewPager page whose view already exists loads here when swiped into
            // view. A page shown before its onCreateView ran relies on the subclass calling
            // lazyLoad from onCreateView.
            lazyLoad();
        }
    }

    /**
     * 懒加载：页面可见时调用，子类按需覆盖。
     */
    protected void lazyLoad() {
    }

    /**
     * 初始化数据，由子类在创建视图时自行调用。
     */
    protected void initData() {
    }

    /**
     * EventBus消息回调
     */
    @Subscribe(priority = 5, threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(TaggedValue value) {
    }

    /**
     * Empty defaults, so subclasses override only the callbacks they need.
     */
    @Override
    public void onRequestSuccess(String tag, Object result) {
    }

    @Override
    public void onRequestDone(String tag, Object result) {
    }
}
