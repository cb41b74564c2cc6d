/*
 * Combines two filters into one that needs both. fold passes the accumulator through the left
 * filter and then the right, and matches stops early when the left fails. Equality and hashing
 * depend on the order of the pair, and toString folds the elements through AppendJoiner into a
 * bracketed list.
 */
package app.filter

class AndFilter(
    private val left: Filter,
    private val right: Filter
) : Filter {

    override fun fold(
        initial: Any?,
        operation: (Any?, Element) -> Any?
    ): Any? {
        var current = left.fold(initial, operation)
        current = right.fold(current, operation)
        return current
    }

    override fun matches(callback: (Element) -> Boolean): Boolean {
        return left.matches(callback) && right.matches(callback)
    }

    override fun equals(obj: Any?): Boolean {
        return if (obj is AndFilter) {
            left == obj.left && right == obj.right
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        val leftHash = left.hashCode()
        val rightHash = right.hashCode()
        return leftHash + rightHash * 31
    }

    override fun toString(): String {
        val contents = fold("", AppendJoiner) as String
        return "[" + contents + "]"
    }
}
