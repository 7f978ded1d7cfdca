/*
 * Runtime-retained annotation, used on commandType, whose companion defines three command codes,
 * 20 through 22.
 */
package lib.rv

@Retention(AnnotationRetention.RUNTIME)
annotation class XRvGroupCommandNote {
    companion object {
        const val command_group2_first: Int = 20
        const val command_group2_loadmore: Int = 21
        const val command_clear_group2_hide_empty_layout: Int = 22
    }
}
