/*
 * Returns the SDK's ToolSchema serializer, the same one ToolInputSerializer returns.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ToolOutputSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ToolSchema.Companion.serializer();
    }
}
