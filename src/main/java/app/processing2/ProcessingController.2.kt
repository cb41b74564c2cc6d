/*
 * Serves two layouts, chosen by type, over the same untyped fields. In type 1 the fields form a
 * growable registry that pairs format arrays with CompressionSettingsFragment instances: argCount
 * is the entry count, mainPort the default fragment, proxyHost the format arrays and logWriter the
 * fragments. In type 2 the same four fields hold defaultPort, proxyDetector, syncContext and
 * serviceConfigParser copied from an ArgsBuilder, for printing by toString. A type 1 registry must
 * be built through the fragment constructor, or have initBuffers called, before append is used.
 */
package app.processing2

import android.util.StateSet
import app.media.ui.ArgsBuilder
import app.media.ui.LaunchInContextBlock
import app.media.ui.SyncContext
import app.sync.stream.AnalyticsFlags
import app.sync.stream.ChannelLogger
import app.sync.stream.NoRunSource
import app.sync.stream.ScheduledExecutor
import app.ui.mediapicker.CompressionSettingsFragment
import com.bumptech.glide.c_2
import com.bumptech.glide.f_2
import concurrency.TaskExecutor

/**
 * The rest of the R8-merged ProcessingController: its layouts 1 (a fragment registry) and 2 (the
 * values copied from ArgsBuilder), over classes that no file holds. Layout 0, the export screen's
 * controller, compiles in ProcessingController.kt.
 */
class ProcessingController {
    /**
     * Leaves the type 1 buffers null, so append fails on its cast until initBuffers has run.
     */
    constructor() {
        type = 1
    }

    constructor(fragment: CompressionSettingsFragment) {
        type = 1
        // The buffers must exist before append, because append casts proxyHost and logWriter to
        // arrays.
        initBuffers()
        // The first fragment is registered under the wildcard state set, and as entry 0 it also
        // becomes the default in mainPort.
        append(StateSet.WILD_CARD, fragment)
    }

    constructor(args: ArgsBuilder) {
        type = 2
        // Required arguments are checked before use. The optional ones are copied as they are and
        // may stay null.
        val defaultPort = args.defaultPort as Int?
        f_2.x(defaultPort, "defaultPort not set")
        // The !! throws NullPointerException if defaultPort is still null at this point.
        argCount = defaultPort!!
        val proxyDetector = args.proxyDetector as LaunchInContextBlock?
        f_2.x(proxyDetector, "proxyDetector not set")
        // In this layout mainPort holds the proxy detector, not a fragment.
        mainPort = proxyDetector
        val syncContext = args.syncContext as SyncContext?
        f_2.x(syncContext, "syncContext not set")
        proxyHost = syncContext
        val serviceConfigParser = args.serviceConfigParser as NoRunSource?
        f_2.x(serviceConfigParser, "serviceConfigParser not set")
        logWriter = serviceConfigParser
        // These four use casts to nullable types, so an absent value stays null, but a value of
        // another type still throws ClassCastException.
        statusFlow = args.scheduledExecutorService as ScheduledExecutor?
        stageFlow = args.channelLogger as ChannelLogger?
        progressFlow = args.executor as TaskExecutor?
        processorFlow = args.metricRecorder as AnalyticsFlags?
    }

    /**
     * Adds formats and fragment at index argCount and grows both arrays together by 10 when full.
     * From size 10, the 11th append (argCount 10) makes them size 20.
     */
    fun append(formats: IntArray, fragment: CompressionSettingsFragment) {
        argCount.also {
            // The first entry, or any entry with an empty formats array, becomes the default
            // fragment in mainPort.
            if (it == 0 || formats.isEmpty()) {
                mainPort = fragment
            }
            // Both arrays always share one size, so checking proxyHost alone is enough.
            if (it >= (proxyHost as Array<IntArray?>).size) {
                // copyOf keeps the existing entries at their indices and fills the new tail with
                // nulls.
                val largerSize = it + 10
                @Suppress("UNCHECKED_CAST")
                proxyHost = (proxyHost as Array<IntArray?>).copyOf(largerSize)
                @Suppress("UNCHECKED_CAST")
                logWriter = (logWriter as Array<CompressionSettingsFragment?>).copyOf(largerSize)
            }
            (proxyHost as Array<IntArray?>)[it] = formats
            (logWriter as Array<CompressionSettingsFragment?>)[it] = fragment
            // Incremented only after both slots are written, so the count never covers an empty
            // slot.
            argCount = it + 1
        }
    }

    fun initBuffers() {
        // A fresh fragment acts as the default until an append replaces it.
        mainPort = CompressionSettingsFragment()
        // Both arrays start with 10 slots, the same step by which append grows them.
        proxyHost = arrayOfNulls<IntArray>(10)
        logWriter = arrayOfNulls<CompressionSettingsFragment>(10)
    }

    /**
     * Only type 2 has named fields to print. Keys follow the ArgsBuilder names, with customArgs
     * and overrideAuthority always null.
     */
    override fun toString(): String {
        // Type 1 falls back to Object.toString, so a registry prints only its class name and hash.
        return when (type) {
            2 -> {
                val builder = c_2.N(this)
                // In this layout argCount carries defaultPort, which is printed in its string
                // form.
                builder.add("defaultPort", argCount.toString())
                // Each field is cast back to the type the type 2 constructor stored in it, so
                // these casts hold for any instance built from an ArgsBuilder.
                builder.addValue(mainPort as LaunchInContextBlock?, "proxyDetector")
                builder.addValue(proxyHost as SyncContext?, "syncContext")
                builder.addValue(logWriter as NoRunSource?, "serviceConfigParser")
                builder.addValue(null, "customArgs")
                builder.addValue(statusFlow as ScheduledExecutor?, "scheduledExecutorService")
                builder.addValue(stageFlow as ChannelLogger?, "channelLogger")
                builder.addValue(progressFlow as TaskExecutor?, "executor")
                builder.addValue(null, "overrideAuthority")
                builder.addValue(processorFlow as AnalyticsFlags?, "metricRecorder")
                builder.toString()
            }
            else -> super.toString()
        }
    }}
