/*
 * Holds a ProductInfo profile, an output path and a retry count, fixed at construction, plus a
 * cancelled flag that starts false and may be changed.
 */
package com.valronia.video_compressor.model;

import product.ProductInfo;

public final class VideoItem {

    public final ProductInfo profile;

    public final String outputPath;
    public final int retryCount;

    public boolean cancelled = false;

    public VideoItem(ProductInfo productInfo, String str, int i) {
        this.profile = productInfo;
        this.outputPath = str;
        this.retryCount = i;
    }
}
