/*
 * Provides a data-binding adapter that sets up a RecyclerView from layout attributes. It installs
 * a layout manager and divider through RvUtils, gives the items and item ids to a BaseRvAdapter,
 * and then attaches that adapter. When no adapter is bound, it builds an anonymous BaseRvAdapter
 * whose view-type delegates come from the bound list. Each item binding gets the click listener
 * when it is created and its model when it is bound, using the two variable ids declared at the
 * top.
 */
@file:JvmName("RecyclerViewBindingAdapterKt")

package lib.rv.core

import androidx.databinding.BindingAdapter
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lib.rv.BR
import lib.rv.ap.BaseRvAdapter
import lib.rv.ap.ClickListener
import lib.rv.ap.IViewTypeModel
import lib.rv.ap.ViewTypeDelegate
import lib.rv.ap.ViewTypeDelegateManager
import lib.rv.common.XRvBindingViewHolder
import lib.rv.tools.RvUtils

/**
 * These ids are mutable at top level, so the binding variable ids can be swapped globally. The
 * anonymous adapter reads them on each create and bind, so a change applies to holders created or
 * bound afterwards.
 */
var def_mvi_item_click_variable: Int = BR.click
var def_mvi_item_data_variable: Int = BR.item

/**
 * item: create(data binding初始化完成)和bind(data绑定到view)-->bindingAdapter
 * item: itemclick(点击事件)-->rv.adapter
 */
@BindingAdapter(
    value = ["mvi_b_rv_adapter", "mvi_b_rv_items", "mvi_b_rv_vtd_list",
        "mvi_b_rv_itemIds", "mvi_b_rv_item_decoration", "mvi_b_rv_item_clickEvent",
        "mvi_b_rv_layout_span", "mvi_b_rv_SpanSizeLookup"],
    requireAll = false
)
fun <M : IViewTypeModel> RecyclerView.set_rv_adapter(
    adapter: BaseRvAdapter?,
    items: List<Any>?,
    viewTypeDelegateList: List<ViewTypeDelegate<ViewDataBinding, M>>?,
    itemIds: BaseRvAdapter.ItemIds?, divider: RecyclerView.ItemDecoration?,
    itemClick: ClickListener? = null,
    layoutFlag: Int = 1,
    spanLookup: GridLayoutManager.SpanSizeLookup? = null,
) {
    // The adapter is set only once, and a RecyclerView that already has one ignores later calls,
    // so items changed after the first bind do not reach it here. A null list skips setup until a
    // non-null list arrives.
    if (this.adapter != null) return
    if (items == null) return

    val adap = if (adapter == null) {
        object : BaseRvAdapter() {
            override fun onCreateVHForAll(
                holder: XRvBindingViewHolder, b: ViewDataBinding, viewType: Int
            ) {
                // The click listener is set once per created holder rather than on every bind.
                itemClick?.let {
                    b.setVariable(def_mvi_item_click_variable, itemClick)
                }
            }

            override fun onBindVHForAll(b: ViewDataBinding, m: IViewTypeModel, position: Int) {
                b.setVariable(def_mvi_item_data_variable, m)
            }

            override fun addViewTypeDelegate(manager: ViewTypeDelegateManager<IViewTypeModel>) {
                viewTypeDelegateList?.let {
                    manager.addAll(it)
                }
            }
        }
    } else {
        adapter
    }

    RvUtils.set_rv_layoutmanager(this, layoutFlag, spanLookup)
    RvUtils.set_rv_divider(this, divider)
    // Items and ids are given to the adapter before it is attached at the end.
    adap.setItems(items)
    adap.setItemIds(itemIds)
    this.adapter = adap
}
