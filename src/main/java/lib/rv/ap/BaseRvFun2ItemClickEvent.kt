package lib.rv.ap

/**
 * A row click: BaseRvAdapter hands over the clicked row's item and its binding.
 */
fun interface BaseRvFun2ItemClickEvent<T, R> {
    fun onItemClick(item: T, binding: R)
}
