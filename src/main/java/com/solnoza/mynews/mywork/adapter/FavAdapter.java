/*
 * Binds FavData.Data entries to one row layout that holds four alternative sections and picks
 * which to show by type_id. Type "5" shows rl_4 with a cover and a start~end time, and type "3"
 * shows rl_3 with a video cover. Any other type shows an image layout: ll_2 with one rounded image
 * for 1 or 2 images, or ll_1 with a three-column grid of up to three images. The click count, name
 * and time views of every section are filled whichever one is visible. Two caption icons are
 * loaded on the first bind and reused to prefix the captions of types "4" and "5".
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
import com.solnoza.mynews.mywork.Data.FavData;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.utils.Time;

import java.util.ArrayList;
import java.util.List;

public class FavAdapter extends BaseQuickAdapter<FavData.Data, BaseViewHolder> {

    /**
     * These are created on the first convert call and shared by every row after that.
     */
    public Drawable drawableZt,drawableZb;
    public FavAdapter(RecyclerView recyclerView, int layoutResId, List<FavData.Data> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FavData.Data item, int positionOrSectionHeader, boolean isScrolling) {
        if(null==drawableZt){
            drawableZt = mContext.getResources().getDrawable(R.drawable.icon_zt);
            drawableZt.setBounds(0, 0, drawableZt.getIntrinsicWidth(), drawableZt.getIntrinsicHeight());
        }
        if(null==drawableZb){
            drawableZb = mContext.getResources().getDrawable(R.drawable.icon_zb);
            drawableZb.setBounds(0, 0, drawableZt.getIntrinsicWidth(), drawableZt.getIntrinsicHeight());
        }
        // The same click-count text goes into all four sections, because only one of them is
        // visible at a time.
        helper.setText(R.id.tv_lll_1,"浏览量:"+item.getClicks())
                .setText(R.id.tv_lll_2,"浏览量:"+item.getClicks())
                .setText(R.id.tv_click_video,"浏览量:"+item.getClicks())
                .setText(R.id.tv_click_zb,"浏览量:"+item.getClicks());
        TextView tv_time_1 = helper.getView(R.id.tv_time_1);
        TextView tv_time_2 = helper.getView(R.id.tv_time_2);
        TextView tv_time_3 = helper.getView(R.id.tv_time_3);
        TextView tv_time_4 = helper.getView(R.id.tv_time_4);

        TextView tv_name_1 = helper.getView(R.id.tv_name_1);
        TextView tv_name_2 = helper.getView(R.id.tv_name_2);
        TextView tv_name_3 = helper.getView(R.id.tv_name_3);
        TextView tv_name_4 = helper.getView(R.id.tv_name_4);
        // Each section's name view gets the caption, prefixed with an icon for types "4" and "5".
        setLeftImage(item,tv_name_1);
        setLeftImage(item,tv_name_2);
        setLeftImage(item,tv_name_3);
        setLeftImage(item,tv_name_4);



        ImageView iv_shop = helper.getView(R.id.iv_shop);
        ImageView iv_video = helper.getView(R.id.iv_video);
        ImageView iv_zb = helper.getView(R.id.iv_zb);
        RecyclerView recycler_view1 = helper.getView(R.id.recycler_view1);
        recycler_view1.setLayoutManager(new GridLayoutManager(mContext,3));
        // The time is converted only when it is longer than 10 characters. Shorter or empty values
        // leave the three time views with whatever text they already held. tv_time_4 is set
        // separately in the type "5" branch.
        if(!TextUtils.isEmpty(item.getTime())){
            if(item.getTime().length()>10){
                String timechaRi = Time.getInstance().timechaRi(item.getTime());
                tv_time_1.setText(timechaRi);
                tv_time_2.setText(timechaRi);
                tv_time_3.setText(timechaRi);
            }
        }
        View ll_1 = helper.getView(R.id.ll_1);
        View ll_2 = helper.getView(R.id.ll_2);
        View rl_3 = helper.getView(R.id.rl_3);
        View rl_4 = helper.getView(R.id.rl_4);
        if("3".equals(item.getType_id())||"5".equals(item.getType_id())){
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.GONE);
            if("5".equals(item.getType_id())){
                rl_4.setVisibility(View.VISIBLE);
                rl_3.setVisibility(View.GONE);
                GlideUtils.loadImage_fullpath(mContext,item.getCover(),iv_zb);
                String startTime = item.getStartTime();
                // The end time is appended only when it is exactly 19 characters. For a value
                // shaped like yyyy-MM-dd HH:mm:ss, substring(11,19) is the HH:mm:ss part, giving
                // "start~HH:mm:ss".
                if(!TextUtils.isEmpty(item.getEndTime())){
                    if(item.getEndTime().length()==19){
                        startTime = startTime+"~"+item.getEndTime().substring(11,19);
                    }
                }
                tv_time_4.setText(startTime);
            }else{
                rl_4.setVisibility(View.GONE);
                rl_3.setVisibility(View.VISIBLE);
                GlideUtils.loadImage_fullpath(mContext,item.getCover(),iv_video);
            }
        }else{
            rl_4.setVisibility(View.GONE);
            rl_3.setVisibility(View.GONE);
            // One or two images show only the first, rounded with radius 15. Zero images fall to
            // the grid branch and give an empty list, and five images are trimmed to three.
            if(item.getImage_ids().size()==1||item.getImage_ids().size()==2){
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.VISIBLE);
                GlideUtils.loadRoundImage(mContext,item.getImage_ids().get(0).getUrl(), 15,iv_shop);
            }else{
                ll_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.GONE);
                int size = 3;
                if(item.getImage_ids().size()<=3){
                    size = item.getImage_ids().size();
                }
                List<String> urls = new ArrayList<>();
                for (int i=0;i<size;i++){
                    urls.add(item.getImage_ids().get(i).getUrl());
                }
                WzAdapter wzAdapter = new WzAdapter(recycler_view1,R.layout.item_wz,urls);
                recycler_view1.setAdapter(wzAdapter);
            }
        }


    }
    /**
     * Prefixes the caption with an inline icon for types "4" and "5" and sets plain text for other
     * types. An empty caption leaves the text view unchanged.
     */
    private void setLeftImage(FavData.Data item,TextView textView){
        if(!TextUtils.isEmpty(item.getTarget_caption())){
            if("4".equalsIgnoreCase(item.getType_id())) {
                SpannableString spannableString = new SpannableString("[icon] " + item.getTarget_caption());
                ImageSpan imageSpan = new ImageSpan(drawableZt, null);
                // The span covers indices 0 to 5, the six characters of "[icon]", which the
                // drawable replaces. The space at index 6 stays as a gap before the caption.
                spannableString.setSpan(imageSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }else if ("5".equalsIgnoreCase(item.getType_id())){
                SpannableString spannableString = new SpannableString("[icon] " + item.getTarget_caption());
                ImageSpan imageSpan = new ImageSpan(drawableZb, null);
                spannableString.setSpan(imageSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
            else {
                textView.setText(item.getTarget_caption());
            }
        }
    }
}
