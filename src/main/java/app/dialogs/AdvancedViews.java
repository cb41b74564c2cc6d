package app.dialogs;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import screen.BaseScreen;

/**
 * Holds the labels and containers for the resolution, codec, quality,
 * frame rate and delete-audio settings.
 */
public final class AdvancedViews extends BaseScreen {
    /**
     * None of these fields is set here; each stays null until assigned from outside, so bind them
     * before reading.
     */
    public AppCompatTextView codecLabel;
    public AppCompatTextView resolutionLabel;
    public AppCompatTextView qualityLabel;
    public AppCompatTextView frameRateLabel;
    public AppCompatTextView deleteAudioLabel;
    public View codecContainer;
    public View frameRateContainer;
    public View resolutionContainer;
    public View deleteAudioContainer;
    public View qualityContainer;
}
