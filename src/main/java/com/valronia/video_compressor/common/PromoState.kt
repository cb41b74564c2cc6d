/*
 * The kind is fixed at construction, while shown and the host activity can be changed later.
 */
package com.valronia.video_compressor.common

import androidx.fragment.app.FragmentActivity

/** Promotion state of a legacy screen (kept by its composition root): its kind, whether shown, its host. */
class PromoState(val kind: Int, var shown: Boolean) {
    var activity: FragmentActivity? = null
}
