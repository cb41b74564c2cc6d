package app.ui.compress;

import android.view.MotionEvent;
import android.view.View;

import app.compression.ui.CompressionSettingsHolder;

import com.valronia.video_compressor.screens.common.Event;

/**
 * Touch listener for several unrelated targets; kind picks the branch and decides what type target
 * is cast to. Kinds 0, 1 and the others (VideoScreen, PopupHost, CompressorScreenView) are in
 * TouchAndClickListener.2.java until those screens compile.
 */
public final class TouchAndClickListener implements View.OnTouchListener
{
    public final int kind;
    public final Object target;

    /**
     * Every branch returns false, so the touch is never consumed and the view still gets its
     * normal handling.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            // Kind 2: target must be a CompressionSettingsHolder; only ACTION_DOWN dispatches the
            // event, so one touch sends it once.
            case 2: {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((CompressionSettingsHolder) this.target).dispatchEvent(Event.ON_SCROLL_VIEW_CLICKED);
                }

                return false;

            }
            default:
                return false;
        }
    }


    public TouchAndClickListener(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
