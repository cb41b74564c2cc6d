/*
 * Declares four plain enum constants, with no fields, methods or explicit values.
 */
package com.valronia.video_compressor.inAppPurchase;

public enum ProductQueryResponse {
    FETCHED_FROM_LOCAL, FETCHED_FROM_SERVER, NO_INTERNET_CONNECTION, NOT_FETCHED
}
