package com.bumptech.glide

import controller.PickerFlagsHolder

/** App-wide holder of the home activity's picker launcher. */
object e_2 {
    @JvmField
    var e: PickerFlagsHolder? = null
}
