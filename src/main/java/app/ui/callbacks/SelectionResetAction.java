/*
 * No-argument action that ends or starts selection on a ScreenState. Modes 0 and 2 pass a copy of
 * the holder's tertiary list onward, clear multiSelect, call refreshState and set pickMode to
 * SINGLE. Mode 1 clears selecting, and any other mode sets it.
 */
package app.ui.callbacks;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.draranor.mediaPicker.data.enums.PickMode;

import app.feature.media.AppComponentHolder;
import app.picker.completion.CompletionHandler;
import app.ui.core.ActionHandler;
import app.util.ScreenState;

import g0.G0_2;
import g0.Y_2;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectionResetAction implements Function0 {
    public final int mode;
    public final ScreenState controller;

    public SelectionResetAction(ScreenState s, int gravity) {
        this.mode = gravity;
        this.controller = s;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // Mode 0 also clears selecting and hands the copy to this instance's applyItems
                // together with ActionHandler(s, 1), whereas mode 2 uses the static submitItems.
                ScreenState s = this.controller;
                ((CompletionHandler) s.completionHandler).applyItems(new ArrayList<>((SnapshotStateList) ((AppComponentHolder) s.holder).tertiary), new ActionHandler(s, 1));
                ((G0_2) s.selecting).setValue(false);
        ((G0_2) s.multiSelect).setValue(false);
        s.refreshState();
        ((Y_2) s.pickMode).setValue(PickMode.SINGLE);

                break;
            }
            case 1: {
                ((G0_2) this.controller.selecting).setValue(false);

                break;
            }
            case 2: {
                // The new ArrayList is a separate list, so later structural changes to the
                // snapshot list do not change what was submitted.
                CompletionHandler.submitItems(new ArrayList<>((SnapshotStateList) ((AppComponentHolder) this.controller.holder).tertiary));
                ((G0_2) this.controller.multiSelect).setValue(false);
                this.controller.refreshState();
                ((Y_2) this.controller.pickMode).setValue(PickMode.SINGLE);

                break;
            }
            default: {
                ((G0_2) this.controller.selecting).setValue(true);

                break;
            }
        }
        return Unit.INSTANCE;
    }
}
