package com.solnoza.mynews.common.ui.viewpager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solnoza.mynews.main.fragment.MainTabFragment;

/**
 * A pager adapter over a fixed array of tab pages, filled by the subclass; the pager keeps
 * getCacheCount() pages on each side alive.
 */
public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter {
    protected final MainTabFragment[] pages;
    protected final Context context;
    protected final ViewPager pager;

    public SlidingTabPagerAdapter(FragmentManager fm, int count, Context context, ViewPager pager) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = new MainTabFragment[count];
        this.context = context;
        this.pager = pager;
        if (pager != null) {
            pager.setOffscreenPageLimit(Math.max(1, getCacheCount()));
        }
    }

    public abstract int getCacheCount();

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }
}
