/*
 * Loads a questionnaire from the server, builds one block of views per question, and posts the
 * user's answers back. initView injects views, reads the customer number from the stored login
 * JSON and wires the commit button. It then builds the shared layout params and starts the fetch.
 * On success the response is parsed into the questionnaire field, and addQuestion is called once
 * per question. addQuestion registers each checkbox and edit text in a list, using the answer or
 * question id as the view id. The commit handler copies view state back into the bean by matching
 * those ids, validates each question by type, and sends a JSON array of answers through
 * submitAnswers.
 */
package com.example.administrator.yiluxue.ui;

import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.alipay.LoggingCallback;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.ui.entity.LoginInfo;
import com.example.administrator.yiluxue.ui.entity.QuestionarieListBean;
import com.example.administrator.yiluxue.utils.DensityUtils;
import com.example.administrator.yiluxue.utils.JsonUtils;
import com.example.administrator.yiluxue.utils.LogUtils2;
import com.example.administrator.yiluxue.utils.TitleBarHelper;
import com.m7.imkfsdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is set through the ContentView annotation, and getLayoutId returns the same layout
 * resource.
 */
@ContentView(R.layout.activity_questionnarie2)
public class QuestionnaireActivity2 extends BaseActivity2 {
    /**
     * Header container handed to TitleBarHelper in initStatusBar.
     */
    @ViewInject(R.id.include_help2_view)
    private LinearLayout includeView;

    /**
     * Shared by every view that addQuestion creates, so they must be built by initLayoutParams
     * before any question is added.
     */
    LinearLayout.LayoutParams titleParams, optionParams, checkBoxParams, inputParams;

    /**
     * These two are looked up by id in initView rather than injected; tvContent receives the
     * questionnaire introduction once the fetch succeeds.
     */
    private TextView commitButton, tvContent;

    /**
     * Read in initView from the stored login JSON and sent as "customerNo" when fetching the
     * questionnaire.
     */
    private String customerNo;

    @ViewInject(R.id.tv_title)
    private TextView mTv_title;

    /**
     * Holds every checkbox that addQuestion creates for type 2 questions. Each checkbox's view id
     * is its answer's i_id, which is how the commit handler finds it again.
     */
    private List<CheckBox> checkBoxes;

    /**
     * Holds one edit text per type 3 question, whose view id is that question's i_id. It is kept
     * apart from checkBoxes, so an answer id equal to a question id never mixes them up.
     */
    private List<EditText> editTexts;

    /**
     * Stays null until the fetch succeeds; the commit handler does nothing while it is null.
     */
    private QuestionarieListBean questionnaire;

    /**
     * Id of the loaded questionnaire; it stays 0 until the fetch succeeds and is sent as "nid" on
     * submit.
     */
    private int naireId = 0;

    /**
     * Container that receives each question block; addQuestion declares a local of the same name,
     * so it reaches this field through this.lineView.
     */
    private LinearLayoutCompat lineView;

    /**
     * 获取数据
     **/
    private void loadQuestionnaire() {
        // Posts a JSON body with customerNo plus uid and token from prefs; a missing pref is sent
        // as an empty string.
        String url = "https://api.learning-site.example/api/Customernaire/GetCustomernireByWeb";
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        map.put("customerNo", customerNo);
        map.put("uid", prefs.getString("uid", ""));
        map.put("token", prefs.getString("token", ""));
        String jsonStr = JsonUtils.toJson(map);
        params.setBodyContent(jsonStr);
        params.setAsJsonContent(true);

        x.http().post(params, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Assigning the field here is what enables the commit button, which returns early
                // while it is null.
                questionnaire = JSON.parseObject(result, QuestionarieListBean.class);
                naireId = questionnaire.getData().getI_id();
                tvContent.setText(questionnaire.getData().getS_naireIntrols());
                mTv_title.setText(questionnaire.getData().getS_naireTitle());
                // Questions are added in list order, and the loop index becomes the displayed
                // number, so index 0 is shown as "1、".
                for (int i = 0; i < questionnaire.getData().getS_questionList().size(); i++) {
                    addQuestion(questionnaire.getData().getS_questionList().get(i), i);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only logs; the questionnaire field stays null, so the screen stays empty and
                // commit does nothing.
                LogUtils2.log("失败");
            }
        });
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().initTitleBar(this, includeView);
    }

    @Override
    protected void initData() {

    }

    /**
     * Converts dp to pixels through DensityUtils. initView calls this before loadQuestionnaire, so
     * the params exist before addQuestion uses them.
     */
    private void initLayoutParams() {
        titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(getApplicationContext(), 8f);
        titleParams.leftMargin = DensityUtils.dip2px(getApplicationContext(),5f);

        optionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        optionParams.leftMargin = DensityUtils.dip2px(getApplicationContext(),0f);

        // Checkbox slot is a 16dp square with 5dp margins on the top, bottom and left and 7dp on
        // the right, placing it before the option label.
        checkBoxParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getApplicationContext(),16f), DensityUtils.dip2px(getApplicationContext(),16f));
        checkBoxParams.topMargin = DensityUtils.dip2px(getApplicationContext(),5f);
        checkBoxParams.bottomMargin = DensityUtils.dip2px(getApplicationContext(),5f);
        checkBoxParams.rightMargin = DensityUtils.dip2px(getApplicationContext(),7f);
        checkBoxParams.leftMargin = DensityUtils.dip2px(getApplicationContext(),5f);

        // Text input fills the width with a fixed 70dp height, so longer answers scroll inside it.
        inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getApplicationContext(),70f));
        inputParams.rightMargin = DensityUtils.dip2px(getApplicationContext(),3f);
        inputParams.leftMargin = DensityUtils.dip2px(getApplicationContext(),3f);
        inputParams.topMargin = DensityUtils.dip2px(getApplicationContext(),5f);
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        // customerNo must be set before loadQuestionnaire runs at the end of this method, because
        // the fetch sends it.
        customerNo = JsonUtils.fromJson(prefs.getString("loginStr", ""), LoginInfo.DataBean.class).getS_customerno();
        checkBoxes = new ArrayList<>();
        editTexts = new ArrayList<>();
        lineView = (LinearLayoutCompat) findViewById(R.id.line_view);
        tvContent = (TextView) findViewById(R.id.text_content);
        commitButton = (TextView) findViewById(R.id.text_commit);
        // Works in two passes: first it syncs view state into the bean, then it builds and
        // validates the payload. Any validation failure returns before anything is sent.
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionnaire == null) {
                    return;
                }
                // For every answer of every question, all checkboxes are scanned for a matching
                // id. If two answers share an i_id, both take their state from the same checkbox.
                for (int i = 0; i < questionnaire.getData().getS_questionList().size(); i++) {
                    for (int j = 0; j < questionnaire.getData().getS_questionList().get(i).getAnswerList().size(); j++) {
                        for (int k = 0; k < checkBoxes.size(); k++) {
                            if (questionnaire.getData().getS_questionList().get(i).getAnswerList().get(j).getI_id() == checkBoxes.get(k).getId()) {
                                if (checkBoxes.get(k).isChecked()) {
                                    questionnaire.getData().getS_questionList().get(i).getAnswerList().get(j).setCheck(true);
                                } else {
                                    questionnaire.getData().getS_questionList().get(i).getAnswerList().get(j).setCheck(false);
                                }
                            }
                        }
                    }
                    // Copies typed text into the question whose i_id equals the edit text's id.
                    for (int j = 0; j < editTexts.size(); j++) {
                        if (questionnaire.getData().getS_questionList().get(i).getI_id() == editTexts.get(j).getId()) {
                            questionnaire.getData().getS_questionList().get(i).setContent(editTexts.get(j).getText().toString());
                        }
                    }
                }
                // Second pass: builds one object per question holding i_qid, s_answers where the
                // type supplies one, and s_answersids.
                JSONArray jsonNaire = new JSONArray();
                for (int i = 0; i < questionnaire.getData().getS_questionList().size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("i_qid", questionnaire.getData().getS_questionList().get(i).getI_id());
                    // For type 2 the question title goes in s_answers; for type 3 it is the typed
                    // text; other types get no s_answers key.
                    if (questionnaire.getData().getS_questionList().get(i).getI_QuestionType() == 2) {
                        jsonObject.put("s_answers", questionnaire.getData().getS_questionList().get(i).getS_QuestionTitle());
                    } else if (questionnaire.getData().getS_questionList().get(i).getI_QuestionType() == 3) {
                        jsonObject.put("s_answers", questionnaire.getData().getS_questionList().get(i).getContent());
                        // An empty type 3 answer aborts the whole submit with a toast, and the
                        // partly built array is dropped.
                        if (questionnaire.getData().getS_questionList().get(i).getContent().length() < 1) {
                            ToastUtils.showLong(getApplicationContext(), "输入内容不能为空");
                            return;
                        }
                    }
                    // Joins the ids of checked answers with commas; for example, checked ids 11
                    // and 14 give "11,14," before trimming.
                    String s_answersids = "";
                    for (int j = 0; j < questionnaire.getData().getS_questionList().get(i).getAnswerList().size(); j++) {
                        if (questionnaire.getData().getS_questionList().get(i).getAnswerList().get(j).getCheck()) {
                            s_answersids = s_answersids + questionnaire.getData().getS_questionList().get(i).getAnswerList().get(j).getI_id() + ",";
                        }
                    }
                    // Drops the trailing comma, so "11,14," becomes "11,14" and "5," becomes "5".
                    // An empty string stays empty.
                    if (s_answersids.length() > 1) {
                        s_answersids = s_answersids.substring(0, s_answersids.length() - 1);
                    }
                    // Type 2 needs at least one checked answer (empty string). Type 1 rejects more
                    // than one, which is detected by a comma remaining after the trim.
                    if (questionnaire.getData().getS_questionList().get(i).getI_QuestionType() == 2) {
                        if (s_answersids.length() == 0) {
                            ToastUtils.showLong(getApplicationContext(), "每个题目最少选择一项");
                            return;
                        }
                    } else if (questionnaire.getData().getS_questionList().get(i).getI_QuestionType() == 1) {
                        if (s_answersids.contains(",")) {
                            ToastUtils.showLong(getApplicationContext(), "每个题目最多选择一项");
                            return;
                        }
                    }
                    jsonObject.put("s_answersids", s_answersids);
                    jsonNaire.add(jsonObject);
                }
                LogUtils2.log("最后json:" + jsonNaire.toJSONString());
                // Reached only when every question passed validation.
                submitAnswers(jsonNaire);
            }
        });
        initLayoutParams();
        loadQuestionnaire();
    }

    /**
     * Left title button closes the screen without submitting.
     */
    @Event(value = {R.id.btn_left}, type = View.OnClickListener.class)
    private void onClick(View view) {
        finish();
    }

    /**
     * 提交问卷调查
     **/
    private void submitAnswers(JSONArray jsonNaire) {
        String url = "https://api.learning-site.example/api/Customernaire/CustomernaireSave";
        RequestParams params = new RequestParams(url);
        Map<String, Object> map = new HashMap<>();
        map.put("nid", naireId);
        map.put("uid", prefs.getString("uid", ""));
        map.put("naireJson", jsonNaire);
        String jsonStr = JsonUtils.toJson(map);
        params.setBodyContent(jsonStr);
        params.setAsJsonContent(true);
        LogUtils2.log("commit json:" + jsonStr);

        x.http().post(params, new LoggingCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The toast after finish uses the application context, so it does not depend on
                // this activity still being shown.
                finish();
                LogUtils2.log("提交调查问卷成功：" + JSON.toJSONString(result));
                ToastUtils.showLong(getApplicationContext(), "提交问卷调查成功");
                EventBus.getDefault().post(new TaggedValue("", EventKeys.dismissDialogEvent));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showLong(getApplicationContext(), "提交问卷调查失败");
            }
        });
    }

    /**
     * Builds a vertical block: a bold numbered title, then a body. A type 2 question gets one row
     * per answer, made of a checkbox and its label. A type 3 question gets one edit text. Other
     * types get an empty body under the title.
     */
    private void addQuestion(final QuestionarieListBean.DataBean.SQuestionListBean questionBean, int index) {
        LinearLayout singleLineView = new LinearLayout(getApplicationContext());
        singleLineView.setOrientation(LinearLayout.VERTICAL);
        singleLineView.setPadding(DensityUtils.dip2px(getApplicationContext(),0f), DensityUtils.dip2px(getApplicationContext(),2f), DensityUtils.dip2px(getApplicationContext(),0f), DensityUtils.dip2px(getApplicationContext(),2f));
        if (questionBean.getI_QuestionType() == 2) {
            for (int j = 0; j < questionBean.getAnswerList().size(); j++) {
                final CheckBox checkBox = new CheckBox(getApplicationContext());
                // The button drawable is removed, so the background selector alone shows the
                // checked state.
                checkBox.setBackgroundDrawable(getDrawable(R.drawable.checkbox_selector_login));
                checkBox.setButtonDrawable(null);
                // This id is the key the commit handler matches against the answer's i_id.
                checkBox.setId(questionBean.getAnswerList().get(j).getI_id());
                checkBox.setPadding(DensityUtils.dip2px(getApplicationContext(),0f), 0, 0, 0);
                checkBox.setWidth(DensityUtils.dip2px(getApplicationContext(),22f));
                checkBox.setHeight(DensityUtils.dip2px(getApplicationContext(),22f));
                checkBox.setLayoutParams(checkBoxParams);
                checkBoxes.add(checkBox);
                TextView text = new TextView(getApplicationContext());
                text.setText(questionBean.getAnswerList().get(j).getS_answers());
                text.setTextColor(getColor(R.color.black63));
                text.setBackgroundColor(getColor(R.color.white));
                text.setLayoutParams(optionParams);
                text.setTextSize(17f);

                LinearLayout optionView = new LinearLayout(getApplicationContext());
                optionView.setOrientation(LinearLayout.HORIZONTAL);
                optionView.setGravity(Gravity.CENTER_VERTICAL);
                optionView.setBackgroundColor(getColor(R.color.white));
                optionView.setPadding(DensityUtils.dip2px(getApplicationContext(),3f), DensityUtils.dip2px(getApplicationContext(),2f), DensityUtils.dip2px(getApplicationContext(),3f), DensityUtils.dip2px(getApplicationContext(),2f));
                optionView.addView(checkBox);
                optionView.addView(text);
                // Tapping anywhere on the row, including the label, toggles the checkbox.
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                    }
                });
                singleLineView.addView(optionView);
            }
        } else if (questionBean.getI_QuestionType() == 3) {
            EditText editText = new EditText(getApplicationContext());
            editText.setTextColor(getColor(R.color.black63));
            editText.setBackgroundDrawable(getDrawable(R.drawable.dialog_input_bg));
            editText.setLayoutParams(inputParams);
            // This id is the key the commit handler matches against the question's i_id.
            editText.setId(questionBean.getI_id());
            editText.setPadding(DensityUtils.dip2px(getApplicationContext(),10f), DensityUtils.dip2px(getApplicationContext(),7f), DensityUtils.dip2px(getApplicationContext(),7f), DensityUtils.dip2px(getApplicationContext(),10f));
            editText.setHint("请输入内容");
            editText.setTextSize(15f);
            editText.setGravity(Gravity.TOP);
            editTexts.add(editText);
            singleLineView.addView(editText);
        }
        TextView text = new TextView(getApplicationContext());
        // An unknown type leaves the label empty, giving a title ending in "()".
        String typeString = "";
        if (questionBean.getI_QuestionType() == 1) {
            typeString = "单选";
        } else if (questionBean.getI_QuestionType() == 2) {
            typeString = "多选";
        } else if (questionBean.getI_QuestionType() == 3) {
            typeString = "简答";
        } else if (questionBean.getI_QuestionType() == 4) {
            typeString = "评分";
        }
        // For example, index 0, title "Q" and type 2 give "1、Q(多选)".
        text.setText((index + 1) + "、" + questionBean.getS_QuestionTitle() + "(" + typeString + ")");
        text.setTextColor(getColor(R.color.black1C));
        text.setBackgroundColor(getColor(R.color.white));
        text.setTypeface(null, Typeface.BOLD);
        text.setLayoutParams(titleParams);
        text.setTextSize(19f);
        LinearLayout lineView = new LinearLayout(getApplicationContext());
        lineView.setOrientation(LinearLayout.VERTICAL);
        lineView.setPadding(DensityUtils.dip2px(getApplicationContext(),5f), DensityUtils.dip2px(getApplicationContext(),2f), DensityUtils.dip2px(getApplicationContext(),5f), DensityUtils.dip2px(getApplicationContext(),2f));
        lineView.addView(text);
        lineView.addView(singleLineView);
        this.lineView.addView(lineView);
    }

    @Override
    protected int getLayoutId() {
        // Returns the same layout resource named in the ContentView annotation.
        return R.layout.activity_questionnarie2;
    }
}
