/*
 * A FrameLayout that hosts a RecyclerView, either alone or inside a SmartRefreshLayout it inflates
 * itself, or paired with an outside refresh layout supplied through the config. It also reports
 * its scrolling view to a consecutive-scroller parent. config() must run first: it builds the
 * XRvConfig, creates the views, then subscribes to the provider's LiveData. From then on, list or
 * group commands drive the adapter and the empty layout, and refresh and load-more LiveData drive
 * the refresh animations and the listener callbacks. Almost every public member reads config, so
 * calling one before config() throws.
 */
package lib.rv

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableList
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.consecutivescroller.IConsecutiveScroller
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import lib.rv.ap.BaseRvAdapter
import lib.rv.ap.IViewTypeModel
import lib.rv.common.BaseOnListChangedCallback
import lib.rv.common.XRvBindingViewHolder
import lib.rv.core.RvEmptyView
import lib.rv.core.SupportVp2NestSmartRefreshLayout
import lib.rv.databinding.RvHasRefreshBinding
import lib.rv.databinding.RvOnlyRvBinding
import lib.rv.group.Group2RecyclerViewAdapter
import lib.rv.tools.RvUtils

class XRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IConsecutiveScroller {

    /**
     * Views handed to the consecutive scroller: the RecyclerView in the plain layout, or the
     * inflated refresh layout when this view wraps the list in its own SmartRefreshLayout.
     */
    private val scrollViews = ArrayList<View>()
    private var _config: XRvConfig? = null
    private var mRv: RecyclerView? = null
    private var emptyView: RvEmptyView? = null

    /**
     * 对外的刷新控件
     */
    private var mRefreshLayout: SmartRefreshLayout? = null
    /**
     * Throws NullPointerException until config() has assigned _config, so any member that reads it
     * needs config() to have run first.
     */
    private val config: XRvConfig
        get() {
            if (_config == null) {
                throw NullPointerException("没有初始化Config()...1111...")
            }
            return _config!!
        }

    /**
     * When an outside refresh layout is configured, mRefreshLayout also points at it, so the first
     * branch only picks a refresh layout this view inflated itself. Before initialisation neither
     * view exists and the container itself is returned.
     */
    override fun getCurrentScrollerView(): View {
        return if (config.outsideRefreshLayout == null && mRefreshLayout != null) {
            mRefreshLayout!!
        } else if (mRv != null) {
            mRv!!
        } else {
            this
        }
    }

    override fun getScrolledViews(): List<View> {
        return scrollViews
    }


    /**
     * Initializing Config()
     *
     * @param owner     LifecycleOwner
     * @param provide   ILiveDataProvide
     * @param rvConfig  Function1<XRvConfig, Unit>
     */
    fun config(
        owner: LifecycleOwner,
        provide: ILiveDataProvide,
        rvConfig: XRvConfig.() -> Unit
    ) {
        // The builder block runs on a fresh XRvConfig before check(). initView must come before
        // initLiveDataObserve because the observers use the adapter and refresh layout that
        // initView wires up.
        _config = XRvConfig(owner, provide).apply(rvConfig)
        config.check(context)
        initView(config)
        initLiveDataObserve(config)
    }

    /**
     * 改变当前的item
     * @param newIndex Int
     * @param newItem IViewTypeModel
     */
    fun changeItem(newIndex: Int, newItem: IViewTypeModel) {
        val list = this.getItemList<IViewTypeModel>()
        // An out-of-range index is ignored. With a group adapter, getItemList returns a new empty
        // list, so nothing changes.
        if (newIndex in 0 until list.size){
            list[newIndex] = newItem
            rvAdapter?.notifyItemChanged(newIndex)
        }
    }

    /**
     * 只刷新动画，不刷新数据
     */
    fun autoRefreshAnimationOnly(){
        refreshLayout?.autoRefreshAnimationOnly()
    }

    /**
     * 自动刷新
     */
    fun autoRefresh() {
        refreshLayout?.autoRefresh()
    }

    /**
     * 添加vp2内嵌的滚动
     */
    fun supportVp2Nested() {
        (refreshLayout as? SupportVp2NestSmartRefreshLayout)?.supportVp2Nested()
    }

    /**
     * 查找刷新控件（优先外部的刷新控件）
     */
    val refreshLayout: SmartRefreshLayout?
        get() {
            // The outside refresh layout takes priority over the one this view inflated; the
            // result is null when neither exists.
            return config.outsideRefreshLayout ?: mRefreshLayout
        }

    /**
     * 只刷新动画，不刷新数据
     * @param delayedFinishMs Int
     */
    fun refreshAnimOnly(delayedFinishMs: Int = 1000) {
        refreshLayout?.apply {
            // 刷新动画开始
            autoRefresh(0, 300, 0f, true)
            finishRefresh(delayedFinishMs)
        }
    }

    /**
     * 获取RecyclerView
     */
    fun getRv(): RecyclerView = mRv!!

    /**
     * 获取布局管理器
     */
    fun getLayoutManager(): RecyclerView.LayoutManager? {
        return mRv!!.layoutManager
    }

    /**
     * 获取适配器
     */
    fun getAdapter(): RecyclerView.Adapter<XRvBindingViewHolder> {
        return config._adapter
    }

    /**
     * 获取rvAdapter
     */
    val rvAdapter: BaseRvAdapter?
        get() {
            return config._adapter as? BaseRvAdapter
        }

    /**
     * 组适配器
     * @return Group2RecyclerViewAdapter<*, *>?
     */
    fun getGroup2Adapter(): Group2RecyclerViewAdapter<*, *>? {
        return (config._adapter as? Group2RecyclerViewAdapter<*, *>)
    }

    /**
     * 清空数据后再添加数据
     * @param list List<IViewTypeModel>
     */
    fun clearDataAndAdd(list: List<IViewTypeModel>) {
        rvAdapter?.clearDataAndAdd(list)
    }

    /**
     * clearData
     */
    fun clearData() {
        rvAdapter?.clearData()
    }

    /**
     * 显示空布局
     */
    fun showEmptyLayout(show: Boolean) {
        // With no empty message and no layout id of at least 1, this returns without showing or
        // hiding anything.
        if (TextUtils.isEmpty(config.emptyMessage) && config.emptyLayoutId < 1) {
            return
        }
        if (show) {
            // Created once on first show and added after the list so it covers the whole frame;
            // later calls only change its content or hide it.
            if (emptyView == null) {
                emptyView = RvEmptyView(context)
                addView(
                    emptyView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
            emptyView!!.showEmpty(
                config.emptyIcon,
                config.emptyMessage,
                config.emptyLayoutId,
                config.emptyLayoutBinding
            )
        } else {
            emptyView?.hide()
        }
    }

    /**
     * setItems
     *
     * @param list   List<MODEL>
     */
    fun <T : IViewTypeModel> setItems(list: List<T>) {
        rvAdapter?.setItems(list)
    }

    /**
     * 通知刷新整个列表
     */
    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataSetChanged() {
        config._adapter.notifyDataSetChanged()
    }

    /**
     * getItemCount
     * @return Int
     */
    fun getItemCount(): Int {
        return config._adapter.itemCount
    }

    /**
     * group List
     * @return List<G>
     */
    fun <G> getGroupList(): List<G> {
        // If the adapter is not a group adapter, a new empty list is returned.
        @Suppress("UNCHECKED_CAST")
        return ((config._adapter as? Group2RecyclerViewAdapter<*, *>)?.getGroupList() ?: arrayListOf<G>()) as List<G>
    }

    /**
     * item List
     * @return MutableList<T>
     */
    fun <T : IViewTypeModel> getItemList(): MutableList<T> {
        // For a non-BaseRvAdapter this returns a new empty list that is not attached to any
        // adapter, so writes to it are lost.
        @Suppress("UNCHECKED_CAST")
        return ((config._adapter as? BaseRvAdapter)?.items as MutableList<T>?) ?: arrayListOf()
    }

    /**
     * 创建RecyclerView，有自定义的则使用自定义的
     * @param customRv RecyclerView?
     * @return RecyclerView
     */
    private fun createRv(customRv: RecyclerView?): RecyclerView {
        // A custom RecyclerView keeps layout params it already has; otherwise it gets MATCH_PARENT
        // margin params, like the default one created below.
        if (customRv != null) {
            if (customRv.layoutParams == null) {
                customRv.layoutParams = MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
            }
            return customRv
        }
        return RecyclerView(context).apply {
            layoutParams = MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
    }

    /**
     * 初始化View
     * @param config XRvConfig
     */
    private fun initView(config: XRvConfig) {
        // The padding set in XML is read before setPadding(0, 0, 0, 0) clears it. It is then moved
        // onto the RecyclerView, and clipToPadding = false lets items scroll through that padding.
        val xmlPaddingStart = paddingStart
        val xmlPaddingEnd = paddingEnd
        val xmlPaddingTop = paddingTop
        val xmlPaddingBottom = paddingBottom

        if (XRvConst.debug) RvUtils.logPrint("initView s=$xmlPaddingStart e=$xmlPaddingEnd t=$xmlPaddingTop b=$xmlPaddingBottom")

        val mLayoutInflater = LayoutInflater.from(context)
        val rv = createRv(config.customRecyclerView)

        val refreshListener = config.refreshListener
        //不需要刷新
        if (refreshListener == null && config.loadMoreListener == null || config.outsideRefreshLayout != null) {
            DataBindingUtil.inflate<RvOnlyRvBinding>(
                mLayoutInflater, R.layout.rv_only_rv, this, true
            ).run {
                lifecycleOwner = config.owner
                addView(rv)
                if (!scrollViews.contains(rv)) scrollViews.add(rv)
                // 如果有刷新布局
                if (config.outsideRefreshLayout != null) {
                    // Refresh and load-more are enabled only for listeners that exist.
                    mRefreshLayout = config.outsideRefreshLayout!!
                    mRefreshLayout!!.setEnableRefresh(refreshListener != null)
                    mRefreshLayout!!.setEnableLoadMore(config.loadMoreListener != null)
                    if (refreshListener != null) {
                        config.outsideRefreshLayout!!.setOnRefreshListener {
                            if (XRvConst.debug) RvUtils.logPrint("setOnRefreshListener()...1111...")
                            // Pulling down restarts paging: the page index becomes 1 before the
                            // listener is called with true; load-more calls it with false.
                            config.provide.setPageIndex(1)
                            refreshListener.invoke(true)
                        }
                    }
                    if (config.loadMoreListener != null) {
                        config.outsideRefreshLayout!!.setOnLoadMoreListener {
                            config.loadMoreListener!!.invoke(false)
                        }
                    }
                }
            }
        } else {
            DataBindingUtil.inflate<RvHasRefreshBinding>(
                mLayoutInflater, R.layout.rv_has_refresh, this, true
            ).run {
                // The RecyclerView goes inside the inflated refresh layout, and that layout, not
                // the list, is registered as the scrolled view.
                refreshLayout.addView(rv)
                mRefreshLayout = refreshLayout

                lifecycleOwner = config.owner
                // The binding receives the config as its model.
                model = config
                if (!scrollViews.contains(refreshLayout)) scrollViews.add(refreshLayout)
                refreshLayout.setEnableRefresh(refreshListener != null)
                refreshLayout.setEnableLoadMore(config.loadMoreListener != null)
            }
        }
        setPadding(0, 0, 0, 0)
        rv.setPadding(xmlPaddingStart, xmlPaddingTop, xmlPaddingEnd, xmlPaddingBottom)
        rv.clipToPadding = false

        config.itemDecorations?.forEach {
            rv.addItemDecoration(it)
        }
        rv.isVerticalScrollBarEnabled = config.showScrollBar
        rv.layoutManager = config.layoutManager

        // Child, header and footer click listeners apply only when the adapter is a
        // Group2RecyclerViewAdapter; otherwise they are silently dropped.
        config.mClickChildListener?.apply { getGroup2Adapter()?.setClickChildListener(this) }
        config.mClickHeaderListener?.apply { getGroup2Adapter()?.setClickHeaderListener(this) }
        config.mClickFooterListener?.apply { getGroup2Adapter()?.setClickFooterListener(this) }

        (config._adapter as? BaseRvAdapter)?.apply {
            this.setItemClickEvent(config._itemClickEvent2)
            this.setItemIds(config._itemIds)
        }
        rv.adapter = config._adapter
        mRv = rv

        // Margins are applied only when at least one is positive, and only when the current
        // layoutParams is a MarginLayoutParams; otherwise the cast yields null and nothing
        // happens.
        if (config.marginLeftPx > 0 || config.marginTopPx > 0 || config.marginRightPx > 0 || config.marginBottomPx > 0) {
            val params = layoutParams as? MarginLayoutParams
            params?.setMargins(
                config.marginLeftPx,
                config.marginTopPx,
                config.marginRightPx,
                config.marginBottomPx
            )
        }
    }

    /**
     * LiveData任务
     *
     * @param config     XRvConfig
     */
    private fun initLiveDataObserve(config: XRvConfig) {
        // Only one set of command observers is registered: list commands for a BaseRvAdapter,
        // otherwise group commands for a Group2RecyclerViewAdapter, and none for any other
        // adapter.
        if (rvAdapter != null) {
            rvAdapter!!.items.apply {
                addOnListChangedCallback(object : BaseOnListChangedCallback<IViewTypeModel>() {
                    override fun itemChanged(sender: ObservableList<IViewTypeModel>) {
                        // Every list change clears the provider's copy list and refills it from
                        // sender, so the copy matches the adapter's items after each change.
                        config.provide.getItemListCopy<IViewTypeModel>().apply {
                            clear()
                            addAll(sender)
                        }
                    }
                })
            }
            config.provide.getListCommandOb().observe(config.owner) {
                when (it.commandType) {
                    // First-page items replace the list, the empty layout follows whether the page
                    // is empty, and any running refresh animation is closed.
                    XRvCommandNote.command_first_items -> {
                        rvAdapter?.setItems(it.items)
                        showEmptyLayout(it.items.isEmpty())
                        refreshLayout?.finishRefresh()
                    }
                    XRvCommandNote.command_loadMore_items -> {
                        rvAdapter?.addItems(it.items)
                    }
                    XRvCommandNote.command_remove_items -> {
                        rvAdapter?.removeItem(it.items)
                    }
                    XRvCommandNote.command_update_items -> {
                        rvAdapter?.changeItem(it.items)
                    }
                    // Clears both adapter kinds and hides the empty layout. Only the cast that
                    // matches the current adapter does anything.
                    XRvCommandNote.command_clear_group2_hide_empty_layout -> {
                        rvAdapter?.clearData()
                        (getGroup2Adapter())?.clearData()
                        showEmptyLayout(false)
                    }
                    XRvCommandNote.command_show_empty_layout -> {
                        showEmptyLayout(true)
                    }
                }
            }
        } else if (getGroup2Adapter() != null) {
            config.provide.getGroupCommandOb().observe(config.owner) {
                if (XRvConst.debug) RvUtils.logPrint("接收到..分组列表命令了...it=$it")
                when (it.commandType) {
                    XRvGroupCommandNote.command_group2_first -> {
                        getGroup2Adapter()?.setGroupList(it.groups)
                        showEmptyLayout(it.groups.isEmpty())
                    }
                    XRvGroupCommandNote.command_group2_loadmore -> {
                        getGroup2Adapter()?.addAndNotifyGroupInserted(it.groups)
                    }
                    XRvGroupCommandNote.command_clear_group2_hide_empty_layout -> {
                        rvAdapter?.clearData()
                        (getGroup2Adapter())?.clearData()
                        showEmptyLayout(false)
                    }
                }
            }
        }
        val outRefresh = config.outsideRefreshLayout
        //监听刷新状态
        if (config.refreshListener != null) {
            // A true value calls the listener only while the current refresh layout is actually
            // refreshing, resetting the page index to 1 first. A false value, or true while idle,
            // closes the refresh.
            config.refreshStatusLiveData.observe(config.owner) { isRefresh ->
                if (isRefresh && refreshLayout?.isRefreshing == true) {
                    if (XRvConst.debug) {
                        RvUtils.logPrint("下拉刷新回调。。111。。。index=${config.provide.getPageIndex()}")
                    }
                    config.provide.setPageIndex(1)
                    config.refreshListener?.invoke(true)
                } else {
                    refreshLayout?.finishRefresh()
                }

                // An outside refresh layout mirrors the status: true starts its animation, false
                // finishes it.
                if (outRefresh != null) {
                    if (isRefresh) {
                        outRefresh.autoRefresh()
                    } else {
                        outRefresh.finishRefresh()
                    }
                }
            }
        }

        //监听加载更多
        if (config.loadMoreListener != null) {
            //加载更多事件，分隔开状态。。
            config.loadMoreCompleteStatusOb.observe(config.owner) { isLoadMoreIng ->
                if (XRvConst.debug) {
                    RvUtils.logPrint("加载更多完成监听.status=${isLoadMoreIng} isLoading=${outRefresh?.isLoading}")
                }
                // true asks the listener for the next page, passing false as the refresh flag.
                // false only matters for the outside layout, where it finishes the load-more
                // animation.
                if (isLoadMoreIng) {
                    config.loadMoreListener?.invoke(false)
                }
                if (outRefresh != null) {
                    if (isLoadMoreIng) {
                        outRefresh.autoLoadMore()
                    } else {
                        outRefresh.finishLoadMore()
                    }
                }
            }
            // Each load-more event from the provider is applied to whichever refresh layout
            // refreshLayout currently returns.
            config.provide.getLoadMoreEventOb().observe(config.owner) {
                refreshLayout?.updateLoadMoreEvent(it)
            }
        }
    }

    /**
     * 更新loadMoreEvent
     *
     * @param event   @XRvLoadMoreEventNote Int
     */
    private fun SmartRefreshLayout.updateLoadMoreEvent(@XRvLoadMoreEventNote event: Int?) {
        if (XRvConst.debug) {
            RvUtils.logPrint("接收到加载更多事件..111..event=$event state=${this.state}")
        }
        // A null event is ignored entirely.
        event?.also {
            // 3：没有更多数据
            if (event == XRvLoadMoreEventNote.loading_no_more_data) {
                finishLoadMoreWithNoMoreData()
            } else {
                setNoMoreData(false)
            }
            when (event) {
                XRvLoadMoreEventNote.loading -> {
                    autoLoadMore()
                }
                // Setting the status to false goes through the load-more status observer, which
                // finishes an outside layout's load-more animation.
                XRvLoadMoreEventNote.loading_complete -> {
                    config.loadMoreCompleteStatusOb.value = false
                }
                else -> {}
            }
            // 0：关闭加载更多
            setEnableLoadMore(event != XRvLoadMoreEventNote.loading_disabled)
        }
    }

    /**
     * Delegates to a BaseRvAdapter; with a group adapter this does nothing.
     */
    fun addItem(item: IViewTypeModel) {
        rvAdapter?.addItem(item)
    }

    fun addItem(item: IViewTypeModel, index: Int) {
        rvAdapter?.addItem(item, index)
    }

    /**
     * The data side the view talks to. It supplies the command, refresh and load-more LiveData
     * that the view observes, keeps the page index that a pull-to-refresh resets to 1, and
     * receives a copy of the adapter's item list after each change.
     */
    interface ILiveDataProvide {
        fun getGroupCommandOb(): MutableLiveData<XRvGroupCommand>

        fun getListCommandOb(): MutableLiveData<XRvCommand>

        fun getRefreshStatusOb(): MutableLiveData<Boolean>

        fun getLoadMoreEventOb(): MutableLiveData<Int>

        fun getItemCount(): Int

        fun setPageIndex(index: Int): ILiveDataProvide

        fun getPageIndex(): Int

        fun <MODEL : IViewTypeModel> getItemListCopy(): ArrayList<MODEL>
    }
}
