/*
 * Returns the SDK's serializer for the imported Role type, taken from its companion.
 */
package protocol;

import io.modelcontextprotocol.kotlin.sdk.types.Role;
import kotlinx.serialization.KSerializer;

public final class RoleEnumSerializer {
    public final KSerializer serializer() {
        return Role.Companion.serializer();
    }
}
