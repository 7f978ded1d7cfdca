/*
 * Holds a process-wide debug switch, initialised from the build's DEBUG flag and changeable at
 * runtime.
 */
package lib.rv

class XRvConst {
    companion object {
        //控制调试模式
        var debug = BuildConfig.DEBUG
    }
}
