package app.compression;

import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile;
import kotlinx.serialization.KSerializer;

public final class CompressionTargetProfileSerializerHolder {
    /**
     * Returns CompressionTargetProfile's cached serializer (through its companion) on every call.
     */
    public final KSerializer<?> serializer() {
        return CompressionTargetProfile.Companion.serializer();
    }
}
