/*
 * Returns the SDK's serializer for the nested ServerCapabilities.Tools type, taken from its
 * companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ToolsCapabilitySerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ServerCapabilities.Tools.Companion.serializer();
    }
}
