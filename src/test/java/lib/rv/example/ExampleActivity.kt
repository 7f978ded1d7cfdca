package lib.rv.example

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import lib.rv.R
import lib.rv.XRecyclerView
import lib.rv.ap.IViewTypeModel
import lib.rv.ap.ViewTypeDelegate
import lib.rv.core.DefaultXRvLiveDataProvide
import lib.rv.databinding.ARvGenerateBrIdBinding

/**
 * The library's example: an XRecyclerView whose rows come in pages of ten, by pull to refresh and
 * load more, with the empty layout when the first page is empty. The intent extra "pages" says how
 * many pages there are (2 by default, 0 for none).
 */
class ExampleActivity : Activity(), LifecycleOwner {
    private val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = registry

    val liveDataProvide = DefaultXRvLiveDataProvide()
    lateinit var xrv: XRecyclerView

    class Row(val title: String) : IViewTypeModel {
        override val viewType = R.layout.a_rv_generate_br_id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registry.currentState = Lifecycle.State.CREATED
        val pages = intent.getIntExtra("pages", 2)
        // An app's own choice of load-more footer, as it sets it once for all refresh layouts.
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        xrv = XRecyclerView(this)
        setContentView(xrv)
        xrv.config(this, liveDataProvide) {
            setViewTypeDelegate(object : ViewTypeDelegate<ARvGenerateBrIdBinding, Row> {
                override val viewType = R.layout.a_rv_generate_br_id
                override fun onBindVH(holder: RecyclerView.ViewHolder, b: ARvGenerateBrIdBinding, m: Row, position: Int) {
                    (b.root as TextView).text = m.title
                }
            })
            setEmptyInfo("Nothing here yet")
            setRefreshLoadMoreListener {
                val page = liveDataProvide.getPageIndex()
                val rows = if (page > pages) emptyList() else (1..10).map { Row("Page $page, row $it") }
                liveDataProvide.refreshPage(page < pages, rows)
            }
        }
        xrv.autoRefresh()
    }

    override fun onStart() {
        super.onStart()
        registry.currentState = Lifecycle.State.STARTED
    }

    override fun onResume() {
        super.onResume()
        registry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDestroy() {
        registry.currentState = Lifecycle.State.DESTROYED
        super.onDestroy()
    }
}
