/*
 * Shows the result of a finished exam from three values passed in the intent: the score obtained,
 * the pass mark and the full mark. The numeric score appears only when GlobalState.viewMode is 1,
 * the text line reports full marks, a pass or a fail, and both buttons just close the screen.
 */
package com.example.administrator.yiluxue.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.utils.TitleBarHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 考试结果界面
 */
@ContentView(R.layout.activity_testresult)
public class TestResultActivity extends BaseActivity2 {

    @ViewInject(R.id.include_testresult_view)
    private LinearLayout includeView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_score)
    private TextView tv_score;
    @ViewInject(R.id.tv_result)
    private TextView tv_result;
    @ViewInject(R.id.btn_test)
    private TextView btn_makesure;
    /**
     * All three come from intent extras and default to 0 when absent.
     */
    private int score;
    private int markScore;
    private int sumScore;

    /**
     * Back and confirm both only finish the activity.
     */
    @Event({R.id.btn_left, R.id.btn_test})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_test:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        score=getIntent().getIntExtra("score",0);
        markScore=getIntent().getIntExtra("markScore",0);
        sumScore=getIntent().getIntExtra("sumScore",0);
        RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.relative_topview);
        // In any other view mode the score area is made INVISIBLE, so it still takes up its space
        // in the layout.
        if(GlobalState.viewMode==1){
            relativeLayout.setVisibility(View.VISIBLE);
            tv_score.setText(score+"");
        }
        else {
            relativeLayout.setVisibility(View.INVISIBLE);
        }
        // Full marks is checked before the pass mark. Example with markScore 60 and sumScore 100:
        // 100 gives the full-marks message, 75 passes and 59 fails. With no extras all three
        // values are 0, so the full-marks branch is taken.
        if(score==sumScore){
            tv_result.setText("恭喜您！满分"+sumScore+"分！");
        }
        else {
            if (score<markScore){
                tv_result.setText(getString(R.string.weitongguo));
            }
            else {
                tv_result.setText(getString(R.string.tongguo));
            }
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        TitleBarHelper.getInstance().fitStatusBar(this, includeView);
    }

    @Override
    protected void initView() {
        x.view().inject(this);
        tv_title.setText("考试结果");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_testresult;
    }
}
