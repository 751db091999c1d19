/*
 * Fills a question-and-answer row from a LeadActivityQuesResDto. The question name, time and
 * content are always set, while the answer name, time, content and divider line appear only when
 * the item carries answer text.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.LeadActivityQuesResDto;

import java.util.List;

public class ActivityQuestionAdapter extends BaseQuickAdapter<LeadActivityQuesResDto,BaseViewHolder> {


    public ActivityQuestionAdapter(RecyclerView recyclerView, int layoutResId, List<LeadActivityQuesResDto> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LeadActivityQuesResDto dto,int position, boolean isScrolling) {
        helper.setText(R.id.tv_question_name,dto.getQuestionName())
                .setText(R.id.tv_question_time,dto.getQuestionTime())
                .setText(R.id.tv_question_content,dto.getQuestionContent());
        TextView answer_name = helper.getView(R.id.tv_answer_name);
        TextView answer_time = helper.getView(R.id.tv_answer_time);
        TextView answer_content = helper.getView(R.id.tv_answer_content);
        View line = helper.getView(R.id.line);

        // Both branches set visibility on all four answer views because rows are reused. Without
        // the VISIBLE branch, a row once bound to an unanswered question would stay hidden after
        // being rebound to an answered one.
        if (TextUtils.isEmpty(dto.getAnswerContent())){
            answer_name.setVisibility(View.GONE);
            answer_time.setVisibility(View.GONE);
            answer_content.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else {
            answer_name.setVisibility(View.VISIBLE);
            answer_time.setVisibility(View.VISIBLE);
            answer_content.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);

            // The answer author is a fixed customer-service label, not a field of the item.
            answer_name.setText("客服");
            answer_time.setText(dto.getAnswerTime());
            answer_content.setText(dto.getAnswerContent());
        }
    }
}
