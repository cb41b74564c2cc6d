/*
 * Carries the arguments of one of four composable calls in shared Object fields and replays the
 * call when invoked with a composer. Each constructor fixes its own variant and decides which
 * field holds which value. invoke casts the fields back using the same layout, so a field's type
 * depends on the constructor that filled it.
 */
package app.chat.ui;

import animation.AnimationController;
import app.filter.Modifier;
import app.tasks4.SheetComponent;
import app.tasks4.SheetState;
import app.actions2.DialogComposables;
import drawer.Drawer;
import app.processing5.Metadata2;

public final class ContentLambda2 implements functions.SuspendFunction2 {
    public final int variant;
    /**
     * Typed as Object because this slot holds a String in variants 0, 1 and 3 and a ClickAction in
     * variant 2. The label, source and onClick fields are shared the same way.
     */
    public final Object text;
    public final long seed;
    public final int changedBits;
    public final Object label;
    public final Object source;
    public final Object onClick;

    /**
     * Variant 0 layout: text, label and source hold the three strings, and onClick holds the
     * ChatColors palette.
     */
    public ContentLambda2(String str, String str2, String str3, long j, ChatColors chatColors, int i) {
        this.variant = 0;
        this.text = str;
        this.label = str2;
        this.source = str3;
        this.seed = j;
        this.onClick = chatColors;
        this.changedBits = i;
    }

    public ContentLambda2(DialogComposables dialogComposables, Modifier modifier, String str, long j, functions.ClickAction clickAction, int i) {
        this.variant = 1;
        this.label = dialogComposables;
        this.source = modifier;
        this.text = str;
        this.seed = j;
        this.onClick = clickAction;
        this.changedBits = i;
    }

    /**
     * Variant 2 layout: text holds the click action, label the sheet state, source the animation
     * controller and onClick the drawer.
     */
    public ContentLambda2(functions.ClickAction clickAction, long j, SheetState sheetState, AnimationController animationController, Drawer drawer, int i) {
        this.variant = 2;
        this.text = clickAction;
        this.seed = j;
        this.label = sheetState;
        this.source = animationController;
        this.onClick = drawer;
        this.changedBits = i;
    }

    /**
     * Variant 3 layout: source holds the metadata object whose metadataRow is called, and label
     * holds the second string.
     */
    public ContentLambda2(Metadata2 metadata2, String str, long j, String str2, functions.ClickAction clickAction, int i) {
        this.variant = 3;
        this.source = metadata2;
        this.text = str;
        this.seed = j;
        this.label = str2;
        this.onClick = clickAction;
        this.changedBits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every case sets bit 0 of changedBits before computing flags and passes seed as the long
        // argument. Case 1 and the default call an instance method on the object stored in label
        // or source, so a null there throws.
        switch (this.variant) {
            case 0:
                runtime.Composer composer = (runtime.Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                ChatMessageRenderer.renderDetailRow((String) this.text, (String) this.label, (String) this.source, this.seed, (ChatColors) this.onClick, composer, changedFlags);
                return core.Unit.INSTANCE;
            case 1:
                runtime.Composer composer2 = (runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags2 = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                ((DialogComposables) this.label).content((Modifier) this.source, (String) this.text, this.seed, (functions.ClickAction) this.onClick, composer2, changedFlags2);
                return core.Unit.INSTANCE;
            case 2:
                runtime.Composer composer3 = (runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags3 = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                SheetComponent.sheet((functions.ClickAction) this.text, this.seed, (SheetState) this.label, (AnimationController) this.source, (Drawer) this.onClick, composer3, changedFlags3);
                return core.Unit.INSTANCE;
            default:
                runtime.Composer composer4 = (runtime.Composer) obj;
                ((Integer) obj2).intValue();
                int changedFlags4 = runtime.ComposeUpdater.updateChangedFlags(this.changedBits | 1);
                ((Metadata2) this.source).metadataRow((String) this.text, this.seed, (String) this.label, (functions.ClickAction) this.onClick, composer4, changedFlags4);
                return core.Unit.INSTANCE;
        }
    }
}
