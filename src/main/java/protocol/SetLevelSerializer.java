/*
 * Returns the SDK's serializer for SetLevelRequest, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class SetLevelSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.SetLevelRequest.Companion.serializer();
    }
}
