/*
 * A function object that returns null on every call.
 */
package screen

internal object NullContentProvider : () -> Any? {
    override fun invoke(): Any? = null
}
