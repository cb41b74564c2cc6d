package app.chat

import kotlinx.serialization.Serializable

@Serializable(with = ToolCallInvocationSerializer::class)
public data class ToolCallInvocation(val name: String, val arguments: String) {
    public companion object {}

    /**
     * The full arguments text is printed without shortening.
     */
    override fun toString(): String = "Invocation(name=$name, arguments=$arguments)"
}

/** The accumulator's name for a finished call's name and arguments. */
typealias FunctionCall = ToolCallInvocation
