/*
 * Holds the LiveData streams a list view observes (list commands, group commands, refresh state
 * and load-more events), plus a 1-based page index. Callers report request results through
 * refreshPage, refreshGroup2Page, onCompleteByReqList or onErrorByReqList. These choose a
 * first-page or load-more command from the page index, end refresh, set the load-more state and
 * advance the page. Refresh and load-more handling switch on as a side effect of reading
 * getRefreshStatusOb or getLoadMoreEventOb, or of calling setSupportLoadMore. Commands are posted
 * when sent off the main thread, but refresh and load-more values use setValue, so those methods
 * must run on the main thread.
 */
package lib.rv.core

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicInteger
import lib.rv.XRecyclerView
import lib.rv.XRvCommand
import lib.rv.XRvCommandNote
import lib.rv.XRvConst
import lib.rv.XRvGroupCommand
import lib.rv.XRvGroupCommandNote
import lib.rv.XRvLoadMoreEventNote
import lib.rv.ap.IViewTypeModel
import lib.rv.tools.RvUtils

open class DefaultXRvLiveDataProvide : XRecyclerView.ILiveDataProvide {
    private val mListCommand by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData<XRvCommand>()
    }
    private val mGroupCommand by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData<XRvGroupCommand>()
    }

    private val myRefreshStatusOb by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData<Boolean>()
    }
    private val loadMoreStatusOb by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData<Int>()
    }


    /**
     * Set to true by getLoadMoreEventOb or setSupportLoadMore and never reset. Any internal read
     * of getLoadMoreEventOb therefore enables it too.
     */
    private var supportLoadMore = false
    /**
     * Set to true only when getRefreshStatusOb is read, so the view must read it before results
     * arrive for refresh to be ended.
     */
    private var supportRefresh = false

    fun setRefreshTrue() {
        myRefreshStatusOb.value = true
    }

    fun setRefreshFalse() {
        myRefreshStatusOb.value = false
    }

    /**
     * A thread without a Looper gets null here and counts as not the main thread.
     */
    private fun isMainThread() = Looper.myLooper() === Looper.getMainLooper()


    /**
     * Always sends a first-items command and leaves the page index unchanged.
     */
    fun setItems(list: List<IViewTypeModel>) {
        sendAdapterCommand(XRvCommand(XRvCommandNote.command_first_items, list))
    }


    fun sendAdapterCommand(command: XRvCommand) {
        // The clear command resets the page index to 1, so the next request starts from the first
        // page again.
        if (command.commandType == XRvCommandNote.command_clear_group2_hide_empty_layout) {
            // 这个类似于请求的错误
            setPageIndex1()
        }
        // setValue delivers at once on the main thread. Off it, postValue is used, and if several
        // values are posted before dispatch, only the last one is delivered.
        if (isMainThread()) {
            mListCommand.value = command
        } else {
            mListCommand.postValue(command)
        }
    }

    /**
     * 发到群组数据里面去
     */
    fun sendGroupAdapterCommand(command: XRvGroupCommand) {
        if (command.commandType == XRvGroupCommandNote.command_clear_group2_hide_empty_layout) {
            setPageIndex1()
        }
        if (isMainThread()) {
            mGroupCommand.value = command
        } else {
            mGroupCommand.postValue(command)
        }
    }


    /**
     * An empty item list disables load more rather than completing it. The page index advances
     * even when load more is off.
     */
    fun onCompleteByReqList() {
        if (supportRefresh) {
            setRefreshFalse()
        }
        if (supportLoadMore) {
            if (getItemCount() == 0) {
                getLoadMoreEventOb().value = XRvLoadMoreEventNote.loading_disabled
            } else {
                getLoadMoreEventOb().value = XRvLoadMoreEventNote.loading_complete
            }
        }
        setPageIndexAdd1()
    }

    fun refreshGroup2Page(hasNext: Boolean? = null, models: List<Any>?) {
        if (XRvConst.debug) {
            RvUtils.logPrint("refreshGroup2Page...hasNext=$hasNext size=${models?.size} pageIndex=${getPageIndex()} supportRefresh=${supportRefresh} supportLoadMore=${supportLoadMore}")
        }

        val groupModels: List<Any> = models ?: emptyList()
        // A null hasNext forces a first-page command past page 1. For example, pageIndex 3 with
        // hasNext null replaces the whole group list.
        if (getPageIndex() == 1 || hasNext == null) {
            sendGroupAdapterCommand(XRvGroupCommand(XRvGroupCommandNote.command_group2_first, groupModels))

        } else {
            sendGroupAdapterCommand(
                XRvGroupCommand(
                    XRvGroupCommandNote.command_group2_loadmore,
                    groupModels
                )
            )
        }
        if (supportRefresh) {
            setRefreshFalse()
        }

        if (getPageIndex() == 1) {
            // getLoadMoreEventOb turns supportLoadMore on; the block below skips an empty first
            // page, so this 0 stands and load more stays off.
            if (models.isNullOrEmpty()) {
                getLoadMoreEventOb().value = XRvLoadMoreEventNote.loading_disabled
            }
        }


        if (supportLoadMore && !(getPageIndex() == 1 && models.isNullOrEmpty())) {
            if (hasNext == true) {
                getLoadMoreEventOb().value = XRvLoadMoreEventNote.loading_complete
            } else {
                getLoadMoreEventOb().value = XRvLoadMoreEventNote.loading_no_more_data
            }
        }
        // The page advances only when load more is on. With refresh alone, pageIndex stays 1 and
        // every result is treated as a first page.
        if (supportLoadMore)
            setPageIndexAdd1()
    }

    fun <MODEL : IViewTypeModel> refreshPage(hasNext: Boolean? = null, models: List<MODEL>?) {
        if (XRvConst.debug) {
            RvUtils.logPrint("refreshPage...hasNext=$hasNext size=${models?.size} pageIndex=${getPageIndex()} supportRefresh=${supportRefresh} supportLoadMore=${supportLoadMore}")
        }
        if (supportRefresh) {
            setRefreshFalse()
        }
        // Null models become an empty list, so the first-items command still clears the list.
        val tmpItems: List<MODEL> = models ?: emptyList()

        if (getPageIndex() == 1 || hasNext == null) {
            //   不能完全相信，后面的hasNext
            sendAdapterCommand(XRvCommand(XRvCommandNote.command_first_items, tmpItems))
        } else {
            sendAdapterCommand(XRvCommand(XRvCommandNote.command_loadMore_items, tmpItems))
        }
        // Reading getLoadMoreEventOb here turns supportLoadMore on, so the check below advances
        // the index. For example, an empty first page ends at page 2.
        if (getPageIndex() == 1 && tmpItems.isEmpty()) {
            getLoadMoreEventOb().value = XRvLoadMoreEventNote.loading_disabled
        } else if (supportLoadMore) {
            // A null or false hasNext both mean no more data.
            if (hasNext == true) {
                getLoadMoreEventOb().value = XRvLoadMoreEventNote.loading_complete
            } else {
                getLoadMoreEventOb().value = XRvLoadMoreEventNote.loading_no_more_data
            }
        }


        if (supportLoadMore)
            setPageIndexAdd1()
    }

    fun setSupportLoadMore() {
        this.supportLoadMore = true
    }

    fun onErrorByReqList() {
        if (XRvConst.debug) {
            RvUtils.logPrint("onErrorByReqList() index=${getPageIndex()} supportRefresh=${supportRefresh}")
        }
        // Past page 1, a failure only re-enables load more and keeps the index, so the same page
        // is requested again. On page 1, refresh ends and the clear command resets the index to 1.
        if (getPageIndex() > 1) {
            getLoadMoreEventOb().value = XRvLoadMoreEventNote.loading_complete
        } else {
            if (supportRefresh) {
                setRefreshFalse()
            }
            if (getItemCount() == 0) {
                getLoadMoreEventOb().value = XRvLoadMoreEventNote.loading_disabled
            }
            sendAdapterCommand(XRvCommand(XRvCommandNote.command_clear_group2_hide_empty_layout, emptyList()))
        }
    }

    override fun getListCommandOb(): MutableLiveData<XRvCommand> {
        return mListCommand
    }

    override fun getGroupCommandOb(): MutableLiveData<XRvGroupCommand> {
        return mGroupCommand
    }

    override fun getRefreshStatusOb(): MutableLiveData<Boolean> {
        supportRefresh = true
        return myRefreshStatusOb
    }

    override fun getLoadMoreEventOb(): MutableLiveData<Int> {
        supportLoadMore = true
        return loadMoreStatusOb
    }

    /**
     * Starts at 1. setPageIndex clamps values below 1, and getPageIndex never returns less than 1.
     */
    private val pageIndex = AtomicInteger(1)

    @Suppress("UNCHECKED_CAST")
    override fun <MODEL : IViewTypeModel> getItemListCopy(): ArrayList<MODEL> {
        // Returns the same itemList instance cast to the caller's type, so changes made through it
        // show up in getItemCount.
        return itemList as ArrayList<MODEL>
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    private val itemList by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<IViewTypeModel>()
    }


    override fun setPageIndex(index: Int): DefaultXRvLiveDataProvide {
        // For example, 0 or -3 becomes 1.
        if (index < 1) {
            pageIndex.set(1)
        } else {
            pageIndex.set(index)
        }
        return this
    }

    fun setPageIndexAdd1(): DefaultXRvLiveDataProvide {
        pageIndex.set(pageIndex.get() + 1)
        return this
    }

    fun setPageIndex1(): DefaultXRvLiveDataProvide {
        pageIndex.set(1)
        return this
    }

    override fun getPageIndex(): Int {
        if (pageIndex.get() < 1) {
            return 1
        }
        return pageIndex.get()
    }
}
