/*
 * Tool call still being assembled: id, type and name stay reassignable, and arguments grow in
 * place.
 */
package app.chat

public data class PartialToolCall(
    public var id: String? = null,
    public var type: String? = null,
    public var name: String? = null,
    public val arguments: StringBuilder = StringBuilder()
) {
    override fun toString(): String = "Partial(id=$id, type=$type, name=$name, arguments=$arguments)"
}
