/*
 * Stand-in for Google Mobile Ads (not served here): why an ad failed to load. The stand-in ads
 * always load, so nothing makes one; the load callbacks only take it as their failure argument.
 */
package com.google.android.gms.ads;

/**
 * Unlike the SDK's LoadAdError, this stub has no error code or message.
 */
public final class LoadAdError {
}
