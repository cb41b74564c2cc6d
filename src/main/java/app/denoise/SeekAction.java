/*
 * Composable lambda that renders one section of an AudioPreviewScreen chosen by caseId. The
 * mapping is 0 content, 1 previewPane, 2 toolbar, 3 controls, 4 and 5 playerPanel, 6 comparison,
 * and anything else footer. Each call passes updateChangedFlags(1) instead of the incoming change
 * mask.
 */
package app.denoise;

import app.preview.AudioPreviewScreen;

import common.Unit;

import functions.SuspendFunction2;

import runtime.ComposeUpdater;
import runtime.Composer;

public final class SeekAction implements SuspendFunction2 {
    public final int caseId;
    public final AudioPreviewScreen screen;

    /**
     * caseId is fixed at construction, so each instance renders the same section every time it is
     * invoked.
     */
    public SeekAction(AudioPreviewScreen audioPreviewScreen, int flags, int caseId) {
        this.caseId = caseId;
        this.screen = audioPreviewScreen;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int caseId = this.caseId;
        AudioPreviewScreen audioPreviewScreen = this.screen;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (caseId) {
            case 0:
                audioPreviewScreen.content(composer, ComposeUpdater.updateChangedFlags(1));
                break;
            case 1:
                audioPreviewScreen.previewPane(composer, ComposeUpdater.updateChangedFlags(1));
                break;
            case 2:
                audioPreviewScreen.toolbar(composer, ComposeUpdater.updateChangedFlags(1));
                break;
            case 3:
                audioPreviewScreen.controls(composer, ComposeUpdater.updateChangedFlags(1));
                break;
            // Cases 4 and 5 both render playerPanel.
            case 4:
                audioPreviewScreen.playerPanel(composer, ComposeUpdater.updateChangedFlags(1));
                break;
            case 5:
                audioPreviewScreen.playerPanel(composer, ComposeUpdater.updateChangedFlags(1));
                break;
            case 6:
                audioPreviewScreen.comparison(composer, ComposeUpdater.updateChangedFlags(1));
                break;
            // Reached for 7 and for any out-of-range value, including negatives.
            default:
                audioPreviewScreen.footer(composer, ComposeUpdater.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
