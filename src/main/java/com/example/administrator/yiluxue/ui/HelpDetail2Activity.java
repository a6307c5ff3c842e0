/*
 * Shows the learning-flow guide as a vertical RecyclerView of eight bundled images, supplied
 * through ImageOnlyAdapter. It also keeps a currentIndex that the previous and next buttons move
 * through the image array, and each button is hidden when the index reaches its end. In this code,
 * currentIndex affects only button visibility, not what the list shows.
 */
package com.example.administrator.yiluxue.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.adapter.ImageOnlyAdapter;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 学习流程
 */
@ContentView(R.layout.activity_helpdetails2)
public class HelpDetail2Activity extends BaseActivity2 {

    @ViewInject(R.id.include_helpdetails2_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView mTv_title;
    @ViewInject(R.id.imge_switcher)
    private ImageSwitcher imageSwitcher;

    @ViewInject(R.id.btn_left2)
    private ImageButton btn_left2;
    @ViewInject(R.id.btn_right)
    private ImageButton btn_right;

    private RecyclerView recyclerView;
    private ImageOnlyAdapter imageAdapter;
    /**
     * Index into images, kept between 0 and images.length - 1 by the click handler.
     */
    private int currentIndex = 0;
    /**
     * The order here is both the display order in the list and the order the buttons step through.
     */
    private int[] images = new int[]{
            R.mipmap.imge_help01,
            R.mipmap.imge_help_study_year01,
            R.mipmap.imge_help_study_year02,
            R.mipmap.imge_help02,
            R.mipmap.imge_help03,
            R.mipmap.imge_help04,
            R.mipmap.imge_help05,
            R.mipmap.imge_help06,


    };
    @Event(value = {R.id.btn_left, R.id.btn_left2, R.id.btn_right})
    private void onClick(View view) {
        // Each button changes the index by at most one, and the index stops at either end instead
        // of wrapping.
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_left2:
                //上一张
                if (currentIndex > 0) {
                    currentIndex--;
                }
                break;
            case R.id.btn_right:
                //下一张
                if (currentIndex < images.length - 1) {
                    currentIndex++;
                }
                break;
        }
        // Visibility is recomputed after every click: at index 0 the previous button is hidden,
        // and at index 7 (the last of eight) the next button is hidden. INVISIBLE keeps each
        // button's space in the layout.
        if (currentIndex == 0) {
            btn_left2.setVisibility(View.INVISIBLE);
        } else {
            btn_left2.setVisibility(View.VISIBLE);
        }
        if (currentIndex == images.length - 1) {
            btn_right.setVisibility(View.INVISIBLE);
        } else {
            btn_right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        TitleBarHelper.getInstance().setup(this, includeView);
    }

    @Override
    protected void initData() {

    }

    //纵向展示流程图片列表
    private void showImageList() {
        // Vertical orientation and no reverse layout, so the images run from top to bottom in
        // array order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        // The adapter is built once from the images array.
        if (imageAdapter == null) {
            imageAdapter = new ImageOnlyAdapter(this, images);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    protected void initView() {
        org.xutils.x.view().inject(this);
        mTv_title.setText("学习流程");

        // Found by id after injection, because this field has no inject annotation; showImageList
        // needs it to be non-null.
        recyclerView = (RecyclerView) findViewById(R.id.rv_help_center_list);
        showImageList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_helpdetails2;
    }
}
