/*
 * Binds CommuneDto items to a shorter row than CoummnetAdapter: name, member count and a rounded
 * image, with no details text. It also registers a tap target for the tv_see_introduce button.
 */
package com.solnoza.mynews.mywork.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.CommuneDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class CoummnetNewAdapter extends BaseQuickAdapter<CommuneDto,BaseViewHolder> {


    public CoummnetNewAdapter(RecyclerView recyclerView, int layoutResId, List<CommuneDto> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CommuneDto dto,int position, boolean isScrolling) {
        helper.setText(R.id.tv_name,dto.getName())
                .setText(R.id.tv_num,dto.getCommuneUserNum()+"");

        ImageView iv = helper.getView(R.id.iv);
        GlideUtils.loadRoundImage(mContext,dto.getImageUrl(),15,iv);

        // Registering the child id lets the base adapter report taps on this button to the host's
        // child click listener, which decides what follows.
        helper.addOnClickListener(R.id.tv_see_introduce);
    }

}
