/*
 * Makes the size label on the router's CompressorScreenView visible and sets it to the stored size
 * in megabytes with two decimals, so 12.3456 becomes "12.35 MB". Locale.US keeps the decimal
 * separator a dot on every device.
 */
package app.videocompressor.ui;

import app.launcher.LaunchRouter;

import java.util.Locale;

public final class SizeLabelUpdater implements Runnable {
    public final LaunchRouter holder;
    public final double sizeMb;

    public SizeLabelUpdater(LaunchRouter launchRouter, double d) {
        this.holder = launchRouter;
        this.sizeMb = d;
    }

    @Override
    public final void run() {
        LaunchRouter launchRouter = this.holder;
        ((CompressorScreenView) launchRouter.holder).sizeLabel.setVisibility(0);
        ((CompressorScreenView) launchRouter.holder).sizeLabel.setText(String.format(Locale.US, "%.2f MB", Double.valueOf(this.sizeMb)));
    }
}
