/*
 * Feeds a ViewPager banner that appears endless. getCount reports Integer.MAX_VALUE, and each page
 * position is folded onto datas with position % count, so count must not exceed the size of datas.
 * Each page is inflated fresh, added to the container and returned as its own key, which
 * isViewFromObject compares by identity and destroyItem removes. Clicks report the folded index to
 * the listener set through setOnBannerListener.
 */
package com.solnoza.mynews.mywork.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Dto.ProjectDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class GsPageAdapter extends PagerAdapter {
    public int count;
    public List<ProjectDto> datas;
    public Activity activity;
    public OnBannerListener listener;
    public GsPageAdapter(Activity activity,int count, List<ProjectDto> datas) {
        this.count = count;
        this.datas = datas;
        this.activity = activity;
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = View.inflate(activity, R.layout.item_gs_banner_pager, null);
        container.addView(view);
        // 无限轮播：将虚拟位置映射回真实数据位置
        int newPosition = position%count;
        // With count 3, page 7 maps to entry 1 (7 % 3), so both the image and the title come from
        // datas.get(1).
        ImageView ivBanner = view.findViewById(R.id.iv_banner);
        GlideUtils.loadImage_fullpath(activity,datas.get(newPosition).getProjectImageUrl(),ivBanner);
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, banner clicks are ignored.
                if(listener != null){
                    listener.OnBannerClick(newPosition);
                    Log.d("------",""+newPosition);
                }
            }
        });
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setText(datas.get(newPosition).getProjectName());
        return view;
    }

    @Override
    public int getCount() {
        // This very large count is what lets the pager keep scrolling. The real number of entries
        // only matters through the modulo in instantiateItem.
        return Integer.MAX_VALUE;
    }



    public void setOnBannerListener(OnBannerListener listener){
        this.listener = listener;
    }

    public interface OnBannerListener{
        void OnBannerClick(int position);
    }
}
