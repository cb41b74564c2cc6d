/*
 * Bundles several unrelated helpers into one class, and the constructor's kind decides which
 * fields mean what and which methods may be called. One group keeps a bitmap cache keyed by
 * memory-cache key, with weakly held bitmaps, and prunes entries whose bitmaps have been
 * collected. Another keeps a 1-based binary heap ordered by due time, and another a growable char
 * buffer that can be returned to a shared pool. Further kinds read variable-length integers,
 * encode bitmaps to bytes, forward media-list and action results to a view model, map audio and
 * subtitle options to stream models, and answer Play Billing calls. Each method casts value to the
 * type its kind stores, so calling a method meant for another kind fails with a cast error.
 */
package app.media3

import app.actions.ActionCallback
import app.compressor.AudioSubtitleOption
import app.compressor.AudioSubtitleOption_Holder
import app.compressor.MediaInfoFailureReporter
import app.compressor.ProfileScreenViewModel
import app.core2.EngineBlock
import app.media.picker.CompletionHandler
import app.mediabatch.MediaBatch
import app.medialist.MediaListCallback
import app.selection.MediaSelectionState
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.viewModelScope
import coil.memory.MemoryCache
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzic
import com.google.android.gms.internal.play_billing.zzp
import com.google.android.gms.internal.play_billing.zzr
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valronia.video_compressor.model.StreamInfo
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Combines several small helpers; [kind] selects which one an instance acts as.
 */
class ProcessingSessionController :
    MediaListCallback,
    ActionCallback,
    zzr,
    O2.E_2,
    M1.o_2,
    t5.a_2 {
    /**
     * Chosen once at construction; toString and zza branch on it, and it fixes what value holds.
     */
    val kind: Int
    /**
     * Holds the kind-specific payload, such as a map, buffer, char array, heap array, view model
     * or billing object; methods cast it without checking.
     */
    var value: Any? = null
    /**
     * Its meaning depends on the kind: a put count, a heap size, a char length, a bytes-read
     * total, an image quality or a selection generation.
     */
    var counter: Int = 0

    /**
     * Kind 9 gets a buffer for readVarLong, and kind 16 gets JPEG at quality 100 for d. Every
     * other kind gets an empty map for putBitmap and buildState.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> value = s2.q_2(8)
            16 -> {
                value = Bitmap.CompressFormat.JPEG
                counter = 100
            }
            else -> value = LinkedHashMap<Any?, Any?>()
        }
    }

    constructor(
        n: Int,
        selection: ProfileScreenViewModel,
    ) {
        this.kind = 4
        this.counter = n
        this.value = selection
    }

    constructor(
        kind: Int,
        flag: Boolean,
    ) {
        this.kind = kind
    }

    constructor(
        n: Int,
        brands: IntArray?,
    ) {
        this.kind = 10
        this.counter = n
        // A null or empty array shares e7.a_2.w. Any other array is copied, so later writes by the
        // caller do not reach this instance.
        this.value =
            if (brands != null) {
                if (brands.isEmpty()) {
                    e7.a_2.w
                } else {
                    e7.a_2(brands.copyOf())
                }
            } else {
                e7.a_2.w
            }
    }

    constructor(
        value: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.value = value
    }

    constructor(
        value: Any?,
        counter: Int,
        kind: Int,
    ) {
        this.kind = kind
        this.value = value
        this.counter = counter
    }

    constructor(
        first: Boolean,
        second: Boolean,
        third: Boolean,
    ) {
        this.kind = 0
        // Stores 1 if any of the three flags is true, else 0.
        this.counter = if (!first && !second && !third) 0 else 1
    }

    override fun a(first: Int, second: Int) {
    }

    /**
     * Drops every cached entry whose weak bitmap has been cleared, and removes keys left with an
     * empty list. It also resets the put counter that putBitmap uses to schedule this pass.
     */
    fun buildState() {
        counter = 0
        val i = (value as LinkedHashMap<Any?, ArrayList<N4.e_2>>).values.iterator()
        while (i.hasNext()) {
            val list = i.next()
            // A list of zero or one entries is removed whole when its only bitmap is gone or
            // absent.
            if (list.size <= 1) {
                if ((list.firstOrNull()?.b?.get() as Bitmap?) == null) {
                    i.remove()
                }
            } else {
                val size = list.size
                var removed = 0
                for (i2 in 0 until size) {
                    // Each earlier removeAt shifts later items left, so the loop index is reduced
                    // by the number removed. With size 3 and item 0 cleared, i2 = 1 reads index 0.
                    val index = i2 - removed
                    if (list[index].b.get() == null) {
                        list.removeAt(index)
                        removed++
                    }
                }
                if (list.isEmpty()) {
                    i.remove()
                }
            }
        }
    }

    override fun d(
        resource: h5.z_2,
        options: f5.g_2,
    ): h5.z_2 {
        // Encodes the bitmap with the format in value and the quality in counter (JPEG and 100 for
        // kind 16), then returns the bytes wrapped in app.ui3.B_2.
        val byteArrayOutputStream = ByteArrayOutputStream()
        (resource.get() as Bitmap).compress(
            value as Bitmap.CompressFormat,
            counter,
            byteArrayOutputStream,
        )
        // Called only after compress has finished with the bitmap.
        resource.c()
        return app.ui3.B_2(byteArrayOutputStream.toByteArray())
    }

    override fun onFailure() {
        val selection = value as ProfileScreenViewModel
        // counter holds the selection generation captured at construction. If the view model has
        // moved on, this stale failure is ignored.
        if (counter != selection.selectionGeneration) {
            return
        }
        selection.viewModelScope.launch(
            Dispatchers.Main,
            block = MediaInfoFailureReporter(counter, selection, null, 0),
        )
    }

    override fun onResult(result: ArrayList<*>) {
        // Same generation check as onFailure, so a result for an older selection never reaches the
        // view model.
        if (counter != (value as ProfileScreenViewModel).selectionGeneration) {
            return
        }
        val selection = value as ProfileScreenViewModel
        selection.viewModelScope.launch(
            Dispatchers.Main,
            block = EngineBlock(counter, selection, result, null),
        )
    }

    override fun onMediaFilesLoaded(mediaFiles: ArrayList<*>) {
        // Counts delivered batches. Only the call whose count equals expectedCount goes on to
        // publish the results.
        counter++
        val handler = value as MediaBatch
        mediaFiles.toCollection(handler.collectedFiles as ArrayList<Any?>)
        if (counter != handler.expectedCount) {
            return
        }
        // Without a listener, the files stay collected but nothing is published.
        val listener = handler.listener as U4.c_2? ?: return
        val state = listener.n as MediaSelectionState
        val session = state.scanSession
        val collected = (session.batch as MediaBatch).collectedFiles as ArrayList<Any?>
        // Every collected file goes into allItems, while visibleItems gets only what
        // CompletionHandler.trimCache returns for the same collection.
        val trimmedMedia = CompletionHandler.trimCache(collected)
        if (collected.isNotEmpty()) {
            state.allItems.addAll((session.batch as MediaBatch).collectedFiles as ArrayList<Any?>)
        }
        if (trimmedMedia.isNotEmpty()) {
            state.visibleItems.addAll(
                CompletionHandler.trimCache((session.batch as MediaBatch).collectedFiles as ArrayList<Any?>),
            )
        }
    }

    /**
     * Grows the char array only when it is not strictly larger than count + additionalCapacity.
     * The new size is the larger of that need and twice count. Example: count 10, add 5, size 12
     * gives required 15 and a new size of max(15, 20) = 20.
     */
    fun ensureCharCapacity(
        count: Int,
        additionalCapacity: Int,
    ) {
        val requiredCapacity = count + additionalCapacity
        val current = value as CharArray
        if (current.size > requiredCapacity) {
            return
        }

        val grownCapacity = count * 2
        value = current.copyOf(maxOf(requiredCapacity, grownCapacity))
    }

    /**
     * The infix and binds after the arithmetic, so the scaled value has its lowest bit cleared.
     * Example: counter 1920 at 33 percent gives 633, which becomes 632.
     */
    fun evenPercentOf(percent: Int): Int = counter * percent / 100 and 1.inv()

    /**
     * Passes counter to the bottom sheet behavior and always reports the event as handled.
     */
    override fun j(v: View): Boolean {
        (value as BottomSheetBehavior<*>).I(counter)
        return true
    }

    // Moves the element up the binary heap held in [value] while it is due earlier than its parent.
    fun siftUp(startIndex: Int, element: Gh.f_2) {
        // Slot 0 is unused, so the root sits at index 1 and a parent index of 0 means the top was
        // reached.
        var index = startIndex
        val array = value as Array<Gh.f_2?>
        while (true) {
            val parentIndex = index shr 1
            if (parentIndex == 0) break
            val parent = array[parentIndex]!!
            // Compares due times through their difference rather than directly, and stops once the
            // element is not earlier than its parent. An equal time therefore stays below.
            if (0L <= element.c - parent.c) break
            // Each element's f mirrors its array slot, which lets removeFromHeap find it without
            // searching.
            parent.f = index
            array[index] = parent
            index = parentIndex
        }
        array[index] = element
        element.f = index
    }

    // The count of leading zero bits in the first byte gives the number of bytes that follow.
    fun readVarLong(src: O2.k): Long {
        // Requires kind 9. The first byte is read into slot 0 and the remaining bytes into the
        // slots after it.
        val buffer = value as s2.q_2

        src.d(buffer.a_3, 0, 1, false)
        val firstByte = buffer.a_3[0].toInt() and 0xFF

        // A zero first byte has no marker bit. It yields Long.MIN_VALUE and does not advance
        // counter.
        if (firstByte == 0) {
            return Long.MIN_VALUE
        } else {
            var mask = 128
            var valueSize = 0

            // Stops at the highest set bit, and the number of zero bits above it is the count of
            // extra bytes.
            while (true) {
                if ((firstByte and mask) != 0) {
                    break
                } else {
                    mask = mask shr 1
                    valueSize++
                }
            }

            // Clears the marker bit and keeps the lower bits as the high part of the value.
            // Example: 0x41 followed by 0x23 gives 1, then (1 shl 8) + 0x23 = 291.
            var value = (firstByte and mask.inv()).toLong()
            src.d(buffer.a_3, 1, valueSize, false)
            for (i in 0 until valueSize) {
                value = value shl 8
                value += buffer.a_3[i + 1].toInt() and 0xFF
            }
            // Adds the bytes consumed, the first byte plus the extras, to the running total.
            counter += valueSize + 1
            return value.toLong()
        }
    }

    /**
     * Offers the char array to the shared pool under its lock. If adding it would reach the pool's
     * size limit in oh.e_2.a, the array is simply not kept.
     */
    fun recycleCharArray() {
        val recycledArrays = oh.g_2.w
        val array = value as CharArray
        synchronized(recycledArrays) {
            if (recycledArrays.e + array.size < oh.e_2.a) {
                recycledArrays.e += array.size
                (recycledArrays.n as ArrayDeque<CharArray>).addLast(array)
            }
        }
    }

    /**
     * Removes the element in place and fills its slot with the last heap element, moving that
     * element down or up as needed. Throws if the element is not in the heap, which f = -1 marks.
     */
    fun removeFromHeap(element: Gh.f_2) {
        val index = element.f
        if (index == -1) {
            throw IllegalArgumentException("Failed requirement.")
        }

        val currentSize = counter
        val delegate = value as Array<Gh.f_2?>
        // counter is the heap size, so the last element sits at slot counter in this 1-based
        // array.
        val last = delegate[currentSize]!!
        delegate[currentSize] = null
        element.f = -1
        counter = currentSize - 1

        // When the removed element was the last one, no slot needs refilling.
        if (element === last) return

        val parentIndex = index
        // The sign says whether the moved element is due later (negative), at the same time (0) or
        // earlier (positive) than the removed one.
        val parent = 0L.compareTo(last.c - element.c)
        if (parent == 0) {
            delegate[parentIndex] = last
            last.f = parentIndex
            return
        }

        // A later element can only move down, so it swaps with its earlier-due child until no
        // child is earlier.
        if (parent < 0) {
            var k = parentIndex
            while (true) {
                val child = k shl 1
                var childIndex = child

                if (child + 1 <= counter) {
                    val leftChild = delegate[child]!!
                    val rightChild = delegate[child + 1]!!
                    // On a tie the right child is chosen, because the test uses >=.
                    childIndex = child + if (0L >= rightChild.c - leftChild.c) 1 else 0
                } else if (child > counter) {
                    break
                }

                val childElement = delegate[childIndex]!!
                if (0L <= childElement.c - last.c) break

                val childIndexValue = childElement.f
                childElement.f = k
                delegate[k] = childElement
                k = childIndexValue
            }

            delegate[k] = last
            last.f = k
        } else {
            // An earlier element can only violate order with its parents, so it moves up instead.
            siftUp(parentIndex, last)
        }
    }

    /**
     * Keeps each key's entries sorted by width, widest first. It inserts before the first entry
     * not wider than the new one and replaces that entry when it holds the same bitmap instance.
     */
    @Synchronized
    fun putBitmap(
        id: MemoryCache.Key,
        bitmap: Bitmap,
        bitmaskAttributes: Map<*, *>,
        width: Int,
    ) {
        val list =
            (value as LinkedHashMap<Any?, ArrayList<N4.e_2>>).getOrPut(
                key = id,
                defaultValue = { ArrayList() },
            )
        // Stores the identity hash as a quick pre-check before comparing references.
        val bitmapSize = System.identityHashCode(bitmap)

        val data =
            N4.e_2(
                bitmapSize,
                WeakReference(bitmap),
                bitmaskAttributes,
                width,
            )

        val listSize = list.size
        var index = 0

        while (true) {
            if (index >= listSize) {
                list.add(data)
                break
            }
            val firstWidth = list[index].d
            if (width < firstWidth) {
                index++
            } else {
                val item = list[index]
                // Only the first entry at or below this width is compared. Another entry for the
                // same bitmap further down is left in place.
                if (item.a == bitmapSize && item.b.get() === bitmap) {
                    list[index] = data
                } else {
                    list.add(index, data)
                }
                break
            }
        }

        // The pre-increment value is tested, so buildState runs on every eleventh put, after which
        // counter is back at 0.
        val removeCount = counter++
        if (removeCount >= 10) {
            buildState()
        }
    }

    /**
     * Turns each option in the first group into a StreamInfo with the same five fields, in the
     * same order.
     */
    fun getGroupOneModels(): ArrayList<StreamInfo> {
        val models = (value as AudioSubtitleOption_Holder).groupOneOptions
        return models
            .map { option ->
                StreamInfo(
                    language = option.language,
                    locationKey = option.locationKey,
                    flag = option.flag,
                    defaultSelection = option.defaultSelection,
                    isSelected = option.isSelected,
                )
            }.toCollection(ArrayList())
    }

    /**
     * Same mapping as getGroupOneModels, applied to the second group.
     */
    fun getGroupTwoModels(): ArrayList<StreamInfo> {
        val models = (value as AudioSubtitleOption_Holder).groupTwoOptions
        return models
            .map { option ->
                StreamInfo(
                    language = option.language,
                    locationKey = option.locationKey,
                    flag = option.flag,
                    defaultSelection = option.defaultSelection,
                    isSelected = option.isSelected,
                )
            }.toCollection(ArrayList())
    }

    /**
     * Same mapping, applied to the third group.
     */
    fun getGroupThreeModels(): ArrayList<StreamInfo> {
        val models = (value as AudioSubtitleOption_Holder).groupThreeOptions
        return models
            .map { option ->
                StreamInfo(
                    language = option.language,
                    locationKey = option.locationKey,
                    flag = option.flag,
                    defaultSelection = option.defaultSelection,
                    isSelected = option.isSelected,
                )
            }.toCollection(ArrayList())
    }

    /**
     * Appends to the kind 13 char buffer, which counter measures. Empty text returns before any
     * growth.
     */
    fun appendText(text: String) {
        val valueLength = text.length
        if (valueLength == 0) return
        ensureCharCapacity(
            count = counter,
            additionalCapacity = valueLength,
        )
        text.toCharArray(
            destination = this.value as CharArray,
            destinationOffset = counter,
            startIndex = 0,
            endIndex = valueLength,
        )
        counter += valueLength
    }

    /**
     * Kind 10 lists the major and compatible brands, and kind 13 returns the first counter chars
     * of the buffer.
     */
    override fun toString(): String =
        when (kind) {
            10 -> {
                val typedValue = value as e7.a_2
                val compatibleBrands =
                    ArrayList<Any?>(typedValue.n).apply {
                        for (brand in 0 until typedValue.n) {
                            com.bumptech.glide.f_2.w(brand, typedValue.n)
                            add(app.sync.C_2.Q(typedValue.e[brand]))
                        }
                    }

                "UnsupportedBrands{major=${s2.C_2.Q(counter)}, compatible=$compatibleBrands}"
            }

            13 -> String(value as CharArray, 0, counter)
            else -> super.toString()
        }

    companion object {
        /**
         * Builds six fixed channel options with only the first one selected.
         */
        fun defaultAudioChannels(): List<AudioSubtitleOption> {
            val audioSubtitleOptions =
                listOf(
                    AudioSubtitleOption(
                        language = "Original",
                        locationKey = "audio_channel_default",
                        isSelected = true,
                    ),
                    AudioSubtitleOption(
                        language = "Mono",
                        locationKey = "audio_channel_mono",
                    ),
                    AudioSubtitleOption(
                        language = "Stereo",
                        locationKey = "audio_channel_stereo",
                    ),
                    AudioSubtitleOption(
                        language = "2.1",
                        locationKey = "audio_channel_2_1",
                    ),
                    AudioSubtitleOption(
                        language = "5.1",
                        locationKey = "audio_channel_5_1",
                    ),
                    AudioSubtitleOption(
                        language = "7.1",
                        locationKey = "audio_channel_7_1",
                    ),
                )
            return audioSubtitleOptions
        }

        /**
         * An out-of-range index returns the input list itself. Otherwise a changed copy is
         * returned and the input is left untouched.
         */
        fun selectAudioChannel(
            index: Int,
            options: List<AudioSubtitleOption>,
            fromGroupOne: Boolean,
        ): List<AudioSubtitleOption> {
            if (index < 0 || index >= options.size) return options

            val newOptions = ArrayList(options)

            // Group one allows exactly one selection: the chosen index.
            if (fromGroupOne) {
                for ((i, option) in newOptions.withIndex()) {
                    newOptions[i] = option.copy(isSelected = i == index)
                }
            } else {
                val selected = newOptions[index]
                // Choosing the "_none" entry clears every other selection.
                if (selected.locationKey == "_none") {
                    for ((i, option) in newOptions.withIndex()) {
                        newOptions[i] = option.copy(isSelected = i == index)
                    }
                } else {
                    // Any other choice toggles that option and clears "_none". Example: with
                    // [_none selected, A, B] and index 1, the result is [_none off, A on, B off].
                    for ((i, option) in newOptions.withIndex()) {
                        if (option.locationKey == "_none") {
                            newOptions[i] = option.copy(isSelected = false)
                        } else if (i == index) {
                            newOptions[i] = option.copy(isSelected = !option.isSelected)
                        }
                    }

                    if (newOptions.isNotEmpty() && newOptions.any { it.isSelected }) {
                        return newOptions
                    }
                    // Nothing left selected: fall back to the "_none" entry.
                    val noneIndex = newOptions.indexOfFirst { it.locationKey == "_none" }
                    if (noneIndex >= 0) {
                        newOptions[noneIndex] = newOptions[noneIndex].copy(isSelected = true)
                    }
                    return newOptions
                }
            }

            return newOptions
        }
    }

    /**
     * Kind 6 names the billing operation selected by counter, and any unlisted value falls back to
     * product details. It asks the override service for that operation and returns a label for the
     * call.
     */
    override fun zza(zzp: zzp): Any =
        when (kind) {
            6 -> {
                val typedValue = value as U4.y_2
                val n = counter
                try {
                    if (typedValue.G == null) {
                        throw NullPointerException()
                    }
                    val valueOf =
                        when (n) {
                            2 -> {
                                "LAUNCH_BILLING_FLOW"
                            }

                            3 -> {
                                "ACKNOWLEDGE_PURCHASE"
                            }

                            4 -> {
                                "CONSUME_ASYNC"
                            }

                            5 -> {
                                "IS_FEATURE_SUPPORTED"
                            }

                            6 -> {
                                "START_CONNECTION"
                            }

                            else -> {
                                "QUERY_PRODUCT_DETAILS_ASYNC"
                            }
                        }
                    typedValue.G.zza(
                        typedValue.E.packageName,
                        valueOf,
                        U4.w_2(zzp),
                    )
                } catch (exception: Exception) {
                    typedValue.J(
                        28,
                        U4.B_2.r,
                        zzic.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION,
                    )
                    zzc.zzp(
                        "BillingClientTesting",
                        "An error occurred while retrieving billing override.",
                        exception,
                    )
                    zzp.zzb(0)
                }
                "billingOverrideService.getBillingOverride"
            }

            else -> {
                // Every kind other than 6 takes this branch, hands counter to U4.b_2.o with a new
                // U0.a_2 wrapping zzp, and returns the reconnect label.
                val typedValue = value as U4.b_2
                val n = counter
                typedValue.o(
                    U0.a_2(2, typedValue, zzp, false),
                    n,
                )
                "reconnectIfNeeded"
            }
        }
}
