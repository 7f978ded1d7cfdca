/*
 * Checks lib.rv's mapper, which data binding uses to turn a layout id and an inflated view into a
 * binding class. One test inflates each library layout through DataBindingUtil and matches the
 * fields with the views. Another gives the mapper a missing or mismatched root tag, an unknown
 * layout and view arrays. The last looks up layout ids by tag and names by BR id.
 */
package lib.rv

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import lib.rv.core.SupportVp2NestSmartRefreshLayout
import lib.rv.databinding.ARvGenerateBrIdBindingImpl
import lib.rv.databinding.RvEmptyBindingImpl
import lib.rv.databinding.RvHasRefreshBindingImpl
import lib.rv.databinding.RvOnlyRvBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    private val host = newHost()
    private val mapper = DataBinderMapperImpl()
    private fun <T : ViewDataBinding> inflate(layout: Int): T = DataBindingUtil.inflate(LayoutInflater.from(host.context), layout, host, false)

    @Test
    fun eachLayoutInflatesToItsBindingWithItsViews() {
        val empty = inflate<RvEmptyBindingImpl>(R.layout.rv_empty)
        // rv_empty's root is the LinearLayout itself, so llRoot and root are one object.
        assertSame(empty.root, empty.llRoot)
        assertSame(empty.iv1, empty.root.findViewById(R.id.iv1))
        assertSame(empty.tvContent, empty.root.findViewById(R.id.tvContent))
        val onlyRv = inflate<RvOnlyRvBindingImpl>(R.layout.rv_only_rv)
        assertSame(onlyRv.root, onlyRv.rv)
        val hasRefresh = inflate<RvHasRefreshBindingImpl>(R.layout.rv_has_refresh)
        assertTrue(hasRefresh.root is SupportVp2NestSmartRefreshLayout)
        assertSame(hasRefresh.root, hasRefresh.refreshLayout)
        assertTrue(inflate<ViewDataBinding>(R.layout.a_rv_generate_br_id) is ARvGenerateBrIdBindingImpl)
    }

    @Test
    fun aWrongOrMissingRootTagThrowsAndAnUnknownLayoutGivesNull() {
        val view = View(host.context)
        // An untagged view throws. A tag for rv_only_rv passed with rv_empty throws
        // IllegalArgumentException, because the tag does not match the layout.
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, view, R.layout.rv_empty) }
        view.tag = "layout/rv_only_rv_0"
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, R.layout.rv_empty) }
        // ROW is a layout id this mapper has no entry for, so it answers null instead of throwing.
        assertNull(mapper.getDataBinder(null, view, ROW))
        // The array form has no entry for rv_only_rv and gives null, but it first reads the first
        // view's tag, so an untagged view still throws.
        assertNull(mapper.getDataBinder(null, arrayOf(view), R.layout.rv_only_rv))
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, arrayOf(View(host.context)), R.layout.rv_only_rv) }
    }

    @Test
    fun tagsAndBrIdsLookUp() {
        assertEquals(R.layout.rv_has_refresh, mapper.getLayoutId("layout/rv_has_refresh_0"))
        // An unknown tag or a null maps to 0, not to an exception.
        assertEquals(0, mapper.getLayoutId("layout/other_0"))
        assertEquals(0, mapper.getLayoutId(null))
        assertEquals("model", mapper.convertBrIdToString(BR.model))
        // DataBindingUtil reaches the same names through the merged mapper.
        assertEquals("g2cClick", DataBindingUtil.convertBrIdToString(BR.g2cClick))
        // 99 lies past the last BR id, 21, so there is no name for it.
        assertNull(mapper.convertBrIdToString(99))
    }
}
