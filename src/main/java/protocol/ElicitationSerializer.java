/*
 * Returns the SDK's serializer for the nested ClientCapabilities.Elicitation type, taken from its
 * companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ElicitationSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ClientCapabilities.Elicitation.Companion.serializer();
    }
}
