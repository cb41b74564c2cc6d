/*
 * Pairs a list of string choices with one default string, serialized by SettingOptionsSerializer;
 * nothing here checks that default is one of the values.
 */
package app.compression

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlin.LazyThreadSafetyMode

@Serializable(with = SettingOptionsSerializer::class)
data class SettingOptions(
    val values: List<String>,
    val default: String,
) {
    /**
     * Index order matches the fields: slot 0 for values, slot 1 for default.
     */
    companion object {
        // Per-field serializers, created on first use; null where none is kept here.
        val serializers: Array<Lazy<KSerializer<*>>?> =
            arrayOf(
                lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
                null,
            )
    }
}
