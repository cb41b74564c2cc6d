package app.profile;

import androidx.lifecycle.D_2;

import app.config2.BalanceHolder;
import app.core3.Unit;
import app.navigation.PreferenceHolder;
import app.navigation.SuspendableRunner;
import app.service.binding.ServiceBinder;
import app.state.AuthManager;

import collections.CollectionsKt;

import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.remoteConfig.RemoteConfig;

import functions.ClickAction;

import java.util.ArrayList;

/**
 * A ClickAction whose work depends on kind: 0 reloads the profile and returns Unit, and any other
 * value returns a one-line status summary.
 */
public final class Callback implements ClickAction {
    public final int kind;
    public final SettingsViewModel owner;

    public Callback(SettingsViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // functions.ClickAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SettingsViewModel settingsViewModel = this.owner;
                settingsViewModel.loadProfile();
                return Unit.INSTANCE;
            default:
                ArrayList<String> list = new ArrayList<>();
                D_2 preferenceHolder = PreferenceHolder.INSTANCE;
                ServiceBinder serviceBinder = SuspendableRunner.binder;
                D_2 balanceHolder = BalanceHolder.INSTANCE;
                list.add(AuthManager.signedIn ? "signed in" : "not signed in");
                list.add("account: ".concat(AdConstants2.isSubscribed() ? "premium" : "free"));
                RemoteConfig bubbleConfig = RemoteConfig.getInstance();
                // The bubble line is added only when remote config enables both the assistant and
                // the bubble.
                if (bubbleConfig.isAssistantEnabled() && bubbleConfig.isBubbleEnabled()) {
                    list.add("in-app assistant bubble: ".concat(((Boolean) this.owner.assistantBubbleFlow.getValue()).booleanValue() ? "on" : "off"));
                }
                RemoteConfig overlayConfig = RemoteConfig.getInstance();
                // The overlay line also needs the "ai_chat_bubble_system_enabled" flag. A null
                // config counts as disabled.
                if (overlayConfig.isAssistantEnabled() && overlayConfig.isBubbleEnabled()
                        && (overlayConfig.config == null ? false : overlayConfig.config.getBoolean("ai_chat_bubble_system_enabled"))) {
                    list.add("display over other apps: ".concat(((Boolean) this.owner.overlayPermissionFlow.getValue()).booleanValue() ? "on" : "off"));
                }
                if (this.owner.isNewProfileVariant) {
                    list.add("new interface: ".concat(((Boolean) this.owner.newProfileEnabledFlow.getValue()).booleanValue() ? "on" : "off"));
                }
                // Parts are joined with " · ", e.g. "signed in · account: free".
                return CollectionsKt.joinToString(list, " · ", null, null, null, 62);
        }
    }
}
