/*
 * A BaseRvAdapter that registers the view-type delegates listed in its XRvConfig and leaves the
 * per-item create and bind hooks empty.
 */
package lib.rv.common

import androidx.databinding.ViewDataBinding
import lib.rv.XRvConfig
import lib.rv.ap.BaseRvAdapter
import lib.rv.ap.IViewTypeModel
import lib.rv.ap.ViewTypeDelegate
import lib.rv.ap.ViewTypeDelegateManager

class XRvDefaultAdapter(private var config: XRvConfig) : BaseRvAdapter() {
    @Suppress("UNCHECKED_CAST")
    override fun addViewTypeDelegate(manager: ViewTypeDelegateManager<IViewTypeModel>) {
        val list = config.viewTypeDelegateList
        // A null or empty list adds no delegates to the manager.
        if (list.isNullOrEmpty()) return
        // The cast widens each delegate's binding and model types so that all of them fit the
        // manager's single map.
        manager.addAll(list as List<ViewTypeDelegate<ViewDataBinding, IViewTypeModel>>)
    }

    override fun onCreateVHForAll(
        holder: XRvBindingViewHolder, b: ViewDataBinding, viewType: Int
    ) {
    }

    override fun onBindVHForAll(b: ViewDataBinding, m: IViewTypeModel, position: Int) {
    }
}
