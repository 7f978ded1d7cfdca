/*
 * Holds the integer command codes that XRvCommand carries.
 */
package lib.rv

/**
 * Runtime retention keeps this marker readable through reflection; the constants below are plain
 * compile-time Int values.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class XRvCommandNote {
    companion object {
        /**
         * 设置首页数据
         */
        const val command_first_items = 1

        /**
         * 更新分页数据
         */
        const val command_loadMore_items = 2

        /**
         * 删除子项数据
         */
        const val command_remove_items = 3

        /**
         * 更新数据
         */
        const val command_update_items = 4

        /**
         * 清空Group2数据，隐藏空布局
         */
        const val command_clear_group2_hide_empty_layout = 5

        /**
         * 显示空布局
         */
        const val command_show_empty_layout = 6
    }
}
