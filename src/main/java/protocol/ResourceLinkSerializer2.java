/*
 * Returns the shared ResourceLink2GeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ResourceLinkSerializer2 {
    public final KSerializer serializer() {
        return ResourceLink2GeneratedSerializer.INSTANCE;
    }
}
