package app.compression.presets;

import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.remoteConfig.RemoteConfig;

public final class CompressionProfileOptions {
    public boolean isFixedSizeLossyEnabled;
    public boolean isLossyEnabled;
    public boolean isFixedSizeEnabled;
    public boolean hasProfileOverride;
    public boolean isFasterSelected;
    public boolean isSlowerSelected;
    public boolean isSmallSelected;
    public boolean isMediumSelected;
    public boolean isLargeSelected;

    public xf.a_2 onChanged;

    /**
     * The override is checked first, then premium status; only when both are false does remote
     * config decide.
     */
    public final boolean canAccessCompressionProfile() {
        if (this.hasProfileOverride) {
            return true;
        }
        if (AdConstants2.isPremium()) {
            return true;
        }
        RemoteConfig remoteConfig = RemoteConfig.getInstance();
        // Access is allowed while no remote config is available
        return remoteConfig.config == null || remoteConfig.config.getBoolean("can_access_compression_profile");
    }
}
