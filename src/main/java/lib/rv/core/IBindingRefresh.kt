/*
 * Declares the two LiveData a bound view exposes for refresh and load-more status.
 */
package lib.rv.core

import androidx.lifecycle.MutableLiveData

interface IBindingRefresh {
    /**
     * 刷新事件通知
     */
    val refreshStatusLiveData: MutableLiveData<Boolean>

    /**
     * 加载更多事件通知
     */
    val loadMoreStatusLiveData: MutableLiveData<Boolean>
}
