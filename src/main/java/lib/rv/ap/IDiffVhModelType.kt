/*
 * Default diff rules: contents never count as the same, and identity falls back to equals.
 */
package lib.rv.ap

interface IDiffVhModelType: IViewTypeModel {
    fun areContentsTheSame(other: IDiffVhModelType): Boolean = false
    fun areItemsTheSame(other: IDiffVhModelType):Boolean = this == other
}
