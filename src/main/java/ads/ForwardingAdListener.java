/*
 * An AdMob AdListener that only keeps the ProcessingModelHolder passed in and overrides no
 * callbacks.
 */
package ads;

import processing.ProcessingModelHolder;

import com.google.android.gms.ads.AdListener;

public final class ForwardingAdListener extends AdListener {
    public final ProcessingModelHolder delegate;

    public ForwardingAdListener(ProcessingModelHolder delegate) {
        this.delegate = delegate;
    }
}
