package app.compression;

public final class LimitSerializerHolder {
    /**
     * Returns the shared FailureRecoveryHintSerializer instance, not a new one per call.
     */
    public final ih.a_2 serializer() {
        return FailureRecoveryHintSerializer.INSTANCE;
    }
}
