/*
 * Returns the SDK's PingRequest serializer, taken from that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class PingSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.PingRequest.Companion.serializer();
    }
}
