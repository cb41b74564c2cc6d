/*
 * Renders the action panel from five untyped arguments: a Closeable2, a FrameSource, a
 * ClickAction, the Composer and an integer of change flags. It records whether each of the three
 * values changed, then either calls ProcessingModelHolder.ShowActionPanel or tells the composer to
 * skip the group. DEFAULT_RENDERER and ALT_RENDERER are the only instances made here, and the
 * Drawer constants in ComposableLambdas wrap them.
 */
package app.lambda;

import app.callbacks.Callback5;
import app.callbacks.ClickAction;
import app.core3.Unit;
import app.runtime.Composer;
import app.runtime.ComposerImpl;
import app.state.mutex.FrameSource;
import app.text.Closeable2;

public final class ComposableRenderer implements Callback5 {
    public static final ComposableRenderer DEFAULT_RENDERER = new ComposableRenderer(0);
    public static final ComposableRenderer ALT_RENDERER = new ComposableRenderer(1);
    /**
     * Selects the switch branch: 0 takes the first branch and any other value takes the second.
     */
    public final int kind;

    public ComposableRenderer(int kind) {
        this.kind = kind;
    }

    // Both variants render the same action panel.
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        switch (this.kind) {
            case 0: {
                Closeable2 closeable2 = (Closeable2) obj;
                FrameSource frameSource = (FrameSource) obj2;
                ClickAction clickAction = (ClickAction) obj3;
                Composer composer = (Composer) obj4;
                int intValue = ((Number) obj5).intValue();
                int dirty;
                // Each argument owns a three-bit slot: bits 1 to 3 for closeable2, 4 to 6 for
                // frameSource and 7 to 9 for clickAction. A slot the caller already set is kept;
                // otherwise the composer is asked, and the slot gets 4, 32 or 256 when the value
                // changed and 2, 16 or 128 when it did not. Input bits 8 and 64 make the check use
                // changedInstance instead of changed.
                if ((intValue & 6) == 0) {
                    dirty = (((intValue & 8) == 0 ? ((ComposerImpl) composer).changed(closeable2) : ((ComposerImpl) composer).changedInstance(closeable2)) ? 4 : 2) | intValue;
                } else {
                    dirty = intValue;
                }
                if ((intValue & 0x30) == 0) {
                    dirty |= ((intValue & 0x40) == 0 ? ((ComposerImpl) composer).changed(frameSource) : ((ComposerImpl) composer).changedInstance(frameSource)) ? 32 : 16;
                }
                if ((intValue & 0x180) == 0) {
                    dirty |= ((ComposerImpl) composer).changedInstance(clickAction) ? 256 : 128;
                }
                // Rendering may be skipped only when bit 0 is clear, bit 0x400 is set and all
                // three slots read unchanged; for example, 2|16|128|0x400 = 1170 makes this false.
                boolean shouldRender = (dirty & 0x493) != 1170;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(dirty & 1, shouldRender)) {
                    // Masking with 0x3fe clears bit 0 and keeps bits 1 to 9, so only the three
                    // argument slots are passed on.
                    ProcessingModelHolder.ShowActionPanel(closeable2, frameSource, clickAction, composerImpl, dirty & 0x3fe);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Closeable2 closeable22 = (Closeable2) obj;
                FrameSource frameSource2 = (FrameSource) obj2;
                ClickAction clickAction2 = (ClickAction) obj3;
                Composer composer2 = (Composer) obj4;
                int intValue2 = ((Number) obj5).intValue();
                int dirty2;
                if ((intValue2 & 6) == 0) {
                    dirty2 = (((intValue2 & 8) == 0 ? ((ComposerImpl) composer2).changed(closeable22) : ((ComposerImpl) composer2).changedInstance(closeable22)) ? 4 : 2) | intValue2;
                } else {
                    dirty2 = intValue2;
                }
                if ((intValue2 & 0x30) == 0) {
                    dirty2 |= ((intValue2 & 0x40) == 0 ? ((ComposerImpl) composer2).changed(frameSource2) : ((ComposerImpl) composer2).changedInstance(frameSource2)) ? 32 : 16;
                }
                if ((intValue2 & 0x180) == 0) {
                    dirty2 |= ((ComposerImpl) composer2).changedInstance(clickAction2) ? 256 : 128;
                }
                boolean shouldRender2 = (dirty2 & 0x493) != 1170;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (composerImpl2.shouldExecute(dirty2 & 1, shouldRender2)) {
                    ProcessingModelHolder.ShowActionPanel(closeable22, frameSource2, clickAction2, composerImpl2, dirty2 & 0x3fe);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
