/*
 * Holds a set of compression options whose wire form is written and read by
 * CompressionOptionsInfoSerializer. Only profiles and globalSettings lack defaults, so input must
 * contain those two fields and may omit the other seven. The serializer looks up each list field's
 * element serializer in the companion array by element index.
 */
package app.compression

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = CompressionOptionsInfoSerializer::class)
data class CompressionOptionsInfo(
    val profiles: List<Any>,
    val globalSettings: CodecRules,
    val metadataPreserved: Boolean = false,
    val destinationSizeCaps: List<Any> = emptyList(),
    val intentHints: List<Any> = emptyList(),
    val failureRecoveryHints: List<Any> = emptyList(),
    val capabilityConstraints: List<Any> = emptyList(),
    val unsupportedInputs: List<Any> = emptyList(),
    val outputBehavior: List<Any> = emptyList(),
) {
    /**
     * Slot i pairs with element i of the serializer's descriptor, so reordering the fields or this
     * array alone breaks both encoding and decoding. PUBLICATION lets racing threads each build a
     * serializer, but all of them then use the first one stored.
     */
    companion object {
        // Per-field serializers, created on first use; null where none is kept here.
        val serializers: Array<Lazy<KSerializer<*>>?> =
            arrayOf(
                lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ProfileOptionSerializer) },
                null,
                null,
                lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(DestinationSizeCapSerializer) },
                lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(IntentHintSerializer) },
                lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(FailureRecoveryHintSerializer) },
                lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
                lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
                lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            )
    }
}
