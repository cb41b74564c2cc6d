/*
 * A three-string record whose toString prints the fields under the label Look.
 */
package aichat.ui

data class LookDescriptor(
    val where: String,
    val looks: String,
    val note: String,
) {
    override fun toString(): String {
        return "Look(where=$where, looks=$looks, note=$note)"
    }
}
