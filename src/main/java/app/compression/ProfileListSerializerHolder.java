package app.compression;

public final class ProfileListSerializerHolder {
    /**
     * Returns the shared CompressionSettingsSerializer instance, not a new one per call.
     */
    public final ih.a_2 serializer() {
        return CompressionSettingsSerializer.INSTANCE;
    }
}
