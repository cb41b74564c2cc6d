/*
 * Selects exactly one radio button in the compression settings, chosen by a fixed id, and runs
 * later as a Runnable. Each branch reads the CompressionSettingsHolder from the controller's
 * settings. If the target radio is already checked it does nothing. Otherwise it unchecks all
 * radios first and then checks the target, so that only one stays checked. Ids 0 to 4 select small
 * file, small high quality file, high quality fixed size, large file and custom; any other id
 * selects lossy. The order of the two steps matters: checking before clearing would let
 * uncheckAllRadios clear the new choice as well.
 */
package app.compression.ui;

import compression.CompressionController;

public final class CheckboxCheckRunnable implements Runnable {
    public final int id;
    public final CompressionController controller;

    /**
     * The controller is held, not its settings, so the holder in force when run() executes is the
     * one changed.
     */
    public CheckboxCheckRunnable(CompressionController compressionController, int id) {
        this.id = id;
        this.controller = compressionController;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0: {
                CompressionController controller = this.controller;
                // The early return leaves the group untouched when the choice is already made, so
                // the radio is never unchecked and then checked again.
                if (((CompressionSettingsHolder) controller.settings).smallFileRadio.isChecked()) return;
                ((CompressionSettingsHolder) controller.settings).uncheckAllRadios();
                ((CompressionSettingsHolder) controller.settings).smallFileRadio.setChecked(true);
                return;
            }
            case 1: {
                CompressionController controller = this.controller;
                if (((CompressionSettingsHolder) controller.settings).smallHighQualityFileRadio.isChecked()) return;
                ((CompressionSettingsHolder) controller.settings).uncheckAllRadios();
                ((CompressionSettingsHolder) controller.settings).smallHighQualityFileRadio.setChecked(true);
                return;
            }
            case 2: {
                CompressionController controller = this.controller;
                if (((CompressionSettingsHolder) controller.settings).highQualityFixedSizeRadio.isChecked()) return;
                ((CompressionSettingsHolder) controller.settings).uncheckAllRadios();
                ((CompressionSettingsHolder) controller.settings).highQualityFixedSizeRadio.setChecked(true);
                return;
            }
            case 3: {
                CompressionController controller = this.controller;
                if (((CompressionSettingsHolder) controller.settings).largeFileRadio.isChecked()) return;
                ((CompressionSettingsHolder) controller.settings).uncheckAllRadios();
                ((CompressionSettingsHolder) controller.settings).largeFileRadio.setChecked(true);
                return;
            }
            case 4: {
                CompressionController controller = this.controller;
                if (((CompressionSettingsHolder) controller.settings).customRadio.isChecked()) return;
                ((CompressionSettingsHolder) controller.settings).uncheckAllRadios();
                ((CompressionSettingsHolder) controller.settings).customRadio.setChecked(true);
                return;
            }
            // Catches every id outside 0 to 4, negative ones included, and selects the lossy
            // radio.
            default: {
                CompressionController controller = this.controller;
                if (((CompressionSettingsHolder) controller.settings).lossyRadio.isChecked()) return;
                ((CompressionSettingsHolder) controller.settings).uncheckAllRadios();
                ((CompressionSettingsHolder) controller.settings).lossyRadio.setChecked(true);
                return;
            }
        }
    }
}
