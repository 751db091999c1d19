/*
 * Feeds a ViewPager with banner pages that loop. It reports Integer.MAX_VALUE pages and maps each
 * page position onto the banner list with position % count, so paging keeps wrapping around the
 * banners. Each page is inflated fresh, loads its banner image by URL and reports taps to the
 * registered OnBannerListener with the wrapped index.
 */
package com.solnoza.mynews.mywork.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.Data.CommuneBannerData;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class HomePageAdapter extends PagerAdapter {

    /**
     * Number of real banners, used as the modulus. It must be at least 1 and no larger than
     * datas.size() so that every wrapped index is valid.
     */
    public int count;
    public List<CommuneBannerData.Result>datas;
    public Activity activity;

    public HomePageAdapter(Activity activity,int count, List<CommuneBannerData.Result>datas){
        this.count=count;
        this.datas=datas;
        this.activity=activity;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page View itself as the key, so an identity comparison is
        // enough.
        return view==o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view= View.inflate(activity, R.layout.item_banner_pager,null);
        container.addView(view);
        // With count 3, positions 0, 3 and 6 all show banner 0, and position 7 shows banner 7 % 3
        // = 1.
        int newPosition = position % count;
        ImageView iv_banner = view.findViewById(R.id.iv_banner);

        GlideUtils.loadImage_fullpath(activity,datas.get(newPosition).getImage_url(),iv_banner);
        //对图片设置点击事件
        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, taps on the banner are ignored.
                if (listener!=null){
                    listener.OnBannerClick(newPosition);
                    Log.d("------",""+newPosition);
                }
            }
        });
        return view;
    }

    public interface OnBannerListener{
        void OnBannerClick(int position);
    }

    public OnBannerListener listener;

    public void setOnBannerListener(OnBannerListener listener){
        this.listener=listener;
    }
}
