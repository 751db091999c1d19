/*
 * Binds certification entries to rows. Each title is wrapped in a fixed certificate sentence, and
 * the entry's image is loaded from its full URL through GlideUtils.
 */
package com.solnoza.mynews.mywork.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NewsActivityBindDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class RzAdapter extends BaseQuickAdapter<NewsActivityBindDto.NewsActivityOne, BaseViewHolder> {

    public RzAdapter(RecyclerView recyclerView, int resId, List<NewsActivityBindDto.NewsActivityOne> data) {
        super(recyclerView, resId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NewsActivityBindDto.NewsActivityOne item, int position, boolean isSelected) {
        TextView textView = (TextView) helper.getView(R.id.tv_rz1);
        // Example: a title of X gives 学员毕业颁发《X》证书认证. A null title would be concatenated as the
        // text "null".
        textView.setText("学员毕业颁发《" + item.getTitle() + "》证书认证");
        ImageView imageView = (ImageView) helper.getView(R.id.iv_rz);
        // The image is loaded on every bind, so a reused row gets the current entry's picture.
        GlideUtils.loadImage_fullpath(mContext, item.getImageUrl(), imageView);
    }
}
