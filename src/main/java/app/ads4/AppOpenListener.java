/*
 * Receives the loaded, shown, clicked, closed and failed events of an ad, each paired with the
 * Context and the AdType it concerns.
 */
package app.ads4;

import android.content.Context;

import com.draranor.adhelper.util.AdType;

public interface AppOpenListener {
    void onAdClosed(Context context, AdType adType);

    void onAdClicked(Context context, AdType adType);

    void onAdFailed(Context context, AdType adType);

    void onAdLoaded(Context context, AdType adType);

    void onAdShown(Context context, AdType adType);
}
