/*
 * Returns the SDK's serializer for CallToolRequest, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class CallToolSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.CallToolRequest.Companion.serializer();
    }
}
