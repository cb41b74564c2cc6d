/*
 * Composable lambda that shows val$formattedTime on the MediaScreen. caseId 0 renders it through
 * PrimaryText, and any other value through SecondaryText.
 */
package app.denoise;

import app.media.ui.MediaScreen;

import common.Unit;

import functions.SuspendFunction2;

import runtime.ComposeUpdater;
import runtime.Composer;

public final class PreviewAction implements SuspendFunction2 {
    public final int caseId;
    public final MediaScreen screen;
    public final String val$formattedTime;

    public PreviewAction(MediaScreen mediaScreen, String text, int flags, int caseId) {
        this.caseId = caseId;
        this.screen = mediaScreen;
        this.val$formattedTime = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int caseId = this.caseId;
        MediaScreen mediaScreen = this.screen;
        String text = this.val$formattedTime;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (caseId) {
            case 0:
                // Both branches build their changed mask from 1 instead of using a captured mask,
                // so both text calls receive the same flags.
                mediaScreen.PrimaryText(text, composer, ComposeUpdater.updateChangedFlags(1));
                break;
            default:
                mediaScreen.SecondaryText(text, composer, ComposeUpdater.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
