/*
 * A BaseRvAdapter whose per-item create and bind hooks do nothing. At construction it only
 * installs the given click event, which may be null.
 */
package lib.rv.common

import androidx.databinding.ViewDataBinding
import lib.rv.ap.BaseRvAdapter
import lib.rv.ap.BaseRvFun2ItemClickEvent
import lib.rv.ap.IViewTypeModel

class DefaultBaseRvAdapter(clickEvent: BaseRvFun2ItemClickEvent<*, *>?) :
    BaseRvAdapter() {
    init {
        setItemClickEvent(clickEvent)
    }


    override fun onCreateVHForAll(
        holder: XRvBindingViewHolder, b: ViewDataBinding, viewType: Int
    ) {
    }

    override fun onBindVHForAll(b: ViewDataBinding, m: IViewTypeModel, position: Int) {
    }
}
