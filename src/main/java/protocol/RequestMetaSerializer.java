/*
 * Returns the SDK's serializer for RequestMeta, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class RequestMetaSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.RequestMeta.Companion.serializer();
    }
}
