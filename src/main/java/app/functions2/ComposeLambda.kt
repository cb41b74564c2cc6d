/*
 * Packs fifteen two-argument callbacks into one class, and the integer kind fixed at construction
 * picks which one runs. The captured receiver and argument are cast inside invoke to the types
 * that branch expects. Most branches treat the first call argument as a composer and pass the
 * captured pair to a composable method on the receiver. Kind 0 builds a view-interop node, kind 4
 * sorts state objects against a batch, and kind 10 folds coroutine context elements. Kind 10 is
 * the only branch that returns something other than Unit.
 */
package app.functions2

import actions.ActionContent
import android.view.View
import com.draranor.mediaPicker.data.enums.AdditionalFeature
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.DemoTab
import components.Components
import demo.DemoContent
import demotabs.DemoTabContent
import e9.e_2
import editor.EditorContent
import entries.DemoEntry
import features.FeatureContent
import g0.a0_2
import g0.j_2
import g0.k0_2
import g0.m_2
import g0.p_2
import g0.q0_2
import g0.s_2
import g0.x0_2
import hometabs.HomeTabState
import interop.ViewFactory
import items.ItemSection
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import labels.LabelContent
import layout.LayoutContent
import app.filter.r
import status.StatusContent
import status.StatusState

/**
 * The kind must match the types of the receiver and argument, or the first cast in the branch
 * throws ClassCastException. Any kind above 13 falls through to the status-bar branch.
 */
class ComposeLambda(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?
) : (Any?, Any?) -> Any? {

    /**
     * This constructor takes its parameters in a different order. The Int between receiver and
     * kind is not stored.
     */
    constructor(receiver: Any?, ignored: Int, kind: Int, argument: Any?) : this(kind, receiver, argument)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val view = receiver as View
                val modifier = argument as r
                val composer = p1 as g0.n_2
                val changed = p2 as Int
                // flags keeps the low two bits of changed, and skip is true for every flags value
                // except 2. For example, changed 6 gives flags 2 and skip false, while changed 5
                // gives flags 1 and skip true.
                val flags = changed and 3
                val skip = flags != 2
                val impl = composer as g0.r
                // impl.O receives the lowest bit of changed along with skip. When it returns
                // false, nothing is emitted and the else branch calls impl.R instead.
                if (impl.O(changed and 1, skip)) {
                    // The view factory is remembered and recreated only when the view changes.
                    val viewChanged = impl.i(view)
                    var factory = impl.L()
                    val empty: a0_2 = m_2.a
                    // The new factory is written back with impl.i0. The next read of that slot
                    // then returns it unless impl.i reports a different view.
                    if (viewChanged || factory === empty) {
                        factory = ViewFactory(view)
                        impl.i0(factory)
                    }
                    var update = impl.L()
                    // The update callback is DispatchLambda kind 0, which calls requestLayout on
                    // the LinearLayout it is given. It captures nothing, so it is built only while
                    // the slot still holds m_2.a.
                    if (update === empty) {
                        update = DispatchLambda(0)
                        impl.i0(update)
                    }
                    // factory and update are cast to one-argument functions. A stored value of any
                    // other shape would throw here.
                    androidx.compose.ui.viewinterop.a_2.b(
                        factory as (Any?) -> Any?,
                        modifier,
                        update as (Any?) -> Any?,
                        impl,
                        384,
                        0
                    )
                } else {
                    impl.R()
                }
            }
            1 -> {
                val logger = receiver as Components
                val item = argument as HomeTabState
                val composer = p1 as g0.n_2
                p2 as Int
                // The incoming int p2 is only cast, never read. The flags passed on come from
                // g0.b_2.j(1) instead, and every composable branch below follows the same pattern.
                logger.tabContent(item, composer, g0.b_2.j(1))
            }
            2 -> {
                val handler = receiver as LabelContent
                val labelText = argument as String
                val composer = p1 as g0.n_2
                p2 as Int
                handler.label(labelText, composer, g0.b_2.j(1))
            }
            3 -> {
                val logger = receiver as Components
                val modifier = argument as r
                val composer = p1 as g0.n_2
                p2 as Int
                logger.banner(modifier, composer, g0.b_2.j(1))
            }
            4 -> {
                val settings = receiver as e_2
                val batch = argument as x0_2
                val intValue = p1 as Int
                val state = p2
                // j_2 states go to the registry held in settings.f. q0_2 states are handled only
                // when their a field is not a p_2. k0_2 states are handled and then have d called.
                // States of any other type are ignored.
                when (state) {
                    is j_2 -> {
                        val registry = settings.f as i0.e_2
                        registry.b(state)
                    }
                    is q0_2 -> {
                        val abandoned = state.a is p_2
                        if (!abandoned) {
                            // s_2.f gets the batch and index before settings.i runs, in the same
                            // order as in the k0_2 branch, where it runs before state.d.
                            s_2.f(batch, intValue, state)
                            settings.i(state)
                        }
                    }
                    is k0_2 -> {
                        s_2.f(batch, intValue, state)
                        state.d()
                    }
                }
            }
            5 -> {
                val holder = receiver as ActionContent
                val action = argument as () -> Any?
                val composer = p1 as g0.n_2
                p2 as Int
                holder.actionButton(action, composer, g0.b_2.j(1))
            }
            6 -> {
                val screen = receiver as EditorContent
                val item = argument as ItemSection
                val composer = p1 as g0.n_2
                p2 as Int
                screen.itemSection(item, composer, g0.b_2.j(1))
            }
            7 -> {
                val screen = receiver as EditorContent
                val item = argument as HomeTabState
                val composer = p1 as g0.n_2
                p2 as Int
                screen.tabBar(item, composer, g0.b_2.j(1))
            }
            8 -> {
                val screen = receiver as FeatureContent
                val feature = argument as AdditionalFeature
                val composer = p1 as g0.n_2
                p2 as Int
                screen.featureItem(feature, composer, g0.b_2.j(1))
            }
            9 -> {
                val holder = receiver as DemoContent
                val entry = argument as DemoEntry
                val composer = p1 as g0.n_2
                p2 as Int
                holder.entryItem(entry, composer, g0.b_2.j(1))
            }
            10 -> {
                val elements = receiver as Array<CoroutineContext>
                val concatIndex = argument as kotlin.jvm.internal.z_2
                val previous = p1 as Unit
                val element = p2 as CoroutineContext.Element
                // This branch acts as a fold step. It hands the captured array and index to
                // CombinedContext.a together with the accumulator and element, and returns that
                // result rather than Unit.
                return CombinedContext.a(elements, concatIndex, previous, element)
            }
            11 -> {
                val holder = receiver as LayoutContent
                val modifier = argument as r
                val composer = p1 as g0.n_2
                p2 as Int
                // Passes j(7) here, where all the other composable branches pass j(1).
                holder.placeholder(modifier, composer, g0.b_2.j(7))
            }
            12 -> {
                val holder = receiver as DemoContent
                val tab = argument as DemoTab
                val composer = p1 as g0.n_2
                p2 as Int
                holder.demoTab(tab, composer, g0.b_2.j(1))
            }
            13 -> {
                val holder = receiver as DemoTabContent
                val tab = argument as DemoTab
                val composer = p1 as g0.n_2
                p2 as Int
                holder.tabLabel(tab, composer, g0.b_2.j(1))
            }
            else -> {
                // Handles kind 14 and any larger kind. statusBar is called statically, and the
                // captured receiver is passed to it as its first argument.
                val status = receiver as StatusState
                val action = argument as () -> Any?
                val composer = p1 as g0.n_2
                p2 as Int
                StatusContent.statusBar(status, action, composer, g0.b_2.j(1))
            }
        }
        return Unit
    }
}
