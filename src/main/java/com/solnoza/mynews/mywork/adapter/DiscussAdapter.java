/*
 * Binds each discussion post to a list row: name, like and comment counts, a "#title# content"
 * text, VIP badge, avatar, relative time, like state and any attached photos. Grid sizes are
 * worked out once from the screen width by getFinalWidth and cached in imageHight and finalWidth,
 * which every later bind reuses. A single photo goes into one ImageView sized from its aspect
 * ratio. Several photos go into a nested grid whose taps open a full-screen preview. Taps on the
 * title, like area and photo views are registered as child clicks for the adapter's own listener.
 */
package com.solnoza.mynews.mywork.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.solnoza.mynews.mywork.Data.DiscussListData;
import com.solnoza.mynews.mywork.Data.DongTaiListData;
import com.solnoza.mynews.mywork.utils.DensityUtil;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.Time;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscussAdapter extends BaseQuickAdapter<DiscussListData.Data, BaseViewHolder> {

    public Map<String, Integer> mTextStateList = new HashMap<>();

    public DiscussAdapter(RecyclerView recyclerView, int layoutResId, List<DiscussListData.Data> data) {
        super(recyclerView, layoutResId, data);
    }

    /**
     * Runs the computation only on the first call, then reuses the cached fields. A grid cell is
     * the screen width minus 26 dp of padding, divided by three. The two-column width is two cells
     * plus an 8 dp gap. Example: on a 1080 px screen where the padding converts to 78 px and the
     * gap to 24 px, a cell is (1080-78)/3 = 334 px and finalWidth is 334*2+24 = 692 px.
     */
    private void getFinalWidth() {
        if (!isAttchc) {
            int screenWidth = DensityUtil.getWidth(mContext);//屏幕宽
            int PicPadding = DensityUtil.dip2px(mContext, (10 + 16));
            int cl = DensityUtil.dip2px(mContext, 4 * 2);
            imageHight = (screenWidth - PicPadding) / 3;// 得到每一个宫格的宽
            finalWidth = imageHight * 2 + cl;
        }
        isAttchc = true;
    }

    /**
     * Side length in px of one grid cell. It is passed to the photo adapter as the item height, so
     * cells come out square-sized.
     */
    public int imageHight;
    /**
     * Set after the first getFinalWidth call so the screen measurement is not repeated on every
     * bind.
     */
    public boolean isAttchc;
    /**
     * Width in px given to the grid when it shows two columns (2 or 4 photos), so those grids do
     * not stretch to the full row.
     */
    public int finalWidth;

    @Override
    public void convert(BaseViewHolder helper, DiscussListData.Data item, int position, boolean isScrolling) {
        // Called on every bind because mContext is only needed here; after the first call it
        // returns without recomputing.
        getFinalWidth();
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_dz, item.getFlowers())
                .setText(R.id.tv_pl, item.getComments());

        TextView tv_content = (TextView) helper.getView(R.id.tv_content);

        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        TextView tv_state = (TextView) helper.getView(R.id.tv_state);

        //临时变量：include当前状态(1,2,3), 是否包含count行, 点击后的目标状态
        int lable_expand_tail = -1;

        if (mTextStateList.containsKey(item.getId())) {
            lable_expand_tail = mTextStateList.get(item.getId());
            Log.e("保存的id", item.getId() + "---" + mTextStateList.get(item.getId()));
        }
        if (!TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(item.getContent())) {
            // Example: title "abc" and content "xyz" give "#abc# xyz".
            String tagText = "#" + item.getTitle() + "# " + item.getContent();
            SpannableString adid = new SpannableString(tagText);
            // Colour 0x00000000 has zero alpha, so "#title#" (title length plus the two '#'
            // characters) is invisible in tv_content but still takes its space. The visible tag is
            // set on tv_title, whose tap is registered just below.
            adid.setSpan(new ForegroundColorSpan(Color.parseColor("#00000000")), 0, item.getTitle().length() + 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_content.setText(adid);
            tv_title.setText("#" + item.getTitle() + "# ");
        }

        helper.addOnClickListener(R.id.tv_title);
        ImageView iv_dav = helper.getView(R.id.iv_dav);
        // Compared case-insensitively against "1"; any other value, including null, hides the
        // badge.
        if ("1".equalsIgnoreCase(item.getIs_vip())) {
            iv_dav.setVisibility(View.VISIBLE);
        } else {
            iv_dav.setVisibility(View.GONE);
        }
        HeadImageView iv_head = helper.getView(R.id.iv_head);
        iv_head.loadAvatar(item.getAvatar_path());

        TextView tv_time = helper.getView(R.id.tv_time);
        // The helper writes the relative time straight into tv_time rather than returning a
        // string.
        Time.getInstance().timecha(item.getCreate_time(), tv_time);

        helper.addOnClickListener(R.id.rl_dz);
        ImageView iv_dianzan = helper.getView(R.id.iv_dianzan);
        // Only the exact string "0" shows the icon unselected; any other value, including null,
        // shows it selected.
        if ("0".equals(item.getIs_flower())) {
            iv_dianzan.setSelected(false);
        } else {
            iv_dianzan.setSelected(true);
        }


        RecyclerView recyclerView = helper.getView(R.id.recycler_discuss_photo);
        helper.addOnClickListener(R.id.recycler_discuss_photo);
        List<DongTaiListData.Image> images = item.getImage_ids();
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        helper.addOnClickListener(R.id.iv_photo);
        // Three layouts: no photos hides both views, one photo uses iv_photo, and two or more use
        // the nested grid.
        if (images != null && images.size() > 0) {
            if (images.size() == 1) {
                iv_photo.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                final DongTaiListData.Image image = images.get(0);
                ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
                // A zero dimension would make the division below fail or give zero, so the
                // existing layout size is kept in that case.
                if (image.getWidth() != 0 && image.getHeight() != 0) {
                    // Landscape images get a 600 px width and portrait or square ones 400 px, with
                    // height scaled by integer arithmetic. Example: 1200x800 becomes 600x400;
                    // 300x900 becomes 400x1200 before the cap below.
                    if (image.getWidth() > image.getHeight()) {
                        layoutParams.height = image.getHeight() * 600 / image.getWidth();
                        layoutParams.width = 600;
                    } else {
                        layoutParams.height = image.getHeight() * 400 / image.getWidth();
                        layoutParams.width = 400;
                    }
                    // Limits very tall images to 1000 px; the 300x900 example ends at 400x1000.
                    if (layoutParams.height > 1000) {
                        layoutParams.height = 1000;
                    }
                    iv_photo.setLayoutParams(layoutParams);
                }
                GlideUtils.loadImage_fullpath(mContext, image.getUrl(), iv_photo);

            } else {
                iv_photo.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A fresh adapter is built on each bind, so the grid always shows this post's
                // list.
                ShowPhotoAdapter mPhotoAdapter = new ShowPhotoAdapter(recyclerView, R.layout.item_showphoto,
                        images);
                mPhotoAdapter.setHeight(imageHight);
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // Two or four photos use a 2-column grid of finalWidth so they form one or two
                // full rows. Three or five and more use 3 columns across the row.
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
                        // Reads the list back from the grid's adapter, so the preview shows the
                        // same photos in the same order as the tapped grid.
                        List<DongTaiListData.Image> images = adapter.getData();
                        List<String> imageUrls = new ArrayList<>();
                        for (DongTaiListData.Image image : images) {
                            // An empty placeholder is added for a missing URL so list indices stay
                            // aligned with the tapped position.
                            if (TextUtils.isEmpty(image.getUrl())) {
                                imageUrls.add("");
                            } else {
                                imageUrls.add(image.getUrl());
                            }
                        }
                        // Opens the preview at the tapped cell. Tapping the image closes it, and
                        // no download button is shown.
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
            // With no photos both views are hidden, so a recycled row does not show a previous
            // post's images.
            iv_photo.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }


    }
}
