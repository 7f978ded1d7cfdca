/*
 * Launches ExampleActivity under Robolectric with a chosen "pages" extra and checks what the list
 * shows. open sets the activity up and then idles the main looper, so the auto refresh and its
 * page load finish before any assertion runs. One test reads the first page and then loads more;
 * the other opens with no pages and checks the empty layout.
 */
package lib.rv.example

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import lib.rv.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Opens the example as a user would: bash tools/build.sh -Dtest=ExampleActivityTest
 */
@RunWith(RobolectricTestRunner::class)
class ExampleActivityTest {
    private fun open(pages: Int): ExampleActivity {
        val intent = Intent().putExtra("pages", pages)
        val activity = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /**
     * Runs main-looper tasks due within five seconds of simulated time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

    @Test
    fun firstPageShowsAndLoadMoreAppendsTheSecond() {
        val activity = open(2)
        val rv = activity.xrv.getRv()
        val shown = (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() }
        assertEquals((1..10).map { "Page 1, row $it" }, shown)

        activity.xrv.refreshLayout!!.autoLoadMore()
        idle()
        // With pages 2, page 2 appends ten rows and reports no further page.
        assertEquals(20, activity.xrv.getItemCount())
        assertEquals("Page 2, row 10", (activity.xrv.getItemList<ExampleActivity.Row>().last()).title)
    }

    @Test
    fun emptyFirstPageShowsTheEmptyLayout() {
        val activity = open(0)
        // With pages 0, page 1 exceeds 0 and yields no rows; the empty layout is read as the last
        // child.
        val empty = activity.xrv.getChildAt(activity.xrv.childCount - 1)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("Nothing here yet", empty.findViewById<TextView>(R.id.tvContent)!!.text)
    }
}
