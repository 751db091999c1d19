/*
 * Binds NewsDto rows into one multi-variant home-feed item layout. The layout holds four content
 * blocks: ll_1 for text or a three-image grid, ll_2 for a single rounded image, rl_3 for video and
 * rl_4 for live broadcasts, plus an ad block. convert picks one block per row from the item's type
 * and image count. Each block has its own copy of the source, title and time views, so convert
 * fills all copies and only the shown block is seen. The two title-icon drawables are loaded
 * lazily on the first bind and then cached in fields for every later row.
 */
package com.solnoza.mynews.mywork.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.NewsDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.SpUtils;
import com.solnoza.mynews.mywork.utils.Time;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页适配器
 */

public class NewMyHomeAdapter extends BaseQuickAdapter<NewsDto, BaseViewHolder> {

    public String key = "";

    // 广告条目的类型值
    public int type = 66;

    public NewMyHomeAdapter(RecyclerView recyclerView, int layoutResId, List<NewsDto> data) {
        super(recyclerView, layoutResId, data);
    }


    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Only read inside convert, so after showTop(...) rows already on screen keep their old
     * top-label visibility until they are rebound.
     */
    public boolean showTop = false;

    public void showTop(boolean flag) {
        showTop = flag;
    }

    /**
     * Every view visibility is set explicitly on each bind because holders are recycled; a branch
     * that skipped a setVisibility call would leave the previous row's block showing.
     */
    @Override
    public void convert(BaseViewHolder helper, NewsDto item, int pos, boolean isScrolling) {
        View ll1 = helper.getView(R.id.ll_1);
        View ll2 = helper.getView(R.id.ll_2);
        View rl3 = helper.getView(R.id.rl_3);
        View rl4 = helper.getView(R.id.rl_4);

        TextView tvSource1 = helper.getView(R.id.tv_source1);
        TextView tvSource2 = helper.getView(R.id.tv_source2);
        TextView tvSource3 = helper.getView(R.id.tv_source3);
        TextView tvSource4 = helper.getView(R.id.tv_source4);

        // Registered before the null check, so the ad-delete child click stays wired even for a
        // null item.
        helper.addOnClickListener(R.id.delete_ad);

        // A null item returns early, so a recycled holder keeps whatever content it showed for its
        // previous row.
        if (item == null) {
            return;
        }

        // All four source labels are set together, since only one of the four blocks is visible
        // per row.
        if (TextUtils.isEmpty(item.getSourceName())) {
            tvSource1.setVisibility(View.GONE);
            tvSource2.setVisibility(View.GONE);
            tvSource3.setVisibility(View.GONE);
            tvSource4.setVisibility(View.GONE);
        } else {
            tvSource1.setVisibility(View.VISIBLE);
            tvSource2.setVisibility(View.VISIBLE);
            tvSource3.setVisibility(View.VISIBLE);
            tvSource4.setVisibility(View.VISIBLE);
            tvSource1.setText(item.getSourceName());
            tvSource2.setText(item.getSourceName());
            tvSource3.setText(item.getSourceName());
            tvSource4.setText(item.getSourceName());
        }

        // Ad rows skip the view-count text, so those four labels keep their earlier text but sit
        // inside hidden blocks.
        if (type != item.getType()) {
            helper.setText(R.id.tv_lll_1, "浏览量:" + item.getViewsNum())
                    .setText(R.id.tv_lll_2, "浏览量:" + item.getViewsNum())
                    .setText(R.id.tv_click_video, "浏览量:" + item.getViewsNum())
                    .setText(R.id.tv_click_zb, "浏览量:" + item.getViewsNum());
        }

        // Created once per adapter and reused by every row's ImageSpan; bounds must be set or
        // ImageSpan draws the drawable at zero size.
        if (drawableZt == null) {
            drawableZt = mContext.getResources().getDrawable(R.drawable.icon_zt);
            drawableZt.setBounds(0, 0, drawableZt.getIntrinsicWidth(), drawableZt.getIntrinsicHeight());
        }

        if (drawableZb == null) {
            drawableZb = mContext.getResources().getDrawable(R.drawable.icon_zb);
            drawableZb.setBounds(0, 0, drawableZt.getIntrinsicWidth(), drawableZt.getIntrinsicHeight());
        }

        List<String> imageUrl = item.getImageUrl();

        // Replacing null with an empty list lets the later size() checks run without null guards;
        // a null list is treated like a row with no images.
        if (imageUrl == null) {
            imageUrl = new ArrayList<>();
        }

        TextView tv_introduce = helper.getView(R.id.tv_introduce);

        TextView tvTop1 = helper.getView(R.id.tv_top1);
        TextView tvTop2 = helper.getView(R.id.tv_top2);
        TextView tvTop3 = helper.getView(R.id.tv_top3);
        TextView tvTop4 = helper.getView(R.id.tv_top4);

        // Applied to all four copies so the flag holds whichever block is shown.
        if (showTop) {
            tvTop1.setVisibility(View.VISIBLE);
            tvTop2.setVisibility(View.VISIBLE);
            tvTop3.setVisibility(View.VISIBLE);
            tvTop4.setVisibility(View.VISIBLE);
        } else {
            tvTop1.setVisibility(View.GONE);
            tvTop2.setVisibility(View.GONE);
            tvTop3.setVisibility(View.GONE);
            tvTop4.setVisibility(View.GONE);
        }

        TextView tv_time_1 = helper.getView(R.id.tv_time_1);
        TextView tv_time_2 = helper.getView(R.id.tv_time_2);
        TextView tv_time_3 = helper.getView(R.id.tv_time_3);

        TextView tv_time_4 = helper.getView(R.id.tv_time_4);

        TextView tv_name_1 = helper.getView(R.id.tv_name_1);
        TextView tv_name_2 = helper.getView(R.id.tv_name_2);
        TextView tv_name_3 = helper.getView(R.id.tv_name_3);
        TextView tv_name_4 = helper.getView(R.id.tv_name_4);

        // Empty titles leave the previous title text and colour in place on a recycled holder.
        if (type != item.getType() && !TextUtils.isEmpty(item.getTitle())) {
            if (5 == item.getType()) {
                // "[icon]" is exactly six characters, so the span over 0..6 replaces it with the
                // drawable and keeps the following space. For the title "Budget", the text is
                // "[icon] Budget" and it renders as the icon, a space, then "Budget".
                SpannableString spannableString = new SpannableString("[icon] " + item.getTitle());
                ImageSpan dataSource = new ImageSpan(drawableZt, null);
                spannableString.setSpan(dataSource, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_name_1.setText(spannableString);
                tv_name_2.setText(spannableString);
                tv_name_3.setText(spannableString);
                tv_name_4.setText(spannableString);
            } else if (4 == item.getType()) {
                SpannableString spannableString = new SpannableString("[icon] " + item.getTitle());
                ImageSpan dataSource = new ImageSpan(drawableZb, null);
                spannableString.setSpan(dataSource, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_name_1.setText(spannableString);
                tv_name_2.setText(spannableString);
                tv_name_3.setText(spannableString);
                tv_name_4.setText(spannableString);
            } else {
                tv_name_1.setText(item.getTitle());
                tv_name_2.setText(item.getTitle());
                tv_name_3.setText(item.getTitle());
                tv_name_4.setText(item.getTitle());

                // Rows whose id is in the stored id collection get the color_99 title colour and
                // all others get color_33. This is set on both paths so a recycled holder never
                // keeps the wrong colour. Types 4 and 5 skip this and keep whatever colour the
                // holder last had.
                if (SpUtils.getNewsId(mContext).contains(item.getId())) {
                    tv_name_1.setTextColor(mContext.getResources().getColor(R.color.color_99));
                    tv_name_2.setTextColor(mContext.getResources().getColor(R.color.color_99));
                    tv_name_3.setTextColor(mContext.getResources().getColor(R.color.color_99));
                    tv_name_4.setTextColor(mContext.getResources().getColor(R.color.color_99));
                } else {
                    tv_name_1.setTextColor(mContext.getResources().getColor(R.color.color_33));
                    tv_name_2.setTextColor(mContext.getResources().getColor(R.color.color_33));
                    tv_name_3.setTextColor(mContext.getResources().getColor(R.color.color_33));
                    tv_name_4.setTextColor(mContext.getResources().getColor(R.color.color_33));
                }

            }
        }

        ImageView iv_shop = helper.getView(R.id.iv_shop);
        iv_shop.setVisibility(View.GONE);
        ImageView iv_video = helper.getView(R.id.iv_video);
        ImageView iv_zb = helper.getView(R.id.iv_zb);

        RecyclerView recyclerView1 = helper.getView(R.id.recycler_view1);
        // A fresh three-column GridLayoutManager is attached on every bind, replacing any manager
        // left from the holder's previous row.
        recyclerView1.setLayoutManager(new GridLayoutManager(mContext, 3));

        // tv_time_1 and tv_time_3 share the timechaRi result, while tv_time_2 uses getTimeCha
        // instead. An empty gmtCreate leaves the old times on screen.
        if (!TextUtils.isEmpty(item.getGmtCreate())) {
            String timecha = Time.getInstance().timechaRi(item.getGmtCreate());
            tv_time_1.setText(timecha);
            tv_time_2.setText(Time.getInstance().getTimeCha(item.getGmtCreate()));
            tv_time_3.setText(timecha);
        }

        ImageView iv_ad = helper.getView(R.id.iv_ad);
        View ll_ad = helper.getView(R.id.ll_ad);

        // Hidden by default and shown again only in the three-or-more-images branch below.
        recyclerView1.setVisibility(View.GONE);

        // This chain chooses exactly one block: ad rows first, then types 3 and 4, and every other
        // type falls to the article branch.
        if (type == item.getType()) {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
            rl4.setVisibility(View.GONE);
            iv_ad.setVisibility(View.VISIBLE);
            ll_ad.setVisibility(View.VISIBLE);
            GlideUtils.loadRoundImage(mContext, item.getAdviseImage(), 15, iv_ad);
        } else if (3 == item.getType() || 4 == item.getType()) {
            ll_ad.setVisibility(View.GONE);
            iv_ad.setVisibility(View.GONE);
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            if (4 == item.getType()) {//直播
                rl4.setVisibility(View.VISIBLE);
                rl3.setVisibility(View.GONE);
                if (imageUrl.size() > 0) {
                    GlideUtils.loadImage_fullpath(mContext, imageUrl.get(0), iv_zb);
                }
                String startTime = item.getStartTime();
                // Only an end time of exactly 19 characters is appended. substring(11, 19) takes
                // its last eight characters, giving text of the form startTime~<last 8 chars>; any
                // other length shows the start time alone.
                if (!TextUtils.isEmpty(item.getEndTime()) && item.getEndTime().length() == 19) {
                    startTime = startTime + "~" + item.getEndTime().substring(11, 19);
                }
                tv_time_4.setText(startTime);
                // An empty description leaves tv_introduce with its previous text.
                if (!TextUtils.isEmpty(item.getDescribe())) {
                    tv_introduce.setText(item.getDescribe());
                }
            } else {//视频
                rl4.setVisibility(View.GONE);
                rl3.setVisibility(View.VISIBLE);
                if (imageUrl.size() > 0) {
                    GlideUtils.loadImage_fullpath(mContext, imageUrl.get(0), iv_video);
                }
            }
        } else {
            ll_ad.setVisibility(View.GONE);
            iv_ad.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
            rl4.setVisibility(View.GONE);
            // A single image shows ll_2 only if its URL is non-empty. A list of one empty URL, or
            // of exactly two images, falls to the final else and shows the text-only ll_1 block.
            if (imageUrl.size() == 1 && !TextUtils.isEmpty(imageUrl.get(0))) {
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);
                GlideUtils.loadRoundImage(mContext, imageUrl.get(0), 15, iv_shop);
                iv_shop.setVisibility(View.VISIBLE);
            } else if (imageUrl.size() >= 3) {
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.GONE);
                // Because this branch needs at least three URLs, size always stays 3, so only the
                // first three images reach the grid. For example, five URLs become a grid of the
                // first three.
                int size = 3;
                if (imageUrl.size() <= 3) {
                    size = imageUrl.size();
                }
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    urls.add(imageUrl.get(i));
                }
                // A new WzAdapter is built per bind, replacing whatever adapter the recycled
                // RecyclerView held.
                WzAdapter wzAdapter = new WzAdapter(recyclerView1, R.layout.item_wz, urls);
                recyclerView1.setAdapter(wzAdapter);
                recyclerView1.setVisibility(View.VISIBLE);
            } else {
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shared across all rows; drawableZt marks type 5 titles and drawableZb marks type 4 titles.
     */
    public Drawable drawableZt;
    public Drawable drawableZb;
}
