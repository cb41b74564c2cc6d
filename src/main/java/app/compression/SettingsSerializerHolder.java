package app.compression;

public final class SettingsSerializerHolder {
    /**
     * Returns the shared ProfileOptionSerializer instance, not a new one per call.
     */
    public final ih.a_2 serializer() {
        return ProfileOptionSerializer.INSTANCE;
    }
}
