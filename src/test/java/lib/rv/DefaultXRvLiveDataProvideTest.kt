/*
 * Checks how the default provider pages: which command type it sends, what value the load-more
 * event holds and how the page index moves after refreshes, completions and errors. Each test
 * builds a fresh provider. command() and event() read the latest values of its list-command and
 * load-more LiveData.
 */
package lib.rv

import lib.rv.core.DefaultXRvLiveDataProvide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultXRvLiveDataProvideTest {
    private val provide = DefaultXRvLiveDataProvide()
    private val rows = listOf(Row("a"))
    /**
     * The non-null assertion fails the test if no list command has been sent yet.
     */
    private fun command() = provide.getListCommandOb().value!!.commandType
    private fun event() = provide.getLoadMoreEventOb().value

    @Test
    fun refreshPageReplacesOnPageOneOrUnknownHasNextAndAppendsLater() {
        // Reading the load-more LiveData here is what lets the page index advance; the next test
        // shows the page staying at 1 before that.
        provide.getLoadMoreEventOb()
        provide.getRefreshStatusOb().value = true
        provide.refreshPage(true, rows)
        // On page one with more to come: command 1, event 2, page 2, and the refresh status is
        // switched off.
        assertEquals(listOf(1, 2, 2), listOf(command(), event(), provide.getPageIndex()))
        assertEquals(false, provide.getRefreshStatusOb().value)
        provide.refreshPage(false, rows)
        // On page 2 with hasNext false: command 2, event 3, page 3.
        assertEquals(listOf(2, 3, 3), listOf(command(), event(), provide.getPageIndex()))
        provide.refreshPage(null, rows)
        // A null hasNext goes back to command 1 but still moves the page to 4 and leaves the event
        // at 3.
        assertEquals(listOf(1, 3, 4), listOf(command(), event(), provide.getPageIndex()))
    }

    @Test
    fun pagingStaysOnPageOneUntilLoadMoreIsObserved() {
        provide.refreshPage(true, rows)
        assertEquals(1, provide.getPageIndex())
        // event() calls getLoadMoreEventOb, so from here paging runs: a null list then gives event
        // 0 and page 2.
        assertNull(event())
        provide.refreshPage<Row>(true, null)
        assertEquals(listOf(1, 0, 2), listOf(command(), event(), provide.getPageIndex()))
    }

    @Test
    fun completeAdvancesThePageAndSaysWhetherThereAreItems() {
        // Even before load-more is read, a completion moves the page from 1 to 2.
        provide.onCompleteByReqList()
        assertEquals(2, provide.getPageIndex())
        provide.getLoadMoreEventOb()
        provide.onCompleteByReqList()
        // An empty item list gives event 0; after one item is added, the event is 2 and the page
        // reaches 4.
        assertEquals(0, event())
        provide.getItemListCopy<Row>().add(Row("a"))
        provide.onCompleteByReqList()
        assertEquals(listOf(2, 4), listOf(event(), provide.getPageIndex()))
    }

    @Test
    fun anErrorOnPageOneClearsTheListAndLaterKeepsIt() {
        provide.getLoadMoreEventOb()
        provide.refreshPage(false, rows)
        provide.onErrorByReqList()
        // The error comes on page 2, so the command 1, event 2 and page 2 left by the refresh stay
        // as they were.
        assertEquals(listOf(1, 2, 2), listOf(command(), event(), provide.getPageIndex()))

        provide.setPageIndex(1)
        provide.onErrorByReqList()
        // Back on page 1, an error sends command 5, sets the event to 0 and keeps page 1.
        assertEquals(listOf(5, 0, 1), listOf(command(), event(), provide.getPageIndex()))
        provide.getItemListCopy<Row>().add(Row("a"))
        provide.getLoadMoreEventOb().value = 2
        provide.onErrorByReqList()
        // With an item present, the error leaves the event at the 2 set just before.
        assertEquals(2, event())
    }

    @Test
    fun groupPagesReplaceOrAppendAndAClearResetsThePage() {
        provide.getLoadMoreEventOb()
        // An empty group page gives group command 20 and event 0; a non-empty one gives 21 and
        // event 2, and each moves the page on.
        provide.refreshGroup2Page(true, emptyList())
        assertEquals(20, provide.getGroupCommandOb().value!!.commandType)
        assertEquals(listOf(0, 2), listOf(event(), provide.getPageIndex()))
        provide.refreshGroup2Page(true, listOf("g"))
        assertEquals(21, provide.getGroupCommandOb().value!!.commandType)
        assertEquals(listOf(2, 3), listOf(event(), provide.getPageIndex()))
        // A null hasNext gives group command 20 again, with event 3.
        provide.refreshGroup2Page(null, listOf("g"))
        assertEquals(20, provide.getGroupCommandOb().value!!.commandType)
        assertEquals(3, event())

        // Group command 22 resets the page to 1, and setPageIndex turns -3 into 1.
        provide.sendGroupAdapterCommand(XRvGroupCommand(22, emptyList()))
        assertEquals(1, provide.getPageIndex())
        provide.setPageIndex(-3)
        assertEquals(1, provide.getPageIndex())
    }

    @Test
    fun commandsSentOffTheMainThreadArriveThroughTheLooper() {
        // setItems from a background thread does not set the LiveData at once; the value arrives
        // only after the main looper runs.
        Thread { provide.setItems(rows) }.apply { start() }.join()
        assertNull(provide.getListCommandOb().value)
        idle()
        assertEquals(rows, provide.getListCommandOb().value!!.items)
    }
}
