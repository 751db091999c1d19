/*
 * Feeds a tabbed ViewPager from two parallel lists. The page count and titles come from listTitles
 * and the pages from fragments, so index i of each list must describe the same tab.
 */
package com.solnoza.mynews.mywork.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ContentPagerAdapter2 extends FragmentStatePagerAdapter {

    public List<String> listTitles;

    public List<Fragment> fragments;

    public ContentPagerAdapter2(@NonNull FragmentManager fm, List<String> listTitles, List<Fragment> fragments) {
        super(fm);

        this.listTitles  = listTitles;
        this.fragments  = fragments;
    }

    @Override
    public int getCount() {
        // fragments needs at least as many entries as listTitles, or getItem throws for the extra
        // pages.
        return listTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitles.get(position);
    }
}
