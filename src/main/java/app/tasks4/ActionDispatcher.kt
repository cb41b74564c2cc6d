/*
 * Packs many small, unrelated callbacks into one function object. Each instance stores an argument
 * and an integer selector, and invoke() branches on the selector, casts the argument to the type
 * that branch expects and runs the action. The selector is fixed at construction, so an argument
 * of the wrong type fails with ClassCastException only when the callback runs, not when it is
 * created.
 */
package app.tasks4

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.core.os.bundleOf
import app.localization4.ChatListHolder
import app.localization4.ChatListHolder2
import app.media.ui.MediaScreen
import app.media2.MediaUtils
import app.navigation.ScreenNavigator
import app.overlay.ComponentHolder
import app.player.AudioPlayer
import app.player.AudioPlayer2
import app.processing5.Metadata2
import app.progress.ProcessingPresenter
import app.tasks2.ScreenHolder
import app.ui.callbacks2.Cancellable
import app.ui.components.MediaActionHandler
import com.valronia.video_compressor.screens.aiChat.IvaJobMonitorActivity
import flags.FlagHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import mediaitems.MediaItem
import okhttp3.internal.http2.ErrorCode
import mediapicker.list.ItemHost
import playback.PlayerHandle
import prompts.PromptManager
import search.QueryStore
import settings.ActivityHolder
import settings.SettingsViewModel
import tracking.TapTracker
import views.PickerView
import java.io.IOException
import kotlin.coroutines.Continuation

/**
 * arg is untyped and is read only through the cast in the branch chosen by selector; any selector
 * outside 0 to 28, including negatives, falls into the else branch.
 */
class ActionDispatcher(
    @JvmField val arg: Any?,
    @JvmField val selector: Int
) : () -> Any? {

    /**
     * Builds a case-7 callback with the launcher as its argument.
     */
    constructor(tracker: TapTracker, launcher: R0.X_2) : this(launcher, 7)

    /**
     * Branches ending in Unit return it explicitly, so every case yields a value through the same
     * Any? result.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> {
            val button = arg as DialogButton
            // The click runs only while the disabled state reads false; a null onClick makes the
            // tap do nothing.
            if (!(button.disabled as MutableState<Boolean>).value) button.onClick?.invoke()
            Unit
        }
        1 -> {
            val recomposer = arg as g0.n0_2
            // The continuation is taken and the state is checked inside the lock. It is resumed
            // only after the lock is released, so resumed code never runs while recomposer.b is
            // held.
            var cont: Continuation<Unit>?
            synchronized(recomposer.b) {
                cont = recomposer.w()
                // At ShuttingDown or any earlier state the waiter is cancelled instead. The
                // continuation already taken by w() is then never resumed.
                if ((recomposer.t.value as Recomposer.State) <= Recomposer.State.ShuttingDown) {
                    throw CancellationException(
                        "Recomposer shutdown; frame clock awaiter will never resume",
                        recomposer.d
                    )
                }
            }
            cont?.let {
                it.resumeWith(Result.success(Unit))
            }
            Unit
        }
        2 -> {
            val holder = arg as ChatListHolder
            // Returns a new filtered list, so holder.items is left unchanged; an element that is
            // not a MediaItem throws ClassCastException.
            holder.items.filter { MediaUtils.matchesMediaType(holder.mediaType, (it as MediaItem).file.type) }
        }
        3 -> PickerView((arg as ItemHost).requireContext())
        4 -> {
            val serializer = arg as ih.c_2
            // The descriptor is built again on every invocation rather than cached.
            val descriptor = com.bumptech.glide.f_2.k(
                "kotlinx.serialization.Polymorphic",
                kh.c_2.j,
                arrayOf<kh.g_2>(),
                g0.l0_2(serializer, 5)
            )
            kh.b_2(descriptor, serializer.a)
        }
        5 -> {
            val s = arg as ChatListHolder2
            s.items.filter { MediaUtils.matchesMediaType(s.mediaType, (it as MediaItem).file.type) }
        }
        6 -> {
            val holder = arg as k1.b_2
            val current = (holder.w as MutableState<y0.g_2>).value
            // 9205357640488583168L is the packed "unspecified" value
            if (current.a != 9205357640488583168L && !y0.g_2.e(current.a)) {
                holder.e.b(current.a)
            } else {
                null
            }
        }
        7 -> {
            val launcher = arg as R0.X_2
            launcher.a("https://play.google.com/store/apps/developer?id=Example Studio")
            Unit
        }
        8 -> {
            val counter = (arg as TapTracker).counter as androidx.work.n_2
            // every 15th call shows the prompt on the current activity
            if (++counter.e >= 15) {
                val activity: Activity? = ScreenNavigator.currentActivity()
                if (activity != null) {
                    PromptManager.instance.show(activity, true, false)
                    counter.e = 0
                }
            }
            Unit
        }
        9 -> {
            val descriptor = arg as kh.h_2
            mh.c0_2.g(descriptor, descriptor.k)
        }
        10 -> (arg as kotlin.jvm.internal.I_2).e.let {
            if (it is kotlin.jvm.internal.m_2) it.findJavaDeclaration() else null
        }
        11 -> {
            // Hides the view, clears the query in QueryStore and Metadata2, then cancels any
            // running task; a null task is skipped.
            val state = arg as Metadata2
            (state.isVisible as MutableState<Boolean>).value = false
            QueryStore.query.value = ""
            QueryStore.lastQuery = ""
            Metadata2.setQuery("")
            (state.task as Cancellable?)?.cancel()
            Unit
        }
        12 -> (arg as ProcessingPresenter).pipeline.execute()
        13 -> {
            val component = arg as ComponentHolder
            (component.content as MediaActionHandler?)?.onRemoveSelected()
            Unit
        }
        14 -> {
            val holder = arg as ScreenHolder<*>
            ((holder.target as MediaScreen).valueFlow as MutableStateFlow<Boolean>).value = false
            Unit
        }
        // Each call returns a fresh iterator over the same array or iterable.
        15 -> (arg as Array<*>).iterator()
        16 -> (arg as Iterable<*>).iterator()
        17 -> {
            val entry = arg as p0.a_2
            val saver = entry.e
            // Saving an entry whose value was never set throws here, before the saver sees it.
            val value = entry.x ?: throw IllegalArgumentException("Value should be initialized")
            saver.a(entry, value)
        }
        18 -> {
            val source = arg as p0.i_2
            val bundle = bundleOf()
            source.n.b(bundle)
            // An empty bundle is turned into null, so nothing is stored when the source wrote no
            // entries.
            if (!bundle.isEmpty) bundle else null
        }
        19 -> {
            ((arg as ComponentHolder).content as FlagHolder).flag.value = false
            Unit
        }
        20 -> {
            arg as ActivityHolder
            ScreenNavigator.navigateBack()
            Unit
        }
        21 -> {
            val observer = arg as q0.p_2
            // observer.c marks a dispatch in progress. A call that finds it already set, such as a
            // re-entrant call on the same thread, skips the scan, and the finally block clears it
            // even if a callback throws. The loop repeats while observer.b() returns true.
            do {
                synchronized(observer.g) {
                    if (!observer.c) {
                        observer.c = true
                        try {
                            val scopeMaps = observer.f
                            val content = scopeMaps.e
                            val size = scopeMaps.w
                            for (i in 0 until size) {
                                val scopeMap = content[i] as q0.o_2
                                val changed = scopeMap.g
                                val onChanged = scopeMap.a
                                val elements = changed.b
                                val metadata = changed.a
                                // With metadata of size 3, lastIndex is 1, so groups 0 and 1 are
                                // scanned.
                                val lastIndex = metadata.size - 2
                                if (lastIndex >= 0) {
                                    var group = 0
                                    while (true) {
                                        var slot = metadata[group]
                                        // skip groups without any occupied slot
                                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                            // For any group before lastIndex, (group -
                                            // lastIndex).inv() is non-negative and shifts to 0,
                                            // giving 8 slots. At lastIndex, 0.inv() is -1 and
                                            // shifts to 1, giving 7. In the size-3 example, group
                                            // 1 has 7 slots.
                                            val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                                            for (j in 0 until slotCount) {
                                                // A slot byte with its top bit clear triggers
                                                // onChanged. For group 1 and j = 2, that slot is
                                                // elements[10].
                                                if ((slot and 0xFFL) < 128L) {
                                                    onChanged.invoke(elements[(group shl 3) + j])
                                                }
                                                slot = slot shr 8
                                            }
                                            // A group with fewer than 8 slots can only be the last
                                            // one, so the scan stops there.
                                            if (slotCount != 8) break
                                        }
                                        if (group == lastIndex) break
                                        group++
                                    }
                                }
                                // Called once per scope map after its groups have all been
                                // scanned.
                                changed.b()
                            }
                        } finally {
                            observer.c = false
                        }
                    }
                }
            } while (observer.b())
            Unit
        }
        22 -> {
            ((arg as PlayerHandle).viewModel as SettingsViewModel).run {
                // The loading flag is cleared before reload() runs.
                loading.value = false
                reload()
            }
            Unit
        }
        23 -> {
            (arg as AudioPlayer).pausePlayback()
            Unit
        }
        24 -> {
            (arg as AudioPlayer2).pause()
            Unit
        }
        25 -> x.b0_2.h((arg as CoroutineScope).coroutineContext)
        26 -> {
            val connection = arg as xh.n_2
            try {
                connection.R.C(2, 0, false)
            } catch (e: IOException) {
                val code = ErrorCode.PROTOCOL_ERROR
                // An IOException is reported with PROTOCOL_ERROR passed as both codes, together
                // with the exception, instead of being rethrown.
                connection.b(code, code, e)
            }
            Unit
        }
        27 -> {
            val activity = arg as IvaJobMonitorActivity
            activity.finish()
            Unit
        }
        28 -> {
            val actions = arg as z.C_2
            actions.e0?.invoke()
            // Returns true whether or not e0 is set.
            true
        }
        else -> {
            val state = arg as z.g0_2
            // The result is Q0() + O0() as a Float only when O0() exceeds N0(); for example, O0()
            // = 5, N0() = 3 and Q0() = 2 gives 7.0f. Otherwise it is null.
            if (state.O0() > state.N0()) {
                (state.R as MutableState<*>).value as z.d0_2
                val visible = state.O0()
                (state.Q0() + visible).toFloat()
            } else {
                null
            }
        }
    }
}
