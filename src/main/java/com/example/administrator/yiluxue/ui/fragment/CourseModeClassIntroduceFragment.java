/*
 * Shows the course description from the activity's shared classResourceInfo in a WebView, with the
 * header image hidden. lazyLoad renders the description only when the fragment is visible and its
 * views have been found.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.CourseModeClassResourceActivity;

/**
 * 课程模式的课程介绍
 *
 */

public class CourseModeClassIntroduceFragment extends BaseFragment {

    private View rootView;
    private WebView webView;
    private ImageView headImage;

    /**
     * Set in onCreateView after initViews, so lazyLoad never touches a WebView that is still null.
     */
    private boolean loaded = false;

    private void initViews(){

        webView = rootView.findViewById(R.id.web_professional);

        headImage = rootView.findViewById(R.id.img_headpic);

        headImage.setVisibility(View.GONE);

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if(isVisibleToUser && loaded){

            String description = CourseModeClassResourceActivity.classResourceInfo.getData().getS_description();

            // A null, blank or placeholder description is replaced by the same placeholder text,
            // centered in a paragraph. The empty base URL and null history URL make the string
            // load as inline HTML.
            if(description != null && !description.trim().isEmpty() && !"暂无介绍".equals(description)){
                webView.loadDataWithBaseURL("", description, "text/html", "utf-8", null);
            }else{
                String htmlString = "<p align=\"center\">暂无介绍</p>";
                webView.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", null);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_professionalintroduce, null);
        initViews();
        loaded = true;

        lazyLoad();

        return rootView;
    }
}
