/*
 * Carries one compare activity reference in a final field, set once by the constructor.
 */
package aichat.ui;

import com.valronia.video_compressor.screens.aiChat.IvaCompareActivity;

public final class CompareActivityHolder {
    public final IvaCompareActivity activity;

    public CompareActivityHolder(IvaCompareActivity activity) {
        this.activity = activity;
    }
}
