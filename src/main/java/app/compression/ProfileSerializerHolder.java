/*
 * Returns the shared CompressionOptionsInfoSerializer.INSTANCE whenever serializer() is called.
 */
package app.compression;

import kotlinx.serialization.KSerializer;

public final class ProfileSerializerHolder {
    public final KSerializer<?> serializer() {
        return CompressionOptionsInfoSerializer.INSTANCE;
    }
}
