package app.compression;

public final class NoteSerializerHolder {
    /**
     * Returns the shared GlobalSettingsSerializer instance, not a new one per call.
     */
    public final ih.a_2 serializer() {
        return GlobalSettingsSerializer.INSTANCE;
    }
}
