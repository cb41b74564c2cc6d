/*
 * Stores the arguments for a settings row or a quality-option render and replays them when given a
 * composer. Variants 0, 1 and 2 run identical code, drawing a SettingOptions row through a
 * MediaScreenController host. Any other variant treats the host as a MediaScreenHandler and the
 * option as a HighQualitySettingsState. Both paths set bit 0 of the stored flags before passing
 * them through ComposeUpdater.updateChangedFlags.
 */
package app.settings;

import app.ui.home.MediaScreenController;

import app.screens2.MediaScreenHandler;

import app.compressor.HighQualitySettingsState;

import com.valronia.video_compressor.noise_reducer_v3.data.enums.SettingOptions;

import core.Unit;

import callbacks.SuspendFunction2;

import runtime.Composer;

import runtime.ComposeUpdater;

public final class SettingsOptionLambda implements SuspendFunction2 {
    public final int variant;
    /**
     * Typed as Object because the real type depends on the variant. A host or option that does not
     * match the chosen branch fails with a ClassCastException when invoke runs.
     */
    public final Object host;
    public final Object option;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    public final int flags;

    public SettingsOptionLambda(Object host, Object option, boolean primaryFlag, boolean secondaryFlag, int flags, int variant) {
        this.variant = variant;
        this.host = host;
        this.option = option;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) flagsObj).intValue();
        switch (variant) {
            case 0: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(flags | 1);
                ((MediaScreenController) host).renderSettingRow((SettingOptions) option, primaryFlag, secondaryFlag, composer, promptingFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(flags | 1);
                ((MediaScreenController) host).renderSettingRow((SettingOptions) option, primaryFlag, secondaryFlag, composer, promptingFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                int promptingFlags = ComposeUpdater.updateChangedFlags(flags | 1);
                ((MediaScreenController) host).renderSettingRow((SettingOptions) option, primaryFlag, secondaryFlag, composer, promptingFlags);
                return Unit.INSTANCE;
            }
        }
        // The quality-option call takes the flags first and the two booleans last, unlike the row
        // call, so the argument order differs between the two branches.
        int promptingFlags = ComposeUpdater.updateChangedFlags(flags | 1);
        ((MediaScreenHandler) host).renderQualityOptions(promptingFlags, (HighQualitySettingsState) option, composer, primaryFlag, secondaryFlag);
        return Unit.INSTANCE;
    }
}
