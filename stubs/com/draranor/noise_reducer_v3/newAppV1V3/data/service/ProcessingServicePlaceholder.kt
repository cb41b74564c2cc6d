/*
 * TEMPORARY placeholder written by the start part so the home activity compiles before the owning part lands
 * (aitools). The real class is src/main/java/com/draranor/noise_reducer_v3/newAppV1V3/data/service/ProcessingService.kt,
 * still in compile-excludes.txt; delete this file when that one compiles.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ProcessingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
