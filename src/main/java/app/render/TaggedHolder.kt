/*
 * Holds one of six unrelated roles, chosen by the constructor and recorded in kind, and reuses
 * target, data, extra and count differently for each. Kind 0 shares a connection flow-control
 * window among the stream states of a ProcessingModelHolder and writes their buffered bytes. Kind
 * 1 handles the results of a billing override call. Kind 2 holds a loaded image, and kind 3 keeps
 * a stack of path elements and renders it as a string. Kind 4 is a reference-counted HandlerThread
 * owner, and kind 5 wraps a Paint with integer codes. Each method casts the fields the way its own
 * kind stores them, so it only works on a holder built for that kind.
 */
package app.render

import Nd.d_2
import U4.y_2
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Shader
import android.os.HandlerThread
import app.assistant.config.ArrayUtils
import app.assistant.config.Buffer2
import app.assistant.config.BufferSource
import app.assistant.config.ColorDefaults
import app.assistant.config.ColorFilterWrapper
import app.assistant.config.Config
import app.assistant.config.Consumer2
import app.assistant.config.Marker
import app.assistant.config.PathElement
import app.assistant.config.PathKind
import app.tasks2.BillingConstants
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzcr
import com.google.android.gms.internal.play_billing.zzic
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.TimeoutException

class TaggedHolder : zzcr<Any?> {

    /**
     * Set to a value from 0 to 5 by each constructor. Only toString reads it, rendering the path
     * for kind 3.
     */
    @JvmField
    var kind: Int

    @JvmField
    val target: Any?

    @JvmField
    var data: Any? = null

    @JvmField
    var extra: Any? = null

    /**
     * Depending on kind, this is the connection window, the response code, the orientation, the
     * stack top index (-1 when empty), the reference count or the cached blend mode.
     */
    @JvmField
    var count: Int = 0

    /**
     * Kind 4: target is a fresh object used only as the monitor for release().
     */
    constructor() {
        this.kind = 4
        this.target = Any()
        this.data = null
        this.extra = null
        this.count = 0
    }

    /**
     * Delegates with no bitmap and orientation 0. A null source fails here with its own message,
     * before the bitmap-or-source assertion runs.
     */
    constructor(source: BufferSource?, loadedFrom: Picasso.LoadedFrom?) :
            this(null, source ?: throw NullPointerException("source == null"), loadedFrom, 0)

    // Flow control starts with a connection window of 65535 bytes.
    constructor(holder: ProcessingModelHolder?, writer: d_2?) {
        // extra gets an ExportSessionHolder built with this holder. writeData, updateWindow and
        // writeStreams read its window as the connection-level limit.
        this.kind = 0
        this.target = holder
        this.data = writer
        this.count = 65535
        this.extra = ExportSessionHolder(this, 0, 65535, null)
    }

    constructor(client: y_2?, responseCode: Int, listener: Consumer2?, onDone: Runnable?) {
        this.kind = 1
        // zzb later reports results under this code.
        this.count = responseCode
        this.target = listener
        this.data = onDone
        this.extra = client
    }

    // Exactly one of bitmap and source must be given.
    constructor(bitmap: Bitmap?, source: BufferSource?, loadedFrom: Picasso.LoadedFrom?, orientation: Int) {
        this.kind = 2
        // The two null checks are equal when both arguments are given or neither is, and either
        // case is rejected.
        if ((bitmap != null) == (source != null)) {
            throw AssertionError()
        }
        this.data = bitmap
        this.extra = source
        if (loadedFrom == null) {
            throw NullPointerException("loadedFrom == null")
        }
        this.target = loadedFrom
        this.count = orientation
    }

    constructor(paint: Paint?) {
        this.kind = 5
        this.target = paint
        // This is the starting cached blend mode that setBlendMode compares against.
        this.count = 3
    }

    // Path stack: elements in data, indices in extra, top position in count.
    constructor(configuration: Config) {
        this.kind = 3
        this.target = configuration
        // The initial capacity is 8, and index slots of -1 mean that no index has been recorded
        // for that depth.
        this.data = arrayOfNulls<Any>(8)
        val indices = IntArray(8)
        for (i in 0 until 8) {
            indices[i] = -1
        }
        this.extra = indices
        this.count = -1
    }

    /**
     * Bytes go straight out only when nothing is already queued, which keeps them in order. The
     * limit is the smaller of the stream window and the connection window. For example, with a
     * window of 100, an empty buffer and a 300-byte source, a 100-byte frame is written without
     * end-of-stream. The source, measured again by source.size, is then buffered.
     */
    fun writeData(outFinished: Boolean, state: ExportSessionHolder, source: Buffer2, flush: Boolean) {
        com.bumptech.glide.f_2.x(source, "source")
        val writableWindow = Math.min(state.window, (state.controller.extra as ExportSessionHolder).window)
        val buffer = state.buffer
        val hasPending = buffer.size > 0L
        val size = source.size.toInt()
        if (!hasPending && writableWindow >= size) {
            state.writeFrame(size, source, outFinished)
        } else {
            if (!hasPending && writableWindow > 0) {
                state.writeFrame(writableWindow, source, false)
            }
            buffer.write(source, source.size.toInt())
            // The or keeps an end-of-stream request that an earlier call left pending.
            state.pendingEndOfStream = outFinished or state.pendingEndOfStream
        }
        if (flush) {
            try {
                (data as d_2).flush()
                return
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Walks the stack from entry 0 to count. A LIST element adds [index] once its index is set,
     * and any other PathElement adds .name when its index is 0 or more. The debug marker adds a
     * placeholder, the skipped marker adds nothing, and any other object is quoted. For example, a
     * list at index 2 followed by an object field gives "$[2].name".
     */
    fun buildPath(): String {
        val builder = StringBuilder("\$")
        val depth = count + 1
        for (i in 0 until depth) {
            val element = (data as Array<Any?>)[i]
            if (element is PathElement) {
                if (element.kind() == PathKind.LIST) {
                    if ((extra as IntArray)[i] != -1) {
                        builder.append("[")
                        builder.append((extra as IntArray)[i])
                        builder.append("]")
                    }
                } else {
                    val index = (extra as IntArray)[i]
                    if (index >= 0) {
                        builder.append(".")
                        builder.append(element.elementName(index))
                    }
                }
            } else if (element === Marker.DEBUG_INFO_DISABLED) {
                builder.append("[<debug info disabled>]")
            } else if (element !== Marker.SKIPPED) {
                builder.append("['")
                builder.append(element)
                builder.append("']")
            }
        }
        return builder.toString()
    }

    /**
     * The codes match setStrokeCap: 0 is butt, 1 is round and 2 is square.
     */
    fun strokeCapKind(): Int {
        return when ((target as Paint).strokeCap) {
            Paint.Cap.BUTT -> 0
            Paint.Cap.ROUND -> 1
            Paint.Cap.SQUARE -> 2
            else -> 0
        }
    }

    /**
     * The codes match setStrokeJoin: 0 is miter, 1 is round and 2 is bevel.
     */
    fun strokeJoinKind(): Int {
        return when ((target as Paint).strokeJoin) {
            Paint.Join.MITER -> 0
            Paint.Join.BEVEL -> 2
            Paint.Join.ROUND -> 1
            else -> 0
        }
    }

    /**
     * The count is decremented under the monitor in target. Only the call that reaches zero quits
     * the thread and clears extra and data, so later callers find no thread to stop.
     */
    fun release() {
        synchronized(target!!) {
            com.bumptech.glide.f_2.B(count > 0)
            if (--count == 0) {
                val thread = extra as HandlerThread?
                if (thread != null) {
                    thread.quit()
                    extra = null
                    data = null
                }
            }
        }
    }

    fun growStack() {
        // The new capacity is twice the top index, and every new index slot starts at -1.
        val newSize = count * 2
        data = Arrays.copyOf(data as Array<Any?>, newSize)
        val indices = IntArray(newSize)
        for (i in 0 until newSize) {
            indices[i] = -1
        }
        ArrayUtils.copyInto(0, 0, 14, extra as IntArray, indices)
        extra = indices
    }

    fun setAlpha(alpha: Float) {
        (target as Paint).setAlpha(Math.rint((alpha * 255.0f).toDouble()).toFloat().toInt())
    }

    fun setBlendMode(blendMode: Int) {
        // The cached value avoids repeating the native blend-mode call when the mode has not
        // changed.
        if (count == blendMode) {
            return
        }
        count = blendMode
        (target as Paint).setBlendMode(ColorDefaults.toBlendMode(blendMode))
    }

    fun setColor(color: Long) {
        (target as Paint).setColor(ColorDefaults.toArgb(color))
    }

    fun setColorFilter(filter: ColorFilterWrapper?) {
        // The wrapper is kept in extra, and passing null clears the Paint's filter.
        extra = filter
        (target as Paint).setColorFilter(filter?.nativeColorFilter)
    }

    fun setFilterQuality(quality: Int) {
        (target as Paint).setFilterBitmap(quality != 0)
    }

    fun setShader(shader: Shader?) {
        data = shader
        (target as Paint).setShader(shader)
    }

    fun setStrokeCap(cap: Int) {
        (target as Paint).setStrokeCap(
            if (cap == 2) Paint.Cap.SQUARE
            else if (cap == 1) Paint.Cap.ROUND
            else if (cap == 0) Paint.Cap.BUTT
            else Paint.Cap.BUTT
        )
    }

    fun setStrokeJoin(join: Int) {
        (target as Paint).setStrokeJoin(
            if (join == 0) Paint.Join.MITER
            else if (join == 2) Paint.Join.BEVEL
            else if (join == 1) Paint.Join.ROUND
            else Paint.Join.MITER
        )
    }

    fun setStrokeWidth(width: Float) {
        (target as Paint).setStrokeWidth(width)
    }

    /**
     * Only style 1 strokes; every other value fills.
     */
    fun setStyle(style: Int) {
        (target as Paint).setStyle(if (style == 1) Paint.Style.STROKE else Paint.Style.FILL)
    }

    // A null state updates the connection window and redistributes it to all streams.
    fun updateWindow(state: ExportSessionHolder?, delta: Int) {
        // A connection-level update can unblock any stream, so everything is redistributed. A
        // stream-level update only drains that one stream.
        if (state == null) {
            (extra as ExportSessionHolder).incrementWindow(delta)
            writeStreams()
            return
        }
        state.incrementWindow(delta)
        val status = androidx.work.n_2()
        // The stream can send no more than both its own window and the connection window allow.
        state.writeBytes(Math.min(state.window, (state.controller.extra as ExportSessionHolder).window), status)
        if (status.e > 0) {
            try {
                (data as d_2).flush()
                return
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Allocates bytes in rounds and only writes in a second pass. For example, take a connection
     * window of 10 and streams A, B and C needing 8, 2 and 5 bytes, in the shuffled order A, B, C.
     * Each gets up to ceil(10/3) = 4, so A takes 4, B takes 2 and C takes 4. The window is then
     * spent, so the loop stops.
     */
    fun writeStreams() {
        val holder = target as ProcessingModelHolder
        val states = holder.flowStates()
        // asList views the array, so the shuffle reorders the array itself. This changes which
        // streams are served first when the window runs out.
        Collections.shuffle(states.asList())
        var connectionWindow = (extra as ExportSessionHolder).window
        var length = states.size
        // Share the connection window evenly among streams that still have data.
        while (length > 0 && connectionWindow > 0) {
            // Rounding up ensures that a window smaller than the stream count still hands out at
            // least one byte per stream.
            val perStream = Math.ceil((connectionWindow.toFloat() / length).toDouble()).toInt()
            var next = 0
            var i = 0
            while (i < length && connectionWindow > 0) {
                val state = states[i]
                val streamWindow = state.window
                val buffer = state.buffer
                val bytes = Math.min(
                    connectionWindow,
                    Math.min(Math.max(0, Math.min(streamWindow, buffer.size.toInt())) - state.allocatedBytes, perStream)
                )
                if (bytes > 0) {
                    state.allocatedBytes += bytes
                    connectionWindow -= bytes
                }
                // Streams that still need bytes are moved to the front, and length shrinks to
                // their count.
                if (Math.max(0, Math.min(state.window, buffer.size.toInt())) - state.allocatedBytes > 0) {
                    states[next] = state
                    next++
                }
                i++
            }
            length = next
        }
        // The allocations are written and reset to 0, so the next redistribution starts fresh.
        val status = androidx.work.n_2()
        for (state in holder.flowStates()) {
            state.writeBytes(state.allocatedBytes, status)
            state.allocatedBytes = 0
        }
        if (status.e > 0) {
            try {
                (data as d_2).flush()
                return
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            3 -> buildPath()
            else -> super.toString()
        }
    }

    /**
     * A timeout and any other error report the same code and error and differ only in the reason
     * and the log message. Both then run the completion callback in data.
     */
    override fun zza(e: Throwable) {
        val client = extra as y_2
        if (e is TimeoutException) {
            val reason = zzic.BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT
            client.J(28, BillingConstants.overrideServiceError, reason)
            zzc.zzp("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", e)
        } else {
            val reason = zzic.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION
            client.J(28, BillingConstants.overrideServiceError, reason)
            zzc.zzp("BillingClientTesting", "An error occurred while retrieving billing override.", e)
        }
        (data as Runnable).run()
    }

    /**
     * A positive override is reported to the client and passed to the listener, and it returns
     * without running the completion callback. A zero or negative value runs only that callback.
     */
    override fun zzb(o: Any?) {
        val value = o as Int
        val client = extra as y_2
        if (value > 0) {
            val code = this.count
            val result = BillingConstants.resultOf(value, "Billing override value was set by a license tester.")
            client.J(code, result, zzic.LICENSE_TESTER_BILLING_OVERRIDE)
            (target as Consumer2).accept(result)
            return
        }
        (data as Runnable).run()
    }

}
