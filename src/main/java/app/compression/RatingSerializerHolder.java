package app.compression;

public final class RatingSerializerHolder {
    /**
     * Returns the shared DestinationSizeCapSerializer instance, not a new one per call.
     */
    public final ih.a_2 serializer() {
        return DestinationSizeCapSerializer.INSTANCE;
    }
}
