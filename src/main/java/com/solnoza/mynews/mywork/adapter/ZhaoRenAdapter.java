/*
 * Binds a person row from an OtherInformationDto: nickname, avatar and an optional line joining
 * trade and job.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;

import java.util.List;

public class ZhaoRenAdapter extends BaseQuickAdapter<OtherInformationDto, BaseViewHolder> {

    public ZhaoRenAdapter(RecyclerView recyclerView, int layoutResId, List<OtherInformationDto> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, OtherInformationDto item, int position, boolean isScrolling) {
        helper.setText(R.id.tv_nickname, item.getNickname());
        HeadImageView headImageView = helper.getView(R.id.img_head);
        headImageView.loadAvatar(item.getAvatar());
        TextView tv=helper.getView(R.id.tv_job);
        String job = "";
        // Trade "Finance" with job "Analyst" gives "Finance   Analyst", with three spaces. Either
        // one alone appears without a separator.
        if (!TextUtils.isEmpty(item.getTradeName())) {
            job = job + item.getTradeName();
        }
        if (!TextUtils.isEmpty(item.getJobName())) {
            if (!TextUtils.isEmpty(item.getTradeName())) {
                job = job + "   " + item.getJobName();
            } else {
                job = job + item.getJobName();
            }
        }
        // When both are null or empty, the job line is hidden. Otherwise it is shown again, since
        // a reused row may have hidden it.
        if (TextUtils.isEmpty(job)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(job);
        }
    }
}
