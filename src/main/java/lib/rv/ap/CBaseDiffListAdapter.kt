/*
 * Shows a diffed list of models and inflates each row's data-binding layout from the model's
 * viewType. Row creation and binding go first to the subclass's abstract hooks and then to
 * ivdManager. Subclasses fill ivdManager through addDelegate on every attach, and it is cleared on
 * detach. Submitted lists pass through an optional IModify, drop nulls, and are mirrored into a
 * backing list that changeItems checks before refreshing rows.
 */
package lib.rv.ap

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import lib.rv.common.XRvBindingViewHolder

abstract class CBaseDiffListAdapter(
    diffCallback: DiffCallBack = DiffCallBack()
) : ListAdapter<IDiffVhModelType, XRvBindingViewHolder>(diffCallback) {
    /**
     * Both checks defer to the old item. A null payload makes each changed row rebind in full, and
     * with the interface defaults every matched item counts as changed.
     */
    open class DiffCallBack : DiffUtil.ItemCallback<IDiffVhModelType>() {
        override fun areContentsTheSame(oldItem: IDiffVhModelType, newItem: IDiffVhModelType): Boolean {
            return oldItem.run { areContentsTheSame(newItem) }
        }

        override fun areItemsTheSame(oldItem: IDiffVhModelType, newItem: IDiffVhModelType): Boolean {
            return oldItem.run { areItemsTheSame(newItem) }
        }

        override fun getChangePayload(oldItem: IDiffVhModelType, newItem: IDiffVhModelType): Any? {
            return null
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        addDelegate(ivdManager)
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        ivdManager.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    abstract fun onCreateVHForAll(holder: XRvBindingViewHolder, b: ViewDataBinding, viewType: Int)
    abstract fun onBindVHForAll(b: ViewDataBinding, m: IDiffVhModelType, position: Int)

    protected open fun addDelegate(manager: ViewTypeDelegateManager<IDiffVhModelType>) {}
    private val ivdManager = ViewTypeDelegateManager<IDiffVhModelType>()

    override fun getItemViewType(position: Int): Int {
        // The layout id doubles as the view type, and createVH inflates it directly, so it must be
        // a data-binding layout.
        return getItem(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): XRvBindingViewHolder {
        return createVH(parent, viewType).apply {
            onCreateVHForAll(this, b, viewType)
            // The adapter-wide hook runs before the per-type delegate, both here and in
            // onBindViewHolder.
            ivdManager.onCreateViewHolder(b, viewType)
        }
    }

    protected open fun createVH(parent: ViewGroup, viewType: Int): XRvBindingViewHolder {
        return DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            viewType,
            parent,
            false
        ).let {
            XRvBindingViewHolder(it)
        }
    }

    override fun onBindViewHolder(holder: XRvBindingViewHolder, position: Int) {
        holder.b.apply {
            onBindVHForAll(this, getItem(position), position)
        }
        ivdManager.onBindViewHolder(holder, holder.b, getItem(position), position)
        // Applies binding changes now rather than on the next frame, so the row shows the new
        // model at once.
        holder.b.executePendingBindings()
    }
    /**
     * Filled synchronously in submitList, whereas currentList only changes once the background
     * diff commits.
     */
    private val readOnlyListBacking = mutableListOf<IDiffVhModelType>()
    private var lastList :List<IDiffVhModelType>? =null

    private var modify : IModify? =null

    fun setModify(modify: IModify?) {
        this.modify = modify
    }

    // The modifier may replace the submitted list; null items are dropped and a copy is kept for lookups.
    override fun submitList(list: List<IDiffVhModelType>?) {
        // A modifier returning null falls back to a copy of list. filterNotNull yields a new list,
        // so ListAdapter never skips a submit as the same instance. With no modifier,
        // submitList(null) empties both lists.
        lastList = modify?.modify(list) ?: list?.toList()
        lastList = lastList?.filterNotNull()
        super.submitList(lastList)
        readOnlyListBacking.clear()
        lastList?.let {
            readOnlyListBacking.addAll(it)
        }
    }

    interface IModify{
        fun modify(list: List<IDiffVhModelType>?):List<IDiffVhModelType>?
    }

    /**
     * Hands out the backing list itself, so a kept reference changes on the next submitList.
     */
    fun getReadOnlyList(): List<IDiffVhModelType> {
        return readOnlyListBacking
    }

    fun changeItems(itemList: List<IDiffVhModelType>?) {
        // A null modifier result falls back to itemList, and a null itemList returns early.
        val multiList = modify?.modify(itemList) ?:itemList ?: return
        // Only items equal to one in the last submitted list are refreshed.
        multiList.forEach { m->
            if (readOnlyListBacking.contains(m)) {
                // The index is taken from the committed list, which the backing list may run
                // ahead of; an item not yet committed gives -1 and is skipped.
                val position = currentList.indexOf(m)
                if (position in 0..<itemCount) {
                    notifyItemChanged(position)
                }
            }
        }
    }

}
