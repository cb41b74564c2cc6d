/*
 * Stand-in for Google Mobile Ads (not served here): why an ad failed to load. The stand-in ads
 * always load, so nothing makes one.
 */
package com.google.android.gms.ads;

public final class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
