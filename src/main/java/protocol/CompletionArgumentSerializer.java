/*
 * Returns the SDK's serializer for the nested CompleteRequestParams.Argument type, taken from its
 * companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class CompletionArgumentSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.CompleteRequestParams.Argument.Companion.serializer();
    }
}
