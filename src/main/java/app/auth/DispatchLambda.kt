/*
 * Wraps one of many actions behind a single two-argument function type, picked by the integer kind
 * and fed by three values captured at construction. Each call casts the captures to the types its
 * kind expects and then runs that action. Kinds 0 and 1 do drag and scroll bookkeeping with the
 * call arguments. Every other kind forwards p1, plus a constant built with g0.b_2.j, to a
 * rendering, dialog or permission call. The same object can be invoked many times, and kinds 0 and
 * 1 carry state between calls through the Ref holders they capture.
 */
package app.auth

import aichat.ui.CompressionState
import aichat.ui.CompressionViews
import aichat.ui.IvaChatScreens
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.actions2.DialogComposables
import app.ads.BannerAdController
import app.billing.ExtraBillingParams
import app.binding.ViewBinder
import app.chat.ui.BatchFileRow
import app.chat.ui.ChatUiState
import app.chat.ui.ChatViewModel
import app.chat.ui.ChipRow
import app.chat.ui.RunGroupState
import app.chat.ui.downloadsScreen
import app.chat.ui.renderMessagePart
import app.chat.ui.renderMessageParts
import app.chat.ui.sectionHeader
import app.core2.ContentSection
import app.holder.MultiTypeHolder
import app.lambda2.SectionState
import app.language.LanguageItem
import app.media.ui.MediaScreen
import app.overlay.ComponentHolder
import app.picker.PickerFlagsHolder
import app.processing5.Metadata2
import app.screens2.MediaScreenHandler
import app.sizing.ResolvableSize
import app.storage.DatabaseHolder
import app.ui.callbacks2.DialogCallback
import app.ui.components.MediaActionHandler
import app.ui.components.MediaItemAction
import app.ui.home.ActionHandler
import app.ui.callbacks2.ItemsLoader
import app.ui.mediapicker.PermissionRequester
import app.viewmodel.ViewModelHolder
import com.draranor.mediaPicker.data.enums.AdditionalFeature
import com.draranor.mediaPicker.data.enums.PickMode
import kotlin.jvm.internal.Ref

/**
 * The types of first, second and third are fixed by kind, and nothing checks them until invoke. If
 * a capture does not match its kind, the matching cast throws ClassCastException on the first
 * call, not at construction.
 */
class DispatchLambda(val first: Any?, val second: Any?, val third: Any?, val kind: Int) :
    (Any?, Any?) -> Any? {
    // The fourth argument is not used; the kind comes from the last one.
    constructor(first: Any?, second: Any?, third: Any?, ignored: Int, kind: Int) : this(first, second, third, kind)

    /**
     * Only kind 0 reads p2. Kind 1 reads p1 as a Float and every other kind casts p1 to g0.n_2, so
     * kinds other than 0 and 1 ignore p2.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // Any kind not in 0 to 27, negative ones included, falls through to the else branch and
        // its CompressionState casts.
        when (kind) {
            0 -> {
                val style = first as DragTracker
                val value = second as Ref.LongRef
                val builder = third as L0.e_2
                val inputChange = p1 as K0.q_2
                val dragAmount = p2 as y0.b_2
                // Recomputed on every call from the tracker itself, so the result does not depend
                // on p1 or p2.
                val position = Q0.f_2.u(style).N(0L)
                // When this check on the new and stored positions fails, the difference from
                // y0.b_2.d is folded into accumulatedOffset, so the offset builds up across calls.
                if (!y0.b_2.b(position, value.element)) {
                    val offset = y0.b_2.d(position, value.element)
                    style.accumulatedOffset = y0.b_2.e(style.accumulatedOffset, offset)
                }
                // Stored even when the branch above was skipped, so the next call compares against
                // this call's position and no movement is counted twice.
                value.element = position
                // Passes the running total, not this call's difference, so the builder always sees
                // the offset accumulated since the tracker began.
                o7.q_2.l(builder, inputChange, style.accumulatedOffset)
                // trySend does not suspend, and its result is ignored. If eventChannel is null, no
                // event is sent.
                style.eventChannel?.trySend(DragDeltaEvent(dragAmount.a))
            }
            1 -> {
                val consumed = first as Ref.FloatRef
                val handler = second as ScrollHandler
                val scope = third as ScrollHandlerScope
                val floatValue = p1 as Float
                // consumed holds the amount already dispatched, so only what is left of the target
                // in p1 is sent. For example, with p1 at 30 and consumed at 10, 20 is sent, and if
                // the handler reports 15 as used, consumed becomes 25.
                val l2 = floatValue - consumed.element
                val h = handler.toOffset(handler.applyDirection(l2))
                val a = scope.handler
                // The amount returned by dispatchScroll goes back through toFloat and
                // applyDirection, so it is added to consumed in the same units as p1.
                val value = handler.applyDirection(handler.toFloat(a.dispatchScroll(a.scrollScope, h, 1)))
                consumed.element += value
            }
            2 -> {
                val requester = first as PermissionRequester
                val launcher = second as e.f_2
                val permissions = third as Array<String?>
                // Kinds 2 and 4 run the same code with the same constant.
                requester.PermissionRequest(launcher, permissions, p1 as g0.n_2, g0.b_2.j(9))
            }
            3 -> {
                val binder = first as ViewBinder
                val items = second as ArrayList<*>
                val callback = third as DialogCallback
                binder.requestPermissions(items, callback, p1 as g0.n_2, g0.b_2.j(1))
            }
            4 -> {
                val requester = first as PermissionRequester
                val launcher = second as e.f_2
                val permissions = third as Array<String?>
                requester.PermissionRequest(launcher, permissions, p1 as g0.n_2, g0.b_2.j(9))
            }
            5 -> {
                val holder = first as MultiTypeHolder
                val items = second as ArrayList<*>
                val handler = third as MediaScreenHandler
                holder.ShowPermissionDialog(items, handler, p1 as g0.n_2, g0.b_2.j(1))
            }
            6 -> {
                val modifier = first as s0.r
                val state = second as SectionState
                val content = third as o0.b_2
                // Unlike most kinds, this call passes 385 to g0.b_2.j.
                ContentSection.Section(modifier, state, content, p1 as g0.n_2, g0.b_2.j(385))
            }
            7 -> {
                val state = first as ChatUiState
                val items = second as List<*>
                val modifier = third as s0.r
                ChipRow(state, items, modifier, p1 as g0.n_2, g0.b_2.j(1))
            }
            8 -> {
                val group = first as RunGroupState
                val state = second as ChatUiState
                val viewModel = third as ChatViewModel
                renderMessageParts(group, state, viewModel, p1 as g0.n_2, g0.b_2.j(1))
            }
            9 -> {
                val row = first as BatchFileRow
                val state = second as ChatUiState
                val viewModel = third as ChatViewModel
                renderMessagePart(row, state, viewModel, p1 as g0.n_2, g0.b_2.j(1))
            }
            10 -> {
                val viewModel = first as ChatViewModel
                val state = second as ChatUiState
                val action = third as xf.a_2
                downloadsScreen(viewModel, state, action, p1 as g0.n_2, g0.b_2.j(1))
            }
            11 -> {
                val title = first as String
                val state = second as ChatUiState
                val action = third as xf.a_2
                sectionHeader(title, state, action, p1 as g0.n_2, g0.b_2.j(1))
            }
            12 -> {
                val adUnitId = first as xf.p_2
                val adListener = second as xf.k
                val endingGap = third as xf.a_2
                // adUnitId, adListener and endingGap are only local names for the casts to xf.p_2,
                // xf.k and xf.a_2, which is all the code shows about them.
                BannerAdController.Render(adUnitId, adListener, endingGap, p1 as g0.n_2, g0.b_2.j(1))
            }
            13 -> {
                val label = first as String
                val primaryAction = second as xf.a_2
                val secondaryAction = third as xf.a_2
                ResolvableSize.Render(label, primaryAction, secondaryAction, p1 as g0.n_2, g0.b_2.j(1))
            }
            14 -> {
                val holder = first as ViewModelHolder
                val primaryAction = second as xf.a_2
                val secondaryAction = third as xf.a_2
                holder.ActionButtons(primaryAction, secondaryAction, p1 as g0.n_2, g0.b_2.j(1))
            }
            15 -> {
                val screen = first as MediaScreen
                val mode = second as PickMode
                val handler = third as MediaActionHandler
                screen.renderSelectionBar(mode, handler, p1 as g0.n_2, g0.b_2.j(1))
            }
            16 -> {
                val params = first as ExtraBillingParams
                val text = second as String
                val modifier = third as s0.r
                params.Content(text, modifier, p1 as g0.n_2, g0.b_2.j(1))
            }
            17 -> {
                val dialogs = first as DialogComposables
                val title = second as String
                val message = third as String
                dialogs.showMessage(title, message, p1 as g0.n_2, g0.b_2.j(1))
            }
            18 -> {
                val handler = first as ActionHandler
                val title = second as String
                val subtitle = third as String
                // Kinds 18 and 20 run the same code.
                handler.ActionRow(title, subtitle, p1 as g0.n_2, g0.b_2.j(1))
            }
            19 -> {
                val holder = first as PickerFlagsHolder
                val language = second as LanguageItem
                val action = third as xf.a_2
                holder.LanguageRow(language, action, p1 as g0.n_2, g0.b_2.j(1))
            }
            20 -> {
                val handler = first as ActionHandler
                val title = second as String
                val subtitle = third as String
                handler.ActionRow(title, subtitle, p1 as g0.n_2, g0.b_2.j(1))
            }
            21 -> {
                val holder = first as DatabaseHolder
                val modifier = second as s0.r
                val feature = third as AdditionalFeature
                holder.FeatureBanner(modifier, feature, p1 as g0.n_2, g0.b_2.j(1))
            }
            22 -> {
                val metadata = first as Metadata2
                val mode = second as PickMode
                val action = third as xf.a_2
                metadata.PickModeSelector(mode, action, p1 as g0.n_2, g0.b_2.j(1))
            }
            23 -> {
                val metadata = first as Metadata2
                val items = second as ArrayList<*>
                val loader = third as ItemsLoader
                // Unlike most kinds, this call passes 4145 to g0.b_2.j.
                metadata.ItemsList(items, loader, p1 as g0.n_2, g0.b_2.j(4145))
            }
            24 -> {
                val holder = first as ComponentHolder
                val items = second as ArrayList<*>
                val itemAction = third as MediaItemAction
                holder.ItemsGrid(items, itemAction, p1 as g0.n_2, g0.b_2.j(1))
            }
            25 -> {
                val holder = first as ComponentHolder
                // Cast to SnapshotStateList, not to ArrayList as in kind 24, so a plain list
                // capture fails here.
                val items = second as SnapshotStateList<*>
                val handler = third as MediaActionHandler
                holder.SelectedItems(items, handler, p1 as g0.n_2, g0.b_2.j(1))
            }
            26 -> {
                val modifier = first as s0.r
                val primaryAction = second as xf.a_2
                val secondaryAction = third as xf.a_2
                // Called on IvaChatScreens itself with the constant 7, not through a captured
                // holder.
                IvaChatScreens.showPromoCard(modifier, primaryAction, secondaryAction, p1 as g0.n_2, g0.b_2.j(7))
            }
            27 -> {
                val before = first as String
                val after = second as String
                // The third capture must be a boxed Int, so a Long or other number fails the cast.
                val percent = third as Int
                CompressionViews.SizeComparison(before, after, percent, p1 as g0.n_2, g0.b_2.j(1))
            }
            else -> {
                val state = first as CompressionState
                val primaryAction = second as xf.a_2
                val secondaryAction = third as xf.a_2
                CompressionViews.CompressionStatus(state, primaryAction, secondaryAction, p1 as g0.n_2, g0.b_2.j(1))
            }
        }
        // Every kind returns Unit, and nothing the called functions return reaches the caller.
        return Unit
    }
}
