/*
 * Returns the SDK's ToolExecution serializer, taken from that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ToolExecutionCompanion {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ToolExecution.Companion.serializer();
    }
}
