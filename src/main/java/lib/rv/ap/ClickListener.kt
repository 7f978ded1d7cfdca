package lib.rv.ap

import android.view.View

/**
 * Handed to row layouts as a binding variable (click, g2HeaderClick, g2cClick, g2FooterClick);
 * the layout calls it with the clicked view and the row's model.
 */
fun interface ClickListener {
    fun onClick(view: View, model: Any?)
}
