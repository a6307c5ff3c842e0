/*
 * Shows one guide image whose drawable id comes from the "res" argument; with no arguments or a
 * res of 0, the ImageView keeps what the layout gives it.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.yiluxue.R;

/**
 * 引导页的一页：显示参数 "res" 给出的图片
 */
public class GuiderFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guider, container, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_guider);
        Bundle args = getArguments();
        // 0 is the default getInt returns, so here it stands for a missing image id.
        if (args != null && args.getInt("res", 0) != 0) {
            imageView.setImageResource(args.getInt("res"));
        }
        return rootView;
    }
}
