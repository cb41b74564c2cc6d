/*
 * Describes one selectable profile with a value, label, description, an optional string-to-string
 * args map and an app-default flag. The companion keeps a lazily built map serializer at index 3,
 * the args position, which ProfileOptionSerializer reuses.
 */
package app.compression

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlin.LazyThreadSafetyMode

@Serializable(with = ProfileOptionSerializer::class)
data class ProfileOption(
    val value: String,
    val label: String,
    val description: String,
    val args: Map<String, String>? = null,
    val isAppDefault: Boolean = false,
) {
    companion object {
        // Per-element serializers built on first use; only "args" needs one.
        @JvmField
        val lazySerializers: Array<Lazy<KSerializer<Map<String, String>>>?> = arrayOf(
            null,
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), String.serializer()) },
            null,
        )
    }
}
