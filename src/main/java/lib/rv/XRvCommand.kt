/*
 * Pairs a command code from XRvCommandNote with its item models; toString prints only the item
 * count.
 */
package lib.rv

import lib.rv.ap.IViewTypeModel

data class XRvCommand(@XRvCommandNote val commandType: Int, val items: List<IViewTypeModel>) {
    override fun toString(): String {
        return "XRvCommand(commandType=" + commandType + ", items=" + items.size + ')'
    }
}
