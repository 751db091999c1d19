/*
 * Binds list entries with a title, an introduction and an optional image. The image appears only
 * when the adapter's state is 1 and the entry has an image URL; it is then loaded with a corner
 * value of 15 through GlideUtils.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NewsRetisListDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class RetisItemAdapter extends BaseQuickAdapter<NewsRetisListDto, BaseViewHolder> {
    /**
     * Display mode: 1 lets rows show their image. Every other value, including the default 0,
     * hides all images.
     */
    public int state;

    public RetisItemAdapter( RecyclerView recyclerView, int resId, List<NewsRetisListDto> data) {
        super(recyclerView, resId, data);
    }
    /**
     * This only stores the value. Rows already bound keep their image visibility until they are
     * bound again.
     */
    public void setState(int state) {
        this.state=state;
    }
    @Override
    public void convert(BaseViewHolder helper, NewsRetisListDto item, int position, boolean isSelected) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_retis);
        // Example: with state 1, an entry with a URL shows its image and an entry without one
        // hides it. With state 2, both are hidden.
        if (state == 1) {
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                imageView.setVisibility(View.VISIBLE);
                GlideUtils.loadRoundImage(mContext,item.getImageUrl(),15,imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }else {
            imageView.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_introduce,item.getIntroduce());
    }


}
