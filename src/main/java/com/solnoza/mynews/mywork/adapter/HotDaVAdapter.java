/*
 * Binds user entries with a nickname, a job line, a follow toggle and an avatar. The follow view's
 * selected state mirrors focusStatus. Its clicks are registered with the holder, so the adapter's
 * child-click listener handles following.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.OtherInformationDto;

import java.util.List;

public class HotDaVAdapter extends BaseQuickAdapter<OtherInformationDto, BaseViewHolder>{
    public boolean showClose=true;

    public HotDaVAdapter(RecyclerView recyclerView, int resLayout, List<OtherInformationDto> datas) {
        super(recyclerView, resLayout, datas);
    }

    public void setShowChose(boolean isShow){
        showClose=isShow;
    }

    @Override
    public void convert(BaseViewHolder helper, OtherInformationDto item, int pos, boolean isScrolling) {
        helper.setText(R.id.tv_name,item.getNickname());
        TextView textView = helper.getView(R.id.tv_mes);
        // A missing job name, or the placeholder "未填写" compared without regard to case, shows an
        // empty line instead of the stored value.
        if (TextUtils.isEmpty(item.getJobName())||"未填写".equalsIgnoreCase(item.getJobName())){
            textView.setText("");
        }else{
            textView.setText(item.getJobName());
        }
        //关注
        TextView tv_guanzhu = helper.getView(R.id.tv_guanzhu);
        // Only a status of exactly 1 marks the button as selected; any other value clears the
        // selection.
        if(item.getFocusStatus() == 1){//已关注
            tv_guanzhu.setSelected(true);
        }else{
            tv_guanzhu.setSelected(false);
        }

        //移除
        ImageView iv_close = helper.getView(R.id.iv_close);
        iv_close.setVisibility(View.GONE);

        // Registers tv_guanzhu with the holder so that taps on it go to the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.tv_guanzhu);

        HeadImageView headImageView = helper.getView(R.id.iv_shop);
        headImageView.loadAvatar(item.getAvatar());
    }
}
