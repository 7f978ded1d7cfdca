/*
 * Checks the offsets that three gap decorations give rows in vertical and horizontal lists and in
 * two- and three-column grids. A helper lays out a given number of 40-pixel-wide rows in a host.
 * It reads each child's decoration widths and heights back from the layout manager as a Rect of
 * left, top, right and bottom. Each expected Rect follows from the gaps its test sets.
 */
package lib.rv

import android.graphics.Rect
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lib.rv.ap.BaseRvAdapter
import lib.rv.ap.IViewTypeModel
import lib.rv.common.XRvBindingViewHolder
import lib.rv.decoration.Grid2GapDecoration
import lib.rv.decoration.LinearGapDecoration
import lib.rv.decoration.RecyclerViewBorderGapDecoration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecorationTest {
    /** Lays out [count] small rows with the decoration and gives each row's offsets. */
    private fun offsets(decoration: RecyclerView.ItemDecoration, count: Int, manager: (RecyclerView) -> RecyclerView.LayoutManager): List<Rect> {
        val host = newHost()
        val rv = RecyclerView(host.context)
        rv.layoutManager = manager(rv)
        rv.addItemDecoration(decoration)
        rv.adapter = object : BaseRvAdapter() {
            override fun onCreateVHForAll(holder: XRvBindingViewHolder, b: ViewDataBinding, viewType: Int) {
                // Narrow rows, because offsets are read only from laid-out children and every row
                // needs to be among them.
                b.root.layoutParams.width = 40
            }

            override fun onBindVHForAll(b: ViewDataBinding, m: IViewTypeModel, position: Int) {}
        }.apply { setItems((1..count).map { Row("$it") }) }
        host.addView(rv, FrameLayout.LayoutParams(-1, -1))
        idle()
        val lm = rv.layoutManager!!
        return (0 until rv.childCount).map { rv.getChildAt(it) }.map {
            Rect(lm.getLeftDecorationWidth(it), lm.getTopDecorationHeight(it), lm.getRightDecorationWidth(it), lm.getBottomDecorationHeight(it))
        }
    }

    private fun vertical(rv: RecyclerView) = LinearLayoutManager(rv.context)
    private fun horizontal(rv: RecyclerView) = LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false)

    @Test
    fun linearGapsFollowTheTopAndBottomChoices() {
        fun gaps(top: Boolean, bottom: Boolean) =
            offsets(LinearGapDecoration().setVerticalGap(5).setTopHaveGap(top).setBottomHaveGap(bottom), 3, ::vertical)
        // With a vertical gap of 5, every row gets 5 below when only the bottom is chosen, and 5
        // above when only the top is.
        assertEquals(List(3) { Rect(0, 0, 0, 5) }, gaps(top = false, bottom = true))
        assertEquals(List(3) { Rect(0, 5, 0, 0) }, gaps(top = true, bottom = false))
        // With neither, the first row gets nothing and each later row 5 above, so the gap falls
        // only between rows. With both, the first row also gets 5 on top and every row gets 5
        // below.
        assertEquals(listOf(Rect(0, 0, 0, 0), Rect(0, 5, 0, 0), Rect(0, 5, 0, 0)), gaps(top = false, bottom = false))
        assertEquals(listOf(Rect(0, 5, 0, 5), Rect(0, 0, 0, 5), Rect(0, 0, 0, 5)), gaps(top = true, bottom = true))
        val across = offsets(LinearGapDecoration().setHorizontalGap(4).setLeftHaveGap(true), 3, ::horizontal)
        // A horizontal gap of 4 with the left edge on gives the first row 4 left and 4 right, and
        // the others only 4 right.
        assertEquals(listOf(Rect(4, 0, 4, 0), Rect(0, 0, 4, 0), Rect(0, 0, 4, 0)), across)
    }

    @Test
    fun grid2GapsSplitTheMiddleAndMarkTheFirstAndLastRows() {
        // From the expected Rects: horizontal gaps 10, 6, 20 act as left edge, middle and right
        // edge, and vertical gaps 1, 2, 4 as top, between and bottom. The middle 6 splits 3 and 3.
        // The first row gets 1 above, later rows 2, and item 4, alone on the last row, 4 below.
        val decoration = Grid2GapDecoration().setHorizontalGap(10, 6, 20).setVerticalGap(1, 2, 4).setTopHaveGap()
        val five = offsets(decoration, 5) { GridLayoutManager(it.context, 2) }
        assertEquals(
            listOf(Rect(10, 1, 3, 0), Rect(3, 1, 20, 0), Rect(10, 2, 3, 0), Rect(3, 2, 20, 0), Rect(10, 2, 3, 4)), five
        )
        // Without setTopHaveGap the first row gets no top gap, and six items fill three rows, so
        // only items 4 and 5 get the bottom 4.
        val six = offsets(Grid2GapDecoration().setVerticalGap(1, 2, 4), 6) { GridLayoutManager(it.context, 2) }
        assertEquals(listOf(0, 0, 0, 0, 4, 4), six.map { it.bottom })
        assertEquals(listOf(0, 0, 2, 2, 2, 2), six.map { it.top })
    }

    @Test
    fun borderGapsFrameTheListAndTheGrid() {
        // Read as left 1, top 2, right 3, bottom 4: down a list every row gets the sides, only the
        // first gets the top and only the last the bottom.
        val down = offsets(RecyclerViewBorderGapDecoration(1, 2, 3, 4), 3, ::vertical)
        assertEquals(listOf(Rect(1, 2, 3, 0), Rect(1, 0, 3, 0), Rect(1, 0, 3, 4)), down)
        // Across a list every row gets top and bottom, and only the two end rows get left and
        // right.
        val across = offsets(RecyclerViewBorderGapDecoration(1, 2, 3, 4), 3, ::horizontal)
        assertEquals(listOf(Rect(1, 2, 0, 4), Rect(0, 2, 0, 4), Rect(0, 2, 3, 4)), across)
        // In two columns, the first column gets left 1 and the second right 3; the first row gets
        // top 2 and item 4's row bottom 4.
        val grid = offsets(RecyclerViewBorderGapDecoration(1, 2, 3, 4), 5) { GridLayoutManager(it.context, 2) }
        assertEquals(
            listOf(Rect(1, 2, 0, 0), Rect(0, 2, 3, 0), Rect(1, 0, 0, 0), Rect(0, 0, 3, 0), Rect(1, 0, 0, 4)), grid
        )
        // Four items in three columns: only item 3, alone on the last row, gets the bottom gap.
        val fourInThree = offsets(RecyclerViewBorderGapDecoration(1, 2, 3, 4), 4) { GridLayoutManager(it.context, 3) }
        assertEquals(listOf(0, 0, 0, 4), fourInThree.map { it.bottom })
    }
}
