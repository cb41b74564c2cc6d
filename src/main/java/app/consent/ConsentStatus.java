/*
 * Immutable holder of a single flag, canRequestAds. The ProductDetailsParamsBuilder constructor
 * argument is accepted but not stored.
 */
package app.consent;

import app.media5.ProductDetailsParamsBuilder;

public final class ConsentStatus {

    public final boolean canRequestAds;

    public ConsentStatus(boolean canRequestAds,
                         @SuppressWarnings("unused") ProductDetailsParamsBuilder accessor) {
        this.canRequestAds = canRequestAds;
    }
}
