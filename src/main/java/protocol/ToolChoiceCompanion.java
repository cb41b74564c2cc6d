/*
 * Returns the SDK's ToolChoice serializer, taken from that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ToolChoiceCompanion {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ToolChoice.Companion.serializer();
    }
}
