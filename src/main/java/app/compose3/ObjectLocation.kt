/*
 * Holds a group index and an optional data offset for one object.
 */
package app.compose3

data class ObjectLocation(
    val group: Int,
    val dataOffset: Int?
)
