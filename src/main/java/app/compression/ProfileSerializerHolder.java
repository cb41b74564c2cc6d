package app.compression;

public final class ProfileSerializerHolder {
    /**
     * Returns the shared CompressionOptionsInfoSerializer instance, not a new one per call.
     */
    public final ih.a_2 serializer() {
        return CompressionOptionsInfoSerializer.INSTANCE;
    }
}
