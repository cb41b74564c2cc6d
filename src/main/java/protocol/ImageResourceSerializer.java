/*
 * Returns the shared ImageResourceGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ImageResourceSerializer {
    public final KSerializer serializer() {
        return ImageResourceGeneratedSerializer.INSTANCE;
    }
}
