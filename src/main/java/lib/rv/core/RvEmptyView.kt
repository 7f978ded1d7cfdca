/*
 * A FrameLayout that shows an empty-state view, inflating either the configured default layout or
 * a caller-supplied one into itself on first use and keeping that binding. showEmpty fills an
 * optional image and message found by id in the inflated layout and applies size, color and text
 * size from XRvConfig. It then passes the binding to an optional callback and makes the view
 * visible, while hide only sets it GONE.
 */
package lib.rv.core

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import lib.rv.R
import lib.rv.XRvConfig
import lib.rv.databinding.RvEmptyBinding

class RvEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    // 创建默认的空布局:icon+标题
    private fun createDefaultEmptyLayout(): ViewDataBinding {
        // The layout is inflated only once and attached to this view, and later calls return the
        // cached binding.
        if (binding == null) {
            binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(context),
                XRvConfig.default_empty_layout_id, this, true
            )
        }
        return binding as ViewDataBinding
    }

    // 创建自定义的layout
    private fun createCustomEmptyLayout(@LayoutRes customLayoutId: Int): ViewDataBinding {
        // This binding is shared with the default path, so once either layout is inflated, a
        // different customLayoutId on a later call is ignored and the first layout stays.
        if (binding == null) {
            binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(context),
                customLayoutId, this, true
            )
        }
        return binding as ViewDataBinding
    }

    // 空布局的binding，首次显示时创建
    private var binding: ViewDataBinding? = null

    @SuppressLint("ResourceType")
    public fun showEmpty(
        @DrawableRes imageRes: Int = 0,
        message: String?,
        customLayoutId: Int = 0,
        layoutBinding: ((ViewDataBinding) -> Unit)? = null
    ) {
        val text = message ?: ""
        // 使用默认的layout作为空布局
        if (customLayoutId == 0) {
            binding = createDefaultEmptyLayout()
        } else { // 使用自定义layout作为空布局
            binding = createCustomEmptyLayout(customLayoutId)
        }
        // 查找布局中的图标和文字控件
        val iv: ImageView? = binding!!.root.findViewById(R.id.iv1)
        val tvContent: TextView? = binding!!.root.findViewById(R.id.tvContent)

        if (iv != null) {
            // An imageRes of zero hides the icon instead of setting an image.
            if (imageRes == 0) {
                iv.visibility = View.GONE
            } else {
                iv.setImageResource(imageRes)
                iv.visibility = View.VISIBLE
            }

            // The configured icon size applies only when both dimensions are positive and the
            // inflated binding is an RvEmptyBinding, so other layouts keep their own icon size.
            if (XRvConfig.default_empty_layout_ic_width > 0 && XRvConfig.default_empty_layout_ic_height > 0) {
                if (binding is RvEmptyBinding) {
                    iv.layoutParams.width = XRvConfig.default_empty_layout_ic_width
                    iv.layoutParams.height = XRvConfig.default_empty_layout_ic_height
                }
            }
        }
        if (tvContent != null) {
            // A null message is shown as empty text.
            tvContent.text = text
            tvContent.setTextColor(XRvConfig.default_empty_layout_content_color)
            tvContent.textSize = XRvConfig.default_empty_layout_content_size_sp
        }
        // 把binding实例交给外部回调
        layoutBinding?.let { it(binding!!) }
        this.visibility = View.VISIBLE
    }

    public fun hide() {
        this.visibility = View.GONE
    }
}
