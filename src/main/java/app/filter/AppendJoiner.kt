/*
 * Folds elements into a comma-separated String; the accumulator must already be a String.
 */
package app.filter

object AppendJoiner : (Any?, Element) -> Any? {

    override fun invoke(accumulated: Any?, element: Element): Any? {
        val acc = accumulated as String
        return if (acc.isEmpty()) element.toString() else "$acc, $element"
    }
}
