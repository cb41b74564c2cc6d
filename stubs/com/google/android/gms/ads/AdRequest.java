/*
 * Stand-in for Google Mobile Ads (not served here): an ad request. It carries nothing; the stand-in
 * ads never leave the machine.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
