/*
 * Puts several unrelated composable and drawing callbacks behind one two-argument function, with
 * kind choosing the body. Most kinds treat p1 as the Composer and p2 as the change flags, and read
 * their inputs from holder and action, which the constructors fill. Kind 3 instead receives a
 * canvas and a layer, and kind 6 a position and a state. Kind 0 is the restart path of
 * AdHost.Content, kinds 2 and 5 emit a reusable group or a layout node directly, and the default
 * kind installs a w4.e_2 as lifecycle, view-model-store and saved-state owner around its content.
 */
package functions

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

class ScreenComposeLambda(
    @JvmField val kind: Int,
    @JvmField val holder: Any?,
    @JvmField val action: Any?,
) : (Any?, Any?) -> Unit {

    /**
     * Restart callback for AdHost.Content: kind 0, with the host as holder and content as action.
     */
    constructor(host: AdHost, screen: z4.a_2, content: o0.b_2, changed: Int) : this(0, host, content)

    constructor(holder: Any?, value: mf.d_2, changed: Int, kind: Int) : this(kind, holder, value)

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                (holder as AdHost).Content(action as o0.b_2, composer, g0.b_2.j(4487))
            }

            1 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()

                val callback = action as Function1<*, *>

                // Passes the host and callback on to zf.a_2.g with no skip check of its own.
                zf.a_2.g(holder as AdHost, callback, composer, g0.b_2.j(9))
            }

            2 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // For changed = 2, (2 and 3) != 2 is false, so shouldExecute receives false as its
                // first argument. When it declines, skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute((changed and 3) != 0x2, changed and 1)) {
                    val state = (holder as O0.B_2).g as g0.G0_2
                    val value = state.value
                    // The state must hold a Boolean, and that value decides whether content is
                    // composed at all.
                    val shouldShow = value as Boolean

                    @Suppress("UNCHECKED_CAST")
                    val content = action as (Composer, Int) -> Unit

                    // Reusable group: hidden content is deactivated instead of being removed
                    (composer as ComposerImpl).a0(value)
                    // changedValue tells deactivateToEndGroup whether shouldShow differs from the
                    // value seen in the last composition.
                    val changedValue = composer.changed(shouldShow)

                    if (shouldShow) {
                        content(composer, 0)
                    } else {
                        composer.deactivateToEndGroup(changedValue)
                    }

                    // The group opened by a0 is closed on both branches.
                    composer.endReusableGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // This kind draws: p1 is a canvas and p2 a layer, not a Composer.
            3 -> {
                val canvas = p1 as z0.o_2
                val layer = p2 as C0.c_2
                val coordinator = holder as Q0.h0_2
                val layoutNode = coordinator.I
                // When I() is false nothing is drawn and b0 becomes true. After a draw b0 is reset
                // to false, so b0 tells whether the most recent call skipped drawing.
                if (layoutNode.I()) {
                    coordinator.Y = canvas
                    coordinator.X = layer
                    val snapshotObserver = (Q0.K_2.a(layoutNode) as R0.x_2).snapshotObserver
                    // Draw while tracking the state reads that affect the layer
                    snapshotObserver.a(coordinator, Q0.e_2.y, action as Q0.g0_2)
                    coordinator.b0 = false
                } else {
                    coordinator.b0 = true
                }
            }

            4 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val provider = holder as R0.x_2
                @Suppress("UNCHECKED_CAST")
                val  content = action as (Composer, Int) -> Unit
                // Passes provider and content on to AndroidCompositionLocals_androidKt.a
                // unchanged, with no skip check.
                AndroidCompositionLocals_androidKt.a(provider, content, composer, g0.b_2.j(1))
            }

            5 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                val popup = holder as q1.x_2
                // canRear is false only when the low two bits of changed are exactly 2, for
                // example changed = 0x6.
                val canRear = (changed and 3) != 2
                if (composer.shouldExecute(canRear, changed and 1)) {
                    // The semantics block and the measure policy are remembered once for the
                    // lifetime of the group. Only positionCallback is rebuilt, and only when a
                    // different popup instance arrives.
                    var semanticsBlock = composer.rememberedValue()
                    if (semanticsBlock === Composer.Empty) {
                        semanticsBlock = q1.c_2.z
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val semanticsModifier = Y0.l.a(s0.o_2.e, false, semanticsBlock as Function1<Any?, Unit>)
                    val popupChanged = composer.changedInstance(popup)
                    var positionCallback = composer.rememberedValue()
                    if (popupChanged || positionCallback === Composer.Empty) {
                        positionCallback = q1.i_2(popup, 1)
                        composer.updateRememberedValue(positionCallback)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val modifier = ye.a_2.a(
                        androidx.compose.ui.layout.a_2.e(semanticsModifier, positionCallback as Function1<Any?, Unit>),
                        if (popup.canCalculatePosition) 1.0f else 0.0f
                    )
                    @Suppress("UNCHECKED_CAST")
                    val content = (action as g0.Y_2).value as (Composer, Int) -> Unit
                    var measurePolicy = composer.rememberedValue()
                    if (measurePolicy === Composer.Empty) {
                        measurePolicy = q1.e_2.c
                        composer.updateRememberedValue(measurePolicy)
                    }
                    val policy = measurePolicy as O0.M_2
                    // The hash of the composer's T is passed on only when the node is being
                    // inserted or when it differs from the remembered value.
                    val keyHash = (composer as ComposerImpl).T.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = s0.a_2.c(composer, modifier)
                    val factory = Q0.i_2.b
                    // Emit the layout node that hosts the popup content
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    g0.b_2.h(composer, policy, Q0.i_2.e)
                    g0.b_2.h(composer, localMap, Q0.i_2.d)
                    val setKeyHash = Q0.i_2.f
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        s2.c_2.t(keyHash, composer, keyHash, setKeyHash)
                    }
                    g0.b_2.h(composer, materialized, Q0.i_2.c)
                    // Content is composed after the node's setup and before endNode, so its output
                    // becomes children of this node.
                    content(composer, 0)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // Here p1 is an integer position and p2 a state, not a Composer.
            6 -> {
                val position = (p1 as Number).toInt()
                val state = p2 as Y0.o_2
                val event = action as u0.d_2
                // Only when holder.b.b(state.g) is false does h run, and it runs before the Unit
                // is sent on B.
                if (!(holder as R0.I0_2).b.b(state.g)) {
                    event.h(position, state)
                    event.B.trySend(Unit)
                }
            }

            else -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                val lifecycleOwner = holder as w4.e_2
                // Skips only when (changed and 0xb) equals 2 and the composer allows skipping. For
                // example, changed = 0x2 skips, while 0x3 or 0xA does not.
                if ((changed and 0xb) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    w4.e_2.c(lifecycleOwner, composer, 8)
                    composer.startReplaceableGroup(-1197173186)
                    // contextRef and ownerRef are each filled at most once. compareAndSet(null,
                    // ...) succeeds only while the reference is null, and the loop retries only
                    // while the set failed and the reference still reads null. The value offered
                    // for contextRef is the application context, not the composition's own
                    // context.
                    val contextRef = lifecycleOwner.w
                    val applicationContext = (composer.consume(LocalContext) as Context).applicationContext
                    // Only the first value is stored
                    while (!contextRef.compareAndSet(null, applicationContext) && contextRef.get() == null) {
                    }
                    val ownerRef = lifecycleOwner.x
                    val currentOwner = composer.consume(LocalLifecycleOwner)
                    while (!ownerRef.compareAndSet(null, currentOwner) && ownerRef.get() == null) {
                    }
                    composer.startReplaceableGroup(1157296644)
                    val ownerChanged = composer.changed(lifecycleOwner)
                    var providers = composer.rememberedValue()
                    // The three providers are rebuilt only when a different lifecycleOwner
                    // instance reaches this group. The same object serves as lifecycle owner,
                    // view-model-store owner and saved-state-registry owner, so it must be all
                    // three types.
                    if (ownerChanged || providers === Composer.Empty) {
                        providers = a.b_2.R(
                            arrayOf(
                                LocalLifecycleOwner provides lifecycleOwner,
                                LocalViewModelStoreOwner provides lifecycleOwner,
                                LocalSavedStateRegistryOwner provides lifecycleOwner
                            )
                        )
                        composer.updateRememberedValue(providers)
                    }
                    composer.endReplaceableGroup()
                    @Suppress("UNCHECKED_CAST")
                    val providedValues = providers as List<ProvidedValue<*>>
                    composer.endReplaceableGroup()
                    val values = providedValues.toTypedArray()
                    g0.b_2.b(
                        *values,
                        o0.c_2.b(composer, 149857323, w4.c_2(action as o0.b_2, 0)),
                        composer,
                        56
                    )
                }
            }
        }
    }
}
