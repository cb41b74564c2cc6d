/*
 * Returns the SDK's serializer for Tool, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ToolSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.Tool.Companion.serializer();
    }
}
