/*
 * Maps a tab position to a fragment and keeps one fragment per position in a static map shared
 * across the whole process. Repeated calls for the same position hand back the same object instead
 * of building a new one. Positions 1 to 6 each select one of six fragment classes.
 */
package com.solnoza.mynews.mywork.utils;

import androidx.fragment.app.Fragment;

import com.solnoza.mynews.mywork.fragment.FxFragment;
import com.solnoza.mynews.mywork.fragment.GsFragment;
import com.solnoza.mynews.mywork.fragment.HomeFragment;
import com.solnoza.mynews.mywork.fragment.MesFragment;
import com.solnoza.mynews.mywork.fragment.MyFragment;
import com.solnoza.mynews.mywork.fragment.Zk2Fragment;

import java.util.HashMap;

public class FragmentFactory {
    /**
     * Position keys start at 1, so position 0 matches no case.
     */
    public static final int F1 = 1;
    public static final int F2 = 2;
    public static final int F3 = 3;
    public static final int F4 = 4;
    public static final int F5 = 5;
    public static final int F6 = 6;
    /**
     * Entries are never removed here, so a fragment built once is reused by every later caller for
     * that position.
     */
    public static HashMap<Integer, Fragment> mFragments = new HashMap<>();


    /**
     * Checks the cache first and constructs only on a miss. A position outside 1–6 falls through
     * the switch and yields null.
     */
    public static Fragment createFragment(int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment == null) {
            switch (position) {
                case F1:
                    fragment = new HomeFragment();
                    break;
                case F2:
                    fragment = new MesFragment();
                    break;
                case F3:
                    fragment = new GsFragment();
                    break;
                case F4:
                    fragment = new FxFragment();
                    break;
                case F5:
                    fragment = new MyFragment();
                    break;
                case F6:
                    fragment = new Zk2Fragment();
                    break;
            }
            mFragments.put(position, fragment);
        }
        return fragment;
    }

}
