/*
 * Holds an HTML string and a target TextView. format() strips the markup with Html.fromHtml,
 * collapses whitespace and sets the result.
 */
package com.example.administrator.yiluxue.utils;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 课程简介（HTML）转为纯文本显示到 TextView：去掉标签、合并空白，没有内容时显示“暂无介绍”。
 */
public class DescriptionTextFormatter {

    private final String description;
    private final TextView textView;

    public DescriptionTextFormatter(String description, TextView textView) {
        this.description = description;
        this.textView = textView;
    }

    public void format() {
        String text = description == null ? "" : Html.fromHtml(description).toString();
        // Java's \s does not match U+00A0, and fromHtml inserts U+FFFC for images. Both are
        // therefore turned into spaces first, so the collapse and trim also remove them.
        text = text.replace('\u00a0', ' ').replace('\ufffc', ' ').replaceAll("\\s+", " ").trim();
        textView.setText(TextUtils.isEmpty(text) ? "暂无介绍" : text);
    }
}
