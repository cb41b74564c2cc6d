/*
 * Replays a SavedBadge call for the stored value with a given composer and passes along captured
 * flags.
 */
package aichat.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntPairLambda implements Function2 {
    public final int $value;
    /**
     * Serves as the captured changed flags. invoke sets bit 0 of it before updateChangedFlags, so
     * 4 becomes 5.
     */
    public final int $byteOffset;

    public IntPairLambda(int value, int byteOffset) {
        this.$value = value;
        this.$byteOffset = byteOffset;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$byteOffset | 1);
        CompressionViewsKt.SavedBadge(this.$value, composer, changed);
        return Unit.INSTANCE;
    }
}
