/*
 * Returns the SDK's serializer for the nested CompleteResult.Completion type, taken from its
 * companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class CompletionSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.CompleteResult.Completion.Companion.serializer();
    }
}
