/*
 * Routes RecyclerView view-holder creation and binding to a delegate registered for each view
 * type, kept in a SparseArray keyed by the delegate's viewType. Delegates are registered through
 * add or addAll, which return the manager for chaining. Creation looks up the delegate by the
 * viewType argument, and binding looks it up by the model's viewType. A type with no delegate is
 * skipped without error.
 */
package lib.rv.ap

import android.util.SparseArray
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

@Suppress("UNCHECKED_CAST")
class ViewTypeDelegateManager<M : IViewTypeModel> {
    private val mVtdMap:SparseArray<ViewTypeDelegate<ViewDataBinding,M>> = SparseArray(1)

    fun onCreateViewHolder(binding: ViewDataBinding, @LayoutRes viewType:Int) {
        if (mVtdMap.size() == 0) return
       val vtd =  mVtdMap.get(viewType)
        vtd?.onCreateVH(binding)
    }

    fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, b: ViewDataBinding, m: M, position: Int
    ) {
        if (mVtdMap.size() == 0) return
      val vtd =  mVtdMap.get(m.viewType)
        vtd?.onBindVH(holder, b, m, position)
    }

    /**
     * 如果分类过于复杂
     * 这个可以动态来处理
     */
    fun <V : ViewDataBinding,Y:M> add(vtd: ViewTypeDelegate<V,Y>):ViewTypeDelegateManager<M>{
        // A later delegate with the same viewType replaces the earlier one. The cast lets
        // delegates with different binding and model types share one map.
        mVtdMap.put(vtd.viewType,vtd as ViewTypeDelegate<ViewDataBinding, M>)
        return this
    }
    fun <V : ViewDataBinding,Y:M> addAll(vtdList: List<ViewTypeDelegate<V,Y>>):ViewTypeDelegateManager<M>{
        vtdList.forEach{
            add(it)
        }
        return this
    }

    fun clear() = mVtdMap.clear()

}
