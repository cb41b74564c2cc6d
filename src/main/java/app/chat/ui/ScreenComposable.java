/*
 * Re-invokes one of six composables after a restart, taking their arguments from three untyped
 * slots, a boolean and stored bits. Constructors fix kind 0, 3, 4 or 5, while the six-argument one
 * takes kind from the caller for branches 1 and 2. Invoke casts the slots by kind, so a mismatch
 * throws ClassCastException. Kinds 0, 1, 2 and 5 pass changedBits with the low bit set, and kinds
 * 3 and 4 pass g0.b_2.j(1) with changedBits as a separate argument.
 */
package app.chat.ui;

import app.actions.ChatActionButton;
import app.compressor.settings.SettingsComponents;
import app.overlay.ComponentHolder;
import app.ui.callbacks2.VisibilityCallback;
import com.draranor.compose_rating_module.common.core.values.icon.IconSize;

// Restart lambda shared by several screen composables; kind selects which one is re-invoked.
public final class ScreenComposable implements xf.n_2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;
    public final int changedBits;
    public final int kind;

    /**
     * Kind 0 puts the colors in first, the callback in second and the state in third.
     */
    public ScreenComposable(ChatColors colors, boolean visible, xf.a_2 onClick, ChatButtonState state, int changed) {
        this.kind = 0;
        this.first = colors;
        this.flag = visible;
        this.second = onClick;
        this.third = state;
        this.changedBits = changed;
    }

    /**
     * Kind 5, which the default branch handles, puts the holder in first, the callback in second
     * and the icon size in third.
     */
    public ScreenComposable(ComponentHolder show, boolean context, IconSize userName, xf.a_2 onAvatarClick, int changed) {
        this.kind = 5;
        this.first = show;
        this.flag = context;
        this.third = userName;
        this.second = onAvatarClick;
        this.changedBits = changed;
    }

    /**
     * For kinds 1 and 2, third holds a ChatActionButton or a String, and the branch casts it to
     * match.
     */
    public ScreenComposable(Object componentHolder, boolean visible, ChatColors colors, xf.a_2 onClick, int changed, int kind) {
        this.kind = kind;
        this.third = componentHolder;
        this.flag = visible;
        this.first = colors;
        this.second = onClick;
        this.changedBits = changed;
    }

    /**
     * Kind 4 does not store arrangement.
     */
    public ScreenComposable(B.t0_2 panel, VisibilityCallback visibility, String title, boolean showDivider, int arrangement, int changed) {
        this.kind = 4;
        this.first = panel;
        this.second = visibility;
        this.third = title;
        this.flag = showDivider;
        this.changedBits = changed;
    }

    /**
     * Kind 3 stores flags, not changed, in changedBits.
     */
    public ScreenComposable(String onToggle, boolean checked, xf.k description, z0.p_2 holder, int changed, int flags) {
        this.kind = 3;
        this.first = onToggle;
        this.flag = checked;
        this.second = description;
        this.third = holder;
        this.changedBits = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
        case 0:
        // changedBits | 1 sets the low bit, so 4 becomes 5.
        ChatScreenKt.QueueButton((ChatColors) first, flag, (xf.a_2) second, (ChatButtonState) third, (g0.n_2) p1, g0.b_2.j(changedBits | 1));
        return mf.z_2.a;
        case 1:
        ChatMessageRenderer.renderAttachment((ChatActionButton) third, flag, (ChatColors) first, (xf.a_2) second, (g0.n_2) p1, g0.b_2.j(changedBits | 1));
        return mf.z_2.a;
        case 2:
        FeedbackDialogs.checkboxRow((String) third, flag, (ChatColors) first, (xf.a_2) second, (g0.n_2) p1, g0.b_2.j(changedBits | 1));
        return mf.z_2.a;
        case 3:
        SettingsComponents.SwitchRow((String) first, flag, (xf.k) second, (z0.p_2) third, (g0.n_2) p1, g0.b_2.j(1), changedBits);
        return mf.z_2.a;
        case 4:
        B.t0_2 panel = (B.t0_2) first;
        VisibilityCallback visibility = (VisibilityCallback) second;
        String title = (String) third;
        panel.c(visibility, title, flag, (g0.n_2) p1, g0.b_2.j(1), changedBits);
        return mf.z_2.a;
        // Kind 5 and any kind above it call showIcon on the holder in first.
        default:
        ((ComponentHolder) first).showIcon(flag, (IconSize) third, (xf.a_2) second, (g0.n_2) p1, g0.b_2.j(changedBits | 1));
        return mf.z_2.a;
        }
        }
}
