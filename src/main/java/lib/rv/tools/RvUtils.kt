package lib.rv.tools

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RvUtils {
    /**
     * The debug log; callers guard it with XRvConst.debug.
     */
    fun logPrint(msg: String) {
        Log.d("XRecyclerView", msg)
    }

    /**
     * layoutFlag is the span count: up to 1 a vertical list, more a grid with the span lookup
     * when one is given.
     */
    fun set_rv_layoutmanager(rv: RecyclerView, layoutFlag: Int, spanLookup: GridLayoutManager.SpanSizeLookup?) {
        rv.layoutManager = if (layoutFlag > 1) {
            GridLayoutManager(rv.context, layoutFlag).apply {
                spanLookup?.let { spanSizeLookup = it }
            }
        } else {
            LinearLayoutManager(rv.context)
        }
    }

    fun set_rv_divider(rv: RecyclerView, divider: RecyclerView.ItemDecoration?) {
        divider?.let { rv.addItemDecoration(it) }
    }
}
