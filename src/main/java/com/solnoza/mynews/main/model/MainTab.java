package com.solnoza.mynews.main.model;

import com.solnoza.mynews.main.fragment.MainTabFragment;

/**
 * The pages of MainTabPagerAdapter: each one is shown at tabIndex, titled by the string resId,
 * by a new instance of clazz. The app's main screen (TotalActivity) switches its sections itself
 * and uses no pager pages, so none are declared.
 */
public enum MainTab {
    ;

    public final int tabIndex;
    public final int resId;
    public final Class<? extends MainTabFragment> clazz;

    MainTab(int index, int resId, Class<? extends MainTabFragment> clazz) {
        this.tabIndex = index;
        this.resId = resId;
        this.clazz = clazz;
    }

    public static MainTab fromTabIndex(int tabIndex) {
        for (MainTab value : MainTab.values()) {
            if (value.tabIndex == tabIndex) {
                return value;
            }
        }
        return null;
    }
}
