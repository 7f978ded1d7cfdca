/*
 * Tests an XRecyclerView configured with RowDelegate rows: its config options, numbered adapter
 * commands, direct list edits, the default and custom empty layouts, row clicks with stable ids,
 * which view it reports as the scroller, and debug logging. The provider and the delegate are
 * per-test fields, and the delegate's created count and bound list show which rows were inflated
 * and bound. Each test reads rows only after shownTexts() idles the main looper. The empty-layout
 * test changes static XRvConfig defaults and puts them back in a finally block, because those
 * values are shared with the other tests in the process.
 */
package lib.rv

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lib.rv.ap.BaseRvAdapter
import lib.rv.ap.BaseRvFun2ItemClickEvent
import lib.rv.ap.IViewTypeModel
import lib.rv.core.DefaultXRvLiveDataProvide
import lib.rv.core.RvEmptyView
import lib.rv.core.SupportVp2NestSmartRefreshLayout
import lib.rv.databinding.RvEmptyBinding
import lib.rv.decoration.LinearGapDecoration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class XRecyclerViewTest {
    private val provide = DefaultXRvLiveDataProvide()
    private val delegate = RowDelegate()

    @Test
    fun showsTheProvidersRowsWithTheConfiguredRecyclerView() {
        val host = newHost()
        val custom = RecyclerView(host.context)
        val decoration = LinearGapDecoration()
        val manager = GridLayoutManager(host.context, 2)
        // The padding set on the XRecyclerView ends up on the custom RecyclerView, with the outer
        // top padding at 0 and clipToPadding off.
        val xrv = XRecyclerView(host.context).apply { setPadding(1, 2, 3, 4) }
        host.addView(xrv, MarginLayoutParams(100, 100))
        xrv.config(TestOwner(), provide) {
            setViewTypeDelegate(delegate)
            setLayoutManager_2(manager)
            setItemDecoration(decoration)
            setHideScrollBar()
            setMarginTop(7)
            // The custom RecyclerView is given last, and the manager, decoration and scroll-bar
            // settings given before it still apply to it.
            setCustomRecyclerView_2(custom)
        }
        provide.setItems(rows("a", "b", "c"))

        assertEquals(listOf("a", "b", "c"), custom.shownTexts())
        // Three rows give three inflations and three binds, in list order.
        assertEquals(3, delegate.created)
        assertEquals(listOf("a", "b", "c"), delegate.bound)
        assertSame(custom, xrv.getRv())
        assertSame(manager, xrv.getLayoutManager())
        // The decoration is at index 0, so no other decoration is added before it.
        assertSame(decoration, custom.getItemDecorationAt(0))
        assertFalse(custom.isVerticalScrollBarEnabled)
        assertEquals(listOf(1, 2, 3, 4), listOf(custom.paddingLeft, custom.paddingTop, custom.paddingRight, custom.paddingBottom))
        assertEquals(0, xrv.paddingTop)
        assertFalse(custom.clipToPadding)
        assertEquals(7, (xrv.layoutParams as MarginLayoutParams).topMargin)
        assertEquals(3, provide.getItemCount())
    }

    @Test
    fun adapterCommandsRemoveUpdateClearAndShowEmpty() {
        val xrv = newXrv(provide, delegate) { setEmptyInfo("none") }
        provide.setItems(rows("a", "b", "c"))
        // The command with code 3 and b takes b out of the list.
        provide.sendAdapterCommand(XRvCommand(3, rows("b")))
        assertEquals(listOf("a", "c"), xrv.getRv().shownTexts())

        // Cleared so that only the rebinding caused by the code 4 command is recorded.
        delegate.bound.clear()
        provide.sendAdapterCommand(XRvCommand(4, rows("c")))
        xrv.getRv().shownTexts()
        assertEquals(listOf("c"), delegate.bound)

        // Code 6 shows the empty layout while the items stay as they are.
        provide.sendAdapterCommand(XRvCommand(6, emptyList()))
        assertEquals(View.VISIBLE, xrv.emptyView().visibility)

        provide.setPageIndex(4)
        // Code 5 clears the items, resets the page index from 4 to 1 and hides the empty layout.
        provide.sendAdapterCommand(XRvCommand(5, emptyList()))
        assertEquals(0, xrv.getItemCount())
        assertEquals(1, provide.getPageIndex())
        assertEquals(View.GONE, xrv.emptyView().visibility)
        // Code 9 with x leaves the count at 0.
        provide.sendAdapterCommand(XRvCommand(9, rows("x")))
        assertEquals(0, xrv.getItemCount())
    }

    @Test
    fun directCallsChangeRowsAndTheProviderFollows() {
        val xrv = newXrv(provide, delegate)
        xrv.setItems(rows("a", "b"))
        xrv.addItem(Row("c"))
        // Index 0 puts first at the front; changeItem with the out-of-range index 9 leaves the
        // list unchanged and throws nothing.
        xrv.addItem(Row("first"), 0)
        xrv.changeItem(1, Row("A"))
        xrv.changeItem(9, Row("ignored"))
        assertEquals(listOf("first", "A", "b", "c"), xrv.getRv().shownTexts())
        // The direct calls write through to the provider, whose copy holds the same four rows.
        assertEquals(rows("first", "A", "b", "c"), provide.getItemListCopy<IViewTypeModel>())
        assertEquals(4, xrv.getItemCount())

        // Removing through the list from getItemList shows up in the rows with no further call.
        xrv.getItemList<Row>().removeAt(0)
        assertEquals(listOf("A", "b", "c"), xrv.getRv().shownTexts())
        xrv.clearDataAndAdd(rows("z"))
        assertEquals(listOf("z"), xrv.getRv().shownTexts())
        assertEquals(1, provide.getItemCount())

        // Setting an element in place is shown only after notifyDataSetChanged rebinds the row.
        xrv.getItemList<Row>()[0] = Row("y")
        delegate.bound.clear()
        xrv.notifyDataSetChanged()
        assertEquals(listOf("y"), xrv.getRv().shownTexts())
        xrv.clearData()
        assertEquals(0, xrv.getRv().shownTexts().size)
        assertEquals(0, provide.getItemCount())
    }

    @Test
    fun defaultEmptyLayoutShowsIconAndMessageWithConfigDefaults() {
        // Static defaults shared by every XRecyclerView in the process; the finally block sets
        // them back to 0, 0 and black.
        XRvConfig.default_empty_layout_ic_width = 40
        XRvConfig.default_empty_layout_ic_height = 30
        XRvConfig.default_empty_layout_content_color = 0xFF112233.toInt()
        try {
            val xrv = newXrv(provide, delegate) { setEmptyInfo("nothing", R.drawable.rv_ic_empty) }
            provide.setItems(emptyList())
            val empty = xrv.emptyView()
            assertEquals(View.VISIBLE, empty.visibility)
            val binding = androidx.databinding.DataBindingUtil.getBinding<RvEmptyBinding>(empty.getChildAt(0))!!
            assertEquals("nothing", binding.tvContent.text)
            assertEquals(0xFF112233.toInt(), binding.tvContent.currentTextColor)
            // The message size is 15 sp, which becomes pixels through the scaled density.
            assertEquals(15f * binding.root.resources.displayMetrics.scaledDensity, binding.tvContent.textSize, 0.01f)
            assertEquals(R.drawable.rv_ic_empty, org.robolectric.Shadows.shadowOf(binding.iv1.drawable).createdFromResId)
            assertEquals(40, binding.iv1.layoutParams.width)
            assertEquals(30, binding.iv1.layoutParams.height)

            provide.setItems(rows("a"))
            assertEquals(View.GONE, empty.visibility)

            // An RvEmptyView first shown with a message only still makes its icon visible when a
            // later call supplies one.
            val later = RvEmptyView(empty.context).apply { showEmpty(message = "no icon yet") }
            later.showEmpty(R.drawable.rv_ic_empty, "icon")
            assertEquals(View.VISIBLE, androidx.databinding.DataBindingUtil.getBinding<RvEmptyBinding>(later.getChildAt(0))!!.iv1.visibility)
        } finally {
            XRvConfig.default_empty_layout_ic_width = 0
            XRvConfig.default_empty_layout_ic_height = 0
            XRvConfig.default_empty_layout_content_color = android.graphics.Color.BLACK
        }
    }

    @Test
    fun customEmptyLayoutIsInflatedOnceAndHandedToTheCallback() {
        val handed = mutableListOf<ViewDataBinding>()
        // The custom ROW layout is inflated through TestRowMapper, so the callback receives a
        // RecordingBinding.
        val xrv = newXrv(provide, delegate) { setEmptyInfo(layoutId = ROW, layoutBinding = { handed += it }) }
        xrv.showEmptyLayout(true)
        xrv.showEmptyLayout(false)
        assertEquals(View.GONE, xrv.emptyView().visibility)
        xrv.showEmptyLayout(true)
        // The callback runs on each show and gets the same binding both times, and the view holds
        // only one child, so the layout is inflated once.
        assertEquals(2, handed.size)
        assertSame(handed[0], handed[1])
        assertTrue(handed[0] is RecordingBinding)
        assertEquals(1, xrv.emptyView().childCount)
    }

    @Test
    fun noEmptyInfoShowsNoEmptyLayout() {
        val xrv = newXrv(provide, delegate)
        // Without setEmptyInfo, asking for the empty layout adds no RvEmptyView at all.
        xrv.showEmptyLayout(true)
        assertTrue((0 until xrv.childCount).none { xrv.getChildAt(it) is RvEmptyView })
    }

    @Test
    fun aRowClickReachesTheEventWithItsRowAndStableIdsComeFromItemIds() {
        val clicked = mutableListOf<Pair<Row, ViewDataBinding>>()
        val xrv = newXrv(provide, delegate) {
            setClickItemListener(BaseRvFun2ItemClickEvent<Row, ViewDataBinding> { item, b -> clicked += item to b })
            // Stable ids are 100 plus the position, so row b at position 1 has id 101.
            _itemIds = object : BaseRvAdapter.ItemIds {
                override fun getItemId(position: Int, m: IViewTypeModel) = 100L + position
            }
        }
        provide.setItems(rows("a", "b"))
        val second = xrv.getRv().also { it.shownTexts() }.getChildAt(1)
        // The click passes the row's model and the binding whose root is the clicked view.
        second.performClick()
        assertEquals(Row("b"), clicked.single().first)
        assertSame(second, clicked.single().second.root)
        assertEquals(101L, xrv.getRv().getChildItemId(second))
    }

    @Test
    fun currentScrollerViewIsTheInnerRefreshLayoutElseTheRecyclerView() {
        // Setting a refresh listener gives the view its inner refresh layout, which then becomes
        // the scroller and the only scrolled view.
        val inner = newXrv(provide, delegate) { setOnRefreshListener { } }
        assertTrue(inner.getCurrentScrollerView() is SupportVp2NestSmartRefreshLayout)
        assertEquals(listOf(inner.getCurrentScrollerView()), inner.getScrolledViews())

        val none = newXrv(DefaultXRvLiveDataProvide(), RowDelegate())
        // With no listener there is no inner refresh layout, so the RecyclerView is the scroller.
        assertSame(none.getRv(), none.getCurrentScrollerView())
        assertEquals(listOf<View>(none.getRv()), none.getScrolledViews())
    }

    @Test
    fun debugLogsThroughRvUtils() {
        // Only the view built while the flag is true writes an initView line under the
        // XRecyclerView tag, so exactly one is logged.
        XRvConst.debug = true
        newXrv(provide, delegate)
        XRvConst.debug = false
        newXrv(DefaultXRvLiveDataProvide(), RowDelegate())
        assertEquals(1, ShadowLog.getLogsForTag("XRecyclerView").count { it.msg.startsWith("initView") })
    }
}
