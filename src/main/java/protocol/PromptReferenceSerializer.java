/*
 * Returns the SDK's serializer for PromptReference, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class PromptReferenceSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.PromptReference.Companion.serializer();
    }
}
