/*
 * Help menu with one fixed entry, "学习流程". Tapping a row opens the learning-flow image screen, and
 * the back button closes this screen.
 */
package com.example.administrator.yiluxue.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 帮助中心
 */
@ContentView(R.layout.activity_help2)
public class Help2Activity extends BaseActivity2 {
    @ViewInject(R.id.include_help2_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView mTv_title;
    @ViewInject(R.id.my_listview)
    private ListView mListView;

    private ArrayList<String> items;
    private ArrayAdapter adapter;

    @Event(R.id.btn_left)
    private void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_left){
            finish();
        }
    }

    //item 点击事件
    @Event(value = R.id.my_listview, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is ignored, so every row opens the same screen; adding a second
        // entry would need a branch on position.
        Intent intent = new Intent(Help2Activity.this,HelpDetail2Activity.class);
        navigator.startActivity(Help2Activity.this, intent, true);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        TitleBarHelper.getInstance().setup(this, includeView);
    }
    @Override
    protected void initData() {
        items = new ArrayList<>();
        items.add("学习流程");
        // Uses the platform's activated single-line item layout backed by the in-memory list, so
        // nothing is loaded from the network.
        adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_activated_1,items);
        mListView.setAdapter(adapter);
    }
    @Override
    protected void initView() {
        // Injection must come first, because mTv_title is null until it runs.
        org.xutils.x.view().inject(this);
        mTv_title.setText("帮助信息");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help2;
    }
}
