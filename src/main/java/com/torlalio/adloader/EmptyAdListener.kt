/*
 * An AdListener that overrides nothing, used to detach a banner's previous listener.
 */
package com.torlalio.adloader

import com.google.android.gms.ads.AdListener

class EmptyAdListener : AdListener() {}
