/*
 * Binds a group row from a GroupDto: the group name and its NIM group id as two texts, plus a
 * circular team head image.
 */
package com.solnoza.mynews.mywork.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.GroupDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class ZhaoQunAdapter extends BaseQuickAdapter<GroupDto,BaseViewHolder> {
    public ZhaoQunAdapter(RecyclerView recyclerView, int layoutResId, List<GroupDto> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, GroupDto groupDto, int position, boolean isScrolling) {
        // Both texts are set in one chain, because setText returns the same holder.
        baseViewHolder.setText(R.id.tv_nickname,groupDto.getGroupName())
                .setText(R.id.tv_groupid,groupDto.getNimGroupId());
        HeadImageView headImageView = baseViewHolder.getView(R.id.img_head);
        // No field of the GroupDto feeds the head image; every row makes the same
        // loadCircleTeamImage call.
        GlideUtils.loadCircleTeamImage(mContext,"",headImageView);
    }
}
