/*
 * A mutable LiveData that starts at FREE; AdConstants2.observe attaches observers to it.
 */
package com.valronia.video_compressor.constants

import androidx.lifecycle.MutableLiveData

/**
 * The current user type; FREE until the purchase check finds a paid product.
 */
object UserTypeHolder {
    @JvmField
    val current = MutableLiveData(User.Type.FREE)
}
