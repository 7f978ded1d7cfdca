/*
 * Gives each model a layout resource id that serves as its view type.
 */
package lib.rv.ap

import androidx.annotation.LayoutRes

interface IViewTypeModel {
    @get:LayoutRes
    val viewType:Int
}
