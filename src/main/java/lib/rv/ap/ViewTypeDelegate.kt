/*
 * Per-layout hook with no-op defaults for creating and binding holders of one view type, keyed by
 * viewType.
 */
package lib.rv.ap

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

interface ViewTypeDelegate<B : ViewDataBinding, M:IViewTypeModel> {
    @get:LayoutRes
    val viewType: Int
    fun onCreateVH(b: B) { }
    fun onBindVH(holder: RecyclerView.ViewHolder, b: B, m: M, position: Int) { }
}
