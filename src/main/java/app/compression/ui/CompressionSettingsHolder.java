/*
 * Inflates the compression settings screen, keeps its widgets in public final fields, and forwards
 * user input toward CompressionScreenController listeners. The constructor attaches listener
 * objects to the seek bars, the plus/minus buttons, the option rows, the scroll view and the
 * profile spinner, passing this holder to each. It then builds a separate advanced-settings panel
 * whose containers report their own events. dispatchEvent maps a selection Event to a profile
 * change on each controller in the inherited listeners set, usually through selectProfile with a
 * runnable. uncheckAllRadios clears the ten radio buttons, and setFixedSizeText relabels the
 * fixed-size radio from a string template.
 */
package app.compression.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draranor.rating_module.CustomScrollView;
import com.valronia.video_compressor.R;
import com.valronia.video_compressor.constants.CompressionProfile;
import com.valronia.video_compressor.screens.common.Event;

import java.util.Collections;
import java.util.Locale;

import spinner.SpinnerItemSelectedListener;
import formatting.FormatUtils;

/**
 * Listeners of this screen are CompressionScreenControllers, and dispatchEvent reads their
 * sliderListener, uiHelper and sizeEstimator fields. Every field below is final, so the
 * constructor must assign each one exactly once.
 */
public final class CompressionSettingsHolder extends screen.BaseScreen<CompressionScreenController>
{
    public final TextView fileSizeTextView;
    public final CustomScrollView settingsScrollView;
    public final TextView bitrateTextView;
    public final TextView resolutionTextView;
    public final TextView videoCodecTextView;
    public final Spinner profileSpinner;
    public final SeekBar resolutionSeeker;
    public final SeekBar bitrateSeeker;
    public final TextView resolutionValue;
    public final TextView bitrateValue;
    public final TextView frameRateValue;
    public final TextView videoCodecValue;
    public final TextView qualityValue;
    public final TextView audioValue;
    public final ConstraintLayout advancedSettingsContainer;
    public final ImageView minusButtonResolution;
    public final ImageView plusButtonResolution;
    /**
     * Bound to the LossyLayout id; the name is kept as written because the constructor and other
     * code refer to it.
     */
    public final LinearLayout framlossyContainerLayout;
    public final LinearLayout resolutionLayout;
    public final LinearLayout codecLayout;
    public final LinearLayout frameRateLayout;
    public final LinearLayout customLayout;
    public final LinearLayout smallFileLayout;
    public final LinearLayout mediumFileLayout;
    public final LinearLayout audioLayout;
    public final LinearLayout qualityLayout;
    public final LinearLayout largeFileLayout;
    public final RadioButton smallFileRadio;
    public final RadioButton smallHighQualityFileRadio;
    public final RadioButton mediumFileRadio;
    public final RadioButton largeFileRadio;
    public final RadioButton customRadio;
    public final RadioButton lossyRadio;
    public final RadioButton resolutionRadio;
    public final RadioButton fixedSizeRadio;
    public final RadioButton highQualityFixedSizeRadio;
    public final RadioButton customBitrateRadio;
    /**
     * The tip icons are only bound here, with no listeners attached in this constructor; tip6 is
     * assigned before tip5, and that order has no effect.
     */
    public final ImageView tip1;
    public final ImageView tip2;
    public final ImageView tip3;
    public final ImageView tip4;
    public final ImageView tip6;
    public final ImageView tip5;
    public final ImageView tip7;
    public final ImageView tip8;
    public final ImageView tip9;
    /**
     * Root view and labelled containers of the advanced-settings panel, assembled by hand in the
     * constructor instead of through findViewById on the main layout.
     */
    public final app.dialogs.AdvancedViews advancedViews;

    public CompressionSettingsHolder(
            final LayoutInflater layoutInflater,
            final ViewGroup viewGroup,
            final LayoutInflater holderInflater
    )
    {
        // attachToRoot is false: viewGroup only supplies layout parameters, and the caller must
        // add rootView to a parent itself.
        final View view = layoutInflater.inflate(R.layout.screen_compression_settings, viewGroup, false);
        // rootView has to be set before the constructor's final step, because setFixedSizeText
        // reads its Context.
        rootView = view;

        // Every id must exist in screen_compression_settings; findViewById returns null for a
        // missing id, and the listener wiring below would then fail with a NullPointerException.
        fileSizeTextView = view.findViewById(R.id.CompressionConfigurationsScreenFileSizeTextView);
        settingsScrollView = view.findViewById(R.id.CompressionConfigurationsScreenSettingsScrollView);
        bitrateTextView = view.findViewById(R.id.CompressionConfigurationsScreenBitrateTextView);
        resolutionTextView = view.findViewById(R.id.CompressionConfigurationsScreenResolutionTextView);
        videoCodecTextView = view.findViewById(R.id.CompressionConfigurationsScreenVideoCodecTextView);
        profileSpinner = view.findViewById(R.id.CompressionConfigurationsScreenProfileSpinner);
        resolutionSeeker = view.findViewById(R.id.CompressionConfigurationsScreenResolutionSeekBar);
        bitrateSeeker = view.findViewById(R.id.CompressionConfigurationsScreenBitrateSeekBar);
        resolutionValue = view.findViewById(R.id.CompressionConfigurationsScreenResolutionValueTextView);
        bitrateValue = view.findViewById(R.id.CompressionConfigurationsScreenBitrateValueTextView);
        frameRateValue = view.findViewById(R.id.CompressionConfigurationsScreenFrameRateValueTextView);
        videoCodecValue = view.findViewById(R.id.CompressionConfigurationsScreenVideoCodecValueTextView);
        qualityValue = view.findViewById(R.id.CompressionConfigurationsScreenQualityValueTextView);
        audioValue = view.findViewById(R.id.CompressionConfigurationsScreenAudioValueTextView);
        advancedSettingsContainer = view.findViewById(R.id.CompressionConfigurationsScreenAdvancedSettingsContainer);
        minusButtonResolution = view.findViewById(R.id.CompressionConfigurationsScreenMinusButton);
        plusButtonResolution = view.findViewById(R.id.CompressionConfigurationsScreenPlusButton);
        framlossyContainerLayout = view.findViewById(R.id.CompressionConfigurationsScreenLossyLayout);
        resolutionLayout = view.findViewById(R.id.CompressionConfigurationsScreenResolutionLayout);
        codecLayout = view.findViewById(R.id.CompressionConfigurationsScreenCodecLayout);
        frameRateLayout = view.findViewById(R.id.CompressionConfigurationsScreenFrameRateLayout);
        customLayout = view.findViewById(R.id.CompressionConfigurationsScreenCustomLayout);
        smallFileLayout = view.findViewById(R.id.CompressionConfigurationsScreenSmallFileLayout);
        mediumFileLayout = view.findViewById(R.id.CompressionConfigurationsScreenMediumFileLayout);
        audioLayout = view.findViewById(R.id.CompressionConfigurationsScreenDeleteAudioLayout);
        qualityLayout = view.findViewById(R.id.CompressionConfigurationsScreenQualityLayout);
        largeFileLayout = view.findViewById(R.id.CompressionConfigurationsScreenLargeFileLayout);
        smallFileRadio = view.findViewById(R.id.CompressionConfigurationsScreenSmallFileRadio);
        smallHighQualityFileRadio = view.findViewById(R.id.CompressionConfigurationsScreenSmallHighQualityFileRadio);
        mediumFileRadio = view.findViewById(R.id.CompressionConfigurationsScreenMediumFileRadio);
        largeFileRadio = view.findViewById(R.id.CompressionConfigurationsScreenLargeFileRadio);
        customRadio = view.findViewById(R.id.CompressionConfigurationsScreenCustomRadio);
        lossyRadio = view.findViewById(R.id.CompressionConfigurationsScreenLossyRadio);
        resolutionRadio = view.findViewById(R.id.CompressionConfigurationsScreenResolutionRadio);
        fixedSizeRadio = view.findViewById(R.id.CompressionConfigurationsScreenFixedSizeRadio);
        highQualityFixedSizeRadio = view.findViewById(R.id.CompressionConfigurationsScreenHighQualityFixedSizeRadio);
        customBitrateRadio = view.findViewById(R.id.CompressionConfigurationsScreenCustomBitrateRadio);
        tip1 = view.findViewById(R.id.CompressionConfigurationsScreenTip1);
        tip2 = view.findViewById(R.id.CompressionConfigurationsScreenTip2);
        tip3 = view.findViewById(R.id.CompressionConfigurationsScreenTip3);
        tip4 = view.findViewById(R.id.CompressionConfigurationsScreenTip4);
        tip6 = view.findViewById(R.id.CompressionConfigurationsScreenTip6);
        tip5 = view.findViewById(R.id.CompressionConfigurationsScreenTip5);
        tip7 = view.findViewById(R.id.CompressionConfigurationsScreenTip7);
        tip8 = view.findViewById(R.id.CompressionConfigurationsScreenTip8);
        tip9 = view.findViewById(R.id.CompressionConfigurationsScreenTip9);

        // Each seek bar gets its own router carrying a distinct Event, so resolution and bitrate
        // changes reach the controllers as separate events.
        resolutionSeeker.setOnSeekBarChangeListener(new SeekBarRouter(this, Event.ON_RESOLUTION_SEEK_BAR_CHANGED));
        bitrateSeeker.setOnSeekBarChangeListener(new SeekBarRouter(this, Event.ON_BITRATE_SEEK_BAR_CHANGED));

        // One touch listener instance is shared by both seek bars, so it must not keep state that
        // belongs to only one of them.
        final touch.SeekBarTouchListener seekBarTouchListener = new touch.SeekBarTouchListener(this, 1);
        resolutionSeeker.setOnTouchListener(seekBarTouchListener);
        bitrateSeeker.setOnTouchListener(seekBarTouchListener);

        // Minus and plus use separate routers, with 0 and 1 as their second arguments.
        minusButtonResolution.setOnClickListener(new ClickRouter(this, 0));
        plusButtonResolution.setOnClickListener(new ClickRouter(this, 1));

        // A single router instance with argument 2 is shared by all ten option rows below, so the
        // same object receives every one of their clicks and can tell them apart only from the
        // view it is handed.
        final ClickRouter clickRouter = new ClickRouter(this, 2);
        framlossyContainerLayout.setOnClickListener(clickRouter);
        resolutionLayout.setOnClickListener(clickRouter);
        customLayout.setOnClickListener(clickRouter);
        codecLayout.setOnClickListener(clickRouter);
        frameRateLayout.setOnClickListener(clickRouter);
        smallFileLayout.setOnClickListener(clickRouter);
        mediumFileLayout.setOnClickListener(clickRouter);
        audioLayout.setOnClickListener(clickRouter);
        qualityLayout.setOnClickListener(clickRouter);
        largeFileLayout.setOnClickListener(clickRouter);

        settingsScrollView.setOnTouchListener(new app.ui.compress.TouchAndClickListener(this, 2));

        // Taken from the inflated view so the spinner adapter uses the same Context as the screen.
        final Context context = view.getContext();

        // The spinner gets a fresh adapter and a selection listener bound to this holder, so
        // picking an entry is reported back through this screen.
        profileSpinner.setAdapter(new app.spinner.ProfileSpinnerAdapter(context, 0));
        profileSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, 1));

        // advanced settings panel, inflated with the holder's inflater
        final LayoutInflater advancedInflater = holderInflater;
        // The advanced panel is inflated with holderInflater rather than layoutInflater and is not
        // attached either; its containers and labels are copied into AdvancedViews fields one by
        // one.
        final app.dialogs.AdvancedViews advancedSettings = new app.dialogs.AdvancedViews();
        final View advancedRoot = advancedInflater.inflate(2131558517, viewGroup, false);
        advancedSettings.rootView = advancedRoot;
        advancedSettings.resolutionContainer = advancedRoot.findViewById(2131363135);
        advancedSettings.codecContainer = advancedRoot.findViewById(2131363131);
        advancedSettings.qualityContainer = advancedRoot.findViewById(2131363134);
        advancedSettings.frameRateContainer = advancedRoot.findViewById(2131363133);
        advancedSettings.deleteAudioContainer = advancedRoot.findViewById(2131363132);
        // These casts throw ClassCastException if the panel's label views are not
        // AppCompatTextView instances.
        advancedSettings.resolutionLabel = (AppCompatTextView) advancedRoot.findViewById(2131363078);
        advancedSettings.codecLabel = (AppCompatTextView) advancedRoot.findViewById(2131363006);
        advancedSettings.qualityLabel = (AppCompatTextView) advancedRoot.findViewById(2131363074);
        advancedSettings.frameRateLabel = (AppCompatTextView) advancedRoot.findViewById(2131363036);
        advancedSettings.deleteAudioLabel = (AppCompatTextView) advancedRoot.findViewById(2131362657);

        // These listeners receive advancedSettings rather than this holder, and each pairs its own
        // container Event with the same argument 4.
        advancedSettings.resolutionContainer.setOnClickListener(
                new clicks.EventClickListener(advancedSettings, Event.ON_RESOLUTION_CONTAINER_CLICKED, 4));
        advancedSettings.codecContainer.setOnClickListener(
                new clicks.EventClickListener(advancedSettings, Event.ON_CODEC_CONTAINER_CLICKED, 4));
        advancedSettings.qualityContainer.setOnClickListener(
                new clicks.EventClickListener(advancedSettings, Event.ON_QUALITY_CONTAINER_CLICKED, 4));
        advancedSettings.frameRateContainer.setOnClickListener(
                new clicks.EventClickListener(advancedSettings, Event.ON_FRAME_RATE_CONTAINER_CLICKED, 4));
        advancedSettings.deleteAudioContainer.setOnClickListener(
                new clicks.EventClickListener(advancedSettings, Event.ON_DELETE_AUDIO_CONTAINER_CLICKED, 4));

        // Assigned only after the panel is fully wired, so this final field never refers to a
        // half-built AdvancedViews.
        advancedViews = advancedSettings;

        // Runs last because it needs both rootView and fixedSizeRadio, which are assigned earlier
        // in the constructor.
        setFixedSizeText(FormatUtils.getFixedSizeMb(view.getContext()));
    }

    /**
     * Clears the ten radio buttons one by one; the medium-file branch of dispatchEvent calls it
     * before checking a single radio, so that only that one appears selected.
     */
    public final void uncheckAllRadios()
    {
        smallFileRadio.setChecked(false);
        smallHighQualityFileRadio.setChecked(false);
        mediumFileRadio.setChecked(false);
        largeFileRadio.setChecked(false);
        customRadio.setChecked(false);
        lossyRadio.setChecked(false);
        resolutionRadio.setChecked(false);
        fixedSizeRadio.setChecked(false);
        highQualityFixedSizeRadio.setChecked(false);
        customBitrateRadio.setChecked(false);
    }

    /**
     * The Event selects one branch, and that branch runs once for each listening controller;
     * events without a case reach default and do nothing.
     */
    public final void dispatchEvent(final Event event)
    {
        // Iterates a read-only view of listeners rather than a copy, so the loop body cannot add
        // or remove listeners through it.
        for (final CompressionScreenController screenController : Collections.unmodifiableSet(listeners))
        {
            // Discards whatever is queued on the controller's sliderListener with a null token
            // before the new selection is applied.
            screenController.sliderListener.removeCallbacksAndMessages(null);
            final compression.CompressionController uiHelper = screenController.uiHelper;

            // Most cases call selectProfile with a CheckboxCheckRunnable built from uiHelper or a
            // DelayedUiRunnable built from the controller, plus the matching CompressionProfile.
            // For example, ON_LARGE_FILE_RB_SELECTED passes CheckboxCheckRunnable(uiHelper, 1)
            // together with LARGE_FILE.
            switch (event)
            {
                case ON_SMALL_FILE_RB_SELECTED:
                    screenController.selectProfile(new CheckboxCheckRunnable(uiHelper, 5), CompressionProfile.SMALL_FILE);
                    break;

                case ON_MEDIUM_FILE_RB_SELECTED:
                    // uiHelper.settings must be a CompressionSettingsHolder, or this cast throws.
                    // The radios are reset only when medium is not already checked, so a repeated
                    // selection leaves them untouched.
                    if (!((CompressionSettingsHolder) uiHelper.settings).mediumFileRadio.isChecked())
                    {
                        ((CompressionSettingsHolder) uiHelper.settings).uncheckAllRadios();
                        ((CompressionSettingsHolder) uiHelper.settings).mediumFileRadio.setChecked(true);
                    }

                    // Unlike the other cases, this one bypasses selectProfile and applies
                    // MEDIUM_FILE directly, whether or not the radios were changed above.
                    screenController.applyProfile(CompressionProfile.MEDIUM_FILE);
                    break;

                case ON_LARGE_FILE_RB_SELECTED:
                    screenController.selectProfile(new CheckboxCheckRunnable(uiHelper, 1), CompressionProfile.LARGE_FILE);
                    break;

                case ON_HIGH_QUALITY_FILE_RB_SELECTED:
                    screenController.selectProfile(new CheckboxCheckRunnable(uiHelper, 3), CompressionProfile.HIGH_QUALITY_FILE);
                    break;

                case FIXED_SIZE_RB_SELECTED:
                    screenController.selectProfile(new DelayedUiRunnable(screenController, 3), CompressionProfile.FIXED_SIZE_COMPRESSION);
                    break;

                case ON_SMALL_HQ_FILE_RB_SELECTED:
                    screenController.selectProfile(new CheckboxCheckRunnable(uiHelper, 4), CompressionProfile.SMALL_HIGH_QUALITY_FILE);
                    break;

                case ON_MEDIUM_HQ_FILE_RB_SELECTED:
                    screenController.selectProfile(new CheckboxCheckRunnable(uiHelper, 2), CompressionProfile.MEDIUM_HIGH_QUALITY_FILE);
                    break;

                case ON_CUSTOM_RB_SELECTED:
                    screenController.selectProfile(new CheckboxCheckRunnable(uiHelper, 0), CompressionProfile.CUSTOM);
                    break;

                case ON_LOSSY_FILE_RB_SELECTED:
                    screenController.selectProfile(new DelayedUiRunnable(screenController, 5), CompressionProfile.LOSSY_COMPRESSION);
                    break;

                case ON_RESOLUTION_RB_SELECTED:
                    screenController.selectProfile(new DelayedUiRunnable(screenController, 1), CompressionProfile.CUSTOM_RESOLUTION);
                    break;

                case ON_CLICK_CUSTOM_VIDEO_BITRATE:
                    // With no sizeEstimator the click is dropped, and only this controller's
                    // iteration ends; the loop carries on with the next controller.
                    if (screenController.sizeEstimator == null)
                    {
                        break;
                    }
                    screenController.selectProfile(new DelayedUiRunnable(screenController, 2), CompressionProfile.LOSSY_COMPRESSION);
                    break;

                case ON_CLICK_CUSTOM_VIDEO_RESOLUTION:
                    // Same guard as the bitrate case; only the runnable argument differs, 4 here
                    // against 2 there.
                    if (screenController.sizeEstimator == null)
                    {
                        break;
                    }
                    screenController.selectProfile(new DelayedUiRunnable(screenController, 4), CompressionProfile.LOSSY_COMPRESSION);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * rootView must already hold a View because it is cast to one here. The template is formatted
     * with Locale.US, so the device locale has no say in how it is formatted, and the single
     * argument is built by joining ": ", freeSpaceSize and " MB".
     */
    public final void setFixedSizeText(final String freeSpaceSize)
    {
        fixedSizeRadio.setText(
                String.format(
                        Locale.US,
                        ((View) rootView).getContext().getResources().getString(R.string.fixed_size_label_template),
                        textutils.BundleFactory.join(": ", freeSpaceSize, " MB")
                )
        );
    }
}
