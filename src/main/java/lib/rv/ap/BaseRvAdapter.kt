package lib.rv.ap

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import lib.rv.common.XRvBindingViewHolder

/**
 * The rows are [items]: each change to that list reaches RecyclerView as the matching
 * notification. The view type is the item's viewType, a layout id inflated through data binding.
 */
abstract class BaseRvAdapter : RecyclerView.Adapter<XRvBindingViewHolder>() {

    /**
     * Gives a row's stable id.
     */
    interface ItemIds {
        fun getItemId(position: Int, m: IViewTypeModel): Long
    }

    val items: ObservableList<IViewTypeModel> = ObservableArrayList()

    private val ivdManager = ViewTypeDelegateManager<IViewTypeModel>()
    private var itemClickEvent: BaseRvFun2ItemClickEvent<*, *>? = null
    private var itemIds: ItemIds? = null

    init {
        items.addOnListChangedCallback(object :
            ObservableList.OnListChangedCallback<ObservableList<IViewTypeModel>>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onChanged(sender: ObservableList<IViewTypeModel>) = notifyDataSetChanged()

            override fun onItemRangeChanged(sender: ObservableList<IViewTypeModel>, positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart, itemCount)

            override fun onItemRangeInserted(sender: ObservableList<IViewTypeModel>, positionStart: Int, itemCount: Int) =
                notifyItemRangeInserted(positionStart, itemCount)

            @SuppressLint("NotifyDataSetChanged")
            override fun onItemRangeMoved(sender: ObservableList<IViewTypeModel>, fromPosition: Int, toPosition: Int, itemCount: Int) =
                notifyDataSetChanged()

            override fun onItemRangeRemoved(sender: ObservableList<IViewTypeModel>, positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart, itemCount)
        })
    }

    abstract fun onCreateVHForAll(holder: XRvBindingViewHolder, b: ViewDataBinding, viewType: Int)
    abstract fun onBindVHForAll(b: ViewDataBinding, m: IViewTypeModel, position: Int)

    open fun addViewTypeDelegate(manager: ViewTypeDelegateManager<IViewTypeModel>) {}

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // As in CBaseDiffListAdapter: registered on every attach, cleared on detach.
        addViewTypeDelegate(ivdManager)
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        ivdManager.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun getItemId(position: Int): Long =
        itemIds?.getItemId(position, items[position]) ?: RecyclerView.NO_ID

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): XRvBindingViewHolder {
        val b = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), viewType, parent, false
        )
        return XRvBindingViewHolder(b).apply {
            onCreateVHForAll(this, b, viewType)
            ivdManager.onCreateViewHolder(b, viewType)
            // The event set when the row is created is the one its clicks reach.
            (itemClickEvent as BaseRvFun2ItemClickEvent<IViewTypeModel, ViewDataBinding>?)?.let { event ->
                itemView.setOnClickListener {
                    val position = bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) event.onItemClick(items[position], b)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: XRvBindingViewHolder, position: Int) {
        val m = items[position]
        onBindVHForAll(holder.b, m, position)
        ivdManager.onBindViewHolder(holder, holder.b, m, position)
        holder.b.executePendingBindings()
    }

    /**
     * Takes a list of any element type for binding adapters; its elements must be IViewTypeModel.
     */
    @Suppress("UNCHECKED_CAST")
    fun setItems(list: List<Any>) {
        clearDataAndAdd(list as List<IViewTypeModel>)
    }

    fun addItems(list: List<IViewTypeModel>) {
        items.addAll(list)
    }

    fun addItem(item: IViewTypeModel) {
        items.add(item)
    }

    fun addItem(item: IViewTypeModel, index: Int) {
        items.add(index, item)
    }

    fun removeItem(list: List<IViewTypeModel>) {
        // One by one: ObservableArrayList does not report removeAll.
        list.forEach { items.remove(it) }
    }

    /**
     * Rebinds the rows whose items equal those given.
     */
    fun changeItem(list: List<IViewTypeModel>) {
        list.forEach {
            val position = items.indexOf(it)
            if (position >= 0) notifyItemChanged(position)
        }
    }

    fun clearData() {
        items.clear()
    }

    fun clearDataAndAdd(list: List<IViewTypeModel>) {
        items.clear()
        items.addAll(list)
    }

    fun setItemClickEvent(event: BaseRvFun2ItemClickEvent<*, *>?) {
        itemClickEvent = event
    }

    /**
     * Call it before the adapter is attached: stable ids cannot change once it has observers.
     */
    fun setItemIds(ids: ItemIds?) {
        itemIds = ids
        setHasStableIds(ids != null)
    }
}
