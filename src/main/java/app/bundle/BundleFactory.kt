/*
 * Builds a one-entry Android Bundle from a string key and value; @JvmStatic lets Java callers
 * reach create without going through the object instance.
 */
package app.bundle

import android.os.Bundle

/** Analytics parameter bundles. */
object BundleFactory {
    /** A bundle with one string entry; a null value is stored as null. */
    @JvmStatic
    fun create(key: String, value: String?): Bundle {
        val bundle = Bundle()
        bundle.putString(key, value)
        return bundle
    }
}
