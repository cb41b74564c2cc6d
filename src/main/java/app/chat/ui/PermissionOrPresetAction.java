/*
 * Runs a click action as a no-argument function. It reads the receiver and callback slots by kind
 * and uses flag to pick the branch, and both paths return Unit.
 */
package app.chat.ui;

import app.chat.voice.PermissionTarget;
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.HighQualityPreset;

// Kind 0 acts on the audio-recording permission; any other kind dispatches to the profile view model by preset.
public final class PermissionOrPresetAction implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final Object receiver;
    public final Object callback;
    public final boolean flag;

    public PermissionOrPresetAction(int kind, Object receiver, Object callback, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.receiver = receiver;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
        // Kind 0 needs a PermissionTarget receiver and an ActivityResultLauncher callback: when
        // flag is true it calls onGranted, and otherwise it asks for the RECORD_AUDIO permission.
        case 0:
        if (flag) ((PermissionTarget) receiver).onGranted();
        else ((androidx.activity.result.ActivityResultLauncher<String>) callback).launch("android.permission.RECORD_AUDIO");
        return kotlin.Unit.INSTANCE;
        default:
        // Other kinds need a HighQualitySettingsState receiver and a MediaScreenHandler whose
        // delegate is a ProfileScreenViewModel.
        app.compressor.HighQualitySettingsState hs = (app.compressor.HighQualitySettingsState) receiver;
        app.screens2.MediaScreenHandler h = (app.screens2.MediaScreenHandler) callback;
        // onProfileClick runs only when flag is true and the preset is not CUSTOM; flag false or
        // the CUSTOM preset both toggle audio instead.
        if (flag) {
        if (hs.getSelectedPreset() != HighQualityPreset.CUSTOM) {
        ((app.compressor.ProfileScreenViewModel) h.delegate).onProfileClick();
        } else {
        ((app.compressor.ProfileScreenViewModel) h.delegate).toggleAudioEnabled();
        }
        } else {
        ((app.compressor.ProfileScreenViewModel) h.delegate).toggleAudioEnabled();
        }
        return kotlin.Unit.INSTANCE;
        }
    }
}
