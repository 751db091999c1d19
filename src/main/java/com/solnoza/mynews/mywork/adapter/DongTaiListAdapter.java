/*
 * Binds each feed post to a list row: text with a five-line collapse toggle, relative time,
 * avatar, VIP badge, like state, photos, a nested comment list, a "more" marker and an optional
 * video player. Collapse state is kept per post id in mTextStateList, so a recycled row restores
 * it without measuring again. A missing entry means not yet measured, 1 means the text fits in
 * five lines, 2 means collapsed and 3 means expanded. Photo grid sizes are computed once from the
 * screen width and cached in fields. Taps on the avatar, state label, photos, like icon, comment
 * area and player go to the adapter's child-click listener; the text toggle, grid preview and
 * fullscreen button are handled here.
 */
package com.solnoza.mynews.mywork.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Data.DongTaiListData;
import com.solnoza.mynews.mywork.utils.DensityUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.Time;
import com.solnoza.mynews.mywork.widget.SampleCoverVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DongTaiListAdapter extends BaseQuickAdapter<DongTaiListData.Data, BaseViewHolder> {

    /**
     * Maps post id to text state: 1 is short, 2 is collapsed, 3 is expanded. The pre-draw
     * measurement and the toggle click write it, and each bind reads it first. It lives as long as
     * the adapter and is never cleared here.
     */
    public Map<String, Integer> mTextStateList = new HashMap<>();

    public DongTaiListAdapter(RecyclerView recyclerView, int layoutResId, List<DongTaiListData.Data> data) {
        super(recyclerView, layoutResId, data);
        Log.e("保存的初始化", "666");
    }

    /**
     * Computes the cell size only once. The padding here is 80 dp. Example: on a 1080 px screen
     * where 80 dp is 240 px and the 8 dp gap is 24 px, a cell is (1080-240)/3 = 280 px and the
     * two-column width is 280*2+24 = 584 px.
     */
    private void getFinalWidth() {
        if (!isAttchc) {
            int screenWidth = DensityUtil.getWidth(mContext);//屏幕宽
            int PicPadding = DensityUtil.dip2px(mContext, (64 + 16));
            int cl = DensityUtil.dip2px(mContext, 4 * 2);
            imageHight = (screenWidth - PicPadding) / 3;// 得到每一个宫格的宽
            finalWidth = imageHight * 2 + cl;
        }
        isAttchc = true;
    }

    public int imageHight;
    public boolean isAttchc;
    public int finalWidth;

    @Override
    public void convert(BaseViewHolder helper, final DongTaiListData.Data item, int i, boolean isScrolling) {
        // Fills the cached sizes before any photo grid below needs them.
        getFinalWidth();
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_pl, item.getComments())
                .setText(R.id.tv_dz, item.getFlower());


        final TextView tv_state = (TextView) helper.getView(R.id.tv_state);
        TextView tv_more = (TextView) helper.getView(R.id.tv_more);

        Log.e("保存的位置", i + "");
        //临时变量：include当前状态(1,2,3), 是否包含count行, 点击后的目标状态
        int lable_expand_tail = -1;

        if (mTextStateList.containsKey(item.getId())) {
            lable_expand_tail = mTextStateList.get(item.getId());
            Log.e("保存的id", item.getId() + "---" + mTextStateList.get(item.getId()));
        }

        final TextView tv_content = (TextView) helper.getView(R.id.tv_content);

        // Chooses how to show the text from the stored state; the default of -1 means this post
        // has not been measured yet.
        switch (lable_expand_tail) {
            case -1:
                // A line count exists only after layout, so the check waits until just before the
                // row's next draw, by which time the text set further down is laid out.
                tv_content.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                // Removes itself first so the check runs once per bind instead of
                                // on every frame.
                                tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                                // More than five lines collapses the text to five and offers "全文".
                                // Exactly five or fewer records state 1 and hides the label.
                                if (tv_content.getLineCount() > 5) {
                                    tv_content.setMaxLines(5);
                                    //state
                                    tv_state.setVisibility(View.VISIBLE);
                                    tv_state.setText("全文");
                                    //保存状态
                                    mTextStateList.put(item.getId(), 2);
                                } else {
                                    tv_state.setVisibility(View.GONE);
                                    //保存状态
                                    mTextStateList.put(item.getId(), 1);
                                }
                                // Returning true lets the pending frame go ahead.
                                return true;
                            }
                        });
                // Unlimited lines make getLineCount report the full text. This also undoes a
                // five-line limit left on a recycled view.
                tv_content.setMaxLines(Integer.MAX_VALUE);
                break;
            // Restores a collapsed post without measuring again.
            case 2:
                tv_content.setMaxLines(5);
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText("全文");
                break;
            // Restores an expanded post, with "收起" offered to collapse it.
            case 3:
                tv_content.setMaxLines(Integer.MAX_VALUE);
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText("收起");
                break;
            // Short text has no toggle, so the label is hidden.
            case 1:
                tv_state.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Set after the max-lines choice; the pre-draw check in case -1 measures this text.
        tv_content.setText(item.getContent());

        TextView tv_time = helper.getView(R.id.tv_time);
        // An empty result from the time helper is shown as "刚刚".
        String time = Time.getInstance().timecha(item.getCreate_time());
        if (TextUtils.isEmpty(time)) {
            tv_time.setText("刚刚");
        } else {
            tv_time.setText(time);
        }
        HeadImageView iv_head = helper.getView(R.id.iv_head);
        iv_head.loadAvatar(item.getAvatar());
        ImageView iv_dav = helper.getView(R.id.iv_dav);
        if ("1".equalsIgnoreCase(item.getIs_vip())) {
            iv_dav.setVisibility(View.VISIBLE);
        } else {
            iv_dav.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.tv_state);
        // Flips between collapsed (2) and expanded (3) and stores the new state so rebinds keep
        // it. Any other stored value changes nothing. It reads the map rather than the local state
        // because the state changes between clicks.
        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //得到保存的状态
                int lable_expand_tail_last = mTextStateList.get(item.getId());
                //根据前一次状态设置点击后的目标状态
                switch (lable_expand_tail_last) {
                    case 2:
                        //目标状态为3:完全展开
                        tv_content.setMaxLines(Integer.MAX_VALUE);
                        tv_state.setText("收起");
                        mTextStateList.put(item.getId(), 3);
                        break;
                    case 3:
                        tv_content.setMaxLines(5);
                        tv_state.setText("全文");
                        mTextStateList.put(item.getId(), 2);
                        break;
                }
            }
        });


        ImageView iv_dianzan = helper.getView(R.id.iv_dianzan);
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        helper.addOnClickListener(R.id.iv_photo);
        helper.addOnClickListener(R.id.iv_dianzan);
        helper.addOnClickListener(R.id.rl_pl);
        // Only "1" marks the like icon selected; any other value, including null, leaves it
        // unselected.
        if ("1".equals(item.getIs_flower())) {
            iv_dianzan.setSelected(true);
        } else {
            iv_dianzan.setSelected(false);
        }

        final SampleCoverVideo gsyVideoPlayer = helper.getView(R.id.video_item_player);
        helper.addOnClickListener(R.id.video_item_player);

        RecyclerView recyclerView = helper.getView(R.id.recycler_photo);
        helper.addOnClickListener(R.id.recycler_photo);
        List<DongTaiListData.Image> images = item.getImages();
        if (images != null && images.size() > 0) {
            if (images.size() == 1) {
                iv_photo.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                final DongTaiListData.Image image = images.get(0);
                ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
                // Same sizing as the feed grid's single photo. Landscape becomes 600 px wide and
                // portrait 400 px, with height scaled and capped at 1000. A zero dimension keeps
                // the current size.
                if (image.getWidth() != 0 && image.getHeight() != 0) {
                    if (image.getWidth() > image.getHeight()) {
                        layoutParams.height = image.getHeight() * 600 / image.getWidth();
                        layoutParams.width = 600;
                    } else {
                        layoutParams.height = image.getHeight() * 400 / image.getWidth();
                        layoutParams.width = 400;
                    }
                    if (layoutParams.height > 1000) {
                        layoutParams.height = 1000;
                    }
                    iv_photo.setLayoutParams(layoutParams);
                }
                GlideUtils.loadImage_fullpath(mContext, image.getUrl(), iv_photo);

            } else {
                iv_photo.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                ShowPhotoAdapter mPhotoAdapter = new ShowPhotoAdapter(recyclerView, R.layout.item_showphoto, images);
                mPhotoAdapter.setHeight(imageHight);
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // Two or four photos use a 2-column grid of the cached two-column width; other
                // counts use 3 columns at full width.
                if (images.size() == 2 || images.size() == 4) {
                    layoutParams.width = finalWidth;
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                }
                recyclerView.setLayoutParams(layoutParams);
                recyclerView.setAdapter(mPhotoAdapter);

                recyclerView.addOnItemTouchListener(new SimpleClickListener<ShowPhotoAdapter>() {
                    @Override
                    public void onItemClick(ShowPhotoAdapter adapter, View view, int position) {
                        // Uses the post's own image list, which is the same list given to the grid
                        // adapter, so positions line up.
                        List<DongTaiListData.Image> images = item.getImages();
                        List<String> imageUrls = new ArrayList<>();
                        for (DongTaiListData.Image image : images) {
                            // An empty placeholder is added for a missing URL to keep each index
                            // matching its grid cell.
                            if (TextUtils.isEmpty(image.getUrl())) {
                                imageUrls.add("");
                            } else {
                                imageUrls.add(image.getUrl());
                            }
                        }
                        ImagePreview
                                .getInstance()
                                .setContext(mContext)
                                .setIndex(position)
                                .setImageList(imageUrls)
                                .setEnableClickClose(true)
                                .setShowDownButton(false)
                                .start();
                    }

                    @Override
                    public void onItemLongClick(ShowPhotoAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemChildClick(ShowPhotoAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemChildLongClick(ShowPhotoAdapter adapter, View view, int position) {

                    }
                });
            }
        } else {
            // Hides both photo views so a recycled row drops the previous post's images.
            iv_photo.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }


        RecyclerView rv_mes = helper.getView(R.id.recycler_mes);
        // Comments are shown in their own vertical list with a new adapter on each bind.
        rv_mes.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        CommentAdapter commentAdapter = new CommentAdapter(rv_mes, R.layout.item_comment, item.getComment());
        rv_mes.setAdapter(commentAdapter);

        // The comment count comes as a string. A value above 2 shows tv_more: "3" shows it, "2"
        // hides it. A non-numeric value is caught and leaves the visibility as it was.
        if (!TextUtils.isEmpty(item.getComments())) {
            try {
                int num = Integer.valueOf(item.getComments());
                if (num > 2) {
                    tv_more.setVisibility(View.VISIBLE);
                } else {
                    tv_more.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            tv_more.setVisibility(View.GONE);
        }

        // With no video path the player is hidden; otherwise it is sized, shown and configured
        // below.
        if (TextUtils.isEmpty(item.getVideo_path())) {
            gsyVideoPlayer.setVisibility(View.GONE);
        } else {
            // The cover size follows the same rule as photos. Example: 1920x1080 gives width 600
            // and height 1080*600/1920 = 337. Missing sizes keep the current layout.
            if (!TextUtils.isEmpty(item.getCover_width()) && !TextUtils.isEmpty(item.getCover_height())) {
                int coverWidth = Integer.valueOf(item.getCover_width());
                int coverHeight = Integer.valueOf(item.getCover_height());

                ViewGroup.LayoutParams layoutParams = gsyVideoPlayer.getLayoutParams();
                if (coverWidth > coverHeight) {
                    layoutParams.height = coverHeight * 600 / coverWidth;
                    layoutParams.width = 600;
                } else {
                    layoutParams.height = coverHeight * 400 / coverWidth;
                    layoutParams.width = 400;
                }
                if (layoutParams.height > 1000) {
                    layoutParams.height = 1000;
                }
                gsyVideoPlayer.setLayoutParams(layoutParams);
            }
            gsyVideoPlayer.setVisibility(View.VISIBLE);

            // Shows the cover image, with the drawable as a fallback while it loads or if it
            // fails.
            gsyVideoPlayer.loadCoverImage(item.getCover_path(), R.drawable.icon_default_ppp);
            // Registers the URL without preparing playback, so nothing loads until the user starts
            // the video.
            gsyVideoPlayer.setUpLazy(item.getVideo_path(), false, null, null, "");

            gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
//设置全屏按键功能
            gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gsyVideoPlayer.startWindowFullscreen(mContext, false, true);
                }
            });

            // The post id and row position tag this player, so the player library can tell which
            // list item is playing when rows are recycled.
            gsyVideoPlayer.setPlayTag(item.getId() + "");
            gsyVideoPlayer.setPlayPosition(i);

            gsyVideoPlayer.setAutoFullWithSize(true);
//音频焦点冲突时是否释放
            gsyVideoPlayer.setReleaseWhenLossAudio(false);
//全屏动画
            gsyVideoPlayer.setShowFullAnimation(false);
            // Turns off touch gestures on the inline player.
            gsyVideoPlayer.setIsTouchWiget(false);

            // For video status "2" the start button shows a "该视频正在审核中" toast instead of starting
            // playback.
            if (!TextUtils.isEmpty(item.getVideo_status()) && "2".equalsIgnoreCase(item.getVideo_status())) {
                if (!TextUtils.isEmpty(item.getVideo_path())) {
                    gsyVideoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "该视频正在审核中", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }
    }

}
