/*
 * Accepts any Element except a CompressionSettingsFragment; other input fails the cast.
 */
package app.filter

object NotInstancePredicate : (Any?) -> Boolean {

    override fun invoke(value: Any?): Boolean {
        val element = value as Element
        return element !is CompressionSettingsFragment
    }
}
