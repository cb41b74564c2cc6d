/*
 * Returns the SDK's serializer for PromptArgument, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class PromptArgumentSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.PromptArgument.Companion.serializer();
    }
}
