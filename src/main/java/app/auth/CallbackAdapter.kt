/*
 * Turns a target object and an integer kind into one two-argument function. invoke switches on
 * kind, casts target, p1 and p2 to the types that branch expects, and then does one of two things:
 * it forwards them to a call on the target or a shared content function, or it computes a value
 * itself. Content branches return Unit. Others return a Boolean, a long wrapped in m1.j_2, a match
 * position and length, a delay in milliseconds, or the default branch's result. The kind must fit
 * the runtime types passed in, because a mismatch fails with a ClassCastException at the first
 * cast.
 */
package app.auth

import androidx.compose.ui.unit.LayoutDirection
import app.core2.CoreComposables
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** Dispatches to one of several two-argument callbacks, selected by [kind]. */
class CallbackAdapter(private val target: Any?, private val kind: Int) : (Any?, Any?) -> Any? {

    /**
     * The middle argument is discarded, so only target and kind decide behaviour.
     */
    constructor(target: Any?, unused: Int, kind: Int) : this(target, kind)

    /**
     * Each branch casts lazily on call, so a wrong pairing of kind and target surfaces only when
     * invoked. Any kind outside 0 to 28 falls to the last branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            // Runs change.a() on the first argument, then stores the velocity in the shared
            // FloatRef so the code that holds the ref can read it after the callback returns.
            val f = target as Ref.FloatRef
            val change = p1 as K0.q_2
            val velocity = p2 as Float
            change.a()
            f.element = velocity
            Unit
        }
        1 -> {
            val r0 = target as FlingHandler
            val horizontal = p1 as Float
            val vertical = p2 as Float
            // The fling runs in a launched coroutine, and true is returned at once without waiting
            // for it to finish.
            r0.coroutineScope.launch(block = FlingCoroutine(r0, horizontal, vertical, null))
            true
        }
        2 -> {
            val a = target as app.compose.lambdas.ExportProcessingScreen
            val n = p1 as g0.n_2
            app.assistant.config.Content(n, g0.b_2.j(9))
            Unit
        }
        3 -> {
            val c = target as app.processing2.ProcessingController
            val n = p1 as g0.n_2
            c.Content(n, g0.b_2.j(1))
            Unit
        }
        4 -> {
            val d = target as app.billing.sync.PurchaseCallback
            val productDetails = p1 as U4.l
            val productItem = p2 as app.billing.model.ProductInfo
            d(productDetails, productItem)
            Unit
        }
        5 -> {
            val d = target as app.billing.sync.PurchaseCallback
            val productDetails = p1 as U4.l
            val productItem = p2 as app.billing.model.ProductInfo
            d(productDetails, productItem)
            Unit
        }
        6 -> {
            val a = target as app.actions3.ActionsScreen
            val n = p1 as g0.n_2
            app.assistant.config.Content(n, g0.b_2.j(9))
            Unit
        }
        7 -> {
            val b = target as app.ui.state.ProcessingLogger
            val n = p1 as g0.n_2
            b.drawActionButton(n, g0.b_2.j(1))
            Unit
        }
        8 -> {
            val h = target as s0.h_2
            val l1 = p1 as m1.l
            val dir = p2 as LayoutDirection
            // The result of h.a goes into the high 32 bits and the low 32 bits are zero. For
            // example, a result of 5 becomes 5 shl 32 = 21474836480. The second argument to h.a is
            // the high half of l1.a.
            m1.j_2((h.a(0, (l1.a shr 32).toInt(), dir).toLong() shl 32) or (0L and 0xffffffffL))
        }
        9 -> {
            val e = target as s0.e_2
            val l1 = p1 as m1.l
            val dir = p2 as LayoutDirection
            // Unlike kind 8, the whole long from e.a is wrapped directly without repacking.
            m1.j_2(e.a(0L, l1.a, dir))
        }
        10 -> {
            val a = target as jalleria.ui.initialize.InitializeScreen
            val n = p1 as g0.n_2
            app.assistant.config.Content(n, g0.b_2.j(9))
            Unit
        }
        11 -> {
            val a = target as app.aitools.ui.AiToolsScreenKey
            val n = p1 as g0.n_2
            a.renderContent(n, g0.b_2.j(9))
            Unit
        }
        12 -> {
            val a = target as app.dispatch3.ProcessingScreenRoute
            val n = p1 as g0.n_2
            app.assistant.config.Content(n, g0.b_2.j(9))
            Unit
        }
        13 -> {
            val c = target as app.service.ProcessingController
            val n = p1 as g0.n_2
            c.ComposeContent(n, g0.b_2.j(1))
            Unit
        }
        14 -> {
            val a = target as app.purchase2.PurchaseScreen
            val n = p1 as g0.n_2
            app.assistant.config.Content(n, g0.b_2.j(9))
            Unit
        }
        15 -> {
            val a = target as app.noise.settings.NoiseSettingsScreen
            val n = p1 as g0.n_2
            app.assistant.config.Content(n, g0.b_2.j(9))
            Unit
        }
        16 -> {
            val h = target as app.mediapicker.ui2.ViewModelHolder
            val n = p1 as g0.n_2
            app.activityresult.CategoryRow(n, g0.b_2.j(1))
            Unit
        }
        17 -> {
            val u = target as app.lambda2.LambdaData
            val n = p1 as g0.n_2
            CoreComposables.Content(u, n, g0.b_2.j(1))
            Unit
        }
        18 -> {
            val i = target as app.core2.ProcessingRepository
            val offset = p2 as y0.b_2
            i.onDrag(offset.a)
            Unit
        }
        19 -> {
            val b = target as app.core2.CoreFooter
            val n = p1 as g0.n_2
            b.Content(n, g0.b_2.j(1))
            Unit
        }
        20 -> {
            val a = target as app.support.SupportScreen
            val n = p1 as g0.n_2
            app.assistant.config.Content(n, g0.b_2.j(1))
            Unit
        }
        21 -> {
            val a = target as () -> Unit
            val n = p1 as g0.n_2
            app.chat.ui.ChatMessageRenderer.renderUpgradeBanner(a, n, g0.b_2.j(1))
            Unit
        }
        22 -> {
            val callbackMod = target as (Float) -> Unit
            val offset = p2 as Float
            callbackMod(offset)
            Unit
        }
        23 -> {
            val d = target as app.chat.ui.AiChatScreen
            val n = p1 as g0.n_2
            d.Content(n, g0.b_2.j(9))
            Unit
        }
        24 -> {
            val h = target as app.mediapicker.ui2.ViewModelHolder
            val message = p1 as String
            val issues = p2 as List<*>
            val vm = h.primary as app.chat.ui.ChatViewModel
            // If the message trims to empty and no issues are selected, nothing is emitted.
            val trimmed = message.trim().toString()
            // Only emit if the user added something
            if (trimmed.isNotEmpty() || issues.isNotEmpty()) {
                // A whitespace-only message with issues still emits, with a null description. For
                // example, "  " with ["x"] gives description null and tagIds ["x"].
                val intent = app.chat.ui.ReportSubmission(
                    description = trimmed.takeIf { it.isNotEmpty() },
                    sessionCode = vm.currentSessionId(),
                    tagIds = issues as List<String>
                )
                vm.dismissEvents.tryEmit(intent)
            }
            Unit
        }
        25 -> {
            val a = target as app.screens2.MediaScreenHandler
            val n = p1 as g0.n_2
            a.renderHeader(n, g0.b_2.j(1))
            Unit
        }
        26 -> {
            val chars = target as CharArray
            val charSequence = p1 as CharSequence
            val startIndex = p2 as Int
            val index = charSequence.indexOfAny(chars, startIndex, false)
            // Each match is one character long, so the pair is (index, 1), or null when no
            // character of chars occurs at or after startIndex.
            if (index < 0) null else Pair(index, 1)
        }
        27 -> {
            val strings = target as List<String>
            val charSequence = p1 as CharSequence
            val startIndex = p2 as Int
            // A single delimiter takes the indexOf shortcut. Several delimiters need the per-index
            // scan below so that the earliest position wins.
            if (strings.size == 1) {
                val stringDelimiter = strings.single()
                val indexOf = charSequence.indexOf(stringDelimiter, startIndex)
                if (indexOf < 0) null else Pair(indexOf, stringDelimiter)
            } else {
                // A negative start is clamped to 0, and the scan runs up to and including
                // charSequence.length.
                var inRange = if (startIndex < 0) 0 else startIndex
                val indices: IntProgression = inRange..charSequence.length
                val isString = charSequence is String
                var found: Pair<Int, String>? = null

                // Walk the range and stop at the first index where one of the strings matches
                if (indices.step > 0 && inRange <= indices.last || indices.step < 0 && indices.last <= inRange) {
                    while (true) {
                        var foundElement: String? = null
                        if (isString) {
                            // At a given index, the first string in list order that matches is
                            // taken, even when a longer one would also match. For example, with
                            // ["a","ab"] on "xab", index 1 yields "a".
                            for (element in strings) {
                                if (element.regionMatches(0, charSequence as String, inRange, element.length, false)) {
                                    foundElement = element
                                    break
                                }
                            }
                        } else {
                            for (element in strings) {
                                if (!element.regionMatches(0, charSequence, inRange, element.length, false)) continue
                                foundElement = element
                                break
                            }
                        }

                        if (foundElement != null) {
                            found = Pair(inRange, foundElement)
                            break
                        }
                        if (inRange == indices.last) break
                        inRange += indices.step
                    }
                }

                found
            }
                ?.let { Pair(it.first, it.second.length) }
        }
        28 -> {
            val b = target as layout.row.ComposeLambda
            val errorBody = p1 as Zd.U_2
            val attempt = p2 as Int
            // The Retry-After value is read as whole seconds and scaled to milliseconds. A missing
            // or non-numeric value gives null, which is then treated as 0.
            val header = errorBody.a?.a()?.i("Retry-After")
            val headerMs = header?.let { it.toLongOrNull() }?.times(1000)
            // The delay is the larger of b's computed value and the header's. For example, if b
            // returns 2000 and the header is "5", the result is 5000.
            maxOf((b.invoke(errorBody, attempt) as Number).toLong(), headerMs ?: 0L)
        }
        else -> {
            val t = target as Z3.t_2
            val a = p1 as android.graphics.RectF
            val b = p2 as android.graphics.RectF
            val ka = app.matrix.D_2.A(a)
            val kb = app.matrix.D_2.A(b)
            when (t.e) {
                // When t.e is 5, the result comes entirely from ka.f(kb) and the point test below
                // is skipped.
                5 -> ka.f(kb)
                else -> {
                    // Unpack the point of the first rect and test it against the bounds of the second
                    val aKey = ka.a()
                    // The high 32 bits hold the first float and the low 32 bits the second, each
                    // restored bit-for-bit with Float.fromBits.
                    val bUnpacked = Float.fromBits((aKey shr 32).toInt())
                    val bUnpacked2 = Float.fromBits((aKey and 0xffffffffL).toInt())
                    val key = kb.a
                    val key1 = kb.b
                    val key2 = kb.c
                    val key3 = kb.d
                    (bUnpacked >= key) and ((bUnpacked < key2) and ((bUnpacked2 >= key1) and (bUnpacked2 < key3)))
                }
            }
        }
    }
}
