/*
 * Collects the settings for a RecyclerView-based list: layout manager, adapter, decorations,
 * view-type delegates, click listeners, refresh and load-more callbacks, empty-layout look and
 * margins. Each setter stores one value and returns the same instance, so calls chain in any
 * order. check(context) must run before the adapter or layout manager is read, because it fills in
 * a default adapter built from this config and a LinearLayoutManager where none was set. As
 * IBindingRefresh it exposes a load-more status LiveData it owns and a refresh status LiveData
 * taken from the provider passed in.
 */
package lib.rv

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import lib.rv.ap.BaseRvAdapter
import lib.rv.ap.BaseRvFun2ItemClickEvent
import lib.rv.ap.ClickListener
import lib.rv.ap.ViewTypeDelegate
import lib.rv.common.XRvBindingViewHolder
import lib.rv.common.XRvDefaultAdapter
import lib.rv.core.IBindingRefresh

/**
 * owner and provide are fixed at construction; provide is asked again each time
 * refreshStatusLiveData is read.
 */
class XRvConfig constructor(
    val owner: LifecycleOwner,
    val provide: XRecyclerView.ILiveDataProvide,
) :
    IBindingRefresh {
    /**
     * Process-wide defaults shared by every XRvConfig; changing one affects setEmptyInfo calls
     * made afterwards, because its parameter defaults read these fields at call time.
     */
    companion object {
        //默认空布局layout
        @LayoutRes
        var default_empty_layout_id = R.layout.rv_empty

        //默认空布局 文字颜色
        @ColorInt
        var default_empty_layout_content_color = Color.BLACK

        //默认空布局 字体大小
        var default_empty_layout_content_size_sp = 15f

        //默认空布局图片id
        var default_empty_layout_ic_res = R.drawable.rv_ic_empty

        //默认空布局图片宽
        var default_empty_layout_ic_width = 0

        //默认空布局图片高
        var default_empty_layout_ic_height = 0//默认空布局文字内容
        var default_empty_layout_content = ""
    }

    //列表管理器
    lateinit var layoutManager: RecyclerView.LayoutManager

    //Adapter
    lateinit var _adapter: RecyclerView.Adapter<XRvBindingViewHolder>

    //外部RecyclerView
    var customRecyclerView: RecyclerView? = null

    //外部ItemIds
    var _itemIds: BaseRvAdapter.ItemIds? = null

    //外部RefreshLayout
    var outsideRefreshLayout: SmartRefreshLayout? = null

    //加载更多完成
    val loadMoreCompleteStatusOb: MutableLiveData<Boolean> by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Boolean>() }

    //RecyclerView装饰类
    var itemDecorations: Array<out RecyclerView.ItemDecoration>? = null

    //ViewType委托
    var viewTypeDelegateList: List<ViewTypeDelegate<*, *>>? = null

    //刷新监听
    var refreshListener: ((isRefresh: Boolean) -> Unit)? = null

    //加载更多监听
    var loadMoreListener: ((isRefresh: Boolean) -> Unit)? = null

    //Item点击事件
    var _itemClickEvent2: BaseRvFun2ItemClickEvent<*, *>? = null

    //空布局图片idres
    @DrawableRes
    var emptyIcon: Int = 0

    //空布局内容
    var emptyMessage: String? = null

    //自定义空布局ID
    var emptyLayoutId: Int = 0

    //自定义空布局 Binding对象
    var emptyLayoutBinding: ((ViewDataBinding) -> Unit)? = null

    //层级菜单子项点击
    var mClickChildListener: ClickListener? = null

    //层级菜单头部视图点击事件
    var mClickHeaderListener: ClickListener? = null

    //层级菜单尾部视图点击事件
    var mClickFooterListener: ClickListener? = null

    /**
     * 是否显示滚动条
     */
    var showScrollBar = true

    /**
     * RecyclerView 四周预留边距
     */
    var marginTopPx = 0

    /**
     * Margins are in pixels and default to 0; the setters below store the value as given, with no
     * range check.
     */
    var marginLeftPx = 0

    var marginRightPx = 0

    var marginBottomPx = 0

    /**
     * 配置外部RecyclerView
     */
    fun setCustomRecyclerView_2(rv: RecyclerView): XRvConfig {
        // Only keeps the reference; nothing in this class configures the view.
        this.customRecyclerView = rv
        return this
    }

    /**
     * 设置RecyclerView 视图装饰类
     */
    fun setItemDecoration(vararg decoration: RecyclerView.ItemDecoration): XRvConfig {
        // A second call replaces the earlier decorations rather than adding to them.
        this.itemDecorations = decoration
        return this
    }

    /**
     * 配置RecyclerView ViewType委托
     */
    fun setViewTypeDelegate(vararg list: ViewTypeDelegate<*, *>): XRvConfig {
        // toList copies the delegates into a new list; a later call replaces that list as a whole.
        this.viewTypeDelegateList = list.toList()

        return this
    }

    /**
     * 设置层级类子类的监听
     */
    fun setClickGroupChildListener(listener: ClickListener): XRvConfig {
        mClickChildListener = listener
        return this
    }

    /**
     * 设置层级类头部视图监听
     */
    fun setClickGroupHeaderListener(listener: ClickListener): XRvConfig {
        mClickHeaderListener = listener
        return this
    }

    /**
     * 设置层级类尾部视图监听
     */
    fun setClickGroupFooterListener(listener: ClickListener): XRvConfig {
        mClickFooterListener = listener
        return this
    }

    /**
     * 设置Adapter扩展
     */
    fun setAdapter(rvAp: RecyclerView.Adapter<XRvBindingViewHolder>): XRvConfig {
        // If this is never called, check() installs an XRvDefaultAdapter built from this config.
        this._adapter = rvAp
        return this
    }

    fun setOnLoadMoreListener(listener: (isRefresh: Boolean) -> Unit): XRvConfig {
        this.loadMoreListener = listener
        return this
    }

    fun setOnRefreshListener(listener: (isRefresh: Boolean) -> Unit): XRvConfig {
        this.refreshListener = listener
        return this
    }

    /**
     * 设置刷新和加载更多监听
     */
    fun setRefreshLoadMoreListener(listener: (isRefresh: Boolean) -> Unit): XRvConfig {
        // Both fields end up holding the same lambda, so it runs for refresh and load-more alike;
        // a later setOnRefreshListener or setOnLoadMoreListener replaces only one of them.
        this.refreshListener = listener
        this.loadMoreListener = listener
        return this
    }

    /**
     * 设置ItemClick Event 监听事件
     */
    fun <T, R> setClickItemListener(
        event: BaseRvFun2ItemClickEvent<T, R>,
    ): XRvConfig {
        // The field is star-projected, so T and R are checked only at this call and are not kept.
        this._itemClickEvent2 = event
        return this
    }

    /**
     *预留
     */
    fun supportPage3(page3: Int): XRvConfig {
        return this
    }

    /**
     * 配置空布局
     */
    fun setEmptyInfo(
        msg: String? = default_empty_layout_content,
        @DrawableRes iconId: Int = default_empty_layout_ic_res,
        layoutId: Int = 0,
        layoutBinding: ((ViewDataBinding) -> Unit)? = null,
    ): XRvConfig {

        // Every call overwrites all four fields, so omitted arguments reset: layoutId to 0, the
        // binding lambda to null, and message and icon to the companion's current values.
        this.emptyMessage = msg
        this.emptyIcon = iconId
        this.emptyLayoutId = layoutId
        this.emptyLayoutBinding = layoutBinding
        return this
    }

    fun setMarginTop(px: Int): XRvConfig {
        this.marginTopPx = px
        return this
    }

    fun setMarginBottom(px: Int): XRvConfig {
        this.marginBottomPx = px
        return this
    }

    fun setMarginLeft(px: Int): XRvConfig {
        this.marginLeftPx = px
        return this
    }

    fun setMarginRight(px: Int): XRvConfig {
        this.marginRightPx = px
        return this
    }


    /**
     * 隐藏滚动条
     */
    fun setHideScrollBar(): XRvConfig {
        // Same effect as setShowScrollBar_2(false).
        this.showScrollBar = false
        return this
    }

    /**
     * 设置是否显示滚动条
     */
    fun setShowScrollBar_2(show: Boolean): XRvConfig {
        this.showScrollBar = show
        return this
    }


    /**
     * 绑定外部RecyclerView.LayoutManager控制器
     */
    fun setLayoutManager_2(lm: RecyclerView.LayoutManager): XRvConfig {
        // A manager set here stops check() from creating the default LinearLayoutManager.
        this.layoutManager = lm
        return this
    }

    /**
     * Both _adapter and layoutManager are lateinit, so reading either one before a setter or this
     * method has assigned it throws UninitializedPropertyAccessException.
     */
    fun check(context: Context) {
        // The isInitialized test keeps an adapter given through setAdapter, and a second check()
        // call creates nothing new.
        if (!::_adapter.isInitialized) {
            this._adapter = XRvDefaultAdapter(this)
        }

        if (!::layoutManager.isInitialized)
            // Without a custom manager the list gets a LinearLayoutManager in its default vertical
            // orientation.
            this.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Returns the lazily created LiveData; the lazy uses no locking, so the first access should
     * come from one thread, and every later read yields the same instance.
     */
    override val loadMoreStatusLiveData: MutableLiveData<Boolean> get() {
        return loadMoreCompleteStatusOb
    }


    /**
     * Nothing is cached here: each read calls provide.getRefreshStatusOb(), so which instance
     * comes back depends on that provider.
     */
    override val refreshStatusLiveData: MutableLiveData<Boolean> get() {
        return provide.getRefreshStatusOb()
    }


    //绑定外部Refresh
    fun bindOutSideRefreshLayout(refreshLayout: SmartRefreshLayout): XRvConfig {
        // Only stores the layout; this class attaches no listeners to it.
        this.outsideRefreshLayout = refreshLayout
        return this
    }
}
