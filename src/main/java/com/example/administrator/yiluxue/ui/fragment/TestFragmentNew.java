/*
 * Shows one exam question and records the answer for it. onCreate reads the question, the answer
 * record and the zero-based index from the arguments, stores the question's score in the record
 * and builds one lettered Option per choice. onCreateView injects the views, shows the type
 * heading and numbered title, and attaches an OptionAdapter over mOptions. Each tap updates the
 * options' checked flags, rewrites the record's Answers and IsCorrect, and redraws the list.
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.entity.TestListInfoNew;
import com.example.administrator.yiluxue.ui.entity.TestPutJsonInfoNew;
import com.example.administrator.yiluxue.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新版考试的一道题（ExamingActivityNew 每题一页）。
 * 作答写进 ExamingActivityNew 传来的 TestPutJsonInfoNew（Answers、IsCorrect、Score），交卷时由考试页累计得分。
 */
@ContentView(R.layout.fragment_test_new)
public class TestFragmentNew extends BaseFragment {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_testtitle)
    private TextView tv_testtitle;
    @ViewInject(R.id.answers_list)
    private ListView mListView;

    private TestListInfoNew.DataBean mQuestion;
    private TestPutJsonInfoNew mPutJson;//提交到后台的json
    /**
     * Zero-based position of the question; it is shown as mPosition + 1.
     */
    private int mPosition;
    // 题型：1 单选，2 多选，3 判断
    private int mQuestionType;
    private String mTitle = "";
    // 选项（选中状态随碎片保留，翻页重建视图时不丢）
    private final ArrayList<Option> mOptions = new ArrayList<>();
    private OptionAdapter mAdapter;

    /**
     * onCreate needs all three arguments; without them getArguments returns null and onCreate
     * throws.
     */
    public static TestFragmentNew newInstance(TestListInfoNew.DataBean question, TestPutJsonInfoNew putJson, int index) {
        TestFragmentNew fragment = new TestFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        bundle.putSerializable("putJson", putJson);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mQuestion = (TestListInfoNew.DataBean) bundle.getSerializable("question");
        mPutJson = (TestPutJsonInfoNew) bundle.getSerializable("putJson");
        mPosition = bundle.getInt("index");
        // Types other than 1, 2 and 3 get no heading in onCreateView and are answered like single
        // choice, since onItemClick treats every type except 2 that way.
        mQuestionType = mQuestion.getType();
        // 本题分值，答对时计入总分
        mPutJson.setScore(mQuestion.getScore());
        readQuestion();
    }

    /**
     * 题干和选项：选项依次标为 A、B、C……，序号在正确答案（Answer）里的为正确选项。
     */
    private void readQuestion() {
        LogUtils2.log("考试试题 code:" + mQuestion.getCode() + " type:" + mQuestionType + " score:" + mQuestion.getScore());
        mTitle = mQuestion.getTitle() == null ? "" : mQuestion.getTitle();
        // Upper-casing lets a key such as "ac" still mark A and C; a null answer marks no option
        // as correct.
        String answer = mQuestion.getAnswer() == null ? "" : mQuestion.getAnswer().toUpperCase();
        List<String> options = mQuestion.getOptions();
        // A null option list leaves mOptions empty, so the list shows nothing.
        for (int i = 0; options != null && i < options.size(); i++) {
            Option option = new Option();
            // Letters follow the option order, e.g. i = 0 gives A and i = 2 gives C.
            option.label = String.valueOf((char) ('A' + i));
            option.content = options.get(i);
            // contains looks for the letter inside the answer string, e.g. "AC" marks A and C
            // correct and B wrong.
            option.correct = answer.contains(option.label);
            mOptions.add(option);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inject inflates the @ContentView layout and fills the @ViewInject fields, so it must run
        // before tv_title, tv_testtitle or mListView is used.
        View rootView = x.view().inject(this, inflater, container);
        if (mQuestionType == 1) {
            tv_title.setText("一、单选题（本题分值" + mQuestion.getScore() + "分）");
        } else if (mQuestionType == 2) {
            tv_title.setText("二、多选题（本题分值" + mQuestion.getScore() + "分）");
        } else if (mQuestionType == 3) {
            tv_title.setText("三、判断题（本题分值" + mQuestion.getScore() + "分）");
        }
        // For example, index 0 with title "X" shows "1、X".
        tv_testtitle.setText((mPosition + 1) + "、" + mTitle);
        // The adapter reads the kept mOptions, so earlier checks show again when the view is
        // rebuilt.
        mAdapter = new OptionAdapter();
        mListView.setAdapter(mAdapter);
        return rootView;
    }

    /**
     * Bound as the list's item-click listener by the inject call in onCreateView.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.answers_list)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Option option = mOptions.get(position);
        if (mQuestionType == 2) {
            // 多选：点一下选中，再点取消
            option.checked = !option.checked;
            String answers = "";
            // 全部正确选项都选中且没有选错才算答对
            int isCorrect = 1;
            // For example, with correct options A and C, checking A and C gives Answers "AC" and
            // IsCorrect 1; also checking B gives "ABC" and 0.
            for (Option o : mOptions) {
                if (o.checked) {
                    // Labels are added in option order, not tap order, so tapping C then A still
                    // gives "AC".
                    answers += o.label;
                }
                if (o.checked != o.correct) {
                    isCorrect = 0;
                }
            }
            // Needed when the key marks no option correct: with nothing checked, every option
            // matches its flag, and this check still makes IsCorrect 0.
            if (answers.equals("")) {
                isCorrect = 0;
            }
            mPutJson.setAnswers(answers);
            mPutJson.setIsCorrect(isCorrect);
        } else {
            // 单选、判断：只能选一个，再点已选中的取消
            if (option.checked) {
                option.checked = false;
                mPutJson.setAnswers("");
                mPutJson.setIsCorrect(0);
            } else {
                // Clearing every option first keeps at most one option checked.
                for (Option o : mOptions) {
                    o.checked = false;
                }
                option.checked = true;
                mPutJson.setAnswers(option.label);
                // For example, tapping B when the key is "B" records "B" and 1, and tapping A
                // records "A" and 0.
                mPutJson.setIsCorrect(option.correct ? 1 : 0);
            }
        }
        LogUtils2.log("第" + (mPosition + 1) + "题作答：" + mPutJson.getAnswers() + "，isCorrect:" + mPutJson.getIsCorrect());
        // Redraws the rows so the marks and colours follow the new checked flags.
        mAdapter.notifyDataSetChanged();
    }

    // 一个选项
    private static class Option {
        String label;// 选项序号，如 A
        String content;
        /**
         * correct is fixed from the answer key in readQuestion; checked changes with each tap.
         */
        boolean correct;
        boolean checked;
    }

    // 选项列表：选中的显示实心圆并变蓝
    private class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mOptions.size();
        }

        @Override
        public Object getItem(int position) {
            return mOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused; the mark, text and colours are all set below, so a recycled row
            // does not keep an earlier option's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_test_fragment_new_option, parent, false);
            }
            Option option = mOptions.get(position);
            TextView tv_mark = (TextView) convertView.findViewById(R.id.tv_option_mark);
            TextView tv_option = (TextView) convertView.findViewById(R.id.tv_option);
            // Checked options use the blue colour, and unchecked ones the dark text colour, for
            // both the mark and the option text.
            int color = option.checked ? 0xFF2196F3 : 0xFF333333;
            tv_mark.setText(option.checked ? "●" : "○");
            tv_mark.setTextColor(color);
            tv_option.setText(option.label + "、" + option.content);
            tv_option.setTextColor(color);
            return convertView;
        }
    }
}
