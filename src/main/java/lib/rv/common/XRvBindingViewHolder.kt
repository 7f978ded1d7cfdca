/*
 * A view holder that keeps the data binding whose root it wraps.
 */
package lib.rv.common

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class XRvBindingViewHolder(val b : ViewDataBinding) : RecyclerView.ViewHolder(b.root)
