/*
 * Runtime-retained annotation whose companion defines four load-more state codes, numbered 0
 * through 3.
 */
package lib.rv

@Retention(AnnotationRetention.RUNTIME)
annotation class XRvLoadMoreEventNote {
    companion object {
        const val loading_disabled: Int = 0x00
        const val loading: Int = 0x01
        const val loading_complete: Int = 0x02
        const val loading_no_more_data: Int = 0x03
    }
}
