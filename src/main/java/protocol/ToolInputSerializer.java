/*
 * Returns the SDK's ToolSchema serializer, the same one ToolOutputSerializer returns.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ToolInputSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ToolSchema.Companion.serializer();
    }
}
