/*
 * Binds each learning record to one row showing the class name, training year, end date, selected
 * and learned hours, progress, a status text, exam details and a certificate button. The exam
 * setting (1, 2 or 3), the qualified flag (-1, 0 or 1), progress capped at 100, and whether the
 * end time is before today together decide the status and which label/value pairs are visible. The
 * three helpers at the bottom toggle each label together with its value. The certificate click is
 * registered through the base holder for the host to handle.
 */
package com.example.administrator.yiluxue.ui.adapter;

import android.text.TextUtils;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerAdapter;
import com.example.administrator.yiluxue.ui.adapter.base.BaseRecyclerViewHolder;
import com.example.administrator.yiluxue.ui.entity.LearningRecordInfo;
import com.example.administrator.yiluxue.utils.DateUtils;
import com.example.administrator.yiluxue.utils.MoneyUtils;

import java.util.List;

public class LearningRecordAdapter extends BaseRecyclerAdapter<LearningRecordInfo.DataBean, BaseRecyclerViewHolder> {

    public LearningRecordAdapter(List<LearningRecordInfo.DataBean> data) {
        super(R.layout.item_learning_record, data);
    }

    @Override
    protected void convertAt(BaseRecyclerViewHolder helper, LearningRecordInfo.DataBean item, int position) {
        super.convertAt(helper, item, position);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, LearningRecordInfo.DataBean item) {
        holder.setText(R.id.tv_item_learn_record_class_name, getDisplayText(item.getS_name()));
        int trainYear = item.getI_trainYears();
        // A year of zero or less shows "暂无" (none) instead of a number.
        holder.setText(R.id.tv_item_learn_record_train_year, trainYear > 0 ? trainYear + "年" : "暂无");
        String eTime = item.getS_etime();
        holder.setText(R.id.tv_item_learn_record_end_time, getDisplayText(DateUtils.formatTimestamp(eTime, "s", "yyyy-MM-dd")));
        holder.setText(R.id.tv_item_learn_record_select_hours, Integer.toString(item.getI_selClassNum()) + "课时");
        holder.setText(R.id.tv_item_learn_record_learned_hours, Integer.toString(item.getI_LearningClassNum()) + "课时");
        int exam = item.getI_examSettings();
        double rate = item.getF_Learning_Progress();
        // Progress is capped at 100, so 105.3 becomes 100. The completion checks below use exact
        // equality with 100, so 99.99 does not count as full.
        rate = rate > 100 ? 100 : rate;
        int isQualified = item.getI_isqualified();
        // A null or empty end time becomes 0, which is earlier than today, so an unfinished record
        // shows "未完成". A non-numeric value throws NumberFormatException.
        long endTime = TextUtils.isEmpty(eTime) ? 0L : Long.parseLong(eTime);
        // Formatting today's date and parsing it back drops the time of day, so the comparison is
        // against the start of today.
        long nowTime = Long.parseLong(DateUtils.toTimestamp(DateUtils.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd"));
        String strStatus = "";
        // Exam setting 1 needs full progress and a pass, 2 needs only a pass, and 3 needs only
        // full progress. For example, exam 2 with rate 40 and qualified 1 shows "已完成".
        if ((exam == 1 && rate == 100 && isQualified == 1) || (exam == 2 && isQualified == 1) || (exam == 3 && rate == 100)) {
            strStatus = "已完成";
        }else{
            // An unfinished record is "未完成" once its end time is before today, and "学习中" (in
            // progress) otherwise.
            if (endTime < nowTime) {
                strStatus = "未完成";
            }else{
                strStatus = "学习中";
            }
        }
        holder.setText(R.id.tv_item_learn_record_learn_status, getDisplayText(strStatus));
        holder.setText(R.id.tv_item_learn_record_learned_progress, MoneyUtils.formatNumber(rate) + "%");

        int isCert = item.getI_isPrintCert();
        String strResult = "";
        String strExam = "";
        // Exam setting 3 has no exam, so the score and result are hidden. The certificate shows
        // only when it is printable and progress is exactly 100.
        if (exam == 3) {
            setExamScoreVisible(holder, false);
            setExamResultVisible(holder, false);
            strExam="不需要考试";
            if(isCert==1&&rate==100){
                setCertVisible(holder, true);
            }else{
                setCertVisible(holder, false);
            }
        } else {
            // Qualified -1 hides the score, the result and the certificate, and labels the exam
            // "未考试".
            if (item.getI_isqualified() == -1) {
                setExamScoreVisible(holder, false);
                setExamResultVisible(holder, false);
                setCertVisible(holder, false);
                strExam = "未考试";
            } else {
                // A pass shows the certificate only if isCert is 1, and a fail hides it. A
                // qualified value outside -1, 0 and 1 sets no certificate visibility, so the
                // recycled view keeps its previous state.
                if (item.getI_isqualified() == 1) {
                    if (isCert == 1) {
                        setCertVisible(holder, true);
                    } else {
                        setCertVisible(holder, false);
                    }
                    strResult = "合格";
                }

                if (item.getI_isqualified() == 0) {
                    setCertVisible(holder, false);
                    strResult = "未合格";
                }
                strExam = "是";
                setExamScoreVisible(holder, true);
                setExamResultVisible(holder, true);
            }
        }
        holder.setText(R.id.tv_item_learn_record_exam, getDisplayText(strExam));
        // The score text is written even when its pair is hidden.
        holder.setText(R.id.tv_item_learn_record_exam_score, getDisplayText(Integer.toString(item.getF_exam_score())));
        holder.setText(R.id.tv_item_learn_record_exam_result, getDisplayText(strResult));
        holder.addOnClickListener(R.id.tv_item_learn_record_cert);
    }

    /**
     * Toggles the certificate label and button together, so one is never shown without the other.
     */
    private void setCertVisible(BaseRecyclerViewHolder holder, boolean visible) {
        holder.setVisible(R.id.tv_item_learn_record_cert_key, visible);
        holder.setVisible(R.id.tv_item_learn_record_cert, visible);
    }

    private void setExamScoreVisible(BaseRecyclerViewHolder holder, boolean visible) {
        holder.setVisible(R.id.tv_item_learn_record_exam_score_key, visible);
        holder.setVisible(R.id.tv_item_learn_record_exam_score, visible);
    }

    private void setExamResultVisible(BaseRecyclerViewHolder holder, boolean visible) {
        holder.setVisible(R.id.tv_item_learn_record_exam_result_key, visible);
        holder.setVisible(R.id.tv_item_learn_record_exam_result, visible);
    }
}
