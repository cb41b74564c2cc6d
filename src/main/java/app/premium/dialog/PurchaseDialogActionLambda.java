/*
 * Wraps one of seven no-argument sections of a CompletionHandler as a two-argument composable
 * function. invoke(composer, changed) uses kind to choose the section and calls it on handler with
 * the composer and changedFlags with bit 0 set. changed must be a non-null Integer, but its value
 * is not used, and every branch returns Unit.INSTANCE.
 */
package app.premium.dialog;

import app.core3.Unit;

import app.media.picker.CompletionHandler;

import runtime.Composer;
import runtime.ComposeUpdater;

import functions.Function2;

public final class PurchaseDialogActionLambda implements Function2 {
    public final int kind;
    public final CompletionHandler handler;
    /**
     * Used only to build the flags for the call, as updateChangedFlags(changedFlags | 1); for
     * example, 2 becomes 3 before the update.
     */
    public final int changedFlags;

    public PurchaseDialogActionLambda(CompletionHandler completionHandler, int changedFlags, int kind) {
        this.kind = kind;
        this.handler = completionHandler;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        int kind = this.kind;
        int flags = this.changedFlags;
        CompletionHandler handler = this.handler;
        // The cast happens before the switch, so a non-Composer argument throws before kind is
        // looked at.
        Composer composer = (Composer) composerObject;
        switch (kind) {
            case 0:
                ((Integer) changed).intValue();
                handler.FooterNote(composer, ComposeUpdater.updateChangedFlags(flags | 1));
                break;
            case 1:
                ((Integer) changed).intValue();
                handler.HeaderSection(composer, ComposeUpdater.updateChangedFlags(flags | 1));
                break;
            case 2:
                ((Integer) changed).intValue();
                handler.Caption(composer, ComposeUpdater.updateChangedFlags(flags | 1));
                break;
            case 3:
                ((Integer) changed).intValue();
                handler.Subtitle(composer, ComposeUpdater.updateChangedFlags(flags | 1));
                break;
            case 4:
                ((Integer) changed).intValue();
                handler.BenefitsHeader(composer, ComposeUpdater.updateChangedFlags(flags | 1));
                break;
            case 5:
                ((Integer) changed).intValue();
                handler.GradientTitle(composer, ComposeUpdater.updateChangedFlags(flags | 1));
                break;
            // Kinds 0 to 5 pick named sections; any other value, negatives included, draws the
            // background image.
            default:
                ((Integer) changed).intValue();
                handler.BackgroundImage(composer, ComposeUpdater.updateChangedFlags(flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
