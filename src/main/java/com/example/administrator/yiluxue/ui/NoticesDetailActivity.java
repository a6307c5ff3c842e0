/*
 * Shows one notice or news item passed in the "data" extra, choosing getters by the item's runtime
 * type. The title bar text, headline, time line and HTML body are filled from whichever type
 * matched. The time line gets the source or author name appended when one is present. formatTime
 * turns all-digit second timestamps into a readable date and passes any other text through
 * unchanged.
 */
package com.example.administrator.yiluxue.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.NewsListInfo;
import com.example.administrator.yiluxue.ui.entity.NoticeListInfo;
import com.example.administrator.yiluxue.utils.DateUtils;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import java.io.Serializable;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 通知公告 / 新闻 详情：extra "data" 为 NoticeListInfo.DataBean（通知公告、搜索）或 NewsListInfo.DataBean（新闻中心、搜索）
 */
public class NoticesDetailActivity extends BaseActivity2 {
    @ViewInject(R.id.include_news_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_detail_title)
    private TextView titleText;
    @ViewInject(R.id.tv_detail_time)
    private TextView timeText;
    @ViewInject(R.id.web_detail_content)
    private WebView contentWeb;

    @Event(R.id.btn_left)
    private void onClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notices_detail;
    }

    @Override
    protected void initView() {
        x.view().inject(this);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initData() {
        Serializable data = getIntent().getSerializableExtra("data");
        String title = "";
        String time = "";
        String source = "";
        String content = "";
        // If the extra is missing or of another type, all four strings stay empty and the title
        // bar text is left unchanged.
        if (data instanceof NoticeListInfo.DataBean) {
            NoticeListInfo.DataBean notice = (NoticeListInfo.DataBean) data;
            tv_title.setText("公告详情");
            title = notice.getS_title();
            time = formatTime(notice.getS_createTime());
            source = notice.getS_source();
            content = notice.getS_content();
        } else if (data instanceof NewsListInfo.DataBean) {
            NewsListInfo.DataBean news = (NewsListInfo.DataBean) data;
            tv_title.setText("新闻详情");
            title = news.getS_title();
            time = formatTime(news.getS_createTime());
            // For news, the creator's name takes the place of the source.
            source = news.getS_createName();
            content = news.getS_description();
        }
        titleText.setText(title);
        // 发布时间 + 来源（有则显示）
        if (!TextUtils.isEmpty(source)) {
            time = time + "    " + source;
        }
        // With a source, the line reads as the formatted time, four spaces, then the source;
        // without one it is the time alone.
        timeText.setText(time);
        // 内容为富文本，用 WebView 显示
        contentWeb.loadDataWithBaseURL("", content == null ? "" : content, "text/html", "utf-8", null);
    }

    /**
     * 发布时间：纯数字按秒级时间戳格式化（同 NewsAdapter），否则原样显示
     */
    static String formatTime(String createTime) {
        // Null or empty input yields an empty string.
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(createTime)) {
            // Appending "000" turns seconds into milliseconds without arithmetic; for example,
            // "86400" becomes 86400000 ms.
            return DateUtils.format(Long.parseLong(createTime + "000"), "yyyy-MM-dd HH:mm:ss");
        }
        // Text containing any non-digit, such as an already formatted date, is shown as received.
        return createTime;
    }
}
