/*
 * Builds one pager page for each MainTab. It reuses a fragment the FragmentManager already holds,
 * such as after recreation, when its class matches exactly, and otherwise creates one
 * reflectively. Each fragment gets this adapter and its tab data and is stored at its tab's index.
 * The page count and cache count both equal the number of tabs, so every page stays cached.
 */
package com.solnoza.mynews.main.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solnoza.mynews.common.ui.viewpager.SlidingTabPagerAdapter;
import com.solnoza.mynews.main.fragment.MainTabFragment;
import com.solnoza.mynews.main.model.MainTab;

import java.util.Iterator;
import java.util.List;

public class MainTabPagerAdapter extends SlidingTabPagerAdapter {

    public MainTabPagerAdapter(FragmentManager manager, Context context, ViewPager viewPager) {
        // The application context is kept rather than the caller's, so the adapter does not hold
        // on to an activity.
        super(manager, MainTab.values().length, context.getApplicationContext(), viewPager);

        for (MainTab tab : MainTab.values()) {
            MainTabFragment fragment;

            try {
                fragment = null;
                List<Fragment> fragmentList = manager.getFragments();
                if (fragmentList != null) {
                    for (Fragment frg : fragmentList) {
                        // The check requires the exact class, not a subclass, and the first match
                        // wins.
                        if (frg.getClass() == tab.clazz) {
                            fragment = (MainTabFragment) frg;
                            break;
                        }
                    }
                }

                if (fragment == null) {
                    // Creating the fragment needs an accessible no-argument constructor. If
                    // creation fails, the stack trace is printed and that page slot is left
                    // unfilled.
                    fragment = tab.clazz.newInstance();
                }

                fragment.setState(this);
                fragment.attachTabData(tab);

                // Pages are placed by tabIndex, not by declaration order in the enum.
                pages[tab.tabIndex] = fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCacheCount() {
        return MainTab.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int resId = 0;
        MainTab tab = MainTab.fromTabIndex(position);
        if (tab != null) {
            resId = tab.resId;
        }

        // The title is empty when no tab has this position or when the tab's resId is 0.
        return resId != 0 ? context.getText(resId) : "";
    }

    @Override
    public int getCount() {
        return MainTab.values().length;
    }
}
