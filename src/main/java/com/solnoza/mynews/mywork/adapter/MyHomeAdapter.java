/*
 * Binds home-feed items to a row that holds several alternative sub-layouts, and shows exactly one
 * of them per item based on the item's type id and cover type. Each bind first fills the shared
 * texts: view count, a title that may carry a leading icon, and the relative time. It then hides
 * every sub-layout except the one the item needs and loads that layout's images through
 * GlideUtils. Ad items, whose type id matches the type field, get only a rounded ad image. Two
 * icon drawables are created on the first bind and reused for every later row.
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
import com.solnoza.mynews.mywork.Data.HomeListData;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.Time;

import java.util.ArrayList;
import java.util.List;

public class MyHomeAdapter extends BaseQuickAdapter<HomeListData.Data, BaseViewHolder> {
    public String key = "";
    /**
     * Icon drawables for titles of type id 4 and type id 5. Each is created once, on the first
     * bind that finds it null, and then shared by every row.
     */
    public Drawable drawableZt, drawableZb;
    /**
     * Read on every bind, so a change through showTop affects the rows bound after it.
     */
    public boolean showTop = false;
    // items of this type are shown as a single ad image
    public String type = "adv";

    public void setKey(String key) {
        this.key = key;
    }

    public void showTop(boolean showTop) {
        this.showTop = showTop;
    }

    public MyHomeAdapter(RecyclerView recyclerView, int itemLayoutId, List<HomeListData.Data> data) {
        super(recyclerView, itemLayoutId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeListData.Data item, int position, boolean isScrolling) {
        // Ad items show no view count, so the four view-count labels are filled only for other
        // types. Each sub-layout has its own label, and all four get the same text because only
        // one sub-layout is visible at a time.
        if (!type.equalsIgnoreCase(item.getType_id())) {
            helper.setText(R.id.tv_lll_1, "浏览量:" + item.getClicks()).setText(R.id.tv_lll_2, "浏览量:" + item.getClicks())
                    .setText(R.id.tv_click_video, "浏览量:" + item.getClicks()).setText(R.id.tv_click_zb, "浏览量:" + item.getClicks());
        }
        TextView tv_introduce = (TextView) helper.getView(R.id.tv_introduce);
        // The bounds must be set because an ImageSpan draws its drawable inside the drawable's
        // bounds, and a freshly loaded drawable has empty bounds.
        if (drawableZt == null) {
            drawableZt = mContext.getResources().getDrawable(R.drawable.icon_zt);
            drawableZt.setBounds(0, 0, drawableZt.getIntrinsicWidth(), drawableZt.getIntrinsicHeight());
        }
        if (drawableZb == null) {
            drawableZb = mContext.getResources().getDrawable(R.drawable.icon_zb);
            drawableZb.setBounds(0, 0, drawableZt.getIntrinsicWidth(), drawableZt.getIntrinsicHeight());
        }
        TextView tv_top1 = (TextView) helper.getView(R.id.tv_top1);
        TextView tv_top2 = (TextView) helper.getView(R.id.tv_top2);
        TextView tv_top3 = (TextView) helper.getView(R.id.tv_top3);
        TextView tv_top4 = (TextView) helper.getView(R.id.tv_top4);
        // The four top labels belong to the four sub-layouts, so they are switched together.
        if (showTop) {
            tv_top1.setVisibility(View.VISIBLE);
            tv_top2.setVisibility(View.VISIBLE);
            tv_top3.setVisibility(View.VISIBLE);
            tv_top4.setVisibility(View.VISIBLE);
        } else {
            tv_top1.setVisibility(View.GONE);
            tv_top2.setVisibility(View.GONE);
            tv_top3.setVisibility(View.GONE);
            tv_top4.setVisibility(View.GONE);
        }
        TextView tv_time_1 = (TextView) helper.getView(R.id.tv_time_1);
        TextView tv_time_2 = (TextView) helper.getView(R.id.tv_time_2);
        TextView tv_time_3 = (TextView) helper.getView(R.id.tv_time_3);
        TextView tv_time_4 = (TextView) helper.getView(R.id.tv_time_4);
        TextView tv_name_1 = (TextView) helper.getView(R.id.tv_name_1);
        TextView tv_name_2 = (TextView) helper.getView(R.id.tv_name_2);
        TextView tv_name_3 = (TextView) helper.getView(R.id.tv_name_3);
        TextView tv_name_4 = (TextView) helper.getView(R.id.tv_name_4);
        // The title is bound only for non-ad items with a non-empty title. Otherwise the name
        // labels are not touched.
        if (!type.equalsIgnoreCase(item.getType_id()) && !TextUtils.isEmpty(item.getTitle())) {
            if ("4".equalsIgnoreCase(item.getType_id())) {
                // The span covers indices 0 to 6, which is the length of "[icon]", so the
                // placeholder text is drawn as the icon. The following space separates it from the
                // title. For a title "T", the text is "[icon] T" and the reader sees the icon, a
                // space, then T.
                SpannableString spannableString = new SpannableString("[icon] " + item.getTitle());
                spannableString.setSpan(new ImageSpan(drawableZt, ImageSpan.ALIGN_BOTTOM), 0, "[icon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_name_1.setText(spannableString);
                tv_name_2.setText(spannableString);
                tv_name_3.setText(spannableString);
                tv_name_4.setText(spannableString);

            } else if ("5".equalsIgnoreCase(item.getType_id())) {
                SpannableString spannableString = new SpannableString("[icon] " + item.getTitle());
                spannableString.setSpan(new ImageSpan(drawableZb, ImageSpan.ALIGN_BOTTOM), 0, "[icon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_name_1.setText(spannableString);
                tv_name_2.setText(spannableString);
                tv_name_3.setText(spannableString);
                tv_name_4.setText(spannableString);
            } else {
                tv_name_1.setText(item.getTitle());
                tv_name_2.setText(item.getTitle());
                tv_name_3.setText(item.getTitle());
                tv_name_4.setText(item.getTitle());
            }
        }
        ImageView imageView = (ImageView) helper.getView(R.id.iv_shop);
        ImageView iv_video = (ImageView) helper.getView(R.id.iv_video);
        ImageView iv_zb = (ImageView) helper.getView(R.id.iv_zb);
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_view1);
        // A new three-column grid layout manager is set on the nested list on every bind. The list
        // stays hidden unless the cover type 2 or 3 branch below fills it.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        String timechaRi = "";
        // The time prefers published and falls back to publish_time. Both go through
        // Time.timechaRi, and only the first three time labels are set here. The fourth is set by
        // the type id 5 branch.
        if (!TextUtils.isEmpty(item.getPublished())) {
            timechaRi = Time.getInstance().timechaRi(item.getPublished());
            tv_time_1.setText(timechaRi);
            tv_time_2.setText(timechaRi);
            tv_time_3.setText(timechaRi);
        } else {
            if (!TextUtils.isEmpty(item.getPublish_time())) {
                timechaRi = Time.getInstance().timechaRi(item.getPublish_time());
                tv_time_1.setText(timechaRi);
                tv_time_2.setText(timechaRi);
                tv_time_3.setText(timechaRi);
            }
        }
        View tv_1 = helper.getView(R.id.ll_1);
        View tv_2 = helper.getView(R.id.ll_2);
        View tv_3 = helper.getView(R.id.rl_3);
        View tv_4 = helper.getView(R.id.rl_4);
        ImageView iv_ad = (ImageView) helper.getView(R.id.iv_ad);
        // The nested grid is hidden by default so that a recycled row does not keep a previous
        // item's grid. Only the cover type 2 or 3 branch shows it again.
        recyclerView.setVisibility(View.GONE);
        // Ad items hide all four sub-layouts and show only the rounded ad image, with a corner
        // value of 15.
        if (type.equalsIgnoreCase(item.getType_id())) {
            tv_1.setVisibility(View.GONE);
            tv_2.setVisibility(View.GONE);
            tv_3.setVisibility(View.GONE);
            tv_4.setVisibility(View.GONE);
            iv_ad.setVisibility(View.VISIBLE);
            GlideUtils.loadRoundImage(mContext, item.getImgPath(), 15, iv_ad);
        } else if ("3".equals(item.getType_id()) || "5".equals(item.getType_id())) {
            iv_ad.setVisibility(View.GONE);
            tv_1.setVisibility(View.GONE);
            tv_2.setVisibility(View.GONE);
            if ("5".equals(item.getType_id())) {
                tv_4.setVisibility(View.VISIBLE);
                tv_3.setVisibility(View.GONE);
                GlideUtils.loadImage_fullpath(mContext, item.getImgPath(), iv_zb);
                String startTime = item.getStartTime();
                String endTime = item.getEndTime();
                String time = startTime;
                // The end time is appended only when it has 19 characters, as in yyyy-MM-dd
                // HH:mm:ss. Characters 11 to 19 keep its HH:mm:ss part, so the result is startTime
                // + "~" + HH:mm:ss. Any other end time leaves startTime alone.
                if (!TextUtils.isEmpty(endTime) && endTime.length() == 19) {
                    time = startTime + "~" + endTime.substring(11, 19);
                }
                tv_time_4.setText(time);
                if (!TextUtils.isEmpty(item.getIntroduce())) {
                    tv_introduce.setText(item.getIntroduce());
                }
            } else {
                tv_4.setVisibility(View.GONE);
                tv_3.setVisibility(View.VISIBLE);
                GlideUtils.loadImage_fullpath(mContext, item.getImgPath(), iv_video);
            }
        } else {
            iv_ad.setVisibility(View.GONE);
            tv_3.setVisibility(View.GONE);
            tv_4.setVisibility(View.GONE);
            // Cover type 1 shows the single-image sub-layout ll_2. A cover_id other than "0" uses
            // imgPath. A cover_id of "0" uses the first entry of image_ids, and loads nothing when
            // that list is null or empty.
            if ("1".equalsIgnoreCase(item.getCoverType())) {
                tv_1.setVisibility(View.GONE);
                tv_2.setVisibility(View.VISIBLE);
                if (!"0".equalsIgnoreCase(item.getCover_id())) {
                    GlideUtils.loadRoundImage(mContext, item.getImgPath(), 15, imageView);
                } else {
                    if (item.getImage_ids() != null && item.getImage_ids().size() > 0) {
                        GlideUtils.loadRoundImage(mContext, item.getImage_ids().get(0).getUrl(), 15, imageView);
                    }
                }
            } else if ("2".equalsIgnoreCase(item.getCoverType()) || "3".equalsIgnoreCase(item.getCoverType())) {
                // Cover types 2 and 3 show ll_1 with a grid of at most three images. A list of 5
                // images gives length 3, and a list of 2 gives length 2.
                tv_1.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.GONE);
                int length = 3;
                if (item.getImage_ids().size() > 3) {
                    length = 3;
                } else {
                    length = item.getImage_ids().size();
                }
                List<String> datas = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    datas.add(item.getImage_ids().get(i).getUrl());
                }
                // Each bind builds a new WzAdapter over the collected URLs and attaches it to the
                // nested list before making the list visible.
                WzAdapter homeListAdapter = new WzAdapter(recyclerView, R.layout.item_wz, datas);
                recyclerView.setAdapter(homeListAdapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                // Any other cover type shows ll_1 without its grid, which stays hidden from the
                // default set above.
                tv_1.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.GONE);
            }
        }
    }
}
