/*
 * Handler whose role is fixed by its constructor: built with a service, it runs a repeating
 * once-a-minute tick on the main looper; built without one, it dispatches dialog click and dismiss
 * messages.
 */
package app.background.tasks;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.model.Placeholder;
import com.valronia.video_compressor.services.FFService;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public final class ServiceMessageHandler extends Handler {
    public final int mode;
    /**
     * Weak reference, so a pending tick does not keep a destroyed service alive.
     */
    public WeakReference serviceRef;

    public ServiceMessageHandler(FFService fFService) {
        super(Looper.getMainLooper());
        this.mode = 0;
        this.serviceRef = new WeakReference(fFService);
    }

    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                super.handleMessage(message);
                FFService fFService = (FFService) this.serviceRef.get();
                if (fFService != null && !fFService.destroyed) {
                    // Any message other than what 0 posts a Placeholder event; the tick then
                    // schedules itself again as message 1 after 60000 ms unless isPremium() is
                    // true or the service is destroyed.
                    if (message.what != 0) {
                        EventBus.getDefault().post(new Placeholder());
                    }
                    if (!AdConstants2.isPremium() && !fFService.destroyed) {
                        sendEmptyMessageDelayed(1, 60000);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Codes -3, -2 and -1 are the DialogInterface button ids, passed on to the click
                // listener carried in obj; code 1 dismisses the dialog carried in obj.
                int i = message.what;
                if (i == -3 || i == -2 || i == -1) {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) this.serviceRef.get(), message.what);
                    return;
                } else if (i == 1) {
                    ((DialogInterface) message.obj).dismiss();
                    return;
                } else {
                    return;
                }
        }
    }

    public ServiceMessageHandler() {
        super();
        this.mode = 1;
    }
}
