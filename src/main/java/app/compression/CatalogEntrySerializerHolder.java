package app.compression;

public final class CatalogEntrySerializerHolder {
    /**
     * Returns the shared SettingOptionsSerializer instance, not a new one per call.
     */
    public final ih.a_2 serializer() {
        return SettingOptionsSerializer.INSTANCE;
    }
}
