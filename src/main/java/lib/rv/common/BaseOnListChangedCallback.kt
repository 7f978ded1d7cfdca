/*
 * Lets a subclass follow an ObservableList through one method. Each of the five callbacks drops
 * its positions and counts and passes only the list, so the subclass re-reads the whole sender.
 */
package lib.rv.common

import androidx.databinding.ObservableList

/**
 * Every kind of change to the list comes down to one call, itemChanged(sender).
 */
abstract class BaseOnListChangedCallback<T> : ObservableList.OnListChangedCallback<ObservableList<T>>() {
    abstract fun itemChanged(sender: ObservableList<T>)

    override fun onChanged(sender: ObservableList<T>) = itemChanged(sender)

    override fun onItemRangeChanged(sender: ObservableList<T>, positionStart: Int, itemCount: Int) =
        itemChanged(sender)

    override fun onItemRangeInserted(sender: ObservableList<T>, positionStart: Int, itemCount: Int) =
        itemChanged(sender)

    /**
     * A move also ends up here, with from, to and count lost.
     */
    override fun onItemRangeMoved(sender: ObservableList<T>, fromPosition: Int, toPosition: Int, itemCount: Int) =
        itemChanged(sender)

    override fun onItemRangeRemoved(sender: ObservableList<T>, positionStart: Int, itemCount: Int) =
        itemChanged(sender)
}
