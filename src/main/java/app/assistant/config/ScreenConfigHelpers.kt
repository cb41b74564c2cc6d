/*
 * Holds a set of static helpers on the companion of an abstract base class that runs one prepared
 * statement over many rows. The helpers are mostly independent and share no state. The exception
 * is the pair of preference writers, which depend on the `prefsEditor` field being assigned first.
 * The other helpers cover ASCII case handling, number packing and range-checked parsing, and
 * read-only list and map copies. There are also walks over slot tables and the node tree, two
 * composable screens that record restart lambdas, an edge-effect helper that branches on API
 * level, and a scalar shortcut for reactive subscriptions.
 */
package app.assistant.config

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import android.widget.EdgeEffect
import app.assistant.AppearanceEntry
import app.bubble.ChatHeadManager
import app.chat.ui.ColorPalettes
import app.chat.ui.DialogContentLambda
import app.chat.ui.DialogRestartLambda
import app.navigation.ScreenNavigator
import app.pipeline.AssistantPrefs
import app.processing.status.NavigationTracker
import com.valronia.video_compressor.noise_reducer_v3.core.utils.ABTestConfig
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import com.valronia.video_compressor.screens.aiChat.IvaAppearanceConfig
import io.reactivex.internal.subscriptions.EmptySubscription
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Callable
import kotlin.reflect.jvm.internal.impl.km.InconsistentKotlinMetadataException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply the SQL text and the per-row binding. `executeBatch` owns the statement for
 * the duration of one batch.
 */
abstract class ScreenConfigHelpers {
    /**
     * Prepares one statement from `getSql()` and reuses it for every row rather than preparing per
     * item. `y0.h_2.b` is reached exactly once per call. On failure it runs in the `finally` with
     * the thrown error and the error is rethrown. On success it runs after the loop with null.
     */
    fun executeBatch(connection: R3.a_2, iterable: Iterable<Any?>) {
        val statement = connection.a0(getSql())
        try {
            for (item in iterable) {
                // Null items are skipped, so they neither bind nor execute. A list such as [a,
                // null, b] runs the statement twice.
                if (item != null) {
                    bindRow(statement, item)
                    statement.Y()
                    // Resetting after each execution lets the next `bindRow` start from the
                    // prepared statement again. Without it the second row would reuse the first
                    // row's executed state.
                    statement.reset()
                }
            }
        } catch (e: Throwable) {
            // Rethrowing inside `try`/`finally` passes the statement to `y0.h_2.b` along with the
            // cause before the error propagates. Because of that, the success-path call below is
            // not repeated.
            try {
                throw e
            } finally {
                y0.h_2.b(statement, e)
            }
        }
        y0.h_2.b(statement, null)
    }

    abstract fun getSql(): String

    /**
     * Called once per non-null item, between prepare and execute. It must bind every placeholder
     * of `getSql()` on the given statement.
     */
    abstract fun bindRow(statement: R3.c_2, item: Any?)

    companion object {
        @JvmField
        var cachedEnabledFlag: Boolean? = null

        @JvmField
        var prefs: SharedPreferences? = null

        // Both preference put helpers silently do nothing while this is null. It must be assigned
        // before they have any effect. `apply()` then queues the write instead of writing
        // synchronously.
        @JvmField
        var prefsEditor: SharedPreferences.Editor? = null

        // 바깥을 괄호 한 쌍으로 감싼 값도 같은 값으로 본다.
        @JvmStatic
        fun equalsIgnoringParentheses(current: String, other: String?): Boolean {
            // Equal strings (including identical content) short-circuit. Otherwise `current` must
            // be a single balanced group starting with '(' whose matching ')' is its last
            // character.
            if (current == other) {
                return true
            }
            if (current.length != 0) {
                var depth = 0
                for (index in 0 until current.length) {
                    val ch = current[index]
                    // A first character that is not '(' rules out any outer pair. For example,
                    // "a(b)" returns false here without scanning further.
                    if (index == 0 && ch != '(') {
                        return false
                    }
                    if (ch != '(') {
                        if (ch == ')') {
                            depth--
                            if (depth == 0 && index != current.length - 1) {
                                return false
                            }
                        }
                    } else {
                        depth++
                    }
                }
                // An unclosed string such as "((a)" ends with depth 1 and falls through to false.
                // For "(ab)" the inner text is "ab", which is passed through `Vg.m_2.c2` and
                // compared by `toString()` against `other`.
                if (depth == 0) {
                    val inner = current.substring(1, current.length - 1)
                    return Vg.m_2.c2(inner).toString() == other
                }
                return false
            }
            return false
        }


        @JvmStatic
        fun equalsIgnoreCaseAscii(left: String, right: String): Boolean {
            val length = left.length
            if (left !== right) {
                if (length != right.length) {
                    return false
                }
                var i = 0
                while (i < length) {
                    val leftChar = left[i]
                    val rightChar = right[i]
                    if (leftChar != rightChar) {
                        // OR-ing 0x20 maps 'A' (65) and 'a' (97) both to 97, so the offset is 0
                        // for either. A non-letter such as '1' gives 49 - 97, which wraps as a
                        // Char to 65488 and fails the `< 26` test.
                        val offset = ((leftChar.code or 0x20) - 97).toChar()
                        if (offset.code >= 26 || offset != ((rightChar.code or 0x20) - 97).toChar()) {
                            return false
                        }
                    }
                    i++
                }
            }
            return true
        }


        @JvmStatic
        fun findAnchorIndex(reader: g0.t0_2, anchor: g0.u_2, start: Int, end: Int): Int? {
            val groups = reader.b
            var i = start
            while (true) {
                var p: g0.p_2? = null
                if (i >= end) {
                    return null
                }
                // Groups occupy five ints each, and the value at offset 3 is added to the group's
                // own index to get the first index after it. Assigning it to `i` below skips the
                // whole subtree in one step.
                val groupEnd = groups[i * 5 + 3] + i
                // Only groups passing all three reader checks (including key 206) have their slot
                // inspected. Every other group is just traversed or skipped.
                if (reader.j(i) && reader.i(i) == 206 && reader.p(i, groups) == g0.s_2.e) {
                    val data = reader.h(i, 0)
                    if (data is g0.p_2) {
                        p = data
                    }
                    if (p != null && p.e == anchor) {
                        return i
                    }
                }
                // When `reader.d(i)` holds, the search descends into the children occupying (i,
                // groupEnd) before moving on. A match found deeper is returned unchanged.
                if (reader.d(i)) {
                    i++
                    val num = findAnchorIndex(reader, anchor, i, groupEnd)
                    if (num != null) {
                        return num
                    }
                }
                i = groupEnd
            }
        }

        @JvmStatic
        fun formatJsonList(collection: Collection<*>): String {
            return if (collection.isNotEmpty()) {
                val json = collection.joinToString(",\n", "\n", "\n")
                Vg.n_2.c1(json) + "},"
            } else {
                " }"
            }
        }

        @JvmStatic
        fun bytesToInt(b1: Byte, b2: Byte, b3: Byte, b4: Byte): Int {
            // Masking each byte with 255 stops sign extension. Byte -1 contributes 0xFF, not
            // 0xFFFFFFFF. Bytes 0x01, 0x02, 0x03, 0x04 give 0x01020304 = 16909060.
            return ((b1.toInt() and 255) shl 24) or
                    ((b2.toInt() and 255) shl 16) or
                    ((b3.toInt() and 255) shl 8) or
                    (b4.toInt() and 255)
        }

        @JvmStatic
        fun memberSignature(signature: we.j_2): kg.t_2 {
            return when (signature) {
                is qg.e_2 -> kg.t_2(signature.f + signature.g)
                is qg.d_2 -> kg.t_2(signature.f + "#" + signature.g)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun getEdgeEffectDistance(effect: EdgeEffect): Float {
            // On API 31 and above the value comes from `P1.c_2.b`. Older platforms have no stored
            // distance to read, so 0 is reported.
            if (Build.VERSION.SDK_INT >= 31) {
                return P1.c_2.b(effect)
            }
            return 0.0f
        }

        @JvmStatic
        fun indicesOf(collection: Collection<*>): Df.g_2 {
            return Df.g_2(0, collection.size - 1, 1)
        }

        @JvmStatic
        fun lastIndex(list: List<*>): Int {
            return list.size - 1
        }

        @JvmStatic
        fun hasAnnotationInText(text: a1.h_2): Boolean {
            val length = text.n.length
            val annotations = text.e
            if (annotations != null) {
                val size = annotations.size
                for (i in 0 until size) {
                    val range = annotations[i]
                    if (range.a is a1.n_2 && a1.i_2.b(0, length, range.b, range.c)) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun isLowerAscii(c: Char): Boolean = (c in 'a'..'z')

        @JvmStatic
        fun isUpperAscii(c: Char): Boolean = (c in 'A'..'Z')


        @JvmStatic
        fun singletonListOf(element: Any?): List<*> {
            return Collections.singletonList(element)
        }

        @JvmStatic
        fun listOfElements(vararg elements: Any?): List<*> {
            if (elements.size > 0) {
                return nf.n_2.E(elements)
            }
            return nf.t_2.e
        }

        @JvmStatic
        fun listOfNotNullElement(element: Any?): List<*> {
            if (element != null) {
                return singletonListOf(element)
            }
            return nf.t_2.e
        }

        @JvmStatic
        fun arrayListOfElements(vararg elements: Any?): ArrayList<Any?> {
            if (elements.size == 0) {
                return ArrayList()
            }
            return ArrayList(nf.k(elements, true))
        }

        @JvmStatic
        fun pullEdgeEffect(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return P1.c_2.c(effect, deltaDistance, displacement)
            }
            P1.b_2.a(effect, deltaDistance, displacement)
            return deltaDistance
        }

        @JvmStatic
        fun compactList(list: List<*>): List<*> {
            val size = list.size
            if (size != 0) {
                if (size != 1) {
                    return list
                }
                return singletonListOf(list[0])
            }
            return nf.t_2.e
        }



        @JvmStatic
        fun requireData1(metadata: Metadata): Array<String> {
            val data = metadata.data1
            if (data.isEmpty()) {
                throw InconsistentKotlinMetadataException("Metadata is missing: kotlin.Metadata.data1 must not be an empty array")
            }
            return data
        }

        @JvmStatic
        fun saturatedToInt(value: Long): Int {
            if (value > 2147483647L) {
                return Int.MAX_VALUE
            }
            if (value < -2147483648L) {
                return Int.MIN_VALUE
            }
            return value.toInt()
        }

        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            val high = first.toRawBits().toLong()
            return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }


        // Composable body that skips when its inputs are unchanged. It fills in defaults for
        // optional arguments, remembers the fling behaviour and the slot layout across
        // recompositions, and delegates drawing to `a_2.b`. At the end it stores a restart lambda
        // so the same call can be replayed.
        @JvmStatic
        fun RenderAssistantPanel(
            cells: I.a_2,
            modifier: s0.r,
            state: I.x_2,
            padding: F.S_2,
            verticalArrangement: F.j_2,
            horizontalArrangement: F.h_2,
            flingBehavior: B.b0_2,
            enabled: Boolean,
            overscroll: z.h_2,
            content: xf.k<*, *>,
            composer: g0.n_2,
            changed: Int,
        ) {
            val composerImpl = composer as g0.r
            composerImpl.Z(-2072102870)
            // Combines the caller's `changed` bits with per-argument change flags from the
            // composer: 4 when `cells` differs and 2 when not, 256 or 128 for `state`. The
            // remaining argument slots get fixed bit patterns.
            val dirty = changed or (if (composerImpl.g(cells)) 4 else 2) or 0x30 or (if (composerImpl.g(state)) 256 else 128) or 0x16596c00
            val dirty1 = if (composerImpl.i(content)) 4 else 2
            val modifierValue: s0.r
            val paddingValue: F.S_2
            val verticalValue: F.j_2
            val horizontalValue: F.h_2
            val flingValue: B.b0_2
            var enabledValue = enabled
            val overscrollValue: z.h_2
            // `O` decides whether the body runs. The body is skipped only when neither dirty word
            // shows a change; otherwise the body below executes and the else branch is bypassed.
            if (composerImpl.O(dirty and 1, (0x12492493 and dirty) != 306783378 || (dirty1 and 3) != 2)) {
                composerImpl.T()
                val empty = g0.m_2.a
                val maskedDirty: Int
                val changedFlag: Int
                // With bit 1 set and `composerImpl.y()` false, the caller's values are kept as
                // passed. In the other branch every optional argument, including `enabled`, is
                // replaced by its default.
                if ((changed and 1) != 0 && !composerImpl.y()) {
                    composerImpl.R()
                    modifierValue = modifier
                    horizontalValue = horizontalArrangement
                    flingValue = flingBehavior
                    maskedDirty = dirty and 0x8e38ffff.toInt()
                    changedFlag = 1
                    paddingValue = padding
                    verticalValue = verticalArrangement
                    overscrollValue = overscroll
                } else {
                    val zero = 0f
                    val defaultPadding = F.T_2(zero, zero, zero, zero)
                    val defaultVertical = F.k.c
                    val defaultHorizontal = F.k.a
                    val decay = w.K_2.a(composerImpl)
                    val decayChanged = composerImpl.g(decay)
                    var remembered = composerImpl.L()
                    // The fling behaviour is rebuilt only when the decay object changed or nothing
                    // was remembered yet. Otherwise the same `B.p_2` instance survives
                    // recompositions.
                    if (decayChanged || remembered === empty) {
                        remembered = B.p_2(decay)
                        composerImpl.i0(remembered)
                    }
                    flingValue = remembered as B.p_2
                    overscrollValue = z.o0_2.a(composerImpl)
                    horizontalValue = defaultHorizontal
                    paddingValue = defaultPadding
                    maskedDirty = dirty and 0x8e38ffff.toInt()
                    enabledValue = true
                    verticalValue = defaultVertical
                    modifierValue = s0.o_2.e
                    changedFlag = 1
                }
                composerImpl.r()
                val slotsDirty = 0x30 or (maskedDirty and 0xe)
                // The slot layout is treated as invalid when `cells` is flagged changed, or when
                // its bits are undetermined and `composerImpl.g(cells)` reports a change. Either
                // case forces the rebuild below.
                val invalid = if ((((slotsDirty and 0xe) xor 6) <= 4 || !composerImpl.g(cells)) && (slotsDirty and 6) != 4) 0 else changedFlag
                var slots = composerImpl.L()
                // The remembered layout depends on `cells` and the horizontal arrangement. It is
                // recomputed and stored when invalid or absent, and otherwise reused.
                if (invalid != 0 || slots === empty) {
                    slots = I.c_2(A.e_2(4, cells, horizontalValue))
                    composerImpl.i0(slots)
                }
                android.support.v4.media.session.a_2.b(
                    modifierValue, state, slots as I.c_2, paddingValue, flingValue, enabledValue, overscrollValue,
                    verticalValue, horizontalValue, content, composerImpl,
                    0xc36c06 or (maskedDirty shr 3 and 0x70), 6 or (dirty1 shl 3 and 0x70)
                )
            } else {
                // Skip path: nothing is drawn, and the arguments are carried through unchanged
                // only so the restart lambda below captures them.
                composerImpl.R()
                modifierValue = modifier
                paddingValue = padding
                verticalValue = verticalArrangement
                horizontalValue = horizontalArrangement
                flingValue = flingBehavior
                overscrollValue = overscroll
            }
            // When a restart scope exists, it receives a lambda capturing the resolved values and
            // the original `changed`. Recomposition can then re-invoke this function without the
            // caller.
            val scope = composerImpl.s()
            if (scope != null) {
                scope.d = I.e_2(
                    cells, modifierValue, state, paddingValue, verticalValue, horizontalValue, flingValue,
                    enabledValue, overscrollValue, content, changed
                )
            }
        }

        // 조상 뷰들의 elevation 합을 drawable에 반영한다.
        @JvmStatic
        fun updateParentElevation(view: View, drawable: K6.i_2) {
            // Runs only when the drawable's state has a non-null `c` whose `a` flag is set.
            // Otherwise the stored elevation is left untouched.
            val overlay = drawable.n.c
            if (overlay != null && overlay.a) {
                var parent = view.parent
                var elevation = 0.0f
                // The loop stops at the first parent that is not a `View`, so only ancestors that
                // are views contribute. Three ancestors with elevations 2, 0 and 4 give 6.
                while (parent is View) {
                    elevation += parent.elevation
                    parent = parent.parent
                }
                val drawableState = drawable.n
                // Writing and calling `w()` only on a change avoids repeated refresh work when the
                // same total is computed again.
                if (drawableState.m != elevation) {
                    drawableState.m = elevation
                    drawable.w()
                }
            }
        }

        @JvmStatic
        fun LeaveConfirmDialog(onStay: xf.a_2<*>, onLeave: xf.a_2<*>, composer: g0.n_2, changed: Int) {
            val composerImpl = composer as g0.r
            composerImpl.Z(-2101703978)
            // Change flags are 4 or 2 for `onStay` and 32 or 16 for `onLeave`. The check against
            // 18 below skips only when both report unchanged and bit 1 is clear.
            val dirty = (if (composerImpl.i(onStay)) 4 else 2) or changed or (if (composerImpl.i(onLeave)) 32 else 16)
            if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
                val palette = ColorPalettes.current(composerImpl)
                // `onStay` is passed as the first argument, and both callbacks are also handed to
                // the content lambda together with the palette.
                android.support.v4.media.session.a_2.a(
                    onStay, q1.r(3),
                    o0.c_2.e(-1938648019, DialogContentLambda(palette, onLeave, onStay, 1), composerImpl),
                    composerImpl, (dirty and 0xe) or 0x1b0, 0
                )
            } else {
                composerImpl.R()
            }
            val scope = composerImpl.s()
            if (scope != null) {
                scope.d = DialogRestartLambda(onStay, onLeave, changed, 1)
            }
        }

        @JvmStatic
        fun throwCountOverflow() {
            throw ArithmeticException("Count overflow has happened.")
        }

        @JvmStatic
        fun classIdInPackageH(name: String): rg.b_2 {
            return rg.b_2(rg.h_2.h, rg.e_2.e(name))
        }

        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        @JvmStatic
        fun classIdInBasePackage(name: String): rg.b_2 {
            return rg.b_2(rg.h_2.a_3, rg.e_2.e(name))
        }

        @JvmStatic
        fun toIntArray(collection: Collection<*>): IntArray {
            if (collection is e7.b_2) {
                return Arrays.copyOfRange(collection.e, collection.n, collection.w)
            }
            val boxed = collection.toTypedArray()
            val length = boxed.size
            val result = IntArray(length)
            for (i in 0 until length) {
                // A null element fails here with a `NullPointerException`, and a non-`Number`
                // element fails with a `ClassCastException`.
                result[i] = (boxed[i]!! as Number).toInt()
            }
            return result
        }

        @JvmStatic
        fun childOf(name: String, parent: rg.c_2): rg.c_2 {
            return parent.a(rg.e_2.e(name))
        }

        @JvmStatic
        fun readOnlyListCopy(list: ArrayList<*>): List<*> {
            val size = list.size
            if (size != 0) {
                if (size != 1) {
                    return Collections.unmodifiableList(ArrayList(list))
                }
                return Collections.singletonList(nf.o_2.D0(list))
            }
            return nf.t_2.e
        }

        @JvmStatic
        fun classIdInPackageC(name: String): rg.b_2 {
            return rg.b_2(rg.h_2.c, rg.e_2.e(name))
        }

        @JvmStatic
        fun readOnlyMapCopy(map: Map<*, *>): Map<*, *> {
            val size = map.size
            if (size != 0) {
                if (size != 1) {
                    return Collections.unmodifiableMap(LinkedHashMap(map))
                }
                val entry = nf.o_2.C0(map.entries) as Map.Entry<*, *>
                return Collections.singletonMap(entry.key, entry.value)
            }
            return nf.u_2.e
        }

        @JvmStatic
        fun invertEntries(map: LinkedHashMap<*, *>): LinkedHashMap<Any?, Any?> {
            val entries = map.entries
            val capacity = nf.y_2.L(nf.p_2.o0(entries, 10))
            // The capacity derived from the entry count is never allowed below 16.
            val inverted = LinkedHashMap<Any?, Any?>(if (capacity < 16) 16 else capacity)
            for (entry in entries) {
                val key = entry.key
                inverted[entry.value] = key
            }
            return inverted
        }

        @JvmStatic
        fun toLowerAscii(str: String): String {
            val len = str.length
            var i = 0
            while (i < len) {
                if (isUpperAscii(str[i])) {
                    val chars = str.toCharArray()
                    while (i < len) {
                        val c = chars[i]
                        if (isUpperAscii(c)) {
                            chars[i] = (c.code xor 0x20).toChar()
                        }
                        i++
                    }
                    return String(chars)
                }
                i++
            }
            return str
        }

        @JvmStatic
        fun suffixedClassId(name: rg.e_2): rg.b_2 {
            val base = rg.h_2.l_2
            // Appends the short name of `rg.h_2.l_2` to `name` and places the result in that id's
            // package.
            return rg.b_2(base.a, rg.e_2.e(name.c() + base.f().c()))
        }

        @JvmStatic
        fun toUpperAscii(str: String): String {
            val len = str.length
            var i = 0
            while (i < len) {
                if (isLowerAscii(str[i])) {
                    val chars = str.toCharArray()
                    while (i < len) {
                        val c = chars[i]
                        if (isLowerAscii(c)) {
                            chars[i] = (c.code xor 0x20).toChar()
                        }
                        i++
                    }
                    return String(chars)
                }
                i++
            }
            return str
        }

        @JvmStatic
        fun classIdInPackageB(name: String): rg.b_2 {
            return rg.b_2(rg.h_2.b, rg.e_2.e(name))
        }

        // 그룹에서 부모 방향으로 올라가며 (그룹 키, 위치) 쌍을 모은다.
        @JvmStatic
        fun groupPathFromReader(reader: g0.t0_2, group: Int, location: Int?): ArrayList<*> {
            var current = group
            // The first pair carries `location`. Each later pair carries the anchor of the child
            // it was reached from, so every entry records where the path enters that group.
            var data: Any? = location
            val collector: lg.c_2 = r0.i_2(reader)
            var parent = reader.q(current)
            var anchor = reader.a(current)
            // Ends after the root's pair is added: `parent` is then negative and becomes
            // `current`. The assignment to `data` in that final step is never recorded.
            while (current >= 0) {
                collector.b(reader.a.j(current), data)
                if (parent >= 0) {
                    val parentAnchor = reader.a(parent)
                    val grandParent = reader.q(parent)
                    val previous = anchor
                    anchor = parentAnchor
                    current = parent
                    parent = grandParent
                    data = previous
                    continue
                }
                current = parent
                data = anchor
            }
            return collector.e
        }

        @JvmStatic
        fun uPrefixedClassId(classId: rg.b_2): rg.b_2 {
            return rg.b_2(rg.h_2.a_3, rg.e_2.e("U" + classId.f().c()))
        }

        // 음수 쪽으로 누적해 Long 범위 끝까지 오버플로 없이 파싱한다.
        @JvmStatic
        fun parseIntOrNull(s: String): Int? {
            var parsed: Long? = null
            // Empty input, or a lone "-", leaves `parsed` null and returns null. Only a leading
            // '-' is recognised as a sign.
            if (s.isNotEmpty()) {
                val negative = if (s[0] == '-') 1 else 0
                if (negative != s.length) {
                    var index = negative + 1
                    val first = s[negative]
                    // Digit values come from the lookup table `e7.c_2.a` for characters below
                    // 0x80, and -1 otherwise. Only values 0 to 9 are accepted.
                    val firstDigit: Byte = if (first < '\u0080') e7.c_2.a[first.code] else -1
                    if (firstDigit >= 0 && firstDigit < 10) {
                        var accum = -firstDigit.toLong()
                        val radix = 10L
                        // A running value already below this limit would overflow when multiplied
                        // by 10, so parsing stops and the result stays null.
                        val limit = Long.MIN_VALUE / radix
                        while (true) {
                            if (index >= s.length) {
                                if (negative != 0) {
                                    parsed = accum
                                } else if (accum != Long.MIN_VALUE) {
                                    parsed = -accum
                                }
                                break
                            }
                            val c = s[index++]
                            val digit: Byte = if (c < '\u0080') e7.c_2.a[c.code] else -1
                            if (digit < 0 || digit >= 10 || accum < limit) {
                                break
                            }
                            val scaled = accum * radix
                            val digitValue = digit.toLong()
                            // Rejects a step where subtracting the digit would go past
                            // `Long.MIN_VALUE`.
                            if (scaled < digitValue + Long.MIN_VALUE) {
                                break
                            }
                            accum = scaled - digitValue
                        }
                    }
                }
            }
            // Any value outside the `Int` range, such as 3000000000, fails the round-trip and
            // yields null. So does any stray non-digit, which breaks the loop before `parsed` is
            // set.
            return if (parsed != null && parsed == parsed.toInt().toLong()) parsed.toInt() else null
        }

        @JvmStatic
        fun addBackCallback(dispatcher: d.z_2, owner: androidx.lifecycle.u_2?, onBack: xf.k<*, *>) {
            val callback = Dd.d_2(onBack, 3)
            if (owner != null) {
                dispatcher.a(owner, callback)
                return
            }
            dispatcher.b(callback)
        }

        @JvmStatic
        fun trySubscribeScalar(source: Vh.a_2<Any?>, subscriber: Vh.b_2<Any?>, mapper: Qe.d_2<Any, Any?>): Boolean {
            if (source is Callable<*>) {
                val value: Any?
                try {
                    value = source.call()
                } catch (e: Throwable) {
                    // Passes the throwable to `Ef.E_2.f0` first, then signals the error through an
                    // empty subscription so the subscriber still receives `onSubscribe`.
                    Ef.E_2.f0(e)
                    EmptySubscription.error(e, subscriber)
                    return true
                }
                // A null scalar means no value, so the subscriber is completed without the mapper
                // being called.
                if (value == null) {
                    EmptySubscription.complete(subscriber)
                    return true
                }
                val mapped: Vh.a_2<Any?>
                try {
                    val result = mapper.apply(value)
                    Se.d_2.a(result, "The mapper returned a null Publisher")
                    mapped = result as Vh.a_2<Any?>
                } catch (e: Throwable) {
                    Ef.E_2.f0(e)
                    EmptySubscription.error(e, subscriber)
                    return true
                }
                // When the mapped publisher is itself a `Callable`, its single value is delivered
                // through an `ef.d_2` subscription instead of a full subscribe. A null value
                // completes instead.
                if (mapped is Callable<*>) {
                    val inner: Any?
                    try {
                        inner = mapped.call()
                    } catch (e: Throwable) {
                        Ef.E_2.f0(e)
                        EmptySubscription.error(e, subscriber)
                        return true
                    }
                    if (inner == null) {
                        EmptySubscription.complete(subscriber)
                        return true
                    }
                    subscriber.onSubscribe(ef.d_2(inner, subscriber))
                    return true
                }
                mapped.a(subscriber)
                return true
            }
            return false
        }

        @JvmStatic
        fun newArrayListOf(vararg elements: Any?): ArrayList<Any?> {
            if (elements.size == 0) {
                return ArrayList()
            }
            return ArrayList(nf.k(elements, true))
        }

        @JvmStatic
        fun putFalsePref(key: String) {
            prefsEditor?.putBoolean(key, false)?.apply()
        }

        @JvmStatic
        fun intListOf(vararg values: Int): List<*> {
            if (values.size == 0) {
                return Collections.EMPTY_LIST
            }
            return e7.b_2(values, 0, values.size)
        }

        @JvmStatic
        fun putStringPref(key: String, value: String?) {
            prefsEditor?.putString(key, value)?.apply()
        }

        @JvmStatic
        fun binarySearchOf(list: ArrayList<*>, value: Comparable<*>?): Int {
            var high = list.size
            val size = list.size
            if (high < 0) {
                throw IllegalArgumentException("fromIndex (0) is greater than toIndex ($high).")
            }
            if (high > size) {
                throw IndexOutOfBoundsException("toIndex ($high) is greater than size ($size).")
            }
            high--
            var low = 0
            while (low <= high) {
                // The unsigned shift keeps the midpoint non-negative even if low + high exceeds
                // `Int.MAX_VALUE`.
                val mid = (low + high) ushr 1
                val cmp = compareNullable(list[mid] as Comparable<*>?, value)
                if (cmp < 0) {
                    low = mid + 1
                    continue
                }
                if (cmp <= 0) {
                    return mid
                }
                high = mid - 1
            }
            low++
            return -low
        }

        // 조상 노드 중 처음 만나는 V0.a_2에 요청을 넘긴다.
        @JvmStatic
        suspend fun requestAncestorBringIntoView(node: Q0.l, boundsProvider: xf.a_2<*>) {
            val modifierNode = node as s0.q_2
            // An unattached node does nothing at all. Nothing is searched and `w0` is never
            // called.
            val attached = modifierNode.e.H
            if (attached) {
                if (!attached) {
                    N0.a_2.b("visitAncestors called on an unattached node")
                }
                var current: s0.q_2? = modifierNode.e.y
                var layoutNode: Q0.G_2? = Q0.f_2.v(node)
                var found: s0.q_2? = null
                search@ while (layoutNode != null) {
                    // Layout nodes whose aggregate flags lack bit 0x80000 are skipped wholesale.
                    // Only chains that may hold a matching node are scanned.
                    if (((layoutNode.Y.g as s0.q_2).x_3 and 0x80000) != 0) {
                        while (current != null) {
                            if ((current.w_3 and 0x80000) != 0) {
                                var candidate: s0.q_2? = current
                                var stack: i0.e_2? = null
                                while (candidate != null) {
                                    // The first `V0.a_2` met wins and ends every loop. Nearer
                                    // ancestors therefore take precedence over farther ones.
                                    if (candidate is V0.a_2) {
                                        found = candidate
                                        break@search
                                    }
                                    // For delegating nodes, a single flagged child is followed
                                    // directly. Two or more are pushed onto a 16-slot stack and
                                    // popped in turn, giving a depth-first search.
                                    if ((candidate.w_3 and 0x80000) != 0 && candidate is Q0.m_2) {
                                        var child: s0.q_2? = candidate.J
                                        var count = 0
                                        while (child != null) {
                                            if ((child.w_3 and 0x80000) != 0) {
                                                if (++count == 1) {
                                                    candidate = child
                                                } else {
                                                    if (stack == null) {
                                                        stack = i0.e_2(arrayOfNulls<s0.q_2>(16))
                                                    }
                                                    if (candidate != null) {
                                                        stack.b(candidate)
                                                        candidate = null
                                                    }
                                                    stack.b(child)
                                                }
                                            }
                                            child = child.z_3
                                        }
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    candidate = Q0.f_2.f(stack)
                                }
                            }
                            current = current.y
                        }
                    }
                    // Moves to the parent layout node and restarts from the tail `f` of its chain.
                    // A null parent ends the search.
                    layoutNode = layoutNode.u()
                    val chain = layoutNode?.Y
                    current = if (chain != null) chain.f as Q0.A0_2 else null
                }
                val parent = found as V0.a_2?
                if (parent != null) {
                    val coordinates: Q0.h0_2 = Q0.f_2.u(node)
                    parent.w0(coordinates, C4.b_2(7, boundsProvider, coordinates))
                }
            }
        }

        @JvmStatic
        fun finishListBuilder(builder: List<*>): of.b_2<*> {
            val listBuilder = builder as of.b_2<*>
            listBuilder.j()
            listBuilder.w = true
            if (listBuilder.n > 0) {
                return listBuilder
            }
            return of.b_2.x
        }

        @JvmStatic
        fun groupPathFromWriter(writer: g0.x0_2, location: Int?, group: Int, parentGroup: Int?): List<*> {
            var data: Any? = location
            if (!writer.w && writer.p() != 0) {
                val collector: lg.c_2 = r0.i_2(writer)
                var current = group
                var parent: Int
                // Uses `parentGroup` when given, then `writer.v_3`, and only computes the parent
                // via `D` if that is negative.
                if (parentGroup != null) {
                    parent = parentGroup
                } else {
                    parent = writer.v_3
                    if (parent < 0) {
                        parent = writer.D(current, writer.b)
                    }
                }
                // Without a `location`, the position is the writer's current offset `i` minus the
                // start of this group's slots, plus any count `b` stored in map `s` for the group.
                if (location == null) {
                    val offset = writer.i - writer.M(writer.r(current), writer.b)
                    val map = writer.s
                    var extra = 0
                    if (map != null) {
                        val slotState = map.b(current) as u.B_2?
                        if (slotState != null) {
                            extra = slotState.b
                        }
                    }
                    data = offset + extra
                }
                while (current >= 0) {
                    collector.b(writer.N(current), data)
                    // Each parent's pair carries `writer.b(current)` for the child just visited,
                    // matching the reader version's use of child anchors.
                    data = writer.b(current)
                    if (parent >= 0) {
                        val next = writer.D(parent, writer.b)
                        current = parent
                        parent = next
                        continue
                    }
                    current = parent
                }
                return collector.e
            }
            return nf.t_2.e
        }

        @JvmStatic
        fun checkedToInt(value: Long): Int {
            // Truncates first and passes the round-trip result to the check with the original
            // value. 2147483648L truncates to -2147483648, so the check receives false.
            val result = value.toInt()
            com.bumptech.glide.f_2.u(result.toLong() == value, "Out of range: %s", value)
            return result
        }

        @JvmStatic
        fun closeQuietly(closeable: u2.f_2?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                }
            }
        }

        @JvmStatic
        fun compareNullable(first: Comparable<*>?, second: Comparable<*>?): Int {
            if (first === second) {
                return 0
            }
            if (first == null) {
                return -1
            }
            if (second == null) {
                return 1
            }
            @Suppress("UNCHECKED_CAST")
            return (first as Comparable<Any>).compareTo(second)
        }

        @JvmStatic
        fun cornerForType(type: Int): a.a_2 {
            if (type != 0) {
                if (type != 1) {
                    return K6.k()
                }
                return K6.e_2()
            }
            return K6.k()
        }

        @JvmStatic
        fun newListBuilder(): of.b_2<Any?> {
            return of.b_2(10)
        }

        @JvmStatic
        fun encodeValues(source: ie.o_2): ie.y_2 {
            val builder: Cg.a_2 = ie.o_2(1)
            for (name in (source.e as Map<String, *>).keys) {
                // A name with no value list still produces an entry, with an empty list of encoded
                // values.
                val values: Iterable<String> = source.X0(name) ?: nf.t_2.e
                val encodedName = ie.a_2.d(0, 0, 15, name)
                val encodedValues = ArrayList<String>(nf.p_2.o0(values, 10))
                for (value in values) {
                    encodedValues.add(ie.a_2.d(0, 0, 11, value))
                }
                builder.u0(encodedName, encodedValues)
            }
            val entries = builder.e as Map<*, *>
            // Wraps the collected map into `ie.z_2`, passing `true` as its flag.
            return ie.z_2(true, entries)
        }
    }
}
