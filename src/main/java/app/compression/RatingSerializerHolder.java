/*
 * Returns the shared DestinationSizeCapSerializer.INSTANCE whenever serializer() is called.
 */
package app.compression;

import kotlinx.serialization.KSerializer;

public final class RatingSerializerHolder {
    public final KSerializer<?> serializer() {
        return DestinationSizeCapSerializer.INSTANCE;
    }
}
