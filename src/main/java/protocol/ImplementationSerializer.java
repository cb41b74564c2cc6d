/*
 * Returns the SDK's serializer for Implementation, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ImplementationSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.Implementation.Companion.serializer();
    }
}
