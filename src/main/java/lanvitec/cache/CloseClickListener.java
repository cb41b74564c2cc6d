/*
 * Forwards a click to the onClose method of the factory's current callback. The callback is read
 * at click time, so one set on the factory after this listener is attached is still used. A null
 * callback makes the click do nothing, and both kinds behave alike.
 */
package lanvitec.cache;

import android.view.View;

import lanvitec.callbacks.LanviTecCallback;

public final class CloseClickListener implements View.OnClickListener {

    public final int kind;
    public final LanviTecViewFactory factory;

    public CloseClickListener(LanviTecViewFactory lanviTecViewFactory, int kind) {
        this.kind = kind;
        this.factory = lanviTecViewFactory;
    }

    @Override
    public final void onClick(View view) {
        LanviTecViewFactory lanviTecViewFactory = this.factory;
        switch (this.kind) {
            case 0:
                LanviTecCallback callback = lanviTecViewFactory.callback;
                if (callback != null) {
                    callback.onClose();
                }
                break;
            default:
                LanviTecCallback otherCallback = lanviTecViewFactory.callback;
                if (otherCallback != null) {
                    otherCallback.onClose();
                }
                break;
        }
    }
}
