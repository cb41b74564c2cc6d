/*
 * Returns the SDK's serializer for Prompt, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class PromptSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.Prompt.Companion.serializer();
    }
}
