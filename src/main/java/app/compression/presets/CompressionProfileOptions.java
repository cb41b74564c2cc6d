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

    public kotlin.jvm.functions.Function0 onChanged;

    // The settings screen's purchase handler names the deferred action pendingAction.
    public kotlin.jvm.functions.Function0 getPendingAction() {
        return onChanged;
    }

    public void setPendingAction(kotlin.jvm.functions.Function0 action) {
        onChanged = action;
    }

    // Features unlocked for the current selection (by a rewarded ad); cleared with each new selection.
    public boolean profileUnlocked;
    public boolean formatUnlocked;
    public boolean speedUnlocked;
    public boolean codecUnlocked;
    public boolean audioUnlocked;
    public boolean subtitleUnlocked;
    public boolean trimUnlocked;
    public boolean previewUnlocked;
    public boolean batchLimitUnlocked;

    /** The premium compression profiles may be used: unlocked for this selection, or by subscription or config. */
    public final boolean isUnlocked() {
        return this.profileUnlocked || canAccessCompressionProfile();
    }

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
        return remoteConfig.firebaseRemoteConfig == null || remoteConfig.firebaseRemoteConfig.getBoolean("can_access_compression_profile");
    }
}
