/*
 * Gives SmartRefreshLayout two-way data-binding attributes for its refreshing and loading-more
 * states, plus a footer color attribute. The setters start or finish a refresh or load only when
 * the bound value differs from the layout's current state, and the getters read that state back.
 * The event adapters register the layout's refresh and load-more listeners so that a
 * user-triggered refresh or load notifies the binding, which then reads the matching getter.
 */
@file:JvmName("SmartRefreshLayoutBindingApKt")

package lib.rv.core

import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import lib.rv.XRvConst
import lib.rv.tools.RvUtils

/**
 * SmartRefreshLayout
 * attribute binding_srl_isRefreshing

(bindingAdapter)
attribute binding_srl_footerPrimaryColor
 ClassicsFooter(cx).setPrimaryColor(color)
 **/

@BindingAdapter("binding_srl_isRefreshing")
fun SmartRefreshLayout.fun_binding_srl_isRefreshing(isRefresh: Boolean?) {
    if (XRvConst.debug) RvUtils.logPrint("binding_srl_isRefreshing=${isRefreshing}  isRefresh=${isRefresh}")
    // Comparing with isRefreshing means a value equal to the current state, such as the one the
    // inverse binding writes back after a user refresh, leaves the layout alone. A null value is
    // ignored.
    if (isRefresh != null && isRefreshing != isRefresh) {
        if (isRefresh) {
            autoRefresh()
        } else {
            this.finishRefresh()
        }
    }
}

@InverseBindingAdapter(
    attribute = "binding_srl_isRefreshing",
    event = "bind_event_srl_refreshingAttrChanged"
)
fun SmartRefreshLayout.getSrlRefreshLayoutRefreshing(): Boolean {
    // 是否正在刷新
    return isRefreshing
}

@BindingAdapter(
    value = ["bind_event_srl_refreshingAttrChanged"], requireAll = false
)
public fun SmartRefreshLayout.bind_event_ap_srl_refreshingAttrChanged(l: InverseBindingListener?) {
    //设置监听
    if (l != null) {
        // This replaces any refresh listener set elsewhere on the layout, and a null listener
        // leaves the existing one in place.
        this.setOnRefreshListener {
            l.onChange()
        }
    }
}

/**
 * [com.scwang.smart.refresh.layout.SmartRefreshLayout] 根据isLoadMoreIng开始或结束"正在加载更多"
 */
@BindingAdapter(value = ["binding_srl_isLoadMoreIng"], requireAll = false)
fun SmartRefreshLayout.fun_binding_srl_isLoadMoreIng(isLoadMoreIng: Boolean?) {
    // true:自动加载更多, false:结束加载更多
    isLoadMoreIng?.let { if (it != isLoading) if (it) autoLoadMore() else finishLoadMore() }
}

@InverseBindingAdapter(
    attribute = "binding_srl_isLoadMoreIng", event = "bind_event_srl_isLoadMoreIng"
)
/**
 * This getter pairs with the load-more setter above, and the binding reads it when the load-more
 * listener fires.
 */
fun SmartRefreshLayout.bind_fun_event_srl_isLoadMoreIng(): Boolean = isLoading

/**
 *  footer主题颜色
 */
@BindingAdapter(value = ["binding_srl_footerPrimaryColor"])
public fun SmartRefreshLayout.bindingFooterPrimaryColor(@ColorInt color: Int) {
    // With no footer, a ClassicsFooter in the given color is installed, and a footer of any other
    // type is left unchanged.
    when (val footer: RefreshFooter? = refreshFooter) {
        null -> {
            setRefreshFooter(ClassicsFooter(context).setPrimaryColor(color))
        }
        is ClassicsFooter -> footer.setPrimaryColor(color)
    }
}


/**
 * footer触发自动加载更多: 滑到底部
 */
@BindingAdapter(value = ["bind_event_srl_isLoadMoreIng"])
public fun SmartRefreshLayout.bind_event_ap_srl_isLoadMoreIng(l: InverseBindingListener?) {
    if (l != null) {
        // As with the refresh event, this replaces any load-more listener set elsewhere, and a
        // null listener changes nothing.
        this.setOnLoadMoreListener { l.onChange() }
    }
}
