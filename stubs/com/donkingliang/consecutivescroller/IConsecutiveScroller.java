// Stand-in for ConsecutiveScroller's IConsecutiveScroller, which no registry reached here serves:
// just the two members that XRecyclerView implements, so a ConsecutiveScrollerLayout can scroll it.
package com.donkingliang.consecutivescroller;

import android.view.View;

import java.util.List;

public interface IConsecutiveScroller {
    /**
     * The view that scrolls now.
     */
    View getCurrentScrollerView();

    /**
     * Every view that scrolls.
     */
    List<View> getScrolledViews();
}
