/*
 * Provides a no-argument callback tied to a settings view model, with behavior picked by kind.
 * Kind 0 reloads the profile and returns Unit. Any other kind builds a status string from the
 * login state, the premium state, remote-config gates and the owner's current flag values.
 */
package app.profile;

import app.config2.BalanceHolder;
import kotlin.Unit;
import app.state.AuthManager;

import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.remoteConfig.RemoteConfig;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public final class Callback implements Function0<Object> {
    public final int kind;
    public final SettingsViewModel owner;

    public Callback(SettingsViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SettingsViewModel settingsViewModel = this.owner;
                settingsViewModel.loadProfile();
                return Unit.INSTANCE;
            // Every kind other than 0 lands here and returns a String rather than Unit.
            default:
                ArrayList<String> list = new ArrayList<>();
                list.add(AuthManager.INSTANCE.isLoggedIn() ? "signed in" : "not signed in");
                list.add("account: ".concat(AdConstants2.isPremium() ? "premium" : "free"));
                RemoteConfig bubbleConfig = RemoteConfig.getInstance();
                // The bubble entry is added only when both the assistant flag and the bubble flag
                // are on.
                if (bubbleConfig.isAssistantEnabled() && bubbleConfig.isBubbleEnabled()) {
                    list.add("in-app assistant bubble: ".concat(this.owner.getBatteryOptimized().getValue().booleanValue() ? "on" : "off"));
                }
                RemoteConfig overlayConfig = RemoteConfig.getInstance();
                // The overlay entry also needs the "ai_chat_bubble_system_enabled" config boolean,
                // and a null config counts as false.
                if (overlayConfig.isAssistantEnabled() && overlayConfig.isBubbleEnabled()
                        && (overlayConfig.getConfig() == null ? false : overlayConfig.getConfig().getBoolean("ai_chat_bubble_system_enabled"))) {
                    list.add("display over other apps: ".concat(this.owner.getOverlayPermissionFlow().getValue().booleanValue() ? "on" : "off"));
                }
                if (this.owner.isNewProfileVariant()) {
                    list.add("new interface: ".concat(this.owner.getNewProfileEnabled().getValue().booleanValue() ? "on" : "off"));
                }
                // For example, a signed-in free user with every gate off and no new variant gives
                // "signed in · account: free".
                return String.join(" · ", list);
        }
    }
}
