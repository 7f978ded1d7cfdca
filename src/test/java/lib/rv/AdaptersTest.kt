/*
 * Checks under Robolectric how the adapters and binding functions behave inside a test host view.
 * The adapter tests attach an adapter with a layout manager, then read back the children's texts,
 * bindings, ids or clicks. The refresh tests drive the binding setters on a SmartRefreshLayout and
 * let the main looper run before reading state back.
 */
package lib.rv

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.classics.ClassicsAbstract
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import lib.rv.ap.BaseRvAdapter
import lib.rv.ap.BaseRvFun2ItemClickEvent
import lib.rv.ap.CBaseDiffListAdapter
import lib.rv.ap.ClickListener
import lib.rv.ap.IDiffVhModelType
import lib.rv.ap.IViewTypeModel
import lib.rv.ap.ViewTypeDelegateManager
import lib.rv.common.DefaultBaseRvAdapter
import lib.rv.common.XRvBindingViewHolder
import lib.rv.core.bindingFooterPrimaryColor
import lib.rv.core.bind_event_ap_srl_isLoadMoreIng
import lib.rv.core.bind_event_ap_srl_refreshingAttrChanged
import lib.rv.core.bind_fun_event_srl_isLoadMoreIng
import lib.rv.core.fun_binding_srl_isLoadMoreIng
import lib.rv.core.fun_binding_srl_isRefreshing
import lib.rv.core.getSrlRefreshLayoutRefreshing
import lib.rv.core.set_rv_adapter
import lib.rv.decoration.LinearGapDecoration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own host and no views are
     * shared.
     */
    private val host = newHost()
    private fun newRv() = RecyclerView(host.context).also { host.addView(it) }
    /**
     * The non-null assertion expects each child to be inflated through data binding; a child
     * without a binding fails the test here.
     */
    private fun RecyclerView.bindingAt(i: Int) = DataBindingUtil.getBinding<RecordingBinding>(getChildAt(i))!!

    @Test
    fun defaultBaseRvAdapterHandsARowClickToItsEvent() {
        val clicked = mutableListOf<Row>()
        val adapter = DefaultBaseRvAdapter(BaseRvFun2ItemClickEvent<Row, ViewDataBinding> { item, _ -> clicked += item })
        adapter.setItems(rows("a", "b"))
        val rv = newRv().apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        rv.shownTexts()
        // Child 1 is row b, so the event must receive exactly that item, and only once.
        rv.getChildAt(1).performClick()
        assertEquals(rows("b"), clicked)
    }

    /**
     * Its own hooks do nothing, so every bind passes through the single RowDelegate; delegate is
     * kept so the test can read what it bound.
     */
    class DiffAdapter : CBaseDiffListAdapter() {
        val delegate = RowDelegate()
        override fun onCreateVHForAll(holder: XRvBindingViewHolder, b: ViewDataBinding, viewType: Int) {}
        override fun onBindVHForAll(b: ViewDataBinding, m: IDiffVhModelType, position: Int) {}
        override fun addDelegate(manager: ViewTypeDelegateManager<IDiffVhModelType>) {
            manager.add(delegate)
        }
    }

    /** ListAdapter diffs on its own thread: wait until the rows show what is expected. */
    private fun RecyclerView.awaitTexts(expected: List<String>): List<String> {
        // Polls up to 100 times, 20 ms apart, for about two seconds, then returns the actual rows
        // so a timeout shows them in the failed assertion.
        repeat(100) {
            if (shownTexts() == expected) return expected
            Thread.sleep(20)
        }
        return shownTexts()
    }

    @Test
    fun diffListAdapterFollowsTheDiffTheModifierAndChangedItems() {
        val adapter = DiffAdapter()
        val rv = newRv().apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        adapter.submitList(rows("a", "b", "c"))
        assertEquals(listOf("a", "b", "c"), rv.awaitTexts(listOf("a", "b", "c")))
        // Drops b and adds d, so after the diff the rows read a, c, d.
        adapter.submitList(rows("a", "c", "d"))
        assertEquals(listOf("a", "c", "d"), rv.awaitTexts(listOf("a", "c", "d")))

        // The modifier applies to each submitted list: submitting x shows x then tail, and
        // getReadOnlyList is expected to return the modified list.
        adapter.setModify(object : CBaseDiffListAdapter.IModify {
            override fun modify(list: List<IDiffVhModelType>?) = list?.plus(Row("tail"))
        })
        adapter.submitList(rows("x"))
        assertEquals(listOf("x", "tail"), rv.awaitTexts(listOf("x", "tail")))
        assertEquals(rows("x", "tail"), adapter.getReadOnlyList())

        adapter.delegate.bound.clear()
        // Only x is named, yet the assertion expects both x and tail to be bound again.
        adapter.changeItems(rows("x"))
        rv.shownTexts()
        assertEquals(listOf("x", "tail"), adapter.delegate.bound)
    }

    @Test
    fun rvAdapterAttributesBuildAGridAdapterOnceItemsArrive() {
        val click = ClickListener { _, _ -> }
        val divider = LinearGapDecoration()
        val lookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (position == 0) 3 else 1
        }
        val ids = object : BaseRvAdapter.ItemIds {
            override fun getItemId(position: Int, m: IViewTypeModel) = (m as Row).name.hashCode().toLong()
        }
        val rv = newRv()
        // With null items no adapter is set, even though the divider, click, span count and lookup
        // are given.
        rv.set_rv_adapter<Row>(null, null, null, null, divider, click, 3, lookup)
        assertNull(rv.adapter)

        // Span count 3 is above 1, so a GridLayoutManager carrying the lookup is built. The
        // divider, click listener and ids reach the rows; b's id is "b".hashCode().
        rv.set_rv_adapter(null, rows("a", "b"), listOf(RowDelegate()), ids, divider, click, 3, lookup)
        val manager = rv.layoutManager as GridLayoutManager
        assertEquals(3, manager.spanCount)
        assertSame(lookup, manager.spanSizeLookup)
        assertSame(divider, rv.getItemDecorationAt(0))
        assertEquals(listOf("a", "b"), rv.shownTexts())
        // The click listener and the row reach each binding as variables keyed by BR ids.
        assertSame(click, rv.bindingAt(0).variables[BR.click])
        assertEquals(Row("b"), rv.bindingAt(1).variables[BR.item])
        assertEquals("b".hashCode().toLong(), rv.getChildItemId(rv.getChildAt(1)))

        // Once an adapter is set, a later call changes neither the rows nor the layout manager,
        // even with row c and a span count of 1.
        rv.set_rv_adapter<Row>(null, rows("c"), null, null, null, null, 1, null)
        assertEquals(listOf("a", "b"), rv.shownTexts())
        assertSame(manager, rv.layoutManager)

        val list = newRv()
        list.set_rv_adapter<Row>(null, rows("a"), null, null, null, null, 1, null)
        // The grid check comes first because GridLayoutManager is itself a LinearLayoutManager.
        assertFalse(list.layoutManager is GridLayoutManager)
        assertTrue(list.layoutManager is LinearLayoutManager)
    }

    /**
     * The layout gets a content child and full-size params in the host, and the looper runs so it
     * is laid out before the test drives it.
     */
    private fun refreshLayout() = SmartRefreshLayout(host.context).also {
        it.addView(View(host.context))
        host.addView(it, FrameLayout.LayoutParams(-1, -1))
        idle()
    }

    @Test
    fun refreshBindingStartsAndFinishesAndReportsBack() {
        val srl = refreshLayout()
        var changes = 0
        // Counts how often the layout reports its refreshing state back to the binding.
        srl.bind_event_ap_srl_refreshingAttrChanged(InverseBindingListener { changes++ })
        srl.fun_binding_srl_isRefreshing(true)
        idle()
        assertTrue(srl.getSrlRefreshLayoutRefreshing())
        assertEquals(1, changes)
        // A null value leaves the refresh running.
        srl.fun_binding_srl_isRefreshing(null)
        assertTrue(srl.isRefreshing)
        srl.fun_binding_srl_isRefreshing(false)
        idle()
        assertFalse(srl.isRefreshing)
    }

    @Test
    fun loadMoreBindingStartsAndFinishesAndReportsBack() {
        val srl = refreshLayout()
        val reported = mutableListOf<Boolean>()
        // Each report reads the loading state through the binding getter, so the list records the
        // state at the moment of the report.
        srl.bind_event_ap_srl_isLoadMoreIng(InverseBindingListener { reported += srl.bind_fun_event_srl_isLoadMoreIng() })
        srl.fun_binding_srl_isLoadMoreIng(true)
        idle()
        assertTrue(srl.isLoading)
        assertEquals(listOf(true), reported)
        srl.fun_binding_srl_isLoadMoreIng(false)
        idle()
        assertFalse(srl.isLoading)
    }

    @Test
    fun footerColourGoesToTheClassicsFooterOrANewOne() {
        // Reads ClassicsAbstract's private mBackgroundColor by reflection to check which colour
        // the footer received.
        val background = ClassicsAbstract::class.java.getDeclaredField("mBackgroundColor").apply { isAccessible = true }
        val srl = SmartRefreshLayout(host.context)
        // With no footer yet, the call installs a ClassicsFooter in red; the second call is
        // expected to recolour that same footer rather than replace it.
        srl.bindingFooterPrimaryColor(Color.RED)
        val footer = srl.refreshFooter as ClassicsFooter
        assertEquals(Color.RED, background.getInt(footer))
        srl.bindingFooterPrimaryColor(Color.BLUE)
        assertSame(footer, srl.refreshFooter)
        assertEquals(Color.BLUE, background.getInt(footer))
    }
}
