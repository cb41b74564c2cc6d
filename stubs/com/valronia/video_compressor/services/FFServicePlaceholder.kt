/*
 * TEMPORARY placeholder written by the start part so the home activity compiles before the owning part lands
 * (compress). The real class is src/main/java/com/valronia/video_compressor/services/FFService.kt, still in
 * compile-excludes.txt; delete this file when that one compiles.
 */
package com.valronia.video_compressor.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FFService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        @JvmField
        var sessionActive: Boolean = false
    }
}
