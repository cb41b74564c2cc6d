package app.compression;

import kotlinx.serialization.KSerializer;

public final class ProfileListSerializerHolder {
    /**
     * Returns the shared CompressionSettings serializer (the plugin's), not a new one per call.
     */
    public final KSerializer<?> serializer() {
        return CompressionSettings.Companion.serializer();
    }
}
