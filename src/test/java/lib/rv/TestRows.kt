package lib.rv

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import lib.rv.ap.IDiffVhModelType
import lib.rv.ap.ViewTypeDelegate
import lib.rv.core.DefaultXRvLiveDataProvide
import lib.rv.core.RvEmptyView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The tests' row layout: a framework TextView, bound by [RecordingBinding]. */
const val ROW = android.R.layout.simple_list_item_1

data class Row(val name: String) : IDiffVhModelType {
    override val viewType get() = ROW
}

fun rows(vararg names: String) = names.map { Row(it) }

/** The tests' row binding, as an app's layout would declare it: it keeps every variable set on it. */
class RecordingBinding(root: View) : ViewDataBinding(null, root, 0) {
    val variables = HashMap<Int, Any?>()

    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        variables[variableId] = value
        return true
    }

    override fun hasPendingBindings() = false
    override fun invalidateAll() {}
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun executeBindings() {}
}

/** The app's mapper for [ROW], registered beside lib.rv's in androidx.databinding.DataBinderMapperImpl. */
class TestRowMapper : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        if (layoutId == ROW) RecordingBinding(view) else null

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null
    override fun getLayoutId(tag: String?) = 0
    override fun convertBrIdToString(localId: Int): String? = null
}

/** Shows a Row's name and records what the adapter asks of it. */
class RowDelegate : ViewTypeDelegate<ViewDataBinding, Row> {
    override val viewType = ROW
    var created = 0
    val bound = mutableListOf<String>()

    override fun onCreateVH(b: ViewDataBinding) {
        created++
    }

    override fun onBindVH(holder: RecyclerView.ViewHolder, b: ViewDataBinding, m: Row, position: Int) {
        (b.root as TextView).text = m.name
        bound += m.name
    }
}

class TestOwner : LifecycleOwner {
    private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    override val lifecycle: Lifecycle get() = registry
}

fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

/** A FrameLayout that fills a started Activity. */
fun newHost(): FrameLayout {
    // An app's own choice of load-more footer.
    SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    return FrameLayout(activity).also { activity.setContentView(it) }
}

/**
 * An XRecyclerView on screen, configured as an app's onCreate does (laid out, not yet attached),
 * with the delegate showing rows.
 */
fun newXrv(
    provide: DefaultXRvLiveDataProvide = DefaultXRvLiveDataProvide(),
    delegate: RowDelegate = RowDelegate(),
    host: ViewGroup = newHost(),
    rvConfig: XRvConfig.() -> Unit = {}
): XRecyclerView {
    val xrv = XRecyclerView(host.context)
    xrv.layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
    xrv.config(TestOwner(), provide) {
        setViewTypeDelegate(delegate)
        rvConfig()
    }
    host.addView(xrv)
    idle()
    return xrv
}

fun XRecyclerView.emptyView() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<RvEmptyView>().single()

fun RecyclerView.shownTexts(): List<String> {
    idle()
    return (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }
}
