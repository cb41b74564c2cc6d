/*
 * TEMPORARY placeholder written by the start part so the home activity compiles before the owning part lands
 * (batch). Delete this file when the batch part writes the real service.
 */
package com.valronia.video_compressor.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

class BatchProcessingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        @JvmField
        var isActive: Boolean = false
    }
}
