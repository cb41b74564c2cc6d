/*
 * Returns the SDK's serializer for CompleteResult, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class CompleteResultSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.CompleteResult.Companion.serializer();
    }
}
