/*
 * Re-invokes one of five composables after a restart, holding their arguments in four untyped
 * slots plus a boolean. Each constructor fills the slots in its own order and fixes kind, except
 * the seven-argument one, which takes kind from the caller. Invoke casts the slots back by kind,
 * so a slot that does not match its kind fails with ClassCastException. Each branch passes the
 * composer from p1 and a fixed constant through g0.b_2.j, and p2 is unused.
 */
package app.chat.ui;

import app.compressor.settings.ShareDialogsKt;
import app.bubble.IntroPreviewKt;
import app.selection.ComponentHolder;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType;
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel;

// Restart lambda shared by several composables; kind selects which one is re-invoked.
public final class MultiCaseComposable implements xf.n_2 {
    /**
     * Slots are reused across kinds with different meanings, so check the matching branch in
     * invoke before reading one.
     */
    public final Object action;
    public final Object first;
    public final Object second;
    public final Object content;
    public final boolean enabled;
    public final int kind;

    /**
     * Builds kind 1: first and second carry the two strings, action the callback, and content the
     * modifier.
     */
    public MultiCaseComposable(String title, String totalDurationLabel, boolean enabled, xf.a_2 completed, s0.r subtitle, int flags) {
        this.kind = 1;
        this.first = title;
        this.second = totalDurationLabel;
        this.enabled = enabled;
        this.action = completed;
        this.content = subtitle;
    }

    /**
     * Builds kind 4, which the default branch handles; the four callbacks go to action, first,
     * second and content in that order.
     */
    public MultiCaseComposable(boolean enabled, xf.a_2 onClickReconnect, xf.a_2 onClickFocus, xf.a_2 onClickUnpause, xf.a_2 onClickPlay, int flags) {
        this.kind = 4;
        this.enabled = enabled;
        this.action = onClickReconnect;
        this.first = onClickFocus;
        this.second = onClickUnpause;
        this.content = onClickPlay;
    }

    /**
     * The only constructor that takes kind. Branch 0 reads its slots as three callbacks and a
     * ChatButtonState, and branch 2 as a callback, a modifier, an F.S_2 and an o0.b_2, whatever
     * the parameter names say.
     */
    public MultiCaseComposable(xf.a_2 progress, Object permissionType, boolean completed, Object extra, Object onClick, int flags, int kind) {
        this.kind = kind;
        this.action = progress;
        this.first = permissionType;
        this.enabled = completed;
        this.second = extra;
        this.content = onClick;
    }

    /**
     * Builds kind 3, where action holds the receiver whose startProcessing is called.
     */
    public MultiCaseComposable(ComponentHolder use, ProcessingModel model, ProcessType startProcessing, boolean multiplePads, xf.n_2 onColorCodeGenerated, int flags) {
        this.kind = 3;
        this.action = use;
        this.first = model;
        this.second = startProcessing;
        this.enabled = multiplePads;
        this.content = onColorCodeGenerated;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
        case 0:
        xf.a_2 action = (xf.a_2) this.action;
        xf.a_2 first = (xf.a_2) this.first;
        xf.a_2 second = (xf.a_2) this.second;
        ChatButtonState content = (ChatButtonState) this.content;
        // Here enabled is passed between the second and third callbacks, not in slot order.
        ChatScreenKt.ChatTopBar(action, first, enabled, second, content, (g0.n_2) p1, g0.b_2.j(1));
        return mf.z_2.a;
        case 1:
        String title = (String) this.first;
        String totalDurationLabel = (String) this.second;
        xf.a_2 completed = (xf.a_2) this.action;
        s0.r subtitle = (s0.r) this.content;
        ShareDialogsKt.showLabeledItem(title, totalDurationLabel, enabled, completed, subtitle, (g0.n_2) p1, g0.b_2.j(1));
        return mf.z_2.a;
        case 2:
        xf.a_2 states = (xf.a_2) this.action;
        s0.r onClick = (s0.r) this.first;
        F.S_2 permissionType = (F.S_2) this.second;
        o0.b_2 r5 = (o0.b_2) this.content;
        // The local named onClick holds this.first and permissionType holds this.second, and the
        // call takes them in the order of these locals.
        a0.c_2.b(states, onClick, enabled, permissionType, r5, (g0.n_2) p1, g0.b_2.j(196609));
        return mf.z_2.a;
        case 3:
        ComponentHolder use = (ComponentHolder) this.action;
        ProcessingModel model = (ProcessingModel) this.first;
        ProcessType startProcessing = (ProcessType) this.second;
        xf.n_2 onColorCodeGenerated = (xf.n_2) this.content;
        use.startProcessing(model, startProcessing, enabled, onColorCodeGenerated, (g0.n_2) p1, g0.b_2.j(433));
        return mf.z_2.a;
        // Reached by kind 4 and by any kind above it.
        default:
        xf.a_2 onClickReconnect = (xf.a_2) this.action;
        xf.a_2 onClickFocus = (xf.a_2) this.first;
        xf.a_2 onClickUnpause = (xf.a_2) this.second;
        xf.a_2 onClickPlay = (xf.a_2) this.content;
        IntroPreviewKt.IntroPreview(enabled, onClickReconnect, onClickFocus, onClickUnpause, onClickPlay, (g0.n_2) p1, g0.b_2.j(385));
        return mf.z_2.a;
        }
        }
}
