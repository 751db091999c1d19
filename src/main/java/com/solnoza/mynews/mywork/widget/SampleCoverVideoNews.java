package com.solnoza.mynews.mywork.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cover video player of the news and activity detail pages; it behaves like the list player.
 */
public class SampleCoverVideoNews extends SampleCoverVideo {

    public SampleCoverVideoNews(Context context) {
        super(context);
    }

    public SampleCoverVideoNews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
