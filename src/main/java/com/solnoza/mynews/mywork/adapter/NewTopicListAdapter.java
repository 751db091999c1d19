/*
 * Binds discussion posts (DiscussDto) into feed rows showing author, counts, like state,
 * collapsible content text and photos. Content starts fully expanded for one pre-draw pass, which
 * measures its line count and records a per-post state in mTextStateList keyed by post id. Later
 * binds reuse that state, and the tv_state toggle flips it between collapsed and expanded. Photos
 * pick one of two layouts: a single image is scaled into iv_photo, and two or more go into a
 * nested grid with NewShowPhotoAdapter. That grid's cell sizes come from getFinalWidth, which runs
 * once per adapter.
 */
package com.solnoza.mynews.mywork.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.DiscussDto;
import com.solnoza.mynews.mywork.Dto.ImageDto;
import com.solnoza.mynews.mywork.utils.Config;
import com.solnoza.mynews.mywork.utils.DensityUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.Time;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTopicListAdapter extends BaseQuickAdapter<DiscussDto, BaseViewHolder> {

    /**
     * finalWidth and imageHight are filled by getFinalWidth on the first convert call and stay
     * fixed afterwards; isAttchc is the latch that records this.
     */
    public int finalWidth;
    public int imageHight;
    public boolean isAttchc;

    /**
     * With 1080px of screen width at density 3, 26dp is 78px and 8dp is 24px. That gives
     * imageHight = (1080 - 78) / 3 = 334, and finalWidth = 334 * 2 + 24 = 692, wide enough for two
     * cells plus a gap.
     */
    private void getFinalWidth() {
        if (!isAttchc) {
            int width = DensityUtil.getWidth(mContext);
            int marginWidth = DensityUtil.dip2px(mContext, 26);
            int dateWidth = DensityUtil.dip2px(mContext, 8);
            imageHight = (width - marginWidth) / 3;
            finalWidth = imageHight * 2 + dateWidth;
        }
        isAttchc = true;
    }

    public NewTopicListAdapter(RecyclerView recyclerView, int layoutResId, List<DiscussDto> data) {
        super(recyclerView, layoutResId, data);
    }

    public boolean showFollow=false;

    public void setFollow(boolean flag) {
        showFollow = flag;
    }

    /**
     * getFinalWidth must run first because the photo grid below reads imageHight and finalWidth.
     */
    @Override
    public void convert(final BaseViewHolder helper, final DiscussDto item, int pos, boolean isScrolling) {
        getFinalWidth();
        helper.setText(R.id.tv_click, item.getViewNum() + "");
        // Negative like counts display as 0.
        helper.setText(R.id.tv_dz, (item.getFavourNum() >= 0 ? item.getFavourNum() : 0) + "");

        final TextView tv_name = helper.getView(R.id.tv_name);
        final TextView tv_time = helper.getView(R.id.tv_time);
        final TextView tv_sign = helper.getView(R.id.tv_sign);

        final TextView tv_state = helper.getView(R.id.tv_state);
        helper.addOnClickListener(R.id.tv_state);
        helper.addOnClickListener(R.id.tv_focus);

        final TextView tv_focus = helper.getView(R.id.tv_focus);
        String timecha = Time.getInstance().timecha(item.getGmtCreate());

        // An empty result from timecha is shown as the fixed "刚刚" label.
        if (TextUtils.isEmpty(timecha)) {
            tv_time.setText("刚刚");
        } else {
            tv_time.setText(timecha);
        }

        TextView tv_pl = helper.getView(R.id.tv_pl);
        tv_pl.setText(item.getCommentNum() + "");
        tv_name.setText(item.getUserName());

        ImageView ivDav = helper.getView(R.id.iv_dav);
        // The follow button is only configured for big-V authors while showFollow is on. When
        // showFollow is off for a big-V post, tv_focus keeps its visibility from the holder's
        // previous row.
        if (1 == item.getIsBigV()) {
            ivDav.setVisibility(View.VISIBLE);
            if (showFollow) {
                if (1 == item.getIsFollow()) {
                    tv_focus.setSelected(true);
                } else {
                    tv_focus.setSelected(false);
                }

                // Hides the follow button on the current user's own posts, comparing ids
                // case-insensitively.
                if (Config.USER_ID.equalsIgnoreCase(item.getUserId())) {
                    tv_focus.setVisibility(View.GONE);
                } else {
                    tv_focus.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tv_focus.setVisibility(View.GONE);
            ivDav.setVisibility(View.GONE);
        }

        TextView tv_rp = helper.getView(R.id.tv_rp);
        TextView tv_rp_content = helper.getView(R.id.tv_rp_content);

        // Fixed sample text with its first six characters in bold, the same on every row
        // regardless of the post.
        SpannableString spannableString = new SpannableString("小透明用户: 评论内容演示");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_rp_content.setText(spannableString);

        helper.addOnClickListener(R.id.rl_dz);

        ImageView iv_dianzan = helper.getView(R.id.iv_dianzan);

        if (item.getIsFavour() == 0) {
            iv_dianzan.setSelected(false);
        } else {
            iv_dianzan.setSelected(true);
        }

        final TextView tv_title = helper.getView(R.id.tv_title);
        final TextView tv_content = helper.getView(R.id.tv_content);

        // -1 means the post's line count is not yet measured; any stored value is one of the three
        // STATE_ constants.
        int state = -1;
        if (mTextStateList.containsKey(item.getId())) {
            state = mTextStateList.get(item.getId());
            Log.e("保存的id", item.getId() + "---" + mTextStateList.get(item.getId()));
        }
        switch (state) {
            case -1:
                // The listener removes itself and then reads the line count after layout. Posts
                // over five lines are clamped to five and marked STATE_CLOSE, and the rest are
                // marked STATE_NoEXPAND, so each post is measured only once.
                tv_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lineCount = tv_content.getLineCount();
                        if (lineCount > 5) {
                            tv_content.setMaxLines(5);
                            tv_state.setVisibility(View.VISIBLE);
                            tv_state.setText("全文");
                            mTextStateList.put(item.getId(), STATE_CLOSE);
                        } else {
                            tv_state.setVisibility(View.GONE);
                            mTextStateList.put(item.getId(), STATE_NoEXPAND);
                        }
                        return true;
                    }
                });
                // Unlimited lines are needed so the pre-draw pass sees the full line count; a
                // leftover max of 5 from a recycled holder would cap it at 5 and the post would
                // never get the toggle.
                tv_content.setMaxLines(Integer.MAX_VALUE);
                break;
            case STATE_NoEXPAND:
                //不需要展开收起
                tv_state.setVisibility(View.GONE);
                break;
            case STATE_CLOSE:
                //收起
                tv_content.setMaxLines(5);
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText("全文");//收起
                break;
            case STATE_EXPAND:
                //展开
                tv_content.setMaxLines(Integer.MAX_VALUE);
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText("收起");//收起
                break;
        }

        // Only STATE_CLOSE and STATE_EXPAND toggle. Each click updates the map so the choice
        // survives rebinding and scrolling.
        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //只判断展开收起两种状态
                int state = mTextStateList.get(item.getId());
                if (state == STATE_CLOSE) {
                    //原为收起，点击展开数据
                    tv_content.setMaxLines(Integer.MAX_VALUE);
                    tv_state.setText("收起");
                    mTextStateList.put(item.getId(), STATE_EXPAND);
                } else if (state == STATE_EXPAND) {
                    tv_content.setMaxLines(5);
                    tv_state.setText("全文");
                    mTextStateList.put(item.getId(), STATE_CLOSE);
                }
            }
        });

        // The content gets a "#topic# " prefix. Its first name-length + 2 characters (the topic
        // and both # marks) get a colour with zero alpha, so the prefix takes space but is
        // invisible while tv_title shows the same text above it. For the topic "ai", the first
        // four characters "#ai#" are transparent.
        if (!TextUtils.isEmpty(item.getTopicName()) && !TextUtils.isEmpty(item.getDiscussContent())) {
            SpannableString topicString = new SpannableString("#" + item.getTopicName() + "# " + item.getDiscussContent());
            topicString.setSpan(new ForegroundColorSpan(Color.parseColor("#00000000")), 0, item.getTopicName().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_content.setText(topicString);
            tv_title.setText("#" + item.getTopicName() + "# ");
        }

        helper.addOnClickListener(R.id.tv_title);

        HeadImageView urlImageView = helper.getView(R.id.iv_head);
        urlImageView.loadAvatar(item.getUserImageUrl());

        helper.addOnClickListener(R.id.iv_head);

        RecyclerView recyclerView = helper.getView(R.id.recyclerView_photo);
        helper.addOnClickListener(R.id.recyclerView_photo);

        ImageView iv_photo = helper.getView(R.id.iv_photo);
        helper.addOnClickListener(R.id.iv_photo);

        // Posts with no images return here, after all text binding is done.
        final List<ImageDto> image = item.getImageUrl();
        if (image == null || image.size() <= 0) {
            iv_photo.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            return;
        }

        if (image.size() == 1) {
            iv_photo.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            final ImageDto image1 = image.get(0);
            final ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
            // Zero width or height keeps the layout's previous size. Otherwise landscape images
            // are scaled to 600 wide, and portrait or square ones to 400 wide.
            if (image1.getWidth() != 0 && image1.getHeight() != 0) {
                if (image1.getWidth() > image1.getHeight()) {
                    // A 1200x800 image becomes 800 * 600 / 1200 = 400 high at 600 wide. A 400x1200
                    // portrait becomes 1200 * 400 / 400 = 1200 high, then the cap below cuts it to
                    // 1000.
                    layoutParams.height = image1.getHeight() * 600 / image1.getWidth();
                    layoutParams.width = 600;
                } else {
                    layoutParams.height = image1.getHeight() * 400 / image1.getWidth();
                    layoutParams.width = 400;
                }

                if (layoutParams.height > 1000) {
                    layoutParams.height = 1000;
                }
                iv_photo.setLayoutParams(layoutParams);
            }
            GlideUtils.loadImage_fullpath(mContext, image1.getUrl(), iv_photo);
        } else {
            iv_photo.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Cells get the precomputed imageHight so every grid row has a fixed height.
            final NewShowPhotoAdapter myHomeAdapter1 = new NewShowPhotoAdapter(recyclerView, R.layout.item_showphoto, image);
            myHomeAdapter1.setHeight(imageHight);
            final ViewGroup.LayoutParams showParams = recyclerView.getLayoutParams();

            // Two or four images use two columns at finalWidth so they form a 1x2 or 2x2 block.
            // Other counts use three full-width columns.
            if (image.size() == 2 || image.size() == 4) {
                showParams.width = finalWidth;
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                showParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            recyclerView.setLayoutParams(showParams);
            recyclerView.setAdapter(myHomeAdapter1);
            // Only the item-click callback acts; the other three are left empty.
            recyclerView.addOnItemTouchListener(new SimpleClickListener<NewShowPhotoAdapter>() {
                @Override
                public void onItemChildClick(NewShowPhotoAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildLongClick(NewShowPhotoAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemClick(NewShowPhotoAdapter adapter, View view, int position) {
                    // Builds one URL string per image, turning empty URLs into "" so list
                    // positions still match the tapped index passed to setIndex.
                    final List<ImageDto> myHomeBeanList1 = adapter.getData();
                    List<String> imageUrls = new ArrayList<>();
                    for (ImageDto bean : myHomeBeanList1) {
                        if (TextUtils.isEmpty(bean.getUrl())) {
                            imageUrls.add("");
                        } else {
                            imageUrls.add(bean.getUrl());
                        }
                    }
                    ImagePreview
                            .getInstance()
                            // 上下文
                            .setContext(mContext)
                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(position)
                            .setImageList(imageUrls)
                            .setEnableClickClose(true).setShowDownButton(false)
                            // 开启预览
                            .start();
                }

                @Override
                public void onItemLongClick(NewShowPhotoAdapter adapter, View view, int position) {

                }
            });
        }
    }

    /**
     * Stored in mTextStateList; they must stay distinct from -1, which convert treats as
     * unmeasured.
     */
    private static final int STATE_NoEXPAND = 1;//不需要展开收起
    private static final int STATE_CLOSE = 2;//收起
    private static final int STATE_EXPAND = 3;//展开
    /**
     * Keyed by post id and kept for the adapter's lifetime, so a post's measured or toggled state
     * survives scrolling; entries are never removed here.
     */
    public Map<String, Integer> mTextStateList = new HashMap<>(16);
}
