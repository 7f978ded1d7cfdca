package lib.rv.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 适用于2个网格，且非平均分布的处理
 */
open class Grid2GapDecoration : RecyclerView.ItemDecoration() {

    /**
     * Filled from the layout manager on the first getItemOffsets call and never refreshed, so
     * later span changes are not picked up.
     */
    private var mSpanCount: Int = 0
    private var mGm: GridLayoutManager? = null

    // 2个格子的四个间距
    private var oneLeft = 0
    /**
     * Column 0 uses the one* values, and every other column uses the two* values.
     */
    private var oneRight = 0
    private var twoLeft = 0
    private var twoRight = 0

    // 是否对于第一行/最后一行，存在上边隙/下边隙
    private var hasTopGap: Boolean = false
    /**
     * By default the last row gets a bottom gap and the first row does not.
     */
    private var hasBottomGap: Boolean = true

    // 上中下的竖直间隙
    private var verticalTopGap: Int = 0
    private var verticalBottomGap: Int = 0
    private var verticalMiddleGap: Int = 0

    /**
     * 分别设置上、中、下的竖直间隙
     */
    fun setVerticalGap(first: Int, middle: Int, last: Int): Grid2GapDecoration {
        verticalTopGap = first
        verticalMiddleGap = middle
        verticalBottomGap = last

        return this
    }

    fun setVerticalAvgGap(px: Int): Grid2GapDecoration {
        verticalTopGap = px
        verticalMiddleGap = px
        verticalBottomGap = px
        return this
    }

    /**
     * Outer edges get px and each side of the middle gets px/2. For example, px=20 gives 20|10 and
     * 10|20, which makes a 20px middle gap. An odd px loses a pixel to integer division.
     */
    fun setHorizontalAvgGap(px: Int): Grid2GapDecoration {
        oneLeft = px
        oneRight = px / 2
        twoLeft = px / 2
        twoRight = px
        return this
    }

    fun setHorizontalGap(left: Int, middle: Int, right: Int): Grid2GapDecoration {
        oneLeft = left
        oneRight = middle / 2
        twoLeft = middle / 2
        twoRight = right
        return this
    }

    fun setTopHaveGap(have: Boolean = true): Grid2GapDecoration {
        this.hasTopGap = have
        return this
    }

    fun setBottomHaveGap(have: Boolean = true): Grid2GapDecoration {
        this.hasBottomGap = have
        return this
    }

    private fun initAvgGap(parent: RecyclerView) {
        if (mGm != null)
            return
        // The parent must use a GridLayoutManager, because any other layout manager makes this
        // cast throw.
        mGm = parent.layoutManager as GridLayoutManager
        mSpanCount = mGm!!.spanCount
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        initAvgGap(parent)

        val position = parent.getChildAdapterPosition(view)
        val column = position % mSpanCount

        val adapter = parent.adapter!!
        val totalCount = adapter.itemCount
        // The parity of totalCount decides whether the last row is full. For example, 6 items with
        // 2 spans marks positions 4 and 5 as last, while 5 items marks only position 4.
        val isLastRowHasTwo = totalCount % 2 == 0
        // 最后一排需设置bottom
        val isLastItem = if (isLastRowHasTwo) position >= totalCount - mSpanCount else position > totalCount - mSpanCount

        // First-row items get the top gap only when hasTopGap is set, plus a bottom gap if the
        // list fits in one row. Other rows take verticalMiddleGap above, and only the last row
        // gets a bottom gap.
        when {
            position < mSpanCount -> outRect.set(getMarginLeft(column),
                    if (hasTopGap) verticalTopGap else 0,
                    getMarginRight(column),
                    if (isLastItem) (if (hasBottomGap) verticalBottomGap else 0) else 0)
            isLastItem ->  outRect.set(getMarginLeft(column),
                    verticalMiddleGap,
                    getMarginRight(column),
                    if (hasBottomGap) verticalBottomGap else 0)
            else -> outRect.set(getMarginLeft(column),
                    verticalMiddleGap,
                    getMarginRight(column), 0)
        }
    }

    private fun getMarginRight(column: Int) = if (column == 0) oneRight else twoRight

    private fun getMarginLeft(column: Int) = if (column == 0) oneLeft else twoLeft

}
