/*
 * Returns the SDK's Role serializer, taken from that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class RoleSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.Role.Companion.serializer();
    }
}
