package app.compression;

public final class TipSerializerHolder {
    /**
     * Returns the shared IntentHintSerializer instance, not a new one per call.
     */
    public final ih.a_2 serializer() {
        return IntentHintSerializer.INSTANCE;
    }
}
