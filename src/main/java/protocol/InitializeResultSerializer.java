/*
 * Returns the SDK's serializer for InitializeResult, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class InitializeResultSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.InitializeResult.Companion.serializer();
    }
}
