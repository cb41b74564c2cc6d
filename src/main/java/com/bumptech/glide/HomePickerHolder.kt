/*
 * A static slot for the picker flags plus a free-space query; any exception while reading the
 * storage directory yields 0 instead of propagating.
 */
package com.bumptech.glide

import android.os.Environment
import controller.PickerFlagsHolder

/** App-wide holder of the home activity's picker launcher. */
object HomePickerHolder {
    @JvmField
    var pickerFlags: PickerFlagsHolder? = null

    /** Free bytes of the shared storage, where outputs are written; 0 when it can't be read. */
    @JvmStatic
    fun freeStorageBytes(): Long = try {
        Environment.getExternalStorageDirectory().usableSpace
    } catch (e: Exception) {
        0L
    }
}
