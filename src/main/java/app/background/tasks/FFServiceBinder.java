/*
 * Binder handed to bound clients so they can reach the running FFService instance directly.
 */
package app.background.tasks;

import android.os.Binder;

import com.valronia.video_compressor.services.FFService;

public final class FFServiceBinder extends Binder {
    public final FFService service;

    public FFServiceBinder(FFService fFService) {
        this.service = fFService;
    }
}
