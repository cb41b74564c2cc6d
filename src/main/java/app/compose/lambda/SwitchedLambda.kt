/*
 * Runs one of many two-argument behaviours picked by a fixed switch id, all behind the single
 * invoke of a Function2. Each branch casts target, p1 and p2 to the types it needs, so an id
 * paired with the wrong target or arguments fails with ClassCastException. Most branches take a
 * composer and an Int and emit UI. Others compute sheet anchors, forward changed-state sets to a
 * pending collection, channel or atomic reference, pass a key and list along, or delegate to
 * coroutine helpers. target and switchId are set once at construction, so an instance always runs
 * the same branch, and ids without a branch of their own reach the final else.
 */
package app.compose.lambda

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.`Recomposer$State`
import app.compose.draw.DrawLambda
import app.compose.effect.ColorSideEffect
import app.compose.reference.SwitchedFunctionReference
import app.compression.callbacks.DenoiseScreen
import app.denoise.DenoiseScreenV2Route
import app.functions3.MediaPickRequest
import app.overlay.OverlayContent
import app.panels.ContentPanel
import app.preview.SplashScreen
import app.processing5.Metadata2
import app.screens3.AboutScreen
import app.sections.ContentSection
import app.selection.ComponentHolder
import app.settings2.FeedbackSender
import app.tasks2.ScreenHolder
import app.tasks2.ThumbnailAdapter
import app.theme.ThemeColors
import app.theme5.ThemeSurfacePlaceholder
import app.ui.purchase.PurchaseScreenContent
import ui.purchase.UiState
import ui.purchase.ViewModel
import ui.settings.SettingsScreenKey
import app.util6.FloatMath
import com.valronia.video_compressor.screens.main.MainActivity
import com.valronia.video_compressor.screens.purchaseScreenV2.PurchaseScreenV2Activity
import com.valronia.video_compressor.screens.purchaseScreenV2.viewModel.PurchaseV2Feature
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KFunction
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.SafeCollector_commonKt
import kotlinx.coroutines.future.FutureKt

/**
 * A function object whose behaviour is chosen by switchId; target is the receiver object each
 * branch casts and works on.
 */
class SwitchedLambda(
    @JvmField val target: Any?,
    @JvmField val switchId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * The extra argument is accepted but not stored, so instances built by either constructor
     * behave the same for the same target and switchId.
     */
    constructor(target: Any?, extra: Int, switchId: Int) : this(target, switchId)

    /**
     * Most branches return Unit. Branch 2 returns a Pair, and branches 11 and 12 return whatever
     * their helper returns.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun invoke(p1: Any?, p2: Any?): Any? {
        // Ids 0 to 26 have their own branch, and every other value, negative ones included, runs
        // the else branch at the end.
        return when (switchId) {
            0 -> {
                val n = this.target as ScreenHolder
                val composer = p1 as g0.n_2
                // The cast only checks that p2 is an Int. The call below gets a fixed value built
                // from 1, not the incoming Int.
                p2 as Int
                n.renderContent(composer, g0.b_2.j(1))
                Unit
            }
            1 -> {
                val n = this.target as app.tasks4.Z_2
                val composer = p1 as g0.n_2
                p2 as Int
                n.a(composer, g0.b_2.j(1))
                Unit
            }
            // Builds the anchor map for a sheet from the measured size in p1 and the full height
            // derived from p2, then picks which SheetValue the sheet should show.
            2 -> {
                val n = this.target as app.tasks4.X0_2
                val size = p1 as m1.l
                val fullHeight = m1.a_2.g((p2 as m1.a_2).a)
                val anchors = LinkedHashMap<SheetValue, Float>()
                var value = SheetValue.Hidden
                anchors.put(value, fullHeight)
                // The sheet height is the low 32 bits of size.a. A PartiallyExpanded anchor at
                // half the full height exists only when the sheet is taller than half and n.a is
                // false. For example, a full height of 1000 and a sheet height of 700 give Hidden
                // at 1000 and PartiallyExpanded at 500.
                if ((size.a and 0xffffffffL).toInt().toFloat() > fullHeight / 2 && !n.a) {
                    anchors.put(SheetValue.PartiallyExpanded, fullHeight / 2.0f)
                }
                val sheetHeight = (size.a and 0xffffffffL).toInt()
                // A zero-height sheet gets no Expanded anchor. Otherwise Expanded sits at full
                // height minus sheet height, clamped at 0. Continuing the example, 1000 minus 700
                // gives Expanded at 300, and a sheet of 1200 would give 0.
                if (sheetHeight != 0) {
                    anchors.put(SheetValue.Expanded, Math.max(0.0f, fullHeight - sheetHeight))
                }
                // The LinkedHashMap keeps insertion order, so anchors are always added as Hidden,
                // then PartiallyExpanded, then Expanded.
                val draggableAnchors = e0.C_2(anchors)
                // Keep the current value when it is still an anchor, else fall back
                when (n.d.h.value as SheetValue) {
                    // value already starts as Hidden, and a Hidden anchor always exists, so Hidden
                    // needs no check.
                    SheetValue.Hidden -> {}
                    // If the half-height anchor is gone, for example because the sheet height
                    // dropped to 400 of 1000, the sheet falls to Expanded. If Expanded is also
                    // missing, it stays Hidden.
                    SheetValue.PartiallyExpanded -> {
                        if (anchors.containsKey(SheetValue.PartiallyExpanded)) {
                            value = SheetValue.PartiallyExpanded
                        } else if (anchors.containsKey(SheetValue.Expanded)) {
                            value = SheetValue.Expanded
                        }
                    }
                    // An Expanded anchor is missing only when the sheet height is 0, and then the
                    // result falls back to Hidden.
                    SheetValue.Expanded -> {
                        if (anchors.containsKey(SheetValue.Expanded)) {
                            value = SheetValue.Expanded
                        }
                    }
                }
                // Returns the wrapped anchors together with the chosen target value.
                Pair(draggableAnchors, value)
            }
            3 -> {
                val n = this.target as ThemeSurfacePlaceholder
                val composer = p1 as g0.n_2
                p2 as Int
                n.render(composer, g0.b_2.j(1))
                Unit
            }
            4 -> {
                // p1 is only checked to be an Int. Each type test on p2 below is independent, so a
                // value matching several types is handled by every matching block, in order.
                val n = this.target as e9.e_2
                p1 as Int
                if (p2 is g0.j_2) {
                    // The holder in n.h is created lazily on the first matching value and then
                    // reused for later ones.
                    var releasing = n.h as u.G_2<Any?>?
                    if (releasing == null) {
                        releasing = u.G_2<Any?>()
                        n.h = releasing
                    }
                    releasing.j(p2)
                    (n.f as i0.e_2).b(p2)
                }
                if (p2 is q0.q0_2) {
                    n.i(p2)
                }
                if (p2 is g0.k0_2) {
                    p2.d()
                }
                Unit
            }
            5 -> {
                // Records changed objects into n.g, but only while the state read from n.t is Idle
                // or later in the enum's order. Otherwise nothing is recorded and nothing is
                // resumed.
                val n = this.target as g0.n0_2
                val changes = p1 as Set<*>
                p2 as q0.f_2
                // The whole check-and-record step runs under the lock on n.b. The continuation
                // returned by n.w() is resumed only after the lock is released, so the resumed
                // code never runs while the lock is held.
                val continuation: Continuation<Unit>? = synchronized(n.b) {
                    if ((n.t.value as `Recomposer$State`) >= `Recomposer$State`.Idle) {
                        val pending = n.g
                        if (changes is i0.h_2<*>) {
                            val scatterSet = changes.e
                            val elements = scatterSet.b
                            val metadata = scatterSet.a
                            // lastIndex is the final group to visit. If metadata has fewer than
                            // two words, lastIndex is negative and the walk is skipped, so nothing
                            // is recorded.
                            val lastIndex = metadata.size - 2
                            // Walks the packed metadata of the scatter set, one byte per slot
                            if (lastIndex >= 0) {
                                var group = 0
                                while (true) {
                                    var word = metadata[group]
                                    // Each metadata word holds the bytes of eight slots. A group
                                    // whose word equals the mask pattern in this test is skipped
                                    // whole without looking at its elements.
                                    if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // count is 8 for every group before lastIndex and 7 for
                                        // the group at lastIndex. For example, with lastIndex 2,
                                        // groups 0 and 1 read 8 slots and group 2 reads 7.
                                        val count = 8 - ((group - lastIndex).inv() ushr 31)
                                        for (slot in 0 until count) {
                                            // A slot byte below 128 (high bit clear) marks an
                                            // occupied slot. The element sits at index group times
                                            // 8 plus slot, so slot 3 of group 2 is index 19.
                                            if ((word and 0xffL) < 128L) {
                                                val element = elements[(group shl 3) + slot]
                                                // q0.s_2 elements are recorded only when f(1)
                                                // returns true. Every other element is recorded as
                                                // it is.
                                                if (element !is q0.s_2 || element.f(1)) {
                                                    pending.a(element)
                                                }
                                            }
                                            // Shifting right by 8 brings the next slot's byte into
                                            // the low position for the next pass.
                                            word = word shr 8
                                        }
                                        // Only the final group has a count below 8, so this ends
                                        // the walk once that group is read.
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    // This also ends the walk when the final group was skipped by
                                    // the mask test.
                                    if (group == lastIndex) {
                                        break
                                    }
                                    group++
                                }
                            }
                        } else {
                            // Sets of other types are iterated directly, with the same q0.s_2
                            // filter as the packed walk above.
                            for (element in changes) {
                                if (element is q0.s_2 && !element.f(1)) {
                                    continue
                                }
                                pending.a(element)
                            }
                        }
                        n.w()
                    } else {
                        null
                    }
                }
                continuation?.resumeWith(Result.success(Unit))
                Unit
            }
            6 -> {
                // Sends the whole change set to the channel at most once, as soon as one element
                // qualifies: either not a q0.s_2, or a q0.s_2 whose f(4) returns true.
                val n = this.target as SendChannel<Any?>
                val changes = p1 as Set<*>
                p2 as q0.f_2
                if (changes is i0.h_2<*>) {
                    val scatterSet = changes.e
                    val elements = scatterSet.b
                    val metadata = scatterSet.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var group = 0
                        while (true) {
                            var word = metadata[group]
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((group - lastIndex).inv() ushr 31)
                                for (slot in 0 until count) {
                                    if ((word and 0xffL) < 128L) {
                                        val element = elements[(group shl 3) + slot]
                                        if (element !is q0.s_2 || element.f(4)) {
                                            // trySend does not suspend, and its result is ignored,
                                            // so a set the channel does not accept is not retried.
                                            n.trySend(changes)
                                            return Unit
                                        }
                                    }
                                    word = word shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == lastIndex) {
                                break
                            }
                            group++
                        }
                    }
                    // Once the packed walk is done, the generic iteration below is not reached, so
                    // a set is never sent twice.
                    return Unit
                }
                if (changes.any { it !is q0.s_2 || it.f(4) }) {
                    n.trySend(changes)
                }
                Unit
            }
            7 -> {
                val n = this.target as MainActivity
                val composer = p1 as g0.n_2
                val changed = p2 as Int
                val empty = g0.m_2.a
                // A changed value whose low two bits equal 2 makes shouldExecute false, and that
                // is passed to O together with the lowest bit of changed.
                val shouldExecute = (changed and 3) != 2
                val composerImpl = composer as g0.r
                // When O returns false, R is called instead of emitting any content.
                if (composerImpl.O(changed and 1, shouldExecute)) {
                    val color = ThemeColors.currentColor()
                    val invalid = composerImpl.i(n) or composerImpl.f(color)
                    var effect = composerImpl.L()
                    // The color effect is rebuilt when the activity or the current color changed,
                    // or when the slot holds the empty marker. Otherwise the stored effect is
                    // reused.
                    if (invalid || effect === empty) {
                        effect = ColorSideEffect(n, color, 4)
                        composerImpl.i0(effect)
                    }
                    g0.I_2.g(effect as Function0<*>, composerImpl)
                    val modifier = s0.o_2.e
                    val fillModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                    val alignment = s0.c_2.a
                    val measurePolicy = F.q_2.d(alignment, false)
                    val hash = composerImpl.T.hashCode()
                    val locals = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, fillModifier)
                    val constructor = Q0.i_2.b
                    // Both nested nodes follow the same order: open the node, create it through
                    // the constructor when S is set or call l0 otherwise, then set the measure
                    // policy, locals, hash and modifier.
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(constructor)
                    } else {
                        composerImpl.l0()
                    }
                    val setMeasurePolicy = Q0.i_2.e
                    g0.b_2.h(composerImpl, measurePolicy, setMeasurePolicy)
                    val setLocals = Q0.i_2.d
                    g0.b_2.h(composerImpl, locals, setLocals)
                    val setHash = Q0.i_2.f
                    // The hash is written only when S is set or the stored value differs from the
                    // current hash.
                    if (composerImpl.S || composerImpl.L() != hash) {
                        s2.c_2.t(hash, composerImpl, hash, setHash)
                    }
                    val setModifier = Q0.i_2.c
                    g0.b_2.h(composerImpl, materialized, setModifier)
                    val insets = F.d_2.e(composerImpl).g
                    val density = composerImpl.k(R0.n0_2.h) as m1.c_2
                    // The inner node is padded by insets derived from the first insets value and
                    // the current density, while the outer node fills the maximum size.
                    val paddedModifier = androidx.compose.foundation.layout.a_2.j(modifier, F.J_2(insets, density))
                    val innerMeasurePolicy = F.q_2.d(alignment, false)
                    val innerHash = composerImpl.T.hashCode()
                    val innerLocals = composerImpl.m()
                    val innerMaterialized = s0.a_2.c(composerImpl, paddedModifier)
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(constructor)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, innerMeasurePolicy, setMeasurePolicy)
                    g0.b_2.h(composerImpl, innerLocals, setLocals)
                    if (composerImpl.S || composerImpl.L() != innerHash) {
                        s2.c_2.t(innerHash, composerImpl, innerHash, setHash)
                    }
                    g0.b_2.h(composerImpl, innerMaterialized, setModifier)
                    val holder = n.contentHolder
                    // Overlay content is drawn only when both the holder and its w field are
                    // non-null. A different key goes to X in each case.
                    val content = if (holder != null) holder.w as OverlayContent? else null
                    if (content == null) {
                        composerImpl.X(1085823769)
                    } else {
                        composerImpl.X(-1211899416)
                        content.Content(composerImpl, 0)
                    }
                    composerImpl.q(false)
                    composerImpl.q(true)
                    val widthModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                    val bottomInsets = F.d_2.e(composerImpl).f
                    val spacerModifier = widthModifier.e(F.B_2(bottomInsets))
                    // The draw lambda has no inputs, so it is created only when the slot holds the
                    // empty marker and is reused on every later pass.
                    var draw = composerImpl.L()
                    if (draw === empty) {
                        draw = DrawLambda(26)
                        composerImpl.i0(draw)
                    }
                    // A full-width spacer padded by the bottom insets is emitted after the content
                    // with the cached draw lambda, and the final q(true) closes the outer node.
                    F.e_2.b(composerImpl, androidx.compose.ui.draw.a_2.a(spacerModifier, draw as Function1<Any?, Unit>))
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                Unit
            }
            8 -> {
                val n = this.target as ie.A_2
                val key = p1 as String
                val values = p2 as List<*>
                // Passes the key and value list unchanged to u0 on n.i. Branch 21 does the same
                // directly on its target.
                n.i.u0(key, values)
                Unit
            }
            9 -> {
                val n = this.target as Metadata2
                val composer = p1 as g0.n_2
                p2 as Int
                // Renders the shared slot content with a fixed argument built from 1. Branches 13
                // and 16 also use 1, while branches 10, 14, 15, 20, 22, 24 to 26 and the else
                // branch use 9.
                app.ads.slot.Content(composer, g0.b_2.j(1))
                Unit
            }
            10 -> {
                val n = this.target as AboutScreen
                val composer = p1 as g0.n_2
                p2 as Int
                app.ads.slot.Content(composer, g0.b_2.j(9))
                Unit
            }
            // Both delegating branches return the helper's result directly instead of Unit.
            11 -> SafeCollector_commonKt.a(this.target as SafeCollector<*>, p1 as Int, p2 as CoroutineContext.Element)
            12 -> FutureKt.c(this.target as Job, p1, p2 as Throwable)
            13 -> {
                val n = this.target as ComponentHolder
                val composer = p1 as g0.n_2
                p2 as Int
                app.ads.slot.Content(composer, g0.b_2.j(1))
                Unit
            }
            14 -> {
                val n = this.target as FeedbackSender
                val composer = p1 as g0.n_2
                p2 as Int
                app.ads.slot.Content(composer, g0.b_2.j(9))
                Unit
            }
            15 -> {
                val n = this.target as MediaPickRequest
                val composer = p1 as g0.n_2
                p2 as Int
                app.ads.slot.Content(composer, g0.b_2.j(9))
                Unit
            }
            16 -> {
                val n = this.target as ThumbnailAdapter
                val composer = p1 as g0.n_2
                p2 as Int
                app.ads.slot.Content(composer, g0.b_2.j(1))
                Unit
            }
            17 -> {
                val n = this.target as PurchaseScreenV2Activity
                val composer = p1 as g0.n_2
                val changed = p2 as Int
                val empty = g0.m_2.a
                val shouldExecute = (changed and 3) != 2
                val composerImpl = composer as g0.r
                if (composerImpl.O(changed and 1, shouldExecute)) {
                    // The UI state is collected from the view model's flow on each pass, so the
                    // screen follows every new state it emits.
                    val state = FloatMath.collectFlowAsState(n.viewModel.uiState, composerImpl).value as UiState
                    val closeViewModel = n.viewModel
                    val closeChanged = composerImpl.i(closeViewModel)
                    var onClose = composerImpl.L()
                    // Each of the three callbacks is remembered separately and recreated only when
                    // the view model changed or the slot holds the empty marker. The last argument
                    // (5, 6 or 7) selects the method behind each reference.
                    if (closeChanged || onClose === empty) {
                        val reference = SwitchedFunctionReference(0, closeViewModel, ViewModel::class.java, "onCloseClicked", "onCloseClicked()V", 0, 5)
                        composerImpl.i0(reference)
                        onClose = reference
                    }
                    val closeAction = (onClose as KFunction<*>) as () -> Unit
                    val purchaseViewModel = n.viewModel
                    val purchaseChanged = composerImpl.i(purchaseViewModel)
                    var onPurchase = composerImpl.L()
                    if (purchaseChanged || onPurchase === empty) {
                        val reference = SwitchedFunctionReference(0, purchaseViewModel, ViewModel::class.java, "onPurchaseClicked", "onPurchaseClicked()V", 0, 6)
                        composerImpl.i0(reference)
                        onPurchase = reference
                    }
                    val purchaseAction = (onPurchase as KFunction<*>) as () -> Unit
                    val retryViewModel = n.viewModel
                    val retryChanged = composerImpl.i(retryViewModel)
                    var onRetry = composerImpl.L()
                    if (retryChanged || onRetry === empty) {
                        val reference = SwitchedFunctionReference(0, retryViewModel, ViewModel::class.java, "onRetryClicked", "onRetryClicked()V", 0, 7)
                        composerImpl.i0(reference)
                        onRetry = reference
                    }
                    // The remembered references are cast to no-argument functions and passed in
                    // the order close, purchase, retry.
                    PurchaseScreenContent(state, closeAction, purchaseAction, (onRetry as KFunction<*>) as () -> Unit, composerImpl, 0)
                } else {
                    composerImpl.R()
                }
                Unit
            }
            18 -> {
                val n = this.target as q0.p_2
                val changes = p1 as Set<*>
                p2 as q0.f_2
                // n.b holds the pending changes and is updated without a lock by a compare-and-set
                // loop.
                val pendingChanges = n.b
                while (true) {
                    val oldValue = pendingChanges.get()
                    // The merged value depends on what is pending. Nothing pending stores the new
                    // set as it is. A pending Set is combined with the new one, and a pending List
                    // is merged with the new changes.
                    val newValue: Collection<*> = when {
                        oldValue == null -> changes
                        oldValue is Set<*> -> a.b_2.R(arrayOf(oldValue, changes))
                        oldValue is List<*> -> nf.o_2.R0(a.b_2.Q(changes), oldValue as Collection<*>)
                        else -> {
                            // Any other pending value is reported as unexpected, and the branch
                            // then throws.
                            g0.s_2.d("Unexpected notification")
                            throw KotlinNothingValueException()
                        }
                    }
                    do {
                        // The callback runs only after this thread's merge is stored, and only if
                        // n.b() returns true. It is then given a new object built around n.
                        if (pendingChanges.compareAndSet(oldValue, newValue)) {
                            if (n.b()) {
                                n.a.invoke(d0.n1_2(n, 21))
                            }
                            return Unit
                        }
                    } while (pendingChanges.get() === oldValue)
                }
                Unit
            }
            19 -> {
                val n = this.target as PurchaseV2Feature
                val composer = p1 as g0.n_2
                p2 as Int
                // Renders the purchase feature item for this target with a fixed argument built
                // from 1.
                FloatMath.PurchaseFeatureItem(n, composer, g0.b_2.j(1))
                Unit
            }
            20 -> {
                val n = this.target as SettingsScreenKey
                val composer = p1 as g0.n_2
                p2 as Int
                app.ads.slot.Content(composer, g0.b_2.j(9))
                Unit
            }
            21 -> {
                val n = this.target as Cg.a_2
                val name = p1 as String
                val values = p2 as List<*>
                n.u0(name, values)
                Unit
            }
            22 -> {
                val n = this.target as DenoiseScreen
                val composer = p1 as g0.n_2
                p2 as Int
                app.ads.slot.Content(composer, g0.b_2.j(9))
                Unit
            }
            23 -> {
                val n = this.target as x.G_2
                val composer = p1 as g0.n_2
                p2 as Int
                // Calls a on the target with a fixed argument built from 1, in the same way as
                // branches 0 and 1.
                n.a(composer, g0.b_2.j(1))
                Unit
            }
            24 -> {
                val n = this.target as ContentSection
                val composer = p1 as g0.n_2
                p2 as Int
                app.ads.slot.Content(composer, g0.b_2.j(9))
                Unit
            }
            25 -> {
                val n = this.target as ContentPanel
                val composer = p1 as g0.n_2
                p2 as Int
                app.ads.slot.Content(composer, g0.b_2.j(9))
                Unit
            }
            26 -> {
                val n = this.target as SplashScreen
                val composer = p1 as g0.n_2
                p2 as Int
                app.ads.slot.Content(composer, g0.b_2.j(9))
                Unit
            }
            else -> {
                // Every id not matched above, not only 27, ends up here and renders the shared
                // slot content with the fixed argument built from 9.
                val n = this.target as DenoiseScreenV2Route
                val composer = p1 as g0.n_2
                p2 as Int
                app.ads.slot.Content(composer, g0.b_2.j(9))
                Unit
            }
        }
    }
}
