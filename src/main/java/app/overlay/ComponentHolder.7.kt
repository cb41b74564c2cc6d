package app.overlay

import Eg.G_2
import Nf.g0_2
import android.content.Context
import androidx.lifecycle.Q_2
import androidx.lifecycle.U_2
import androidx.lifecycle.W_2
import androidx.lifecycle.Z_2
import androidx.lifecycle.b0_2
import app.actions.ClickForwarder
import app.callbacks.CancelClickCallback
import app.callbacks.ComposableRestart
import app.callbacks.ComposableRestartCallback
import app.clicks.PickerClickCallback
import app.indicator.ValueDrawCallback
import app.media.WidthHeightParts
import app.media.ui.MediaScreen
import app.picker.PickerRestartCallback
import app.tasks.dispatch.CompressionFormats
import app.ui.buttons.ButtonRenderer
import app.ui.dimens.Dimens
import app.ui.icons.AssetIconPainter
import app.ui.scale.ScreenScale
import app.ui.sizes.PickerSizes
import app.ui.strings.StringsProvider
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ButtonFrame
import kg.o_2
import kg.p_2
import kg.q_2
import kotlinx.coroutines.flow.MutableStateFlow
import l3.k
import app.proto.E_2
import x.u0_2

/**
 * The four fields are untyped and each method casts them to its own types, so one instance should
 * only be used through methods that agree on what component, actionButton, delegate and viewState
 * hold; any other call fails with ClassCastException.
 */
class ComponentHolder : q_2, o_2, p_2, k, t0.e_2, u0_2 {

    @JvmField
    var component: Any? = null

    @JvmField
    var actionButton: Any? = null

    @JvmField
    var delegate: Any? = null

    @JvmField
    var viewState: Any? = null

    @Suppress("UNCHECKED_CAST")
    fun findOrCreateEntry(mode: g0_2): m.d_2 {
        // Null slots are skipped and the first entry whose b equals mode is returned, so this
        // method never adds a second entry for the same mode.
        val entries = actionButton as ArrayList<Any?>
        val size = entries.size
        for (index in 0 until size) {
            val entry = entries[index] as m.d_2?
            if (entry != null && entry.b == mode) {
                return entry
            }
        }
        // With no match, a new entry is built from component as a Context and appended.
        val entry = m.d_2(component as Context, mode)
        entries.add(entry)
        return entry
    }

    override fun w(key: rg.e_2): p_2 = (delegate as G_2).w(key)

    /**
     * The cache is created with argument 1 on the first call and kept in actionButton, so later
     * calls return that same object.
     */
    fun getOrCreateCache(): CompressionFormats =
        (actionButton ?: CompressionFormats(1).also { actionButton = it })
            as CompressionFormats

    fun drawCancelButton(onProcessFinished: xf.n_2, composer: g0.n_2, changed: Int) {
        val screen = delegate as MediaScreen
        val composerImpl = composer as g0.r
        composerImpl.Z(-1748102983)
        // 4 or 32 mark onProcessFinished or this as changed, and 2 or 16 mark them as unchanged.
        // The caller's bits from changed are merged in.
        val dirty = (if (composerImpl.i(onProcessFinished)) 4 else 2) or changed or
            (if (composerImpl.i(this)) 32 else 16)
        // 18 is 2 | 16, the value these bits take when both onProcessFinished and this compare as
        // unchanged.
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            val status = androidx.compose.runtime.d_2.b(
                screen.statusFlow as MutableStateFlow<*>, composerImpl
            ).value as Status
            // The cancel button is only shown while processing is running.
            if (status != Status.IN_PROGRESS) {
                // Returning early still registers a restart callback with the same arguments.
                composerImpl.s()?.d = ComposableRestartCallback(this, onProcessFinished, changed, 5)
                return
            }
            val boxModifier = androidx.compose.foundation.layout.a_2.m(
                androidx.compose.foundation.layout.c_2.e(s0.o_2.e, 1.0f),
                0.0f, Dimens.cancelButtonPadding, 1
            )
            val measurePolicy = F.q_2.d(s0.c_2.e, false)
            val compositeKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, boxModifier)
            val nodeFactory = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setCompositeKeyHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
                s2.c_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            val button = actionButton as ButtonRenderer
            val cancel = StringsProvider.current().cancel
            val size = Size.MD
            val frame = ButtonFrame.WRAP_CONTENT_SIZE
            val invalid = composerImpl.i(this) or ((dirty and 0xe) == 4)
            var onClick = composerImpl.L()
            // The click callback is rebuilt only when this or onProcessFinished changed, or when
            // nothing is stored yet. Otherwise the stored one is reused.
            if (invalid || onClick == g0.m_2.a) {
                onClick = CancelClickCallback(this, onProcessFinished, 0)
                composerImpl.i0(onClick)
            }
            button.drawButton(
                cancel, size, "ic_close_round.png", 0L, 0.0f, 0L, 0L, frame, false, 0,
                onClick as xf.a_2, composerImpl, 100663728, 1784
            )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s() ?: return
        scope.d = ComposableRestartCallback(this, onProcessFinished, changed, 0)
    }

    // Applies a spline-based fling decay to every component of the initial value.
    fun decayTowardTarget(initialValue: x.o_2, initialVelocity: x.o_2): x.o_2 {
        // viewState is built once from initialValue and then overwritten in place, so every call
        // returns the same vector object and earlier results change with later calls.
        if (viewState == null) {
            viewState = initialValue.c()
        }
        val target = viewState as x.o_2?
            ?: throw UninitializedPropertyAccessException("lateinit property targetVector has not been initialized")
        val count = target.b()
        for (index in 0 until count) {
            val vector = viewState as x.o_2?
                ?: throw UninitializedPropertyAccessException("lateinit property targetVector has not been initialized")
            val spec = delegate as md.d_2
            val value = initialValue.a(index)
            val velocity = initialVelocity.a(index)
            val calculator = spec.e as a2.f_2
            val splineDeceleration = calculator.b(velocity)
            val decelerationRate = w.G_2.a
            val distanceScale = calculator.a * calculator.b
            val distance = (Math.exp(decelerationRate / (decelerationRate - 1.0) * splineDeceleration) * distanceScale).toFloat()
            // A velocity of zero gives signum 0, so that component's target stays at its initial
            // value whatever the distance is.
            vector.e(Math.signum(velocity) * distance + value, index)
        }
        return viewState as x.o_2?
            ?: throw UninitializedPropertyAccessException("lateinit property targetVector has not been initialized")
    }

    fun drawValueIndicator(composer: g0.n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-1339243162)
        val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
        if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
            val value = androidx.compose.runtime.d_2.b(
                (delegate as MediaScreen).valueFlow as MutableStateFlow<*>, composerImpl
            ).value as Double?
            val progress = value?.toFloat() ?: 0.0f
            val modifier = androidx.compose.foundation.layout.c_2.l(s0.o_2.e, Dimens.indicatorSize)
            val progressChanged = composerImpl.d(progress)
            var onDraw = composerImpl.L()
            // The draw callback is rebuilt only when progress differs from the stored value, or
            // when nothing is stored yet.
            if (progressChanged || onDraw == g0.m_2.a) {
                onDraw = ValueDrawCallback(progress, 2)
                composerImpl.i0(onDraw)
            }
            z.u_2.a(modifier, onDraw as xf.k, composerImpl, 0)
        } else {
            composerImpl.R()
        }
        composerImpl.s()?.d = ComposableRestart(this, changed, 2)
    }

    // Velocity of every component after playTimeNanos of a spline-based fling.
    fun updateVelocityVector(playTimeNanos: Long, initialValue: x.o_2, initialVelocity: x.o_2): x.o_2 {
        // As with the decay target, actionButton becomes the velocity vector on the first call and
        // is rewritten and returned on every later call.
        if (actionButton == null) {
            actionButton = initialValue.c()
        }
        val velocities = actionButton as x.o_2?
            ?: throw UninitializedPropertyAccessException("lateinit property velocityVector has not been initialized")
        val count = velocities.b()
        for (index in 0 until count) {
            val vector = actionButton as x.o_2?
                ?: throw UninitializedPropertyAccessException("lateinit property velocityVector has not been initialized")
            val spec = delegate as md.d_2
            val velocity = initialVelocity.a(index)
            // Integer division truncates, so 16,999,999 ns becomes 16 ms.
            val playTimeMillis = playTimeNanos / 1000000L
            val flingInfo = (spec.e as a2.f_2).a(velocity)
            val duration = flingInfo.c
            // This is the elapsed fraction of the fling. For example, 150 ms into a 300 ms fling
            // gives 0.5. A non-positive duration uses 1.0, and times past the duration give values
            // above 1.
            val splineVelocity = w.b_2.a(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f).b
            // The duration is in milliseconds, so multiplying by 1000 yields units per second. For
            // example, 0.5 × 200 / 300 × 1000 ≈ 333. The sign follows flingInfo.a.
            vector.e(Math.signum(flingInfo.a) * splineVelocity * flingInfo.b / duration * 1000.0f, index)
        }
        return actionButton as x.o_2?
            ?: throw UninitializedPropertyAccessException("lateinit property velocityVector has not been initialized")
    }

    fun drawPickerCrossButton(mediaItem: WidthHeightParts, composer: g0.n_2, changed: Int) {
        // The result is unused. The cast only makes the call fail early when delegate is not
        // md.d_2.
        delegate as md.d_2
        val composerImpl = composer as g0.r
        composerImpl.Z(-1637399550)
        // When the caller's bits for mediaItem are zero, its state is found by comparing it here:
        // 4 if it changed, 2 if not. Bits 0x30 are handled the same way for this.
        var dirty = if ((changed and 6) == 0) {
            (if (composerImpl.g(mediaItem)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.i(this)) 32 else 16)
        }
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            val invalid = ((dirty and 0xe) == 4) or composerImpl.i(this)
            var clickAction = composerImpl.L()
            if (invalid || clickAction == g0.m_2.a) {
                clickAction = PickerClickCallback(19, this, mediaItem)
                composerImpl.i0(clickAction)
            }
            val onClick = clickAction as xf.a_2
            val baseModifier = s0.o_2.e
            val fillModifier = androidx.compose.foundation.layout.c_2.e(baseModifier, 1.0f)
            val widthScale = ScreenScale.widthFactor
            // The smaller scale factor is used for both axes. For example, factors 1.2 and 0.9
            // give an offset of 5.4 on each axis.
            val heightScale = ScreenScale.heightFactor
            // Shifts the button right and up by six scaled units.
            val clickableModifier = androidx.compose.foundation.a_2.f(
                androidx.compose.foundation.layout.a_2.h(
                    fillModifier,
                    Math.min(widthScale, heightScale).toFloat() * 6,
                    Math.min(widthScale, heightScale).toFloat() * -6
                ),
                false, null, ClickForwarder(19, onClick), 15
            )
            val measurePolicy = F.q_2.d(s0.c_2.c, false)
            val compositeKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, clickableModifier)
            val nodeFactory = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setCompositeKeyHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
                s2.c_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            (component as AssetIconPainter).draw(
                "ic_media_picker_cross_circle.png",
                androidx.compose.foundation.layout.c_2.l(baseModifier, PickerSizes.crossIconSize),
                0L, composerImpl, 6, 4
            )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        composerImpl.s()?.d = PickerRestartCallback(this, mediaItem, changed, 1)
    }

    // Returns the ViewModel stored under key, or creates and stores a new one
    // when the stored instance is not of modelClass.
    fun getOrCreateViewModel(modelClass: Ef.d_2, key: String): W_2 {
        // The lookup, the creation and the store update all run under one lock, so callers locking
        // the same object get a single instance per key.
        synchronized(viewState as E_2) {
            val store = delegate as b0_2
            var viewModel = store.a[key] as W_2?
            if (modelClass.u(viewModel)) {
                val factory = component as Z_2
                if (factory is U_2) {
                    val existing = viewModel!!
                    val lifecycle = factory.d
                    if (lifecycle != null) {
                        val registry = factory.e!!
                        Q_2.a(existing, registry, lifecycle)
                    }
                }
                return viewModel!!
            }
            val extras = l2.c_2(actionButton as l2.b_2)
            // The key is put into the extras under Q_2.e so the factory can read it.
            extras.a.put(Q_2.e, key)
            val factory = component as Z_2
            // Falls back to the older create overloads for factories that lack the newer ones.
            viewModel = try {
                factory.a(modelClass, extras)
            } catch (e: AbstractMethodError) {
                try {
                    factory.c(z.v_2.c(modelClass), extras)
                } catch (e: AbstractMethodError) {
                    factory.b(z.v_2.c(modelClass))
                }
            }
            // The new instance replaces any earlier one under the key, and b() is called on the
            // replaced one only if it existed.
            val previous = store.a.put(key, viewModel) as W_2?
            previous?.b()
            return viewModel
        }
    }
}
