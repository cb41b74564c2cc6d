/*
 * Pairs a bitmap with its extras map; toString labels it Value.
 */
package app.image

import android.graphics.Bitmap

data class BitmapValue(val bitmap: Bitmap, val extras: Map<*, *>) {
    override fun toString(): String = "Value(bitmap=$bitmap, extras=$extras)"
}
