/*
 * Flattens a list of groups into RecyclerView rows: each group takes an optional header row, one
 * row per child and an optional footer row, and every row is inflated and bound through data
 * binding. The adapter keeps no position table. Each lookup (row count, row type, group of a row,
 * child index, row of a header, child or footer) walks mGroupList from the start, using hasHeader,
 * hasFooter and getChildrenList. Subclasses supply the child list and the layouts, and may
 * override the view types and bind hooks. Most notify methods expect mGroupList or a child list to
 * be changed first, while notifyGroupRemoved and notifyDataRemoved send the notice and then change
 * mGroupList themselves.
 */
package lib.rv.group

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlin.jvm.JvmField
import lib.rv.BR
import lib.rv.R
import lib.rv.XRvConst
import lib.rv.ap.ClickListener
import lib.rv.common.XRvBindingViewHolder
import lib.rv.tools.RvUtils

/**
 * 使用databinding作为布局的adapter
 *
 * 用于两级列表的RecyclerView
 */
abstract class Group2RecyclerViewAdapterNoStructure<G, C> : RecyclerView.Adapter<XRvBindingViewHolder>() {
    /**
     * View type constants are R.integer resource ids, so the three types are distinct ints that
     * cannot collide with other resource-based types.
     */
    companion object {
        const val TAG = "GroupedAdapter"
        @JvmField
        var TYPE_HEADER = R.integer.type_header
        @JvmField
        val TYPE_FOOTER = R.integer.type_footer
        @JvmField
        val TYPE_CHILD = R.integer.type_child
    }

    /**
     * Listeners are handed to layouts through the BR click variables in onBindViewHolder.
     */
    private var mClickHeaderListener: ClickListener? = null
    private var mClickFooterListener: ClickListener? = null
    private var mClickChildListener: ClickListener? = null

    //是否调用notifyDataSetChanged导致的结构改变
    var isDataChanged: Boolean = false
    /**
     * Set in getItemViewType and read in onCreateViewHolder, which is given only the view type.
     * This relies on RecyclerView asking for a position's view type just before it creates a
     * holder for that position.
     */
    private var mTempPosition = 0
    /**
     * Created once from the first parent's context and then reused for every later holder.
     */
    private var inflater: LayoutInflater? = null

    /**
     * Source of every position calculation; replacing or mutating it without a matching notify
     * call leaves RecyclerView with stale positions.
     */
    private val mGroupList = ObservableArrayList<G>()
    /**
     * Owner given to each binding so LiveData in layouts updates; refreshed by
     * tryGetLifecycleOwner once the current one is destroyed.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    fun getGroupList(): ObservableArrayList<G> {
        return mGroupList
    }

    /**
     * Registers the observer at construction so every notify call on this adapter sets
     * isDataChanged.
     */
    init {
        initDataObserver()
    }

    private fun initDataObserver() {
        registerAdapterDataObserver(GroupDataObserver())
    }

    /**
     * Keeps the RecyclerView so tryGetLifecycleOwner can find the binding or context it belongs
     * to.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
        structureChanged()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Dropping the reference stops the adapter from holding a view that is no longer attached.
        mRecyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewAttachedToWindow(holder: XRvBindingViewHolder) {
        super.onViewAttachedToWindow(holder)
        // In a staggered grid, header and footer rows are set to span all columns.
        if (isStaggeredGridLayout(holder)) {
            handleLayoutIfStaggeredGridLayout(holder, holder.layoutPosition)
        }
    }

    /**
     * The count is recomputed by walking all groups on each call. Example: groups with 2 and 3
     * children, headers on and footers off, give 3 + 4 = 7 rows.
     */
    override fun getItemCount(): Int {
        if (isDataChanged) {
            structureChanged()
        }
        return count()
    }

    override fun getItemViewType(position: Int): Int {
        // Remembered so onCreateViewHolder can decide whether this view type is a header, child or
        // footer layout.
        mTempPosition = position
        val groupPosition = getGroupPositionByPosition(position)
        val type = judgeType(position)
        if (type == TYPE_HEADER) {
            return getHeaderViewType(groupPosition)
        } else if (type == TYPE_FOOTER) {
            return getFooterViewType(groupPosition)
        } else if (type == TYPE_CHILD) {
            // Child index within the group. Example: rows [A header, A0, A1, B header, B0, B1, B2]
            // give position 5 → group 1, child 1.
            val childPosition = getChildPositionByPosition(groupPosition, position)
            return getChildViewType(groupPosition, childPosition)
        } else {
            throw NullPointerException("找不到对应的布局类型....position=$position")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): XRvBindingViewHolder {
        // Looked up per holder creation so a destroyed owner is replaced before the binding gets
        // it.
        tryGetLifecycleOwner()
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.context)
        }
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(inflater!!, getLayoutId(mTempPosition, viewType), parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return XRvBindingViewHolder(binding)
    }

    private fun tryGetLifecycleOwner() {
        // Without an attached RecyclerView there is nothing to search, so the current owner is
        // kept.
        val rv = mRecyclerView ?: return
        if (lifecycleOwner != null && lifecycleOwner!!.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            return
        }
        lifecycleOwner = null
        // Inside run, lifecycleOwner is the found binding's owner (the binding is the closest
        // receiver), and it is copied into the adapter's field.
        DataBindingUtil.findBinding<ViewDataBinding?>(rv)?.run {
            this@Group2RecyclerViewAdapterNoStructure.lifecycleOwner = lifecycleOwner
        }
        val ctx = rv.context
        // Falls back to the RecyclerView's context when it is itself a LifecycleOwner, such as an
        // activity.
        if (null == lifecycleOwner && ctx is LifecycleOwner) {
            lifecycleOwner = ctx
        }
    }

    override fun onBindViewHolder(holder: XRvBindingViewHolder, position: Int) {
        // Type and group are derived from the flat position. Both walk the groups from the start,
        // so binding costs grow with the number of groups before this row.
        val type = judgeType(position)
        val groupPosition = getGroupPositionByPosition(position)
        val binding = holder.b
        val group = mGroupList[groupPosition]
        if (type == TYPE_HEADER) {
            // Header and footer layouts receive the whole group, while child layouts receive only
            // the child through g2c.
            binding.setVariable(BR.g2Header, group)
            // A click variable is set only when a listener was registered.
            if (null != mClickHeaderListener) {
                binding.setVariable(BR.g2HeaderClick, mClickHeaderListener)
            }
            onBindHeaderViewHolder(binding, group, groupPosition)
        } else if (type == TYPE_FOOTER) {
            binding.setVariable(BR.g2Footer, group)
            if (null != mClickFooterListener) {
                binding.setVariable(BR.g2FooterClick, mClickFooterListener)
            }
            onBindFooterViewHolder(binding, group, groupPosition)
        } else if (type == TYPE_CHILD) {
            val childPosition = getChildPositionByPosition(groupPosition, position)
            val child = getChildrenList(group)[childPosition]
            binding.setVariable(BR.g2c, child)
            if (null != mClickChildListener) {
                binding.setVariable(BR.g2cClick, mClickChildListener)
            }
            onBindChildViewHolder(binding, group, child, groupPosition, childPosition)
        }
        // Forces the binding to apply now rather than on the next frame, so the row is measured
        // with its new data.
        binding.executePendingBindings()
    }

    /**
     * 创建 binding
     *
     * @param layoutRes  布局id
     * @param viewGroup
     * @return
     */
    fun onCreateBinding(inflater: LayoutInflater, layoutRes: Int, viewGroup: ViewGroup): ViewDataBinding? {
        return null
    }

    /**
     * 在创建[ViewDataBinding]后，设置回调
     *
     * @param binding     [ViewDataBinding]
     * @param variableId  [BR]
     * @param layoutRes   布局id
     * @param position    该数据在整个列表的位置
     * @param item        数据
     */
    fun onBindBinding(binding: ViewDataBinding, variableId: Int, layoutRes: Int, position: Int, item: G) {}

    /**
     * 设置头部布局时，是否需要处理
     *
     * @param vBinding      ViewDataBinding
     * @param group
     * @param groupPosition
     */
    open fun onBindHeaderViewHolder(vBinding: ViewDataBinding, group: G, groupPosition: Int) {}

    /**
     * 设置底部布局时，是否需要处理
     *
     * @param vBinding      ViewDataBinding
     * @param group
     * @param groupPosition
     */
    open fun onBindFooterViewHolder(vBinding: ViewDataBinding, group: G, groupPosition: Int) {}

    /**
     * 设置子项布局时，是否需要处理
     *
     * @param vBinding
     * @param group
     * @param child
     * @param groupPosition
     * @param childPosition
     */
    open fun onBindChildViewHolder(vBinding: ViewDataBinding, group: G, child: C, groupPosition: Int, childPosition: Int) {}

    /**
     * 顶部布局
     *
     * @return
     */
    @LayoutRes
    abstract fun getHeaderLayout(viewType: Int): Int

    /**
     * 底部布局
     *
     * @return
     */
    @LayoutRes
    open fun getFooterLayout(viewType: Int): Int {
        // Returning 0 makes the default hasFooter false, so groups have no footer row unless a
        // subclass gives a footer layout.
        return 0
    }

    /**
     * 顶部布局类型
     *
     * @param groupPosition
     * @return
     */
    @LayoutRes
    open fun getHeaderViewType(groupPosition: Int): Int {
        // Overriding lets groups use different header layouts. The value returned here is what
        // getHeaderLayout receives as viewType.
        return TYPE_HEADER
    }

    /**
     * 底部布局类型
     *
     * @param groupPosition
     * @return
     */
    @LayoutRes
    open fun getFooterViewType(groupPosition: Int): Int {
        return TYPE_FOOTER
    }

    /**
     * 子项布局
     *
     * @return
     */
    @LayoutRes
    abstract fun getChildLayout(viewType: Int): Int

    /**
     * 底部的父item子项类型
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @LayoutRes
    open fun getChildViewType(groupPosition: Int, childPosition: Int): Int {
        return TYPE_CHILD
    }

    /**
     * 每个数据项内，判断子项的总条数
     *
     * @param g
     */
    open fun getChildrenCount(groupPosition: Int, g: G): Int {
        // Read by getSelfChildrenCount. Row counting itself reads getChildrenList(g).size
        // directly.
        return getChildrenList(g).size
    }

    /**
     * 每个数据项内，是否有头部子项
     *
     * @param groupPosition
     * @return
     */
    open fun hasHeader(groupPosition: Int): Boolean {
        // The default ignores groupPosition: every group has a header exactly when
        // getHeaderLayout(TYPE_HEADER) is non-zero. Override to decide per group.
        return getHeaderLayout(TYPE_HEADER) != 0
    }

    /**
     * 每个数据项内，获取子项集合
     *
     * @param g
     * @return
     */
    abstract fun getChildrenList(g: G): List<C>

    /**
     * 每个数据项内，是否有底部子项
     *
     * @param groupPosition
     * @return
     */
    open fun hasFooter(groupPosition: Int): Boolean {
        // Same rule as hasHeader, based on getFooterLayout(TYPE_FOOTER), which is 0 unless
        // overridden.
        return getFooterLayout(TYPE_FOOTER) != 0
    }

    /**
     * 根据列表的position和布局类型获取对应的布局id
     *
     * @param position
     * @param viewType
     * @return
     */
    @LayoutRes
    private fun getLayoutId(position: Int, viewType: Int): Int {
        // Row kind comes from position, not viewType, because custom view types returned by the
        // getters need not equal the TYPE_* constants.
        val type = judgeType(position)
        if (type == TYPE_HEADER) {
            return getHeaderLayout(viewType)
        } else if (type == TYPE_FOOTER) {
            return getFooterLayout(viewType)
        } else if (type == TYPE_CHILD) {
            return getChildLayout(viewType)
        }
        return 0
    }

    /**
     * 计算Adapter一共展示多少数据项
     *
     * @return
     */
    private fun count(): Int {
        // Counts every group's rows: header, children and footer.
        return countGroupRangeItem(0, mGroupList.size)
    }

    /**
     * 判断item的类型
     *
     */
    fun judgeType(position: Int): Int {
        // itemSub is the running end of the rows seen so far; a position below it falls in the
        // part just added. Example: rows [A header, A0, A1, B header, ...], position 4: group 0
        // reaches 1 then 3, group 1 reaches 4 (not below) then 7, so the result is TYPE_CHILD.
        var itemSub = 0
        for (i in mGroupList.indices) {
            if (hasHeader(i)) {
                if (position < ++itemSub) {
                    return TYPE_HEADER
                }
            }
            itemSub += getChildrenList(mGroupList[i]).size
            if (position < itemSub) {
                return TYPE_CHILD
            }
            if (hasFooter(i)) {
                if (position < ++itemSub) {
                    return TYPE_FOOTER
                }
            }
        }
        // Reached for any position at or past the total row count, and for every position when
        // mGroupList is empty.
        throw IndexOutOfBoundsException("can't determine the item type of the position.position = " + position + ",item count = " + itemCount)
    }

    /**
     * 清空数据并添加新的数据
     *
     * @param list
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearAndAdd(list: List<G>) {
        // The list is replaced before notifyDataSetChanged, so the rebuilt rows read the new
        // groups.
        isDataChanged = true
        mGroupList.clear()
        mGroupList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 清空数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        // An empty list is left alone and no notification is sent.
        if (!mGroupList.isNullOrEmpty()) {
            isDataChanged = true
            mGroupList.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * 根据下标获取Group分组集合中的G
     *
     * @param groupPosition
     * @return
     */
    fun getGroup(groupPosition: Int): G {
        return mGroupList[groupPosition]
    }

    /**
     * 根据G在Group分组集合中的下标获取该G，然后在每个G提供的子项C数据模型集合中查找是否包含外部传入的子项C
     * 如果包含，则说明在该G中，并返回该G，没有找到则返回null
     *
     * @param c
     * @return
     */
    fun getGroup(c: C): G? {
        // Children are matched with equals, and the first group holding an equal child wins.
        for (i in mGroupList.indices) {
            val childrenList = getChildrenList(mGroupList[i])
            val itr = childrenList.iterator()
            while (itr.hasNext()) {
                val oldC = itr.next()
                if (oldC == c) {
                    return mGroupList[i]
                }
            }
        }
        return null
    }

    /**
     * 当Adapter的数据结构改变时调用
     */
    private fun structureChanged() {

    }

    /**
     * 获取数据项总个数
     *
     * @param groups
     * @return
     */
    fun getCount(groups: List<G>): Int {
        // Counts one row per group plus its children, without consulting hasHeader or hasFooter.
        var count = groups.size
        for (i in groups.indices) {
            val g = groups[i]
            count += getChildrenList(g).size
        }
        return count
    }

    /**
     * 获取group数据集合的总条数
     *
     * @return
     */
    fun getGroupCount(): Int {
        return mGroupList.size
    }

    /**
     * 通过数据模型获取对应的分组在整个分组中的分组下标
     *
     * @return 返回的下标
     */
    fun getGroupPositionByGroup(g: G?): Int {
        // Groups are matched with equals; -1 means null or not found.
        var groupIndex = -1
        if (null == g) {
            return groupIndex
        }
        for (i in mGroupList.indices) {
            if (g == mGroupList[i]) {
                groupIndex = i
                break
            }
        }
        return groupIndex
    }

    /**
     * 通过数据子项获取父数据
     *
     * @param c
     * @return
     */
    fun getGroupPositionByChild(c: C?): Int {
        var groupPosition = -1
        if (null != c) {
            // Two lookups: first the group holding an equal child, then that group's index; -1 if
            // either fails.
            groupPosition = getGroupPositionByGroup(getGroup(c))
        }
        return groupPosition
    }

    /**
     * 通过子项集合获取对应的分组在整个分组中的分组下标
     *
     * @return 返回的下标
     */
    fun getGroupPositionByChildList(childList: List<C>): Int {
        var groupIndex = -1
        var index = 0
        // Compares identity hash codes instead of equals, so it looks for the very list instance a
        // group returns, not an equal copy.
        val targetListHashCode: Int = System.identityHashCode(childList)
        for (i in mGroupList.indices) {
            val childrenList = getChildrenList(mGroupList[i])
            val listHashCode: Int = System.identityHashCode(childrenList)
            if (listHashCode == targetListHashCode) {
                groupIndex = index
                break
            }
            index++
        }
        return groupIndex
    }

    /**
     * 通过传入列表的position,获取该position所属在哪个group分组里面
     *
     * @param position 列表的位置
     * @return 返回所属数据模型G对应的在group层次的下标
     */
    fun getGroupPositionByPosition(position: Int): Int {
        // Adds each group's row count until the running total passes position. Example: group
        // sizes 3 and 4, position 4 → totals 3 then 7, so the result is group 1; positions of 7 or
        // more return -1.
        var index = 0
        var count = 0
        val size = mGroupList.size
        while (index < size) {
            count += countGroupItem(index++)
            if (position < count) {
                return index - 1
            }
        }
        return -1
    }

    /**
     * 通过传入列表的position,获取该position所属在哪个group分组里面且具体是该分组的第几个子项数据C
     *
     * @param position 列表的位置
     * @return 返回所属数据模型C对应的在child层次的下标, 如果该数据项在头部会返回-1
     */
    fun getChildPositionByPosition(groupPosition: Int, position: Int): Int {
        var index = position
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return -1
        }
        // Subtracting all rows up to and including this group, minus its children, leaves the
        // offset from the first child only when there is no footer. The footer row is added back
        // below. Example: sizes [3,4] with headers, group 1, position 4 → 4 - (7 - 3) = 0.
        index -= countGroupRangeItem(0, groupPosition + 1) - getChildrenList(mGroupList[groupPosition]).size
        index += if (hasFooter(groupPosition)) {
            1
        } else {
            0
        }
        // A header row gives a negative offset, which is reported as -1.
        return if (index >= 0) index else -1
    }

    /**
     * 传入指定的group第几个的下标，获取该group在提供列表展示时展示在第几个position处
     *
     * @param groupPosition group的下标
     * @return 返回所属group的下标对应在列表中展示头部的position下标，也就是索引,，如果当前下标没有头部，则返回-1
     */
    fun getPositionForGroupHeader(groupPosition: Int): Int {
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return -1
        }
        // The header is the first row of its group, so its position is the row count of all
        // earlier groups. Example: sizes [3,4] → group 1's header is at 3.
        return if (hasHeader(groupPosition)) countGroupRangeItem(0, groupPosition) else -1
    }

    /**
     * 通过数据项到列表展示中对应的position
     *
     * @param groupPosition
     * @return 该数据项最后一项的位置，下标不在范围内时返回-3
     */
    fun getPositionByGroupPosition(groupPosition: Int): Int {
        if (XRvConst.debug) {
            RvUtils.logPrint("getPositionByGroupPosition()..groupPosition=$groupPosition sSize=${mGroupList.size}")
        }
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return -3
        }
        // Last row of the group: the rows through this group minus one. Example: sizes [3,4],
        // group 1 → 6. -3 marks an out-of-range index.
        return countGroupRangeItem(0, groupPosition + 1) - 1
    }

    /**
     * 通过分组的group第几个的下标，获取该group在提供列表展示时展示在第几个position处
     *
     * @param groupPosition group的下标
     * @return 返回所属group的下标在列表中展示底部的position下标，底部的position下标，也就是索引, 如果当前下标没有底部，则返回-1
     */
    fun getPositionForGroupFooter(groupPosition: Int): Int {
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return -1
        }
        // The footer, when present, is the group's last row.
        return if (hasFooter(groupPosition)) countGroupRangeItem(0, groupPosition + 1) - 1 else -1
    }

    /**
     * 通过分组集合的下标，以及所在分组的子项数据集合的下标，获取该数据在提供的列表中第几个的下标
     *
     * @param groupPosition group的下标
     * @param childPosition 子项的下标
     * @return 返回所属group的下标对应在提供的列表中子项数据的下标
     */
    fun getPositionForChild(groupPosition: Int, childPosition: Int): Int {
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return -1
        }
        // The bound is the group's full row count, header and footer included, not just its child
        // count.
        if (countGroupItem(groupPosition) <= childPosition) {
            return -1
        }
        // Rows of earlier groups, plus the header row, plus the child index. Example: sizes [3,4]
        // with headers, group 1, child 2 → 3 + 2 + 1 = 6.
        return countGroupRangeItem(0, groupPosition) + childPosition + if (hasHeader(groupPosition)) 1 else 0
    }

    /**
     * 获取固定下标的数据项一共占用多少个展示的条数，包括了 header  child  footer
     */
    fun countGroupItem(groupPosition: Int): Int {
        var count = 0
        // Out-of-range indices count as zero rows, so range sums and notifications skip them.
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return 0
        }
        val group = mGroupList[groupPosition]
        if (hasHeader(groupPosition)) {
            count++
        }
        count += getChildrenList(group).size
        if (hasFooter(groupPosition)) {
            count++
        }
        return count
    }

    /**
     * 获取指定下标范围内的数据项一共占用多少个展示的条数，包括了 header  child  footer
     */
    fun countGroupRangeItem(start: Int, count: Int): Int {
        // Sums groups start through start + count - 1, stopping at the list end, so an overlong
        // count is clipped. Example: 5 groups, start 3, count 4 → groups 3 and 4.
        var result = 0
        val size = mGroupList.size
        var i = start
        while (i < size && i < start + count) {
            result += countGroupItem(i)
            i++
        }
        return result
    }

    /**
     * 判断当前position所在的项是否是group类型的数据项
     */
    fun isGroup(position: Int): Boolean {
        // Checks position against a layout of one row per group followed by its children;
        // hasHeader and hasFooter are not consulted.
        var subCount = 0
        for (group in this.mGroupList) {
            if (position == subCount++) {
                return true
            }
            subCount += getChildrenList(group).size
        }
        return false
    }

    /**
     * 找到提供的子项在提供的列表中的下标
     *
     * @param c
     * @return
     */
    fun getPositionByChild(c: C?): Int {
        if (null == c) {
            return -1
        }
        var index = 0
        // index always holds the row of the next item, so the header and footer rows are counted
        // as they are passed. Example: A(header, 2 children), B(header, 3 children), child B[1] →
        // 1, 2, 3, then 4, 5 → returns 5.
        for ((groupPosition, group) in this.mGroupList.withIndex()) {
            index += if (hasHeader(groupPosition)) 1 else 0
            for (child in getChildrenList(group)) {
                if (child == c) {
                    return index
                }
                index++
            }
            index += if (hasFooter(groupPosition)) 1 else 0
        }
        return -1
    }
// ----------------------数据有增/删/改，控制局部刷新/数据删除_begin----------------------------

    /**
     * 标记数据结构发生改变，并刷新整个列表
     */
    fun notifyDataChanged() {
        // Sends a full refresh after flagging the structure as changed.
        isDataChanged = true
        notifyDataSetChanged()
    }

    /**
     * 通知Recycler当前分组发生了改变，刷新当前段所有子项及其头部，底部，建议使用【notifyXXX】
     * 系列方法，这样效率比notifyDataSetChanged()要高
     *
     * @param groupPosition 分组的下标
     */

    fun notifyGroupChanged(groupPosition: Int) {
        val positionStartForGroupHeader = getPositionForGroupHeader(groupPosition)
        val itemCount = countGroupItem(groupPosition)
        // Nothing is sent when the group has no header, because the start row comes from
        // getPositionForGroupHeader.
        if (positionStartForGroupHeader >= 0 && itemCount > 0) {
            notifyItemRangeChanged(positionStartForGroupHeader, itemCount)
        }

    }

    /**
     * 通知Recycler当前分组发生了改变，刷新当前段所有子项及其头部，底部，建议使用【notifyXXX】
     * 系列方法，这样效率比notifyDataSetChanged()要高
     *
     * @param groupPositionStart 分组的起始下标
     * @param itemRangeCount     要刷新的分组的个数
     */
    fun notifyGroupRangeChanged(groupPositionStart: Int, itemRangeCount: Int) {
        val positionStartHeader = getPositionForGroupHeader(groupPositionStart)
        // Clamps the group count to the end of the list before summing rows; as in
        // notifyGroupChanged, the start group must have a header.
        val itemCount = if (groupPositionStart + itemRangeCount <= mGroupList.size) {
            countGroupRangeItem(groupPositionStart, itemRangeCount)
        } else {
            countGroupRangeItem(groupPositionStart, mGroupList.size - groupPositionStart)
        }
        if (positionStartHeader >= 0 && itemCount > 0) {
            notifyItemRangeChanged(positionStartHeader, itemCount)
        }

    }

    /**
     * 通知Recycler头部发生了改变
     *
     * @param groupPosition
     */
    fun notifyHeaderChanged(groupPosition: Int) {
        val positionHeader = getPositionForGroupHeader(groupPosition)
        if (positionHeader >= 0) {
            notifyItemChanged(positionHeader)
        }

    }

    /**
     * 通知Recycler底部发生了改变
     *
     * @param groupPosition
     */
    fun notifyFooterChanged(groupPosition: Int) {
        val positionFooter = getPositionForGroupFooter(groupPosition)
        if (positionFooter >= 0) {
            notifyItemChanged(positionFooter)
        }

    }

    /**
     * 通知Recycler某个分组的某个数据项发生了改变
     *
     * @param groupPosition
     * @param childPosition
     */
    fun notifyChildChanged(groupPosition: Int, childPosition: Int) {
        // Skipped when getPositionForChild rejects the indices.
        val positionChild = getPositionForChild(groupPosition, childPosition)
        if (positionChild >= 0) {
            notifyItemChanged(positionChild)
        }

    }

    /**
     * 通知Recycler某个分组的部分子项发生了改变
     *
     * @param groupPosition
     * @param childPosition
     */
    fun notifyChildRangeChanged(groupPosition: Int, childPosition: Int, childItemCount: Int) {
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return
        }
        val positionChild = getPositionForChild(groupPosition, childPosition)
        if (positionChild >= 0) {
            // The full child count of the group bounds the range, not the remaining rows.
            val itemCount = getChildrenList(mGroupList[groupPosition]).size
            // The changed range is capped at the group's child count. Example: 5 children,
            // childPosition 3 and childItemCount 4 notify 2 rows.
            if (itemCount >= childPosition + childItemCount) {
                notifyItemRangeChanged(positionChild, childItemCount)
            } else {
                notifyItemRangeChanged(positionChild, itemCount - childPosition)
            }

        }

    }

    /**
     * 通知Recycler某个分组的所有项(不包括头部和底部项)发生了改变
     *
     * @param groupPosition
     */
    fun notifyChildrenChanged(groupPosition: Int) {
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return
        }
        // Starts from the first child's row and covers all children; header and footer rows are
        // not included.
        val positionChild = getPositionForChild(groupPosition, 0)
        if (positionChild >= 0) {
            val itemCount = getChildrenList(mGroupList[groupPosition]).size
            notifyItemRangeChanged(positionChild, itemCount)
        }
    }
// ----------------------数据有增/删/改，控制局部刷新_end----------------------------


    // ----------------------数据有增/删/改，控制局部刷新/数据删除_begin----------------------------
    /**
     * 通知Recycler所有数据项发生了删除，并清空数据
     */
    fun notifyDataRemoved() {
        // Notifies with the current count before clearing, so RecyclerView is told how many rows
        // to drop.
        notifyItemRangeRemoved(0, itemCount)
        mGroupList.clear()
    }

    /**
     * 通知Recycler当前分组发生了删除，刷新当前段所有子项及其头部，底部，建议使用【notifyXXX】
     * 系列方法，这样效率比notifyDataSetChanged()要高
     *
     * @param groupPosition 分组的下标
     */

    fun notifyGroupRemoved(groupPosition: Int) {
        // Positions are computed before the group leaves mGroupList, so they describe the old
        // structure. Only a group with a header is notified and removed here.
        val positionStartForHeader = getPositionForGroupHeader(groupPosition)
        val countItem = countGroupItem(groupPosition)
        if (positionStartForHeader >= 0 && countItem > 0) {
            notifyItemRangeRemoved(positionStartForHeader, countItem)
            // Rebinds rows from the removed group's old start. itemCount still includes the group
            // at this point because the list has not changed yet.
            notifyItemRangeChanged(positionStartForHeader, itemCount - countItem)
            // Removed only after the notices, so the counts above still see the old structure.
            mGroupList.removeAt(groupPosition)
        }

    }

    /**
     * 通知Recycler当前分组发生了删除，刷新当前段所有子项及其头部，底部，建议使用【notifyXXX】
     * 系列方法，这样效率比notifyDataSetChanged()要高
     *
     * @param groupPositionStart 分组的起始下标
     * @param itemRangeCount     要刷新的分组的个数
     */
    fun notifyGroupRangeRemoved(groupPositionStart: Int, itemRangeCount: Int) {
        // Unlike notifyGroupRemoved, this leaves mGroupList untouched. The caller changes the
        // list.
        val positionStartForHeader = getPositionForGroupHeader(groupPositionStart)
        val countItem = if (groupPositionStart + itemRangeCount <= mGroupList.size) {
            countGroupRangeItem(groupPositionStart, itemRangeCount)
        } else {
            countGroupRangeItem(groupPositionStart, mGroupList.size - groupPositionStart)
        }
        if (positionStartForHeader >= 0 && countItem > 0) {
            notifyItemRangeRemoved(positionStartForHeader, countItem)
            notifyItemRangeChanged(positionStartForHeader, itemCount - countItem)
        }

    }

    /**
     * 通知Recycler头部发生了删除
     *
     * @param groupPosition
     */
    fun notifyHeaderRemoved(groupPosition: Int) {
        val positionHeader = getPositionForGroupHeader(groupPosition)
        if (positionHeader >= 0) {
            // Rows from the removed header onward are rebound so that their bound positions match
            // again.
            notifyItemRemoved(positionHeader)
            notifyItemRangeChanged(positionHeader, itemCount - positionHeader)
        }

    }

    /**
     * 通知Recycler底部发生了删除
     *
     * @param groupPosition
     */
    fun notifyFooterRemoved(groupPosition: Int) {
        val positionFooter = getPositionForGroupFooter(groupPosition)
        if (positionFooter >= 0) {
            notifyItemRemoved(positionFooter)
            notifyItemRangeChanged(positionFooter, itemCount - positionFooter)
        }

    }

    /**
     * 通知Recycler某个分组的某个数据项发生了删除
     *
     * @param groupPosition
     * @param childPosition
     */
    fun notifyChildRemoved(groupPosition: Int, childPosition: Int) {
        // Called while the child is still in its list, since getPositionForChild validates against
        // the current rows.
        val positionChild = getPositionForChild(groupPosition, childPosition)
        if (positionChild >= 0) {
            notifyItemRemoved(positionChild)
            notifyItemRangeChanged(positionChild, itemCount - positionChild)
        }

    }

    /**
     * 通知Recycler某个分组的部分子项发生了删除
     *
     * @param groupPosition
     * @param childPosition
     */
    fun notifyChildRangeRemoved(groupPosition: Int, childPosition: Int, childItemCount: Int) {
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return
        }
        val positionChild = getPositionForChild(groupPosition, childPosition)
        if (positionChild >= 0) {
            val countItem = getChildrenList(mGroupList[groupPosition]).size
            var realRemoveCount = childItemCount
            // Same cap as in notifyChildRangeChanged: 5 children, childPosition 3 and
            // childItemCount 4 remove 2.
            if (countItem < childPosition + childItemCount) {
                // The removal count is capped at the children that exist from childPosition
                // onward.
                realRemoveCount = countItem - childPosition
            }
            notifyItemRangeRemoved(positionChild, realRemoveCount)
            notifyItemRangeChanged(positionChild, itemCount - realRemoveCount)
        }

    }

    /**
     * 通知Recycler某个分组的所有项(不包括头部和底部项)发生了删除
     *
     * @param groupPosition
     */
    fun notifyChildrenRemoved(groupPosition: Int) {
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return
        }
        val positionChild = getPositionForChild(groupPosition, 0)
        if (positionChild >= 0) {
            val groupItem = mGroupList[groupPosition]
            // The group's children must still be present so their number can be read.
            val itemCount = getChildrenList(groupItem).size
            notifyItemRangeRemoved(positionChild, itemCount)
            notifyItemRangeChanged(positionChild, getItemCount() - itemCount)
        }

    }
    // ----------------------数据有增/删/改，控制局部刷新/数据删除_end----------------------------


    // ----------------------数据有增/删/改，控制局部增加_begin----------------------------
    /**
     * 通知数据已经有所添加,不建议给指定groupPosition参数，建议默认为负数
     * 当groupPosition不在分组范围内时，默认为最后一组
     */
    fun notifyGroupInserted(groupPosition1: Int) {
        // Any out-of-range index, such as -1, means the last group, which suits a group that was
        // just appended. Example: sizes [3,4] and -1 → group 1, inserted at row 3 with 4 rows.
        var groupPosition = groupPosition1
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            groupPosition = mGroupList.size - 1
        }
        val positionStartForHeader = countGroupRangeItem(0, groupPosition)
        val countItem = countGroupItem(groupPosition)
        if (countItem > 0) {
            notifyItemRangeInserted(positionStartForHeader, countItem)
        }

    }

    /**
     * 通知Recycler从指定分组开始的若干分组发生了增加，刷新这些分组所有子项及其头部，底部
     * 当指定分组不在分组范围内时，默认为最后itemRangeCount个分组
     *
     * @param groupPosition1 分组的下标
     * @param itemRangeCount 增加的分组的个数
     */
    fun notifyGroupRangeInserted(groupPosition1: Int, itemRangeCount: Int) {
        var groupPosition = groupPosition1
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            // An out-of-range start means the last itemRangeCount groups. Example: 5 groups and a
            // count of 2 → groups 3 and 4.
            groupPosition = mGroupList.size - itemRangeCount
        }
        // The groups must already be in mGroupList, because their rows are counted from the list.
        val positionStartForHeader = countGroupRangeItem(0, groupPosition)
        val countItem = countGroupRangeItem(groupPosition, itemRangeCount)
        if (countItem > 0) {
            notifyItemRangeInserted(positionStartForHeader, countItem)
            notifyItemRangeChanged(positionStartForHeader + countItem, itemCount - positionStartForHeader)
        }

    }

    /**
     * 通知Recycler头部发生了增加
     *
     * @param groupPosition
     */
    fun notifyHeaderInserted(groupPosition: Int) {
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return
        }
        val positionHeader = getPositionForGroupHeader(groupPosition)
        // Notifies only while getPositionForGroupHeader reports no header for this group. The new
        // row is the group's first row.
        if (0 > positionHeader) {
            val headerPositionIndex = countGroupRangeItem(0, groupPosition)
            notifyItemInserted(headerPositionIndex)
            notifyItemRangeChanged(headerPositionIndex + 1, itemCount - headerPositionIndex)
        }

    }

    /**
     * 通知Recycler底部发生了增加
     *
     * @param groupPosition
     */
    fun notifyFooterInserted(groupPosition: Int) {
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return
        }
        val positionFooter = getPositionForGroupFooter(groupPosition)
        // Notifies only while no footer is reported. The new footer row follows all current rows
        // of this group.
        if (0 > positionFooter) {
            val footerPositionIndex = countGroupRangeItem(0, groupPosition + 1)
            notifyItemInserted(footerPositionIndex)
            notifyItemRangeChanged(footerPositionIndex + 1, itemCount - footerPositionIndex)
        }

    }

    /**
     * 通知Recycler某个分组的某个数据项发生了增加
     *
     * @param groupPosition
     * @param childPosition
     */
    fun notifyChildInserted(groupPosition: Int, childPosition: Int) {
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return
        }
        var positionChild = getPositionForChild(groupPosition, childPosition)
        // When getPositionForChild rejects the index, a position is derived from the earlier
        // groups' rows, the header and this group's row count.
        if (0 > positionChild) {
            positionChild = countGroupRangeItem(0, groupPosition)
            positionChild += if (hasHeader(groupPosition)) 1 else 0
            positionChild += countGroupItem(groupPosition)
        }
        notifyItemInserted(positionChild)
        notifyItemRangeChanged(positionChild + 1, itemCount - positionChild)

    }

    /**
     * 通知Recycler某个分组的部分子项发生了增加
     *
     * @param groupPosition
     * @param childPosition
     */
    fun notifyChildRangeInserted(groupPosition: Int, childPosition: Int, childItemCount: Int) {
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return
        }
        var positionChild = countGroupRangeItem(0, groupPosition)
        if (hasHeader(groupPosition)) {
            positionChild++
        }
        val countItem = countGroupItem(groupPosition)
        // childPosition is clamped to the group's row count before being added to the first child
        // row.
        positionChild += if (childPosition < countItem) {
            childPosition
        } else {
            countItem
        }
        if (childItemCount > 0) {
            notifyItemRangeInserted(positionChild, childItemCount)
            notifyItemRangeChanged(positionChild + childItemCount, itemCount - positionChild)
        }

    }

    /**
     * 通知Recycler某个分组的所有项(不包括头部和底部项)发生了增加
     *
     * @param groupPosition
     */
    fun notifyChildrenInserted(groupPosition: Int) {
        if (groupPosition < 0 || groupPosition >= mGroupList.size) {
            return
        }
        var positionChild = countGroupRangeItem(0, groupPosition)
        positionChild += if (hasHeader(groupPosition)) 1 else 0
        // The count comes from getChildrenCount, so an override there decides how many rows are
        // announced.
        val countItem = getSelfChildrenCount(groupPosition)
        if (countItem > 0) {
            notifyItemRangeInserted(positionChild, countItem)
        }

    }
    // ----------------------数据有增/删/改，控制局部增加_end----------------------------

    // ----------------------是否数据结构改变，监听_begin----------------------------
    /**
     * 监听Recyclerview的数据变化，如果发生了变化，isDataChanged会随之响应改变,子类可以通过isDataChanged属性判断
     */
    inner class GroupDataObserver : RecyclerView.AdapterDataObserver() {
        /**
         * Every kind of change notice sets the same flag; none of them clear it.
         */
        override fun onChanged() {
            isDataChanged = true
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            isDataChanged = true
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            // Payload updates are treated like plain range changes.
            onItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            isDataChanged = true
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            isDataChanged = true
        }
    }
    // ----------------------是否数据结构改变，监听_end----------------------------

    // ----------------------控制子项局部插入数据/删除数据操作_begin----------------------------
    /**
     * 设置子项item点击事件
     *
     * @param listener
     * @return
     */
    fun setClickChildListener(listener: ClickListener): Group2RecyclerViewAdapterNoStructure<G, C> {
        // The setters return the adapter so calls can be chained.
        mClickChildListener = listener
        return this
    }

    /**
     * 设置头部item点击事件
     *
     * @param listener
     * @return
     */
    fun setClickHeaderListener(listener: ClickListener): Group2RecyclerViewAdapterNoStructure<G, C> {
        mClickHeaderListener = listener
        return this
    }

    /**
     * 设置底部item点击事件
     *
     * @param listener
     * @return
     */
    fun setClickFooterListener(listener: ClickListener): Group2RecyclerViewAdapterNoStructure<G, C> {
        mClickFooterListener = listener
        return this
    }

    /**
     * 当某个分组的某个数据项删除后，如果发现该组的数据项为空后，标记移除该组的头部
     *
     * @param isRemoveHeaderWhenChildEmpty
     * @return
     */
    fun setChildEmptyRemoveHeader(isRemoveHeaderWhenChildEmpty: Boolean = true): Group2RecyclerViewAdapterNoStructure<G, C> {
        // Called with no argument, this enables removing a group once its last child is removed
        // through removeC.
        childEmptyIsRemoveHeader = isRemoveHeaderWhenChildEmpty
        return this
    }

    /**
     * null and false both leave emptied groups in place; only true triggers removal.
     */
    private var childEmptyIsRemoveHeader: Boolean? = null

    private fun getSelfChildrenCount(groupPosition: Int): Int {
        var index = groupPosition
        // An index past the end is clamped to the last group, but the original index is still
        // passed on to getChildrenCount.
        index = if (index >= mGroupList.size) mGroupList.size - 1 else index
        val g = mGroupList[index]
        return getChildrenCount(groupPosition, g!!)
    }

    /**
     * 通过传入的下标，获取对应分组的信息（分组下标及分组数据）
     *
     * @param position 分组的下标
     * @return 分组信息构成的实体
     */
    fun getPositionInfoByPosition(position: Int): PositionInfo<G, C> {
        val positionInfo = PositionInfo<G, C>()
        val groupList = getGroupList()
        // Fills the result only when position is a valid group index; otherwise it is returned as
        // constructed.
        for (i in groupList.indices) {
            if (position == i) {
                positionInfo.setGroupPosition(i)
                positionInfo.groupModel = groupList[i]
            }
        }
        return positionInfo
    }

    /**
     * 删除子类也C，如果联动为空时自动移除顶部，则同时移除头部
     *
     * @param c
     */
    fun removeC(c: C?): Boolean {
        // Returns false only for null; every other call returns true, whether or not the child was
        // found and removed.
        if(null== c){return false}
        val g = getGroup(c)
        // indexOf uses equals, so the first group equal to the owning group is used.
        val gIndex = getGroupList().indexOf(g)
        if (gIndex >= 0) {
            val cList = getChildrenList(g!!)
            val cIndex = cList.indexOf(c)
            if (cIndex >= 0) {
                // Only an ArrayList child list is changed; other list types are left untouched.
                if (cList is ArrayList) {
                    cList.remove(c)
                    // When the child list is an ObservableArrayList, this method sends no removal
                    // notice for it.
                    if (cList !is ObservableArrayList<*>) {
                        notifyChildRemoved(gIndex, cIndex)
                    }
                    if (childEmptyIsRemoveHeader == true && cList.isEmpty()) {
                        // Removes the group's rows and the group itself when it has a header.
                        // Without a header, nothing is sent and the check below drops the group
                        // from the list.
                        notifyGroupRemoved(gIndex)
                        // notifyGroupRemoved 已移除该组时不再重复移除
                        if (getGroupList().getOrNull(gIndex) === g) {
                            getGroupList().remove(g)
                        }
                    }
                }
            }
        }
        return true
    }

    // ----------------------控制子项局部插入数据/删除数据操作_end----------------------------


    // ----------------------设置数据_begin----------------------------
    @SuppressLint("NotifyDataSetChanged")
    @Suppress("UNCHECKED_CAST")
    open fun setGroupList(groupList: List<*>) {
        // The flag is set before the list changes so the next getItemCount sees a structure
        // change.
        isDataChanged = true
        mGroupList.clear()
        // The cast is unchecked, so elements of another type only fail later, when code uses them
        // as G.
        mGroupList.addAll(groupList as Collection<G>)
        notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    fun addAndNotifyGroupInserted(groupList: List<*>) {
        if (groupList.isNullOrEmpty()) {
            return
        }
        // The old size is the index of the first appended group, which notifyGroupRangeInserted
        // uses as its start. Example: 2 groups plus 3 new → start at group 2.
        val groupPosition = mGroupList.size
        mGroupList.addAll(groupList as Collection<G>)
        notifyGroupRangeInserted(groupPosition, groupList.size)
    }

    // ----------------------设置数据_end----------------------------

    private var mRecyclerView: RecyclerView? = null

    private fun isStaggeredGridLayout(holder: RecyclerView.ViewHolder): Boolean {
        val layoutParams = holder.itemView.layoutParams
        // Only StaggeredGridLayoutManager items carry these layout params, so this identifies that
        // layout manager from the holder alone.
        return layoutParams is StaggeredGridLayoutManager.LayoutParams
    }

    private fun handleLayoutIfStaggeredGridLayout(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the holder's current layout position, so judgeType throws if that position is
        // outside the current rows.
        if (judgeType(position) == TYPE_HEADER || judgeType(position) == TYPE_FOOTER) {
            val p = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            p.isFullSpan = true
        }

    }

}
