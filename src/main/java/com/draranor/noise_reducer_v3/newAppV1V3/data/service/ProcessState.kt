/*
 * Holds one processing run: the process, stored untyped in parent and read back through typed
 * getters; the run's status; and a lazily created wake lock. Callers acquire the lock when a run
 * starts and release it when it ends, and both calls are synchronized on this object.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.service

import android.content.Context
import android.os.PowerManager
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status

/**
 * The process the service runs, the run's own status, and the wake lock held while it runs.
 */
class ProcessState {

    /** The running process: its sub-processes run one after another. */
    var parent: Any? = null

    /**
     * Casts parent on each read. Null passes through, while any non-Process value stored in parent
     * throws ClassCastException.
     */
    var process: com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process?
        get() = parent as com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process?
        set(value) { parent = value }

    var processStatus: Status = Status.IDLE

    private var wakeLock: PowerManager.WakeLock? = null

    /** A partial wake lock keeps the processor running while the screen is off. */
    @Synchronized
    fun acquireWakeLock(context: Context) {
        if (wakeLock == null) {
            val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ProcessingService:process")
        }
        // The held check keeps a second call from adding another reference-counted hold. The
        // timeout of 60 × 60 × 1000 ms releases the lock after one hour if it is never released.
        if (wakeLock?.isHeld == false) wakeLock?.acquire(60 * 60 * 1000L)
    }

    // A cancel (main thread) and the step's own end (IO thread) can finish a process at once:
    // the check and the release go together, or the second release finds the lock gone.
    @Synchronized
    fun releaseWakeLock() {
        if (wakeLock?.isHeld == true) wakeLock?.release()
    }

    /**
     * Example: processIndex 2 with three sub-processes gives the third one, while index 3 or a
     * negative index gives null.
     */
    fun getCurrentSubProcess(): com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process? {
        val process = parent as com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process?
        if (process != null && process.processIndex >= 0) {
            val subProcesses = process.subProcesslist
            // Guards the list lookup below: an index at or past the list size yields null rather
            // than throwing, and a null list also yields null through the safe call.
            if (subProcesses != null && subProcesses.size <= process.processIndex) {
                return null
            }
            return process.subProcesslist?.get(process.processIndex)
        }
        return null
    }

    fun getProcessType(): ProcessType? {
        return (parent as com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process?)?.processType
    }
}
