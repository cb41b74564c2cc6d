package app.compression;

import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile;

public final class CompressionTargetProfileSerializerHolder {
    /**
     * Reads CompressionTargetProfile's cached serializer delegate on every call and casts it to
     * ih.a_2.
     */
    public final ih.a_2 serializer() {
        return (ih.a_2) CompressionTargetProfile.$cachedSerializer$delegate.getValue();
    }
}
