/*
 * Holds a required valid flag plus an optional message, PlanCard, confirmation token and two
 * string lists, all defaulting to null. ProposeResultSerializer reads the companion's lazy list
 * serializers by element index.
 */
package app.chat

import kotlin.LazyThreadSafetyMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = ProposeResultSerializer::class)
data class ProposeResult(val valid: Boolean, val message: String? = null, val plan: PlanCard? = null, val confirmationToken: String? = null, val missing: List<String>? = null, val errors: List<String>? = null) {
    /**
     * Slots 0 to 3 are null because only elements 4 and 5 are lists. PUBLICATION mode lets threads
     * race to build a serializer, but every caller sees the same published value.
     */
    companion object {
        // Serializers of the list elements, indexed like the descriptor's elements
        internal val childSerializers: Array<Lazy<KSerializer<List<String>>>?> = arrayOf(null, null, null, null, lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) }, lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) })
    }
}
