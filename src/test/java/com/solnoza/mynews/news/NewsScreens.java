package com.solnoza.mynews.news;

import static com.solnoza.mynews.AppDriver.nextStarted;
import static com.solnoza.mynews.AppDriver.open;
import static com.solnoza.mynews.AppDriver.settle;
import static com.solnoza.mynews.AppDriver.tapRow;
import static com.solnoza.mynews.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnoza.mynews.activity.TotalActivity;
import com.solnoza.mynews.mywork.activity.NewsContentActivity;
import com.solnoza.mynews.mywork.fragment.ChartFragment;
import com.solnoza.mynews.mywork.fragment.HomeFragment;
import com.solnoza.mynews.mywork.fragment.ReDianFragment;
import com.solnoza.mynews.mywork.utils.FragmentFactory;

import org.robolectric.RuntimeEnvironment;

/** Steps the news tests share: the main screen's home tab, its hot tab, popups, detail pages. */
final class NewsScreens {
    private NewsScreens() {
    }

    /** The main screen as at a start of the app (its tab fragments are kept in a static cache). */
    static TotalActivity main() {
        FragmentFactory.mFragments.clear();
        TotalActivity main = open(TotalActivity.class);
        waitFor("home columns", () -> home(main).fragments.size() > 2);
        return main;
    }

    static HomeFragment home(TotalActivity main) {
        return (HomeFragment) main.fragment_home;
    }

    /**
     * The hot tab once its feed is in. The first feed may come back before the ads do (the code
     * lays in whatever ads it holds), so the user pulls to refresh once, as one would.
     */
    static ReDianFragment hot(TotalActivity main) {
        ReDianFragment hot = (ReDianFragment) home(main).fragments.get(1);
        waitFor("hot feed", () -> hot.myHomeAdapter2.getItemCount() > 0);
        waitFor("a pull to refresh", () -> hot.refreshLayout.autoRefresh());
        settle(1500);
        waitFor("feed with ads", () -> hot.myHomeAdapter2.getItemCount() > 10);
        return hot;
    }

    /** The ranking tab (the last home tab) once it has loaded. */
    static ChartFragment ranking(TotalActivity main) {
        HomeFragment home = home(main);
        home.viewpager.setCurrentItem(home.listTitles.size() - 1);
        ChartFragment chart = (ChartFragment) home.fragments.get(home.listTitles.size() - 1);
        waitFor("ranking", () -> chart.myHomeAdapter.getItemCount() > 0 && chart.hotDaVAdapter.getItemCount() > 0
                && chart.hotWordAdapter.getItemCount() > 0 && chart.datas.size() > 2);
        return chart;
    }

    /** Opens the news at this row of the hot feed, as a tap does. */
    static NewsContentActivity newsFromFeed(int row) {
        ReDianFragment hot = (ReDianFragment) home(main()).fragments.get(1);
        waitFor("hot feed", () -> hot.myHomeAdapter2.getItemCount() > row);
        tapRow(hot.recyclerView2, row);
        return loaded(com.solnoza.mynews.AppDriver.follow(NewsContentActivity.class));
    }

    /** A detail page whose article (and, for a web article, its page) has loaded. */
    static NewsContentActivity loaded(NewsContentActivity news) {
        waitFor("article", () -> news.newsContentVo != null);
        if (news.webview.getVisibility() == View.VISIBLE && news.newsContentVo.getType() != 2
                && news.newsContentVo.getType() != 3 && news.newsContentVo.getType() != 4) {
            // the page template has no renderer here: the engine's "page finished" is given by hand
            shadowOf(news.webview).getWebViewClient().onPageFinished(news.webview, shadowOf(news.webview).getLastLoadedUrl());
        }
        settle(1500);
        return news;
    }

    /** The activity the app started last, checked to be of this type. */
    static Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void choose(int id) {
        popup().getContentView().findViewById(id).performClick();
        settle(500);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
