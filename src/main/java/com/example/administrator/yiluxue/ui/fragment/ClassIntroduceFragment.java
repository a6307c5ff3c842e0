/*
 * Shows the description of the host ClassResourceActivity in a WebView once the view exists and
 * the page is visible. loaded turns true after the WebView is found in onCreateView and false in
 * onDestroyView, so lazyLoad does nothing while there is no view. Whichever of onCreateView and
 * setUserVisibleHint runs second performs the load.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.ClassResourceActivity;

/**
 * 课程资源页（ClassResourceActivity）的课程介绍：显示宿主的 description（课程的 s_description）
 */
public class ClassIntroduceFragment extends BaseFragment {

    private View rootView;
    private WebView webView;

    private boolean loaded = false;

    private void initViews() {
        webView = rootView.findViewById(R.id.web_professional);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // 视图已建好且页面可见时显示，两者先后都能走到这里
        if (isVisibleToUser && loaded && getActivity() instanceof ClassResourceActivity) {
            String description = ((ClassResourceActivity) getActivity()).description;
            // Null, blank or the literal placeholder text all fall back to the centered
            // placeholder page; for example, a description of "  " trims to empty and shows the
            // placeholder.
            if (description != null && !description.trim().isEmpty() && !"暂无介绍".equals(description)) {
                // Loaded as text/html with an empty base URL, so the description's markup is
                // rendered rather than shown as raw text.
                webView.loadDataWithBaseURL("", description, "text/html", "utf-8", null);
            } else {
                String htmlString = "<p align=\"center\">暂无介绍</p>";
                webView.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_class_introduce, container, false);
        initViews();
        loaded = true;

        lazyLoad();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag keeps a later visibility change from touching the WebView of a
        // destroyed view.
        loaded = false;
    }
}
