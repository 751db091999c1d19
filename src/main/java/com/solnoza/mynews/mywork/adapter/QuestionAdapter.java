/*
 * Binds each question to a row by writing its name into tv_title and its creation time into
 * tv_time.
 */
package com.solnoza.mynews.mywork.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.QuestionDto;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<QuestionDto, BaseViewHolder> {


    public QuestionAdapter(RecyclerView recyclerView, int resId, List<QuestionDto> data) {
        super(recyclerView, resId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, QuestionDto item, int position, boolean isSelected) {
        // Both values are written on every bind, so a reused row always shows the current
        // question.
        helper.setText(R.id.tv_title,item.getName())
                .setText(R.id.tv_time,item.getCreateTime());
    }
}
