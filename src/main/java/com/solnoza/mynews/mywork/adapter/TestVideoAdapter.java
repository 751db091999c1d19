/*
 * Binds each list row to a SampleCoverVideo player found under video_item_player. Every row gets
 * the same fixed cover and video source, with the title and back button hidden. The fullscreen
 * button opens the player in window fullscreen using the adapter's context.
 */
package com.solnoza.mynews.mywork.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.widget.SampleCoverVideo;

import java.util.List;

public class TestVideoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TestVideoAdapter(RecyclerView recyclerView, int layoutResId, List<String> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String item, int position, boolean isScrolling) {
        SampleCoverVideo gsyVideoPlayer=baseViewHolder.getView(R.id.video_item_player);
        gsyVideoPlayer.loadCoverImage("http://video.example/foundVideo/2020-02-18/414460075731.mp4", R.drawable.bg_dav);
        gsyVideoPlayer.setUpLazy("http://video.example/foundVideo/2020-02-18/414460075731.mp4", false, null, null, "这是title");
        // Title and back button are hidden on every bind, so a recycled player never shows them.
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gsyVideoPlayer.startWindowFullscreen(mContext, false, true);
            }
        });
        // Tag and play position both come from the adapter position, so row 3 gets tag "3" and
        // play position 3. They are set on every bind because holders are reused across rows.
        gsyVideoPlayer.setPlayTag(position+"");
        gsyVideoPlayer.setPlayPosition(position);
        // These four player flags are also set on every bind, so a reused player does not keep
        // settings from another row.
        gsyVideoPlayer.setAutoFullWithSize(true);
        gsyVideoPlayer.setReleaseWhenLossAudio(false);
        gsyVideoPlayer.setShowFullAnimation(false);
        gsyVideoPlayer.setIsTouchWiget(false);
    }
}
