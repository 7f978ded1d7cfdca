/*
 * Tests how an XRecyclerView turns its provider's pages, refresh status and load-more events into
 * SmartRefreshLayout states and listener calls. listening() builds the view with both listeners,
 * and each call appends (the listener's flag, the provider's page index at that moment) to calls.
 * Because that index is read inside the listener, the tests can see whether it was reset before
 * the call. Each trigger is followed by idle() so that posted work and animations run before the
 * states are checked.
 */
package lib.rv

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import lib.rv.core.DefaultXRvLiveDataProvide
import lib.rv.core.SupportVp2NestSmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RefreshLoadMoreTest {
    private val provide = DefaultXRvLiveDataProvide()
    /**
     * Refresh calls record true and load-more calls record false, so the order of entries shows
     * which listener ran.
     */
    private val calls = mutableListOf<Pair<Boolean, Int>>()

    /** An XRecyclerView with both listeners, which record (isRefresh, page index). */
    private fun listening(host: android.view.ViewGroup = newHost(), rvConfig: XRvConfig.() -> Unit = {}) =
        newXrv(provide, RowDelegate(), host) {
            // A refresh records index 1 even when the test set it higher first, which shows the
            // reset happens before the listener runs.
            setOnRefreshListener { calls += it to provide.getPageIndex() }
            setOnLoadMoreListener { calls += it to provide.getPageIndex() }
            rvConfig()
        }

    @Test
    fun pagesReplaceThenAppendAndAnEmptyFirstPageShowsTheEmptyLayout() {
        // setEmptyInfo is needed for an empty first page to show an RvEmptyView at all.
        val xrv = listening { setEmptyInfo("none") }
        // A page of two rows then an appended page of one leaves three rows, with page index 3 and
        // load-more event value 3.
        provide.refreshPage(true, rows("a", "b"))
        provide.refreshPage(false, rows("c"))
        assertEquals(listOf("a", "b", "c"), xrv.getRv().shownTexts())
        assertEquals(3, provide.getPageIndex())
        assertEquals(3, provide.getLoadMoreEventOb().value)

        provide.setPageIndex(1)
        // A refresh from index 1 replaces the rows, and the event value comes out as 2 rather than
        // the 3 of an append.
        provide.refreshPage(true, rows("d"))
        assertEquals(listOf("d"), xrv.getRv().shownTexts())
        assertEquals(2, provide.getLoadMoreEventOb().value)

        provide.setPageIndex(1)
        // An empty first page shows the empty layout, sets the event to 0 and stops autoLoadMore
        // from starting.
        provide.refreshPage(true, emptyList())
        val empty = xrv.emptyView()
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(0, provide.getLoadMoreEventOb().value)
        assertFalse(xrv.refreshLayout!!.autoLoadMore())
    }

    @Test
    fun pullToRefreshAndLoadMoreReachTheListeners() {
        val xrv = listening()
        // Without an outside layout, the XRecyclerView wraps its list in its own
        // SupportVp2NestSmartRefreshLayout.
        assertTrue(xrv.refreshLayout is SupportVp2NestSmartRefreshLayout)
        // The index is set to 3, yet the refresh listener records 1.
        provide.setPageIndex(3)
        xrv.autoRefresh()
        idle()
        assertEquals(listOf(true to 1), calls)
        assertTrue(xrv.refreshLayout!!.isRefreshing)

        // Delivering a refresh page ends the refresh state; the page of one row moves the index to
        // 2, which load-more then records.
        provide.refreshPage(true, rows("a"))
        idle()
        assertFalse(xrv.refreshLayout!!.isRefreshing)
        xrv.refreshLayout!!.autoLoadMore()
        idle()
        assertEquals(listOf(true to 1, false to 2), calls)
    }

    @Test
    fun providerRefreshStatusStartsAndFinishesTheRefresh() {
        val xrv = listening()
        // setRefreshTrue acts like a pull: it shows refreshing and calls the refresh listener
        // once.
        provide.setRefreshTrue()
        idle()
        assertTrue(xrv.refreshLayout!!.isRefreshing)
        assertEquals(listOf(true to 1), calls)
        provide.setRefreshFalse()
        idle()
        assertFalse(xrv.refreshLayout!!.isRefreshing)

        // Animation only: refreshing is shown, but calls does not grow.
        xrv.autoRefreshAnimationOnly()
        idle()
        assertTrue(xrv.refreshLayout!!.isRefreshing)
        assertEquals(1, calls.size)
        provide.setRefreshFalse()
        // After setRefreshFalse, refreshAnimOnly(500) ends within the five idle seconds without
        // calling the listener.
        xrv.refreshAnimOnly(500)
        idle()
        assertFalse(xrv.refreshLayout!!.isRefreshing)
        assertEquals(1, calls.size)
    }

    @Test
    fun loadMoreEventsTurnOffLoadAndFinishWithOrWithoutMoreData() {
        val xrv = listening()
        val layout = xrv.refreshLayout!!
        // Setting the event directly: value 1 starts loading and calls the load-more listener with
        // page 1.
        provide.getLoadMoreEventOb().value = 1
        idle()
        assertEquals(listOf(false to 1), calls)
        assertTrue(layout.isLoading)

        // Value 2 ends loading, and autoLoadMore can start again.
        provide.getLoadMoreEventOb().value = 2
        idle()
        assertFalse(layout.isLoading)
        assertTrue(layout.autoLoadMore())
        idle()
        assertEquals(2, calls.size)

        // Value 3 ends loading, but autoLoadMore is refused from then on.
        provide.getLoadMoreEventOb().value = 3
        idle()
        assertFalse(layout.isLoading)
        assertFalse(layout.autoLoadMore())

        // With value 0, autoLoadMore is also refused, so no third call is recorded.
        provide.getLoadMoreEventOb().value = 0
        assertFalse(layout.autoLoadMore())
        idle()
        assertEquals(2, calls.size)
    }

    @Test
    fun anOutsideRefreshLayoutGetsTheListenersAndMirrorsTheStates() {
        val host = newHost()
        val srl = SmartRefreshLayout(host.context)
        // The XRecyclerView sits inside srl and is bound to it, so it adds no refresh layout of
        // its own and scrolls through the inner RecyclerView.
        val xrv = listening(srl) { bindOutSideRefreshLayout(srl) }
        host.addView(srl)
        idle()
        assertSame(srl, xrv.refreshLayout)
        assertTrue((0 until xrv.childCount).none { xrv.getChildAt(it) is SmartRefreshLayout })
        assertSame(xrv.getRv(), xrv.getCurrentScrollerView())

        provide.setPageIndex(2)
        // A pull on the outside layout also resets the index, from 2 to 1, before the refresh
        // listener runs.
        srl.autoRefresh()
        idle()
        assertEquals(listOf(true to 1), calls)
        provide.setRefreshFalse()
        idle()
        assertFalse(srl.isRefreshing)
        provide.setRefreshTrue()
        idle()
        assertTrue(srl.isRefreshing)
        provide.setRefreshFalse()
        idle()

        // Load-more on the outside layout records page 1, and event values 2 and 1 end and restart
        // its loading state.
        srl.autoLoadMore()
        idle()
        assertEquals(false to 1, calls.last())
        provide.getLoadMoreEventOb().value = 2
        idle()
        assertFalse(srl.isLoading)
        provide.getLoadMoreEventOb().value = 1
        idle()
        assertTrue(srl.isLoading)
    }

    /**
     * Stands in for a pager: it records each disallow-intercept request in order and still passes
     * it on.
     */
    private class RecordingParent(context: Context) : FrameLayout(context) {
        val disallowed = mutableListOf<Boolean>()
        override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            disallowed += disallowIntercept
            super.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    /**
     * Sends a DOWN at (100, 100) and one MOVE offset by (dx, dy) 10 ms later, with no UP, so each
     * call starts a new gesture.
     */
    private fun drag(layout: View, dx: Float, dy: Float) {
        val t = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100f + dx, 100f + dy, 0))
    }

    @Test
    fun supportVp2NestedKeepsAVerticalDragFromThePager() {
        val host = newHost()
        val pager = RecordingParent(host.context)
        val xrv = listening(pager)
        host.addView(pager)
        // Before supportVp2Nested, a mostly sideways drag makes no request to the parent.
        drag(xrv.refreshLayout!!, 60f, 5f)
        assertEquals(emptyList<Boolean>(), pager.disallowed)

        xrv.supportVp2Nested()
        drag(xrv.refreshLayout!!, 60f, 5f)
        // After it, the sideways drag (60 across, 5 down) gives true on down, then false once the
        // move is judged horizontal.
        assertEquals(listOf(true, false), pager.disallowed)
        // A mostly vertical drag (2 across, 40 down) ends with the parent still told not to
        // intercept.
        drag(xrv.refreshLayout!!, 2f, 40f)
        assertEquals(true, pager.disallowed.last())
    }
}
