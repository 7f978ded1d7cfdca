package lib.rv.core

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.abs

/**
 * Once supportVp2Nested() is on, a drag that is more vertical than horizontal keeps a ViewPager2
 * parent from intercepting it, so the list and its refresh scroll inside a horizontal pager.
 */
class SupportVp2NestSmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {
    private var vp2Nested = false
    private var downX = 0f
    private var downY = 0f

    fun supportVp2Nested() {
        vp2Nested = true
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        if (vp2Nested) {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> parent?.requestDisallowInterceptTouchEvent(
                    abs(e.y - downY) > abs(e.x - downX)
                )
            }
        }
        return super.dispatchTouchEvent(e)
    }
}
