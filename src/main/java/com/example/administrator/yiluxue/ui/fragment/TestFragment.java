/*
 * Shows one exam question from the fragment arguments and writes the user's choice into that
 * question's submission object. onCreateView creates the answer list, then initBundle reads the
 * question, the submission and the position, and calls initAnswer to decrypt each answer's correct
 * flag into i_iscorrect before binding the titles and the list. A tap on an answer goes to
 * OnItemClick, which toggles check marks according to the question type. It then rewrites the
 * submission's answer text and its correctness flag, "1" or "0".
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.adapter.AnswerAdapter;
import com.example.administrator.yiluxue.ui.entity.TestListInfo;
import com.example.administrator.yiluxue.ui.entity.TestPutJsonInfo;
import com.example.administrator.yiluxue.utils.AesUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.MoneyUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Single-question fragment; mAnswerList is shared with AnswerAdapter, so check changes made in the
 * click handler show after notifyDataSetChanged.
 */
@Deprecated
@ContentView(R.layout.fragment_test)
public class TestFragment extends BaseFragment {
    private View mRootView;
    @ViewInject(R.id.tv_testtitle)
    private TextView tv_testtitle;
    @ViewInject(R.id.answers_list)
    private ListView mListView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    private String mTitle;
    private AnswerAdapter mAnswerAdapter;
    /**
     * Taken from the question bean; types 1 and 3 are handled as single choice and type 2 as
     * multiple choice.
     */
    private int mQuestionType;
    /**
     * Zero-based question index from the arguments, shown as number mPosition + 1 in the title.
     */
    private int mPosition;
    private ArrayList<TestListInfo.ListBean.AnswerListBean> mAnswerList;
    private TestPutJsonInfo mPutJson;//提交到后台的json
    private boolean isPrepared = false;


    /**
     * Bound by xUtils to item clicks on answers_list; position indexes mAnswerList because the
     * adapter was built over that list.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.answers_list)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        TestListInfo.ListBean.AnswerListBean answerListBean = mAnswerList.get(position);
        // For types 1 and 3, tapping the checked answer unchecks it and marks the answer wrong;
        // tapping another answer checks it, clears every other row, and copies its correctness and
        // text into the submission.
        if (mQuestionType == 1 || mQuestionType == 3) {
            //单选
            if (answerListBean.isCheck()) {
                answerListBean.setCheck(false);
                mPutJson.setS_answers("");
                mPutJson.setI_iscorrect("0");
            } else {
                answerListBean.setCheck(true);
                //单选 i_iscorrect---
                for (int i = 0; i < mAnswerList.size(); i++) {
                    // Rows are matched by i_id, so only the chosen answer keeps its check while
                    // all the others are cleared.
                    if (answerListBean.getI_id() == mAnswerList.get(i).getI_id()) {
                        mPutJson.setI_iscorrect(String.valueOf(answerListBean.getI_iscorrect()));
                    } else {
                        mAnswerList.get(i).setCheck(false);
                    }
                }
                mPutJson.setS_answers(answerListBean.getS_answers());

            }
        } else if (mQuestionType == 2) {
            if (answerListBean.isCheck()) {
                answerListBean.setCheck(false);


            } else {
                answerListBean.setCheck(true);
            }
            //到这里多选的问题解决了

            //接着解决提交到后台数组问题
            mPutJson.setI_iscorrect("1");
            // For multiple choice, the answer is assumed correct and then rechecked against every
            // row: checked texts are joined in list order, and any checked wrong answer or
            // unchecked right answer sets "0". For example, with answers 1 and 3 right and 2
            // wrong, checking 1 and 3 gives "1", while checking only 1 gives "0" because 3 is
            // right but unchecked.
            String answerStr = "";
            for (int i = 0; i < mAnswerList.size(); i++) {
                if (mAnswerList.get(i).isCheck()) {
                    answerStr = answerStr + mAnswerList.get(i).getS_answers();
                    if (mAnswerList.get(i).getI_iscorrect() == 0) {
                        mPutJson.setI_iscorrect("0");

                    }
                } else {
                    if (mAnswerList.get(i).getI_iscorrect() == 1) {
                        mPutJson.setI_iscorrect("0");
                    }
                }

            }

            // With nothing checked, the answer is empty and counts as incorrect, overriding the
            // initial "1".
            if (answerStr.equals("")) {

                mPutJson.setS_answers("");
                mPutJson.setI_iscorrect("0");
            } else {
                mPutJson.setS_answers(answerStr);

            }


        }
        // The bean is the list's own element, so the list is unchanged in content;
        // notifyDataSetChanged redraws the check marks.
        mAnswerList.set(position, answerListBean);
        mAnswerAdapter.notifyDataSetChanged();

    }

    //解密
    private void initAnswer() {
        // Decrypts each answer's s_correct; the text before the first underscore, when it is
        // numeric, becomes i_iscorrect, which the click handler uses to judge the selection.
        for (int i = 0; i < mAnswerList.size(); i++) {
            TestListInfo.ListBean.AnswerListBean answerListBean = mAnswerList.get(i);
            String str;
            String s = "";
            String key = "";
            String Iv = "";
            try {

                s = answerListBean.getS_correct();
                // A failed decryption is logged and treated as an empty result, leaving that
                // answer's i_iscorrect as it was.
                str = AesUtils.decrypt(key, Iv, s);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils2.log("" + e.toString());

                str = "";
            }
            LogUtils2.log("" + str);
            //判断是否数字
            String answer = str.trim();
            if (!answer.isEmpty()) {
                // For example, a decrypted "1_x" splits into "1" and "x", and 1 is stored; a
                // non-numeric first part leaves the flag unchanged.
                String[] parts = str.split("_");
                //判断是否有该字符串
                if (parts.length >= 1) {

                   String correctFlag = parts[0];
                   if (MoneyUtils.isNumeric(correctFlag)){
                       answerListBean.setI_iscorrect(Integer.parseInt(correctFlag));
                   }

                }

            }
        }
        LogUtils2.log(""+mAnswerList);

    }

    @SuppressLint("")
    private void initBundle() {
        Bundle bundle = getArguments();
        TestListInfo.ListBean testListInfo = (TestListInfo.ListBean) bundle.getSerializable("listbean");
        LogUtils2.log(""+testListInfo.toString());
        mTitle = testListInfo.getS_title();
        //存成功后数据 json
        mPutJson = (TestPutJsonInfo) bundle.getSerializable("jsonList");
        // Copies the question's score into the submission so it goes with the answer.
        mPutJson.setScore(testListInfo.getD_score());
        mPosition = bundle.getInt("position");
        mAnswerList.addAll(testListInfo.getAnswerList());
        initAnswer();
        LogUtils2.log("考试试题-解密后："+testListInfo.toString());


        // 题型：1 单选，2 多选，3 判断
        mQuestionType = testListInfo.getI_type();
        // The section heading follows the type; any type other than 1, 2 or 3 leaves tv_title
        // unchanged.
        if (mQuestionType == 1) {
            tv_title.setText("一、单选题（本题分值" + testListInfo.getD_score() + "");
        } else if (mQuestionType == 2) {
            tv_title.setText("二、多选题（本题分值" + testListInfo.getD_score() + "");
        } else if (mQuestionType == 3) {
            tv_title.setText("三、判断题（本题分值" + testListInfo.getD_score() + "");
        }

        tv_testtitle.setText((mPosition + 1) + "" + mTitle);


        mAnswerAdapter = new AnswerAdapter(mAnswerList, getContext());

        mListView.setAdapter(mAnswerAdapter);

    }

    private void initArrayList() {
        mAnswerList = new ArrayList<>();
    }

    //因为懒加载的特点，现在在onCreateView里面初始化ui，这里啥都不用写了
    @Override
    protected void initData() {
        super.initData();
        if(isVisible){
        } else{

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection binds the views first; initArrayList must come before initBundle, which adds
        // the question's answers to mAnswerList.
        mRootView = x.view().inject(this, inflater, container);
        initArrayList();
        initBundle();


        isPrepared = true;
        initData();

        return mRootView;
    }
}
