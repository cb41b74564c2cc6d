/*
 * Function object that draws one part of a media item's UI, with mode choosing the call: 0 uses
 * drawMediaThumbnail, 1 uses drawPickerCrossButton, and any other value uses renderThumbnail. Each
 * call gets the same MediaItem, the Composer passed in, and the stored flags with the low bit set
 * through updateChangedFlags.
 */
package app.slider;

import app.media.MediaItem;
import app.overlay.ComponentHolder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModeLambda implements Function2 {
    public final ComponentHolder owner;
    public final int mode;
    public final MediaItem state;
    public final int flags;

    public ModeLambda(ComponentHolder holder, MediaItem item, int flags, int mode) {
        this.mode = mode;
        this.owner = holder;
        this.state = item;
        this.flags = flags;
    }

    public final Object invoke(Object object0, Object object1) {
        switch(this.mode) {
            case 0:
                Composer composer0 = (Composer)object0;
                ((Integer)object1).intValue();
                this.owner.drawMediaThumbnail(this.state, composer0, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer1 = (Composer)object0;
                ((Integer)object1).intValue();
                this.owner.drawPickerCrossButton(this.state, composer1, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            // Any mode other than 0 or 1, negative values included, ends up here.
            default:
                Composer composer2 = (Composer)object0;
                ((Integer)object1).intValue();
                this.owner.renderThumbnail(this.state, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
