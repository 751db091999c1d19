package com.solnoza.mynews.main.fragment;

import androidx.fragment.app.Fragment;

import com.solnoza.mynews.main.adapter.MainTabPagerAdapter;
import com.solnoza.mynews.main.model.MainTab;

/**
 * A page of MainTabPagerAdapter; it knows its tab and the adapter that holds it.
 */
public class MainTabFragment extends Fragment {
    private MainTab tabData;
    private MainTabPagerAdapter adapter;

    public void setState(MainTabPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void attachTabData(MainTab tabData) {
        this.tabData = tabData;
    }

    public MainTab getTabData() {
        return tabData;
    }

    public MainTabPagerAdapter getAdapter() {
        return adapter;
    }
}
