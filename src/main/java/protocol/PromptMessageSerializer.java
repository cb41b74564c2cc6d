/*
 * Returns the SDK's serializer for PromptMessage, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class PromptMessageSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.PromptMessage.Companion.serializer();
    }
}
