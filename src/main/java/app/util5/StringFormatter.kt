/*
 * Groups small static helpers that share no state and need no call order. They cover integer sums
 * for offsets and encoded sizes, concatenation into new or caller-owned StringBuilders, logging
 * through Play services loggers, and disposing of resources by their runtime type.
 */
package app.util5

import android.content.Context
import android.content.res.TypedArray
import android.database.Cursor
import android.os.Bundle
import android.os.Parcel

import androidx.fragment.app.I_2
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.ads.zzee
import com.google.android.gms.internal.ads.zziaw
import com.google.android.gms.internal.measurement.zzbk
import com.google.android.gms.internal.measurement.zzh
import com.google.android.gms.internal.measurement.zzlm
import com.google.android.gms.internal.play_billing.zzen
import com.google.android.gms.measurement.internal.zzic
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.google.protobuf.s_2

import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

object StringFormatter {

    /**
     * Multiplies before dividing, and the division truncates: a=7, num=3, denom=2, offset=1 gives
     * 21/2+1 = 11. A denom of 0 throws ArithmeticException.
     */
    @JvmStatic
    fun scaleAndOffset(a: Int, num: Int, denom: Int, offset: Int): Int {
        return a * num / denom + offset
    }

    /**
     * Only c is subtracted, so 5, 3, 2, 1 gives 7.
     */
    @JvmStatic
    fun negativeOffset(a: Int, b: Int, c: Int, d: Int): Int {
        return a + b - c + d
    }

    /**
     * Counts the characters of the decimal form, minus sign included, so -42 with extra 1 gives 4.
     */
    @JvmStatic
    fun digitCountPlus(value: Int, extra: Int): Int {
        return value.toString().length + extra
    }

    @JvmStatic
    fun getStringArrayChecked(context: Context, resId: Int, expression: String): Array<String> {
        val stringArray: Array<String>? = context.resources.getStringArray(resId)
        // On a null lookup it throws NullPointerException with expression in the message;
        // otherwise it returns the array unchanged.
        if (stringArray == null) {
            throw NullPointerException("$expression must not be null")
        }
        return stringArray
    }

    @JvmStatic
    fun asWrapper(parcel: Parcel): IObjectWrapper? {
        // The binder is read before recycling because the parcel must not be used after recycle;
        // the caller gives up the parcel.
        val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
        parcel.recycle()
        return wrapper
    }

    @JvmStatic
    fun autoTag(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor {
        // Marks the descriptor with protobuf field number tag, so tag 3 encodes the field as field
        // 3.
        val annotation = AtProtobuf.builder().tag(tag).build()
        return builder.withProperty(annotation).build()
    }

    @JvmStatic
    fun StringBuilder.appendThree(a: String?, b: String?, c: String?) {
        // A null argument appends the text null, as StringBuilder.append does.
        this.append(a).append(b).append(c)
    }

    /**
     * This helper and the similar builder helpers change the caller's builder and return its whole
     * contents, not just the part they appended.
     */
    @JvmStatic
    fun appendLongAndGet(value: Long, suffix: String?, builder: StringBuilder): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendRecyclerLabel(view: RecyclerView, builder: StringBuilder): String {
        builder.append(view.C())
        return builder.toString()
    }

    @JvmStatic
    fun appendAndGet(value: Any?, suffix: String?, builder: StringBuilder): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun formatWithFragment(prefix: String, fragment: I_2?, suffix: String?): String {
        // A new builder is used, so no argument is changed; a null fragment or suffix appears as
        // null.
        return StringBuilder(prefix).append(fragment).append(suffix).toString()
    }

    @JvmStatic
    fun prefixBuilder(prefix: String, builder: StringBuilder?): String {
        return StringBuilder(prefix).append(builder).toString()
    }

    @JvmStatic
    fun appendIntBetween(builder: StringBuilder, prefix: String?, value: Int, suffix: String?): String {
        builder.append(prefix)
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun logError(logger: zzic, message: String?) {
        logger.zzaV().zzb().zza(message)
    }

    @JvmStatic
    fun logInfo(logger: zzic, message: String?) {
        logger.zzaV().zze().zza(message)
    }

    @JvmStatic
    fun extractListItem(type: zzbk, count: Int, list: List<*>, index: Int): Any? {
        // zzh.zza receives the type name, count and list before the read; an index outside the
        // list throws IndexOutOfBoundsException.
        zzh.zza(type.name, count, list)
        return list[index]
    }

    /**
     * The size helpers here and below pass only the first argument through a library size
     * function, then add the remaining byte counts unchanged.
     */
    @JvmStatic
    fun sumSizesWithTag(tag: Int, a: Int, b: Int): Int {
        return zziaw.zzA(tag) + a + b
    }

    @JvmStatic
    fun sumIntSizes3(a: Int, b: Int, c: Int): Int {
        return zzen.zzz(a) + b + c
    }

    @JvmStatic
    fun sumVarintSizes(a: Int, b: Int, c: Int): Int {
        return zzlm.zzz(a) + b + c
    }

    @JvmStatic
    fun computeTaggedSize(tag: Int, a: Int, b: Int, c: Int): Int {
        return zziaw.zzA(tag) + a + b + c
    }

    @JvmStatic
    fun putTwoEntries(
        value1: Int,
        map: HashMap<String?, Any?>,
        name1: String?,
        value2: Int,
        name2: String?
    ) {
        // HashMap.put replaces an existing key, so if name1 equals name2 only value2 remains.
        map.put(name1, value1)
        map.put(name2, value2)
    }

    @JvmStatic
    fun putCurrentTime(bundle: Bundle, key: String?) {
        bundle.putLong(key, zzt.zzk().currentTimeMillis())
    }

    @JvmStatic
    fun computeNestedMessageSize(tag: Int, size: Int, extra1: Int, extra2: Int): Int {
        return s_2.C(tag) + size + extra1 + extra2
    }

    // Closes, shuts down or recycles the resource depending on its runtime type.
    @JvmStatic
    fun closeOrRecycle(cursor: Cursor) {
        when (cursor) {
            is AutoCloseable -> cursor.close()
            is ExecutorService -> {
                val executor: ExecutorService = cursor
                // The shared common pool cannot be shut down by callers, so it is left running.
                if (executor === ForkJoinPool.commonPool()) {
                    return
                }
                if (!executor.isTerminated) {
                    executor.shutdown()
                    var interrupted = false
                    // Waits in one-day slices until termination. The first interrupt escalates to
                    // shutdownNow and later ones are swallowed; the interrupt flag is restored
                    // afterwards so callers can still see it.
                    while (!executor.isTerminated) {
                        try {
                            executor.awaitTermination(1, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!interrupted) {
                                executor.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
            is TypedArray -> cursor.recycle()
            else -> throw IllegalArgumentException()
        }
    }

    @JvmStatic
    fun formatTwoStrings(first: String?, second: String?): String = "$first$second"

    @JvmStatic
    fun formatThreeStrings(first: String?, second: String?, third: String?): String = "$first$second$third"

    @JvmStatic
    fun formatFourStrings(first: String?, second: String?, third: String?, fourth: String?): String =
        "$first$second$third$fourth"

    @JvmStatic
    fun logWarning(message: String?, prefix: String, tag: String?) {
        // message goes after prefix, so prefix "a: " with message "b" logs "a: b" under tag.
        zzee.zzc(tag, prefix + message)
    }

    @JvmStatic
    fun logWithInt(builder: StringBuilder, prefix: String?, value: Int, tag: String?) {
        builder.append(prefix)
        builder.append(value)
        zzee.zzc(tag, builder.toString())
    }
}
