/*
 * Shows the current user's download tasks. initData reads TaskList rows for the user from the
 * xUtils database and passes them, with the uid, to DownLoadDetaileAdapter. The adapter's timer is
 * cancelled in onDestroy.
 */
package com.example.administrator.yiluxue.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.MyApplication;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.adapter.DownLoadDetaileAdapter;
import com.example.administrator.yiluxue.ui.entity.TaskList;
import com.example.administrator.yiluxue.utils.EncryptUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理（侧边栏“下载管理”）：当前用户的视频下载任务及进度。
 * 列表适配器 DownLoadDetaileAdapter 创建时启动并绑定下载服务 MyService，服务按任务表逐个下载未完成的视频。
 */
public class DownloadManagerActivity extends BaseActivity2 {

    @ViewInject(R.id.include_download_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.lv_download)
    private ListView mListView;
    @ViewInject(R.id.tsMsg)
    private TextView txtMsg;

    private DownLoadDetaileAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_manager;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("下载管理");
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        String uid = prefs.getString("uid", "");
        ArrayList<TaskList> tasks = new ArrayList<>();
        try {
            // 任务按加密后的用户 id 区分
            List<TaskList> rows = x.getDb(((MyApplication) getApplication()).getDaoConfig())
                    .selector(TaskList.class).where("idTag", "=", EncryptUtils.encrypt(uid)).findAll();
            // A null result is treated as no tasks.
            if (rows != null) {
                tasks.addAll(rows);
            }
        } catch (Exception e) {
            // Any database error is logged, and the screen then shows the empty state.
            LogUtils2.log("下载管理 读取任务失败：" + e);
        }
        // The adapter is still created when the list is empty.
        txtMsg.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new DownLoadDetaileAdapter(this, tasks, uid);
        mListView.setAdapter(adapter);
    }

    @Event(R.id.btn_left)
    private void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Stops the adapter's timer so it does not keep firing after the screen is gone.
            adapter.cancelTimer();
        }
    }
}
