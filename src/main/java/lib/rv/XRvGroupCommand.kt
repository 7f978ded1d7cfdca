/*
 * Pairs a command code with groups; toString reports only the group count.
 */
package lib.rv

data class XRvGroupCommand(
    @XRvGroupCommandNote
    val commandType: Int,
    val groups: List<Any>
){
    override fun toString(): String {
        return "XRvGroupCommand(commandType=$commandType, groups=${groups.size})"
    }
}
