/*
 * Flattens a list of groups into one RecyclerView list, where each group shows as an optional
 * header row, its child rows and an optional footer row, bound through data binding. Group data
 * lives in mGroupList, and mStructures caches each group's header flag, footer flag and child
 * count. structureChanged rebuilds that cache when the adapter attaches and whenever isDataChanged
 * is set, which GroupDataObserver does on every notify from this adapter. judgeType and the
 * position helpers add these counts up to map a flat position to a group row, and the notify
 * helpers map group coordinates back to flat ranges. getItemViewType must run before
 * onCreateViewHolder, because the layout is chosen from the position it stores.
 */
package lib.rv.group

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import lib.rv.BR
import lib.rv.R
import lib.rv.XRvConst
import lib.rv.ap.ClickListener
import lib.rv.common.XRvBindingViewHolder
import lib.rv.tools.RvUtils
import kotlin.jvm.JvmField
import java.util.ArrayList

/**
 * G is the group model and C is the child model; subclasses supply the layouts and each group's
 * child list, and may override the view-type and header/footer hooks.
 */
abstract class Group2RecyclerViewAdapter<G, C> : RecyclerView.Adapter<XRvBindingViewHolder>() {
    /**
     * Receives the view type produced by getHeaderViewType; the default hasHeader treats a zero
     * result for TYPE_HEADER as "groups have no header".
     */
    abstract fun getHeaderLayout(viewType: Int): Int
    /**
     * Returns 0 by default, which makes the default hasFooter false, so no footer rows appear
     * unless this is overridden.
     */
    open fun getFooterLayout(viewType: Int): Int = 0
    abstract fun getChildLayout(viewType: Int): Int
    /**
     * Child lists are read live on every count, so their sizes drive countGroupItem and
     * getItemCount directly.
     */
    abstract fun getChildrenList(group: G): List<C>

    /**
     * One GroupStructure per group, in group order; judgeType, getGroupPositionByPosition and the
     * getPositionFor* helpers read it rather than the live lists.
     */
    protected var mStructures = ArrayList<GroupStructure>()
    /**
     * When true, the next getItemCount rebuilds mStructures from the current data.
     */
    var isDataChanged = false
    private var mClickChildListener: ClickListener? = null
    private var inflater: LayoutInflater? = null
    private val mGroupList = ObservableArrayList<G>()
    private var mClickHeaderListener: ClickListener? = null
    private var mClickFooterListener: ClickListener? = null
    /**
     * Position last passed to getItemViewType, read by onCreateViewHolder to choose the layout.
     */
    private var mTempPosition = 0
    private var lifecycleOwner: LifecycleOwner? = null
    private var mRecyclerView: RecyclerView? = null
    /**
     * Only the value true makes removeC drop a group whose child list became empty; null and false
     * both keep it.
     */
    private var childEmptyIsRemoveHeader: Boolean? = null

    init {
        // Registering in the constructor means every notify* call made by this adapter also
        // reaches GroupDataObserver.
        initDataObserver()
    }

    private fun initDataObserver() {
        registerAdapterDataObserver(GroupDataObserver())
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
        // Builds the structure cache as soon as there is a RecyclerView to show the rows.
        structureChanged()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = null
    }

    override fun onViewAttachedToWindow(holder: XRvBindingViewHolder) {
        super.onViewAttachedToWindow(holder)
        // In a staggered grid, header and footer rows are made full-span so they sit across all
        // columns.
        if (isStaggeredGridLayout(holder)) {
            handleLayoutIfStaggeredGridLayout(
                    holder,
                    holder.layoutPosition
            )
        }
    }

    override fun getItemCount(): Int {
        // Rebuilding here keeps the returned count and judgeType in step after any notify has
        // marked the data dirty.
        if (isDataChanged) structureChanged()
        return count()
    }

    /** 根据position返回type */
    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder receives only the view type, so the position is saved here for
        // getLayoutId.
        mTempPosition = position
        // Resolves the group first because the header, footer and child type hooks are all keyed
        // by group index.
        val groupPosition = getGroupPositionByPosition(position)
        val type = judgeType(position)
        if (type == TYPE_HEADER)
            return getHeaderViewType(groupPosition)
        if (type == TYPE_FOOTER)
            return getFooterViewType(groupPosition)
        if (type == TYPE_CHILD) {
            val childPosition = getChildPositionByPosition(groupPosition, position)
            return getChildViewType(groupPosition, childPosition)
        }
        // Reached only if judgeType returns a value other than the three type codes, since
        // judgeType itself throws for positions past the end.
        throw NullPointerException("找不到对应的布局类型....position=$position")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): XRvBindingViewHolder {
        // Resolved on every creation so a destroyed owner is replaced before it is given to a new
        // binding.
        tryGetLifecycleOwner()
        if (inflater == null)
            inflater = LayoutInflater.from(parent.context)
        // The layout comes from mTempPosition, not from viewType alone, so the same viewType can
        // map to header, footer or child layouts depending on that position's kind.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater!!, getLayoutId(mTempPosition, viewType), parent, false)
        // A lifecycle owner lets LiveData used in the row layouts update the views.
        binding.lifecycleOwner = lifecycleOwner
        return XRvBindingViewHolder(binding)
    }

    private fun tryGetLifecycleOwner() {
        if (mRecyclerView == null) return
        // Looks for an owner only when none is cached or the cached one is DESTROYED; otherwise
        // the cached owner is kept.
        if (lifecycleOwner == null || lifecycleOwner!!.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            lifecycleOwner = null
            // The owner of the data binding that holds the RecyclerView is preferred.
            DataBindingUtil.findBinding<ViewDataBinding>(mRecyclerView!!)?.let { lifecycleOwner = it.lifecycleOwner }
            mRecyclerView!!.context.let {
                // The RecyclerView's context is used as a fallback when it implements
                // LifecycleOwner.
                if (lifecycleOwner == null && it is LifecycleOwner)
                    lifecycleOwner = it
            }
        }
    }

    override fun onBindViewHolder(holder: XRvBindingViewHolder, position: Int) {
        val type = judgeType(position)
        val groupPosition = getGroupPositionByPosition(position)
        val binding = holder.b
        // Header, footer and child rows all receive their group object, fetched from the live
        // list.
        val group = mGroupList[groupPosition]
        if (type == TYPE_HEADER) {
            binding.setVariable(BR.g2Header, group)
            if (mClickHeaderListener != null)
                // Listeners are set only when registered, so an unset listener leaves the layout
                // variable unchanged rather than clearing it.
                binding.setVariable(BR.g2HeaderClick, mClickHeaderListener)
            onBindHeaderViewHolder(binding, group, groupPosition)
        } else if (type == TYPE_FOOTER) {
            binding.setVariable(BR.g2Footer, group)
            if (mClickFooterListener != null)
                binding.setVariable(BR.g2FooterClick, mClickFooterListener)
            onBindFooterViewHolder(binding, group, groupPosition)
        } else if (type == TYPE_CHILD) {
            val childPosition = getChildPositionByPosition(groupPosition, position)
            // The child is fetched from the live list by the index derived from the cached
            // structure, so both must agree in size.
            val g2c = getChildrenList(group)[childPosition]
            binding.setVariable(BR.g2c, g2c)
            if (mClickChildListener != null)
                binding.setVariable(BR.g2cClick, mClickChildListener)
            onBindChildViewHolder(binding, group, g2c, groupPosition, childPosition)
        }
        // Forces the binding to apply now, so the row has its final content before RecyclerView
        // measures it.
        binding.executePendingBindings()
    }

    fun onCreateBinding(inflater: LayoutInflater, layoutRes: Int, viewGroup: ViewGroup): ViewDataBinding? = null
    fun onBindBinding(binding: ViewDataBinding, variableId: Int, layoutRes: Int, position: Int, item: G) {}

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("NotifyDataSetChanged")
    open fun setGroupList(groupList: List<*>) {
        // Replaces the contents of the same ObservableArrayList instance that getGroupList
        // returns.
        mGroupList.clear()
        mGroupList.addAll(groupList as Collection<G>)
        // The observer marks the data dirty, so the next getItemCount rebuilds every structure.
        notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    fun addAndNotifyGroupInserted(groupList: List<*>) {
        // An empty list returns early and sends no notification.
        if (groupList.isEmpty()) return
        // The old size is the group index where the new groups start.
        val groupPosition = mGroupList.size
        mGroupList.addAll(groupList as Collection<G>)
        // Adds structures for the appended groups and reports their rows as inserted.
        notifyGroupRangeInserted(groupPosition, groupList.size)
    }

    fun getGroupList(): ObservableArrayList<G> {
        // Callers can edit the returned list directly, but then must notify the adapter
        // themselves.
        return mGroupList
    }

    private fun isStaggeredGridLayout(holder: RecyclerView.ViewHolder): Boolean {
        val layoutParams = holder.itemView.layoutParams
        return layoutParams is StaggeredGridLayoutManager.LayoutParams
    }

    private fun handleLayoutIfStaggeredGridLayout(holder: RecyclerView.ViewHolder, position: Int) {
        // Child rows keep their normal single-column span.
        if (judgeType(position) == TYPE_HEADER || judgeType(position) == TYPE_FOOTER) {
            val p = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            p.isFullSpan = true
        }
    }

    /**
     * Override to give groups different header view types; the value is passed to getHeaderLayout.
     */
    open fun getHeaderViewType(groupPosition: Int): Int {
        return TYPE_HEADER
    }

    open fun getFooterViewType(groupPosition: Int): Int {
        return TYPE_FOOTER
    }

    /**
     * The value returned here is what getChildLayout receives for that child's row.
     */
    open fun getChildViewType(groupPosition: Int, childPosition: Int): Int {
        return TYPE_CHILD
    }

    /**
     * 根据viewType获取相应的Layout..
     *
     * @param position position
     * @param viewType viewType
     * @return LayoutId
     */
    private fun getLayoutId(position: Int, viewType: Int): Int {
        // The kind of row at the position selects which layout callback is used, and viewType only
        // selects within that kind.
        val type = judgeType(position)
        return when (type) {
            TYPE_HEADER -> getHeaderLayout(viewType)
            TYPE_FOOTER -> getFooterLayout(viewType)
            TYPE_CHILD -> getChildLayout(viewType)
            else -> 0
        }
    }

    /**
     * Counts rows from the live group data for as many groups as mStructures holds.
     */
    private fun count(): Int = countGroupRangeItem(0, mStructures.size)


    fun judgeType(position: Int): Int {
        // Running end position; for example, with groups [header, 2 children, footer] and [header,
        // 1 child], positions are 0 H, 1–2 C, 3 F, 4 H, 5 C.
        var itemCount = 0
        for (i in mStructures.indices) {
            val structure = mStructures[i]
            if (structure.hasHeader()) {
                itemCount++
                if (position < itemCount) return TYPE_HEADER
            }
            itemCount += structure.getChildrenCount()
            if (position < itemCount) return TYPE_CHILD
            if (structure.hasFooter()) {
                itemCount++
                if (position < itemCount) return TYPE_FOOTER
            }
        }
        // Calling getItemCount here can rebuild the structures before the message is built.
        throw IndexOutOfBoundsException("can't determine the item type of the position.position = $position,item count = ${getItemCount()}")
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearAndAdd(list: List<G>) {
        mGroupList.clear()
        // Same as setGroupList, but typed.
        mGroupList.addAll(list)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        mGroupList.clear()
        notifyDataSetChanged()
    }

    fun getGroup(groupPosition: Int): G {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mGroupList[groupPosition]
    }

    fun getGroup(c: C?): G? {
        // Returns the first group whose child list has an element equal to c, searching groups in
        // order; it returns null when none does.
        mGroupList.forEach { g ->
            getChildrenList(g).forEach {
                if (it == c)
                    return g
            }
        }
        return null
    }

    private fun structureChanged() {
        // Rebuilt from scratch; each structure takes the current hasHeader, hasFooter and child
        // count of its group.
        mStructures.clear()
        val groupCount = getGroupCount()
        for (i in 0 until groupCount) {
            mStructures.add(
                    GroupStructure(
                            hasHeader(i),
                            hasFooter(i),
                            getSelfChildrenCount(i)
                    )
            )
        }
        isDataChanged = false
    }

    /**
     * Counts one row per group plus every child, leaving out footers and the hasHeader setting.
     */
    fun getCount(groups: List<G>): Int {
        var count = groups.size
        for (g in groups) {
            count += getChildrenList(g).size
        }
        return count
    }

    fun getGroupCount(): Int = mGroupList.size

    fun getGroupPositionByGroup(g: G?): Int {
        var groupPosition = -1
        // Returns -1 for null or when no group is equal to g; the first equal group wins.
        if (g == null) return groupPosition
        for ((index, group) in mGroupList.withIndex()) {
            if (g == group) {
                groupPosition = index
                break
            }
        }
        return groupPosition
    }

    /**
     * Returns the group that owns the flat position; the bean keeps its default fields when the
     * position is past the last row.
     */
    fun getPositionInfoByPosition(position: Int): PositionInfo<G, C> {
        val bean = PositionInfo<G, C>()
        var count = 0
        for ((gIndex, g) in getGroupList().withIndex()) {
            if (hasHeader(gIndex)) count++
            count += getChildCount(g)
            if (hasFooter(gIndex)) count++
            if (count > position) {
                bean.groupPosition = gIndex
                bean.groupModel = g
                break
            }
        }
        return bean
    }


    fun getChildCount(group: G): Int {
        return getChildrenList(group).size
    }


    fun getGroupPositionByChildList(childList: List<C>): Int {
        var groupIndex = -1
        // Compares identity hash codes, not contents, so it looks for the same list instance that
        // getChildrenList returns for a group.
        val childListHashCode = System.identityHashCode(childList)
        for ((index, group) in mGroupList.withIndex()) {
            if (System.identityHashCode(getChildrenList(group)) == childListHashCode) {
                groupIndex = index
                break
            }
        }
        return groupIndex
    }

    /** 通过position获取其在group中的位置 */
    fun getGroupPositionByPosition(position: Int): Int {
        var count = 0
        val groupCount = mStructures.size
        for (i in 0 until groupCount) {
            // Group sizes come from the live data, but the loop runs over the cached structure
            // count.
            count += countGroupItem(i)
            if (position < count) return i
        }
        // Positions past the last row return -1.
        return -1
    }

    /** 通过position获取Child的position */
    fun getChildPositionByPosition(groupPosition: Int, position: Int): Int {
        if (groupPosition >= 0 && groupPosition < mStructures.size) {
            // itemCount is the flat position just after this group's rows.
            val itemCount = countGroupRangeItem(0, groupPosition + 1)
            val structure = mStructures[groupPosition]
            // Counts back from the group end; for header, 3 children and footer starting at 0, the
            // end is 5, and position 2 gives 3 - (5 - 2) + 1 = 1. Header positions come out
            // negative and return -1.
            val p = structure.getChildrenCount() - (itemCount - position) + if (structure.hasFooter()) 1 else 0
            if (p >= 0) return p
        }
        return -1
    }

    /** 获取GroupHeader的position */
    fun getPositionForGroupHeader(groupPosition: Int): Int {
        if (groupPosition < 0 || groupPosition >= mStructures.size)
            return -1
        val structure = mStructures[groupPosition]
        if (!structure.hasHeader())
            return -1
        // A header is the group's first row, so its position equals the row count of all earlier
        // groups.
        return countGroupRangeItem(0, groupPosition)
    }

    /** 获取Group的position */
    fun getPositionByGroupPosition(groupPosition: Int): Int {
        if (XRvConst.debug) RvUtils.logPrint("getPositionByGroupPosition()..groupPosition=$groupPosition sSize=${mGroupList.size}")
        // Returns -3, not -1, for an index outside the group list.
        if (groupPosition < 0 || groupPosition >= mGroupList.size) return -3
        // Gives the last row of the group, which is the footer when one exists.
        return countGroupRangeItem(0, groupPosition + 1) - 1
    }

    /** 获取GroupFooter的position */
    fun getPositionForGroupFooter(groupPosition: Int): Int {
        if (groupPosition < 0 || groupPosition >= mStructures.size)
            return -1
        val structure = mStructures[groupPosition]
        if (!structure.hasFooter())
            return -1
        // The footer is the group's last row, one before the end of the rows through this group.
        return countGroupRangeItem(0, groupPosition + 1) - 1
    }

    /** 获取child的position */
    fun getPositionForChild(groupPosition: Int, childPosition: Int): Int {
        if (groupPosition < 0 || groupPosition >= mStructures.size)
            return -1
        val structure = mStructures[groupPosition]
        // A child index at or beyond the cached child count returns -1, which notifyChildInserted
        // uses to append.
        if (structure.getChildrenCount() <= childPosition)
            return -1
        val itemCount = countGroupRangeItem(0, groupPosition)
        // For example, with 6 rows before the group, a header and childPosition 2, the result is 6
        // + 2 + 1 = 9.
        return itemCount + childPosition + if (structure.hasHeader()) 1 else 0
    }

    /** 计算一组Group的数量,包括Child */
    fun countGroupItem(groupPosition: Int): Int {
        var itemCount = 0
        // An index outside the list counts as 0 rows.
        if (groupPosition in 0 until mGroupList.size) {
            val group = mGroupList[groupPosition]
            // Uses the overridable hasHeader and hasFooter, not the cached structure flags.
            if (hasHeader(groupPosition))
                itemCount++
            itemCount += getChildrenList(group).size
            if (hasFooter(groupPosition))
                itemCount++
        }
        return itemCount
    }

    /** 计算一定范围内Group的数量 */
    fun countGroupRangeItem(start: Int, count: Int): Int {
        var itemCount = 0
        val size = mGroupList.size
        var i = start
        // Stops at the end of the list, so a count reaching past it is clipped; for example, start
        // 2 and count 10 with 4 groups counts groups 2 and 3.
        while (i < size && i < start + count) {
            itemCount += countGroupItem(i)
            i++
        }
        return itemCount
    }


    /** 判断当前position是否为group,不包含child,header,footer */
    fun isGroup(position: Int): Boolean {
        var index = 0
        for (g in mGroupList) {
            // Each group advances the index by one row plus its children, ignoring footers and the
            // hasHeader setting.
            if (position == index) return true
            index++
            index += getChildrenList(g).size
        }
        return false
    }

    fun getPositionByChild(g2c: C?): Int {
        if (g2c == null) return -1
        var index = 0
        for ((gIndex, g) in mGroupList.withIndex()) {
            if (hasHeader(gIndex)) index++
            for (c in getChildrenList(g)) {
                // Matches by equals and returns the first matching child's flat position, skipping
                // over headers and footers.
                if (g2c == c) return index
                index++
            }
            if (hasFooter(gIndex)) index++
        }
        return -1
    }

    fun notifyDataChanged() {
        // The explicit flag makes the rebuild happen even without relying on the observer.
        isDataChanged = true
        notifyDataSetChanged()
    }

    fun notifyGroupChanged(groupPosition: Int) {
        // The range starts at the header position, so a group without a header sends no
        // notification.
        val index = getPositionForGroupHeader(groupPosition)
        val itemCount = countGroupItem(groupPosition)
        if (index >= 0 && itemCount > 0)
            notifyItemRangeChanged(index, itemCount)
    }

    fun notifyGroupRangeChanged(groupPosition: Int, count: Int) {
        val index = getPositionForGroupHeader(groupPosition)
        // A range reaching past the end is narrowed, because countGroupRangeItem stops at the last
        // group.
        val itemCount = if (groupPosition + count <= mStructures.size)
            countGroupRangeItem(groupPosition, count)
        else
            countGroupRangeItem(groupPosition, mStructures.size)
        if (index >= 0 && itemCount > 0)
            notifyItemRangeChanged(index, itemCount)
    }

    fun notifyHeaderChanged(groupPosition: Int) {
        val index = getPositionForGroupHeader(groupPosition)
        if (index >= 0) notifyItemChanged(index)
    }

    fun notifyFooterChanged(groupPosition: Int) {
        val index = getPositionForGroupFooter(groupPosition)
        if (index >= 0) notifyItemChanged(index)
    }

    fun notifyChildChanged(groupPosition: Int, childPosition: Int) {
        val index = getPositionForChild(groupPosition, childPosition)
        if (index >= 0) notifyItemChanged(index)
    }

    fun notifyChildRangeChanged(groupPosition: Int, childPosition: Int, count: Int) {
        if (groupPosition < 0 || groupPosition >= mStructures.size) return
        val index = getPositionForChild(groupPosition, childPosition)
        if (index < 0) return
        val structure = mStructures[groupPosition]
        // A range past the last child is clipped; for example, with 5 children, childPosition 3
        // and count 4, only 2 rows are reported.
        if (structure.getChildrenCount() >= childPosition + count) {
            notifyItemRangeChanged(index, count)
        } else {
            notifyItemRangeChanged(index, structure.getChildrenCount() - childPosition)
        }
    }

    fun notifyChildrenChanged(groupPosition: Int) {
        if (groupPosition < 0 || groupPosition >= mStructures.size)
            return
        val index = getPositionForChild(groupPosition, 0)
        if (index < 0)
            return
        val structure = mStructures[groupPosition]
        // The whole child range is reported, not the header or footer.
        notifyItemRangeChanged(index, structure.getChildrenCount())
    }

    fun notifyDataRemoved() {
        // Reads itemCount, and so getItemCount, before the cache is cleared, so the removed range
        // matches the current rows.
        notifyItemRangeRemoved(0, itemCount)
        mStructures.clear()
    }

    fun notifyGroupRemoved(groupPosition: Int) {
        val index = getPositionForGroupHeader(groupPosition)
        // Rows are counted from the live data, so the group must still be in mGroupList when this
        // runs.
        val itemCount = countGroupItem(groupPosition)
        if (index >= 0 && itemCount > 0) {
            notifyItemRangeRemoved(index, itemCount)
            // Rebinds the rows after the removed range so their bound positions are refreshed.
            notifyItemRangeChanged(index, getItemCount() - itemCount)
            mStructures.removeAt(groupPosition)
        }
    }

    fun notifyGroupRangeRemoved(groupPosition: Int, count: Int) {
        val index = getPositionForGroupHeader(groupPosition)
        val itemCount: Int =
                if (groupPosition + count <= mStructures.size)
                    countGroupRangeItem(groupPosition, count)
                else {
                    countGroupRangeItem(groupPosition, mStructures.size)
                }
        if (index >= 0 && itemCount > 0) {
            notifyItemRangeRemoved(index, itemCount)
            // Rebinds the rows that follow the removed groups.
            notifyItemRangeChanged(index, getItemCount() - itemCount)
        }
    }

    fun notifyHeaderRemoved(groupPosition: Int) {
        val index = getPositionForGroupHeader(groupPosition)
        if (index < 0) return
        // The existence check before this line guarantees the index is valid.
        val structure = mStructures[groupPosition]
        notifyItemRemoved(index)
        // Every row from the removed header onward shifts up by one, so they are rebound.
        notifyItemRangeChanged(index, itemCount - index)
        structure.setHasHeader(false)
    }

    fun notifyFooterRemoved(groupPosition: Int) {
        val index = getPositionForGroupFooter(groupPosition)
        if (index < 0) return
        val structure = mStructures[groupPosition]
        notifyItemRemoved(index)
        notifyItemRangeChanged(index, itemCount - index)
        structure.setHasFooter(false)
    }

    fun notifyChildRemoved(groupPosition: Int, childPosition: Int) {
        val index = getPositionForChild(groupPosition, childPosition)
        if (index < 0) return
        val structure = mStructures[groupPosition]
        notifyItemRemoved(index)
        // Rebinds the rows that shift up after the removed child.
        notifyItemRangeChanged(index, itemCount - index)
        structure.setChildrenCount(structure.getChildrenCount() - 1)
    }

    fun notifyChildRangeRemoved(groupPosition: Int, childPosition: Int, count: Int) {
        if (groupPosition < 0 || groupPosition >= mStructures.size)
            return
        val index = getPositionForChild(groupPosition, childPosition)
        if (index < 0) return
        val structure = mStructures[groupPosition]
        var count = count
        val childCount = structure.getChildrenCount()
        // Clips the range at the group's last child; for example, with 5 children, position 3 and
        // count 4, count becomes 2.
        if (childCount < childPosition + count)
            count = childCount - childPosition
        notifyItemRangeRemoved(index, count)
        notifyItemRangeChanged(index, itemCount - count)
        structure.setChildrenCount(childCount - count)
    }

    fun notifyChildrenRemoved(groupPosition: Int) {
        if (groupPosition < 0 || groupPosition >= mStructures.size)
            return
        val index = getPositionForChild(groupPosition, 0)
        if (index < 0) return
        val structure = mStructures[groupPosition]
        // Every child row of the group is removed, but its header and footer rows stay.
        val itemCount = structure.getChildrenCount()
        notifyItemRangeRemoved(index, itemCount)
        notifyItemRangeChanged(index, getItemCount() - itemCount)
        structure.setChildrenCount(0)
    }


    /**
     * 群组数据发生变化,插入一个新的组
     * 如果范围有问题,自动修正
     * @param groupPosition 插入位置
     */
    fun notifyGroupInserted(groupPosition: Int) {
        var groupPosition = groupPosition
        // Built from the live data at that index, so the group must already be in mGroupList.
        val structure = GroupStructure(
                hasHeader(groupPosition),
                hasFooter(groupPosition),
                getSelfChildrenCount(groupPosition)
        )
        if (groupPosition >= 0 && groupPosition < mStructures.size)
            mStructures.add(groupPosition, structure)
        else {
            mStructures.add(structure)
            // An index out of range appends, and the index is corrected so the row count starts
            // after the existing groups.
            groupPosition = mStructures.size - 1
        }
        val index = countGroupRangeItem(0, groupPosition)
        val itemCount = countGroupItem(groupPosition)
        // A group with no rows sends no notification.
        if (itemCount > 0)
            notifyItemRangeInserted(index, itemCount)
    }

    /**
     * 群组数据发生变化,批量插入新的组元素
     * 如果范围有问题,自动修正
     * @param groupPos 插入位置
     * @param count 数量,不应大于集合长度
     */
    fun notifyGroupRangeInserted(groupPos: Int, count: Int) {
        var groupPosition = groupPos
        // The new groups start at groupPos, or after the current structures when it is out of
        // range.
        val first = if (groupPosition >= 0 && groupPosition < mStructures.size) groupPosition else mStructures.size
        // One structure is built per new group, from the live data, before any is inserted into
        // the cache.
        val list = ArrayList<GroupStructure>()
        for (i in 0 until count) {
            val structure = GroupStructure(
                    hasHeader(first + i),
                    hasFooter(first + i),
                    getSelfChildrenCount(first + i)
            )
            list.add(structure)
        }
        if (groupPosition >= 0 && groupPosition < mStructures.size)
            mStructures.addAll(groupPosition, list)
        else {
            mStructures.addAll(list)
            // For example, with 3 structures and groupPos 7, the new groups are appended and
            // groupPosition becomes 3.
            groupPosition = mStructures.size - list.size
        }
        val index = countGroupRangeItem(0, groupPosition)
        val itemCount = countGroupRangeItem(groupPosition, count)
        if (itemCount > 0) {
            notifyItemRangeInserted(index, itemCount)
            // Rebinds the rows after the inserted block.
            notifyItemRangeChanged(index + itemCount, getItemCount() - index)
        }
    }

    /** 群组数据发生变化,插入一个Header */
    fun notifyHeaderInserted(groupPosition: Int) {
        if (groupPosition < 0 || groupPosition >= mStructures.size) return
        // A header already reported at a valid position makes this a no-op.
        if (0 <= getPositionForGroupHeader(groupPosition)) return
        val structure = mStructures[groupPosition]
        structure.setHasHeader(true)
        // The new header becomes the group's first row.
        val index = countGroupRangeItem(0, groupPosition)
        notifyItemInserted(index)
        notifyItemRangeChanged(index + 1, itemCount - index)
    }

    // 群组数据发生变化,插入一个Footer
    fun notifyFooterInserted(groupPosition: Int) {
        if (groupPosition < 0 || groupPosition >= mStructures.size) return
        // A footer that already exists makes this a no-op.
        if (0 <= getPositionForGroupFooter(groupPosition)) return
        val structure = mStructures[groupPosition]
        structure.setHasFooter(true)
        // The footer is inserted at the end of the group's rows, as counted by
        // countGroupRangeItem.
        val index = countGroupRangeItem(0, groupPosition + 1)
        notifyItemInserted(index)
        notifyItemRangeChanged(index + 1, itemCount - index)
    }


    /** 群组数据发生变化,插入一个Child */
    fun notifyChildInserted(groupPosition: Int, childPosition: Int) {
        if (groupPosition < 0 || groupPosition >= mStructures.size)
            return
        val structure = mStructures[groupPosition]
        var index = getPositionForChild(groupPosition, childPosition)
        // A childPosition past the current children appends after the last child.
        if (index < 0) {
            index = countGroupRangeItem(0, groupPosition)
            index += if (structure.hasHeader()) 1 else 0
            index += structure.getChildrenCount()
        }
        // The cached count is raised before the notify so later lookups include the new row.
        structure.setChildrenCount(structure.getChildrenCount() + 1)
        notifyItemInserted(index)
        notifyItemRangeChanged(index + 1, itemCount - index)
    }

    /**
     * 群组数据发生变化,批量插入新的child
     * 如果范围有问题,自动修正
     * @param groupPosition 插入位置
     * @param count 数量,不应大于集合长度
     */
    fun notifyChildRangeInserted(groupPosition: Int, childPosition: Int, count: Int) {
        if (groupPosition < 0 || groupPosition >= mStructures.size) return
        var index = countGroupRangeItem(0, groupPosition)
        val structure = mStructures[groupPosition]
        if (structure.hasHeader()) index++
        if (childPosition < structure.getChildrenCount())
            index += childPosition
        else
            index += structure.getChildrenCount()
        // A count of zero or less leaves the structure untouched and sends nothing.
        if (count > 0) {
            structure.setChildrenCount(structure.getChildrenCount() + count)
            notifyItemRangeInserted(index, count)
            notifyItemRangeChanged(index + count, itemCount - index)
        }
    }

    /**群组数据发生变化,插入多个Child */
    fun notifyChildrenInserted(groupPosition: Int) {
        if (groupPosition < 0 || groupPosition >= mStructures.size)
            return
        var positionStart = countGroupRangeItem(0, groupPosition)
        val structure = mStructures[groupPosition]
        if (structure.hasHeader()) positionStart++
        val itemCount = getSelfChildrenCount(groupPosition)
        if (itemCount > 0) {
            structure.setChildrenCount(itemCount)
            notifyItemRangeInserted(positionStart, itemCount)
        }
    }

    /**
     * Returns the adapter so setters can be chained.
     */
    fun setClickChildListener(listener: ClickListener): Group2RecyclerViewAdapter<G, C> {
        mClickChildListener = listener
        return this
    }

    fun getGroupPositionByChild(c: C?): Int {
        if (c != null)
            // Finds the owning group by equals on its children, then that group's index; a child
            // not found gives -1.
            return getGroupPositionByGroup(getGroup(c))
        return -1
    }

    fun removeC(c: C?): Boolean {
        // Returns false only for null; any other child returns true even when it is not found or
        // not removed.
        if (c == null) return false
        getGroup(c).also {
            (getGroupList() as List<G?>).indexOf(it).also { gIndex ->
                if (gIndex >= 0) {
                    val cList = getChildrenList(it!!)
                    cList.indexOf(c).also { cIndex ->
                        if (cIndex >= 0 && cList is ArrayList) {
                            cList.remove(c)
                            // 如果是List才必须
                            if (cList !is ObservableArrayList<*>) notifyChildRemoved(gIndex, cIndex)
                            // 如果list为空且需要删除
                            if (childEmptyIsRemoveHeader == true) {
                                if (cList.isEmpty()) {
                                    // The group's rows are counted while it is still in the list.
                                    notifyGroupRemoved(gIndex)
                                    // Removes the group from the live list after its rows have
                                    // been reported removed.
                                    getGroupList().remove(it)
                                }
                            }
                        }
                    }
                }
            }
        }
        return true
    }

    fun setClickHeaderListener(listener: ClickListener): Group2RecyclerViewAdapter<G, C> {
        mClickHeaderListener = listener
        return this
    }

    fun setClickFooterListener(listener: ClickListener): Group2RecyclerViewAdapter<G, C> {
        mClickFooterListener = listener
        return this
    }

    //设置Child为空的时候,Header也移除
    fun setChildEmptyRemoveHeader(isRemoveHeaderWhenChildEmpty: Boolean = true): Group2RecyclerViewAdapter<G, C> {
        // Called with no argument, this turns on removing a group whose last child is removed
        // through removeC.
        childEmptyIsRemoveHeader = isRemoveHeaderWhenChildEmpty
        return this
    }

    private fun getSelfChildrenCount(groupPosition: Int): Int {
        // A position at or past the end is clamped to the last group for the lookup, but the
        // original position is still passed to getChildrenCount.
        var groupPos = groupPosition
        val size = mGroupList.size
        if (groupPos >= size) {
            groupPos = size - 1
        }
        val o = mGroupList[groupPos]!!
        return getChildrenCount(groupPosition, o)
    }

    /**
     * By default every group has a header whenever getHeaderLayout returns a non-zero layout for
     * TYPE_HEADER.
     */
    open fun hasHeader(groupPosition: Int): Boolean = getHeaderLayout(TYPE_HEADER) != 0
    open fun hasFooter(groupPosition: Int): Boolean = getFooterLayout(TYPE_FOOTER) != 0
    /**
     * Override to show fewer child rows than the list holds; the count feeds the cached
     * structures.
     */
    open fun getChildrenCount(groupPosition: Int, g: G) = getChildrenList(g).size
    open fun onBindHeaderViewHolder(vBinding: ViewDataBinding, group: G, groupPosition: Int) {}
    open fun onBindFooterViewHolder(vBinding: ViewDataBinding, group: G, groupPosition: Int) {}
    open fun onBindChildViewHolder(vBinding: ViewDataBinding, group: G, g2c: C, groupPosition: Int, childPosition: Int) {}

    /**
     * Every notification only marks the data dirty, and the cache is rebuilt on the next
     * getItemCount.
     */
    inner class GroupDataObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            isDataChanged = true
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            isDataChanged = true
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            // Payload changes are treated like plain range changes.
            onItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            isDataChanged = true
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            isDataChanged = true
        }
    }

    /**
     * The type codes are resource ids from R.integer, so they are distinct from each other.
     */
    companion object {
        @JvmField
        var TYPE_HEADER = R.integer.type_header
        @JvmField
        val TYPE_FOOTER = R.integer.type_footer
        @JvmField
        val TYPE_CHILD = R.integer.type_child
    }
}
