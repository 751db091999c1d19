/*
 * Feeds a ViewPager with one banner page per news entry. Each page is inflated from
 * item_news_pager and gets the entry's image with rounded corners through GlideUtils. Its caption
 * holds the page's position, the page total and the entry's description. The page count is fixed
 * from the list size when the adapter is built. The inflated view is both added to the container
 * and returned as the page key, which is what lets destroyItem and isViewFromObject work on it
 * directly.
 */
package com.solnoza.mynews.mywork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.utils.GlideUtils;
import com.solnoza.mynews.mywork.vo.AtlasNewsDto;

import java.util.List;

public class NewsPagerAdapter extends PagerAdapter {
    public List<AtlasNewsDto> list;
    public Activity activity;
    public int imageHight;
    public int count=0;//表示用于展示界面的个数
    public OnBannerListener listener;


    public NewsPagerAdapter(Activity activity,List<AtlasNewsDto> list){
        this.list=list;
        this.activity=activity;
        // The size is read once here, so getCount keeps returning it even if the list is later
        // changed.
        count= list.size();
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object passed in is the page view returned by instantiateItem, so it can be removed
        // from the container as a view.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View item=View.inflate(activity, R.layout.item_news_pager, null);
        container.addView(item);
        ImageView iv_banner = (ImageView) item.findViewById(R.id.iv_banner);

        // Positions come straight from the pager and are in the range 0 to count-1, matching
        // indexes in list.
        GlideUtils.loadRoundImage2(activity, list.get(position).getImageUrl(),3,iv_banner);

        TextView tv_title = (TextView) item.findViewById(R.id.tv_title);
        // Example: position 0 in a list of 5 whose description is D reads "1/5  D", with the index
        // shown 1-based and two spaces before the description.
        tv_title.setText((position+1)+"/"+ count+"  "+list.get(position).getDescribe());
        return item;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Plain identity works because instantiateItem returns the same view it added to the
        // container.
        return view == object;
    }

    public interface OnBannerListener {
        void OnBannerClick(int position);
    }

}
