/*
 * Returns the SDK's serializer for the nested ClientCapabilities.Sampling type, taken from its
 * companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class SamplingSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ClientCapabilities.Sampling.Companion.serializer();
    }
}
