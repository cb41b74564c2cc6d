/*
 * Returns the SDK's serializer for ReadResourceResult, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ReadResourceResultSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ReadResourceResult.Companion.serializer();
    }
}
