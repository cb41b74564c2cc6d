package app.compression

import app.config.ServiceProvider
import ih.a_2
import ih.f_2

/**
 * profiles and globalSettings have no defaults; these are the two fields
 * CompressionOptionsInfoSerializer requires on read.
 */
@f_2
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
     * There are nine slots, one per constructor parameter in order. Slots 1 and 2 stay null
     * because the serializer uses fixed serializers there. With PUBLICATION, an initializer may
     * run more than once, and the first stored result is kept.
     */
    companion object {
        // Per-field serializers, created on first use; null where none is kept here.
        val serializers: Array<Lazy<a_2<*>>?> =
            arrayOf(
                lazy(LazyThreadSafetyMode.PUBLICATION, ServiceProvider(3)),
                null,
                null,
                lazy(LazyThreadSafetyMode.PUBLICATION, ServiceProvider(4)),
                lazy(LazyThreadSafetyMode.PUBLICATION, ServiceProvider(5)),
                lazy(LazyThreadSafetyMode.PUBLICATION, ServiceProvider(6)),
                lazy(LazyThreadSafetyMode.PUBLICATION, ServiceProvider(7)),
                lazy(LazyThreadSafetyMode.PUBLICATION, ServiceProvider(8)),
                lazy(LazyThreadSafetyMode.PUBLICATION, ServiceProvider(9)),
            )
    }
}
