/*
 * Replays a ProgressBar call for the stored index with a given composer.
 */
package aichat.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntActionLambda implements Function2 {

    public final int index;

    public IntActionLambda(int index, int column) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        // The flags come from the constant 1, not from a stored value or from the incoming
        // argument, which is unboxed and dropped.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        CompressionViewsKt.ProgressBar(this.index, composer, changed);
        return Unit.INSTANCE;
    }
}
