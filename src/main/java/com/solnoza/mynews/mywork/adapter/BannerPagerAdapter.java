/*
 * Drives an endlessly scrolling banner ViewPager over a list of NewsDto by reporting
 * Integer.MAX_VALUE pages and folding each page position back onto the list by modulo. Each page
 * inflates item_banner_hot, sets the image height from imageHight, loads the first image URL with
 * rounded corners and shows the title. Taps on the image go to an optional OnBannerListener with
 * the folded index.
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
import com.solnoza.mynews.mywork.Dto.NewsDto;
import com.solnoza.mynews.mywork.utils.GlideUtils;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    public Activity activity;
    public List<NewsDto> list;
    public int count;
    public int imageHight;

    public BannerPagerAdapter(Activity activity, List<NewsDto> list, int imageHight) {
        this.list = list;
        this.activity = activity;
        // count is captured once here, so the list must be non-empty, and later size changes are
        // not seen by the modulo.
        this.count = list.size();
        this.imageHight = imageHight;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated page itself as the key, so an identity check
        // matches a page to its view.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {


        View view = View.inflate(activity,R.layout.item_banner_hot,null);
        container.addView(view);

        ImageView iv = view.findViewById(R.id.iv_banner);
        iv.getLayoutParams().height = imageHight;

        // With 3 items, page 7 maps to index 1.
        final int newPosition = position % count;
        GlideUtils.loadRoundImage(activity,list.get(newPosition).getImageUrl().get(0),15,iv);

        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(list.get(newPosition).getTitle());


        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.OnBannerClick(newPosition);
                    Log.d("------", newPosition + "");
                }
            }
        });

        return view;
    }


    public void setOnBannerListener(OnBannerListener listener) {
        this.listener=listener;
    }


    public OnBannerListener listener;

    public interface OnBannerListener {
        void OnBannerClick(int position);
    }
}
