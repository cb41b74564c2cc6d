/*
 * Returns the SDK's RPCError serializer, taken from that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ErrorSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.RPCError.Companion.serializer();
    }
}
