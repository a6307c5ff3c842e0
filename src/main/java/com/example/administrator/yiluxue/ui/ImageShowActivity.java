/*
 * Shows one picture full-screen. The image address arrives as the "url" intent extra, Glide loads
 * it center-cropped into the injected image view, and the close control ends the activity.
 */
package com.example.administrator.yiluxue.ui;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_imageshow)
public class ImageShowActivity extends BaseActivity2{

    @ViewInject(R.id.img_pic)private ImageView img_pic;
    @ViewInject(R.id.view_imageshow) private View view;

    @Event(R.id.img_close)
    private void onClick(View v){
        finish();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().adaptStatusBar(this,view);
    }

    @Override
    protected void initView() {
        // Fills the @ViewInject fields and binds the @Event close handler; img_pic and view stay
        // null until this runs.
        x.view().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imageshow;
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // Glide ties this load to the activity's lifecycle; a missing extra leaves url null, and
        // that is passed on as is.
        Glide.with(this).load(url).centerCrop().into(img_pic);
    }
}
