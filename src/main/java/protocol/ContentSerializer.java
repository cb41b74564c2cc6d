/*
 * Returns the shared ContentGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ContentSerializer {
    public final KSerializer serializer() {
        return ContentGeneratedSerializer.INSTANCE;
    }
}
