/*
 * Returns the SDK's serializer for ToolUseContent, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ToolUseSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ToolUseContent.Companion.serializer();
    }
}
