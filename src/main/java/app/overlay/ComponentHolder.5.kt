package app.overlay

import Eg.G_2
import Qf.T_2
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.DemoTab
import app.tasks4.f1_2
import app.tasks4.m1_2
import demo.DemoScreenParts
import dimens.Dimens
import g0.l0_2
import g0.n_2
import kg.o_2
import kg.p_2
import kg.q_2
import kg.t_2
import l3.k
import app.proto.E_2
import app.proto.w_2
import player.PlayerViewModel
import screen.ScreenSections
import sheet.SheetContent
import theme.AppTheme
import x.u0_2
import app.matrix.D_2

/**
 * Holder whose untyped fields are reread by each method and by kind: items is cast to an ArrayList
 * in c(), to G_2 in e(), to PlayerViewModel in drawSeekBar and to x.p_2 in f(). Set the fields to
 * match the methods that instance will be called through, or the casts throw ClassCastException.
 */
class ComponentHolder : q_2, o_2, p_2, k, t0.e_2, u0_2 {
    // Selects which of the holder's behaviours a method runs.
    @JvmField
    var kind: Int = 0

    @JvmField
    var source: Any? = null

    @JvmField
    var owner: Any? = null

    @JvmField
    var items: Any? = null

    @JvmField
    var content: Any? = null

    fun drawFooter(composer: n_2, changed: Int) {
        when (kind) {
            23 -> {
                val sections = content as ScreenSections
                // Unused cast that works as a type check: kind 23 requires owner to be a w_2 and
                // throws otherwise. The other branch requires E_2 instead.
                owner as w_2
                val comp = composer as g0.r
                comp.Z(-1228270008)
                // With changed = 0, dirty is 4 when comp.i(this) is true and 2 otherwise. Then
                // (dirty and 3) is 0 or 2, so the body is skipped only in the second case unless
                // the caller set bit 0 or 1.
                val dirty = (if (comp.i(this)) 4 else 2) or changed
                if (comp.O(dirty and 1, (dirty and 3) != 2)) {
                    val spacing = Dimens.spacingLarge
                    val base = s0.o_2.e
                    val spaced = A1.c_2.t(base, spacing, comp, base, 1.0F)
                    val padding = Dimens.spacingMedium
                    val padded = androidx.compose.foundation.layout.a_2.n(spaced, padding, Dimens.spacingSmall, padding, padding)
                    val measurePolicy = F.q_2.d(s0.c_2.a, false)
                    val compositeKey = java.lang.Long.hashCode(comp.T)
                    val locals = comp.m()
                    val modifier = s0.a_2.c(comp, padded)
                    val factory = Q0.i_2.b
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, measurePolicy, Q0.i_2.e)
                    g0.b_2.h(comp, locals, Q0.i_2.d)
                    val setKey = Q0.i_2.f
                    // s2.c_2.t runs only when comp.S is set or the stored value differs from
                    // compositeKey, so an unchanged key is not written again.
                    if (comp.S || comp.L() != compositeKey) {
                        s2.c_2.t(compositeKey, comp, compositeKey, setKey)
                    }
                    g0.b_2.h(comp, modifier, Q0.i_2.c)
                    // Start is drawn before end. Swapping the two calls swaps their order in the
                    // footer.
                    sections.drawFooterStart(comp, 0)
                    sections.drawFooterEnd(comp, 0)
                    comp.q(true)
                } else {
                    comp.R()
                }
                val scope = comp.s()
                if (scope != null) {
                    // The stored callback captures the caller's changed, not dirty, along with
                    // this instance. The 0 here differs from the 5 used by the other kind's
                    // callback.
                    scope.d = va.e_2(this, changed, 0)
                }
                return
            }
            else -> {
                val sections = content as ScreenSections
                // Any kind other than 23 requires owner to be an E_2 and fails here otherwise.
                owner as E_2
                val comp = composer as g0.r
                comp.Z(-1362169595)
                val dirty = (if (comp.i(this)) 4 else 2) or changed
                if (comp.O(dirty and 1, (dirty and 3) != 2)) {
                    val spacing = Dimens.spacingLarge
                    val base = s0.o_2.e
                    val spaced = A1.c_2.t(base, spacing, comp, base, 1.0F)
                    val padding = Dimens.spacingMedium
                    val padded = androidx.compose.foundation.layout.a_2.n(spaced, padding, Dimens.spacingSmall, padding, padding)
                    val measurePolicy = F.q_2.d(s0.c_2.a, false)
                    val compositeKey = java.lang.Long.hashCode(comp.T)
                    val locals = comp.m()
                    val modifier = s0.a_2.c(comp, padded)
                    val factory = Q0.i_2.b
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, measurePolicy, Q0.i_2.e)
                    g0.b_2.h(comp, locals, Q0.i_2.d)
                    val setKey = Q0.i_2.f
                    if (comp.S || comp.L() != compositeKey) {
                        s2.c_2.t(compositeKey, comp, compositeKey, setKey)
                    }
                    g0.b_2.h(comp, modifier, Q0.i_2.c)
                    sections.drawFooterStart(comp, 0)
                    sections.drawFooterEnd(comp, 0)
                    comp.q(true)
                } else {
                    comp.R()
                }
                val scope = comp.s()
                if (scope != null) {
                    scope.d = xa.e_2(this, changed, 5)
                }
                return
            }
        }
    }

    override fun c(classId: rg.b_2, name: rg.e_2) {
        (items as ArrayList<Any?>).add(wg.i_2(classId, name))
    }

    fun drawSeekBar(composer: n_2, changed: Int) {
        val viewModel = items as PlayerViewModel
        val comp = composer as g0.r
        comp.Z(2139665644)
        val dirty: Int
        // Bits 1-2 of changed are computed from this only when the caller left them clear. For
        // example, changed = 4 is kept as is without calling comp.i(this).
        if ((changed and 6) == 0) {
            dirty = (if (comp.i(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (comp.O(dirty and 1, (dirty and 3) != 2)) {
            val positionState = androidx.compose.runtime.d_2.b(viewModel.position, comp)
            val durationState = androidx.compose.runtime.d_2.b(viewModel.duration, comp)
            val position = (positionState.getValue() as Number).toFloat()
            // Negative positions are drawn at 0. There is no upper clamp here, so a position past
            // the duration is passed through.
            val clampedPosition = if (position < 0.0F) 0.0F else position
            val duration = (durationState.getValue() as Number).toFloat()
            // The duration never goes below 0.1, so the range is never empty. A duration of 0
            // gives the range 0..0.1.
            val clampedDuration = if (duration < 0.1F) 0.1F else duration
            val base = s0.o_2.e
            val sliderModifier = androidx.compose.foundation.layout.c_2.e(base, 1.0F)
            val range = Df.d_2(0.0F, clampedDuration)
            val thumbColor = AppTheme.colors().getNeutralPrimary_0d7_KjU()
            val activeTrackColor = AppTheme.colors().getNeutralPrimary_0d7_KjU()
            val inactiveTrackColor = AppTheme.colors().getNeutralQuinary_0d7_KjU()
            val transparent = z0.p_2.g
            // Both transparent slots take the same value. 992 is passed unchanged as the last
            // argument.
            val sliderColors = f1_2.d(thumbColor, activeTrackColor, transparent, inactiveTrackColor, transparent, 0L, 0L,
                    comp, 992)
            val changedThis = comp.i(this)
            var onValueChange = comp.L()
            // The change callback is rebuilt and stored only when comp.i(this) reports true or the
            // stored slot equals g0.m_2.a. Otherwise the stored one is reused across passes.
            if (changedThis || onValueChange == g0.m_2.a) {
                onValueChange = l0_2(this, 19)
                comp.i0(onValueChange)
            }
            // The slider gets the clamped position and the 0..clampedDuration range, and a spacer
            // of spacingMedium follows it.
            m1_2.a(clampedPosition, onValueChange as xf.k, sliderModifier, false, range, null, sliderColors, null, comp, 0, 360)
            F.e_2.b(comp, androidx.compose.foundation.layout.c_2.f(base, Dimens.spacingMedium))
        } else {
            comp.R()
        }
        val scope = comp.s()
        if (scope != null) {
            scope.d = qa.a_2(this, changed, 1)
        }
    }

    override fun d() {
        when (kind) {
            4 -> {
                // Kind 4: an empty list is never stored, so the map keeps any earlier value for
                // this key. A non-empty list replaces the value under items.
                val elements: MutableCollection<Any?> = source as ArrayList<Any?>
                if (!elements.isEmpty()) {
                    ((owner as d2.a_2).w as HashMap<Any?, Any?>).put(items as t_2, elements)
                }
                return
            }
            5 -> {
                (source as G_2).d()
                ((owner as ComponentHolder).items as ArrayList<Any?>).add(wg.a_2(nf.o_2.Y0(content as ArrayList<Any?>) as Of.b_2))
                return
            }
            else -> {
                val loader = content as G_2
                val name = owner as rg.e_2?
                val elements = items as ArrayList<Any?>
                // A null name leaves everything unchanged and the collected elements are dropped.
                if (name != null) {
                    val parameter = Tg.f_2.x(name, loader.y as Nf.e_2)
                    // When a parameter matches the name, the whole element list is stored under
                    // the name together with the parameter's type. A second call with the same
                    // name replaces the first entry.
                    if (parameter != null) {
                        val arguments = loader.w as HashMap<Any?, Any?>
                        val list = Rg.k.d(elements)
                        val type = (parameter as T_2).getType()
                        arguments.put(name, wg.y_2(list, type))
                    } else if ((loader.x_3 as Ba.f_2).S0(loader.z_3 as rg.b_2) && name.b() == "value") {
                        val list = ArrayList<wg.a_2>()
                        for (element in elements) {
                            // Elements that are not wg.a_2 are skipped here, so mixed lists
                            // contribute only their wg.a_2 entries.
                            if (element is wg.a_2) {
                                list.add(element)
                            }
                        }
                        val collection = loader.A as MutableList<Any?>
                        for (annotationValue in list) {
                            collection.add(annotationValue.a_3 as Of.b_2)
                        }
                    }
                }
                return
            }
        }
    }

    fun drawPlayer(composer: n_2, changed: Int) {
        val comp = composer as g0.r
        comp.Z(1023999464)
        // Same rule as the other draw methods: with changed = 0, dirty is 4 or 2, and only 2 skips
        // the body.
        val dirty = (if (comp.i(this)) 4 else 2) or changed
        if (comp.O(dirty and 1, (dirty and 3) != 2)) {
            // Only bits 1-3 (mask 0xe) are forwarded, so bit 0 never reaches drawPlayerContent.
            drawPlayerContent(comp, dirty and 0xe)
        } else {
            comp.R()
        }
        val scope = comp.s()
        if (scope != null) {
            scope.d = ha.a_2(this, changed, 0)
        }
    }

    override fun e(name: rg.e_2, enumClassId: rg.b_2, enumEntryName: rg.e_2) {
        (items as G_2).e(name, enumClassId, enumEntryName)
    }

    fun drawPlayerControls(tab: DemoTab, composer: n_2, changed: Int) {
        val comp = composer as g0.r
        comp.Z(1239651121)
        // Because tab takes the first flag slot, this holder's bits sit in the second slot
        // (16/32), checked with mask 0x11.
        val dirty = (if (comp.i(this)) 32 else 16) or changed
        if (comp.O(dirty and 1, (dirty and 0x11) != 16)) {
            val arrangement = F.k.e
            val background = AppTheme.colors().getBgAppPrimary_0d7_KjU()
            val shape = D_2.a
            val rowModifier = androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.a_2.b(s0.o_2.e,
                    background, shape), 1.0F), Dimens.spacingExtraSmall)
            val rowPolicy = F.w_2.a(arrangement, s0.c_2.n, comp, 54)
            val compositeKey = java.lang.Long.hashCode(comp.T)
            val locals = comp.m()
            val modifier = s0.a_2.c(comp, rowModifier)
            val factory = Q0.i_2.b
            comp.b0()
            if (comp.S) {
                comp.l(factory)
            } else {
                comp.l0()
            }
            g0.b_2.h(comp, rowPolicy, Q0.i_2.e)
            g0.b_2.h(comp, locals, Q0.i_2.d)
            val setKey = Q0.i_2.f
            if (comp.S || comp.L() != compositeKey) {
                s2.c_2.t(compositeKey, comp, compositeKey, setKey)
            }
            g0.b_2.h(comp, modifier, Q0.i_2.c)
            // Shifting right by 3 moves this holder's bits down to the first slot. dirty = 32
            // gives 4, dirty = 16 gives 2.
            val childFlags = (dirty shr 3) and 0xe
            // The leading button, seek bar and trailing button are drawn in this order inside the
            // row.
            drawLeadingButton(comp, childFlags)
            drawSeekBar(comp, childFlags)
            drawTrailingButton(comp, childFlags)
            comp.q(true)
        } else {
            comp.R()
        }
        val scope = comp.s()
        if (scope != null) {
            // The callback keeps tab and the original changed so the same arguments are used
            // again.
            scope.d = b8.a_2(this, changed, 12, tab)
        }
    }

    override fun f(initialValue: x.o_2, targetValue: x.o_2, initialVelocity: x.o_2): x.o_2 {
        // The end vector is created from initialVelocity.c() on the first call only and reused
        // after that.
        if (content as x.o_2? == null) {
            content = initialVelocity.c()
        }
        val endVelocity = content as x.o_2?
                ?: throw UninitializedPropertyAccessException("lateinit property endVelocityVector has not been initialized")
        // The loop length comes from the stored vector. Later inputs must have at least that many
        // components, and items must hold an entry for each index.
        val size = endVelocity.b()
        for (index in 0 until size) {
            val vector = content as x.o_2?
                    ?: throw UninitializedPropertyAccessException("lateinit property endVelocityVector has not been initialized")
            vector.e((items as x.p_2).get(index).c(initialValue.a(index), targetValue.a(index), initialVelocity.a(index)), index)
        }
        val result = content as x.o_2?
                ?: throw UninitializedPropertyAccessException("lateinit property endVelocityVector has not been initialized")
        // The same vector instance is returned on every call, so each call overwrites the values
        // from the previous one.
        return result
    }

    fun drawScreen(composer: n_2, changed: Int) {
        when (kind) {
            23 -> {
                val parts = source as DemoScreenParts
                // Kind 23 requires owner to be a w_2 and takes the player and sheet from source as
                // DemoScreenParts.
                owner as w_2
                val sections = content as ScreenSections
                val comp = composer as g0.r
                comp.Z(-117388720)
                val dirty = (if (comp.i(this)) 4 else 2) or changed
                if (comp.O(dirty and 1, (dirty and 3) != 2)) {
                    val base = s0.o_2.e
                    val boxModifier = androidx.compose.foundation.layout.c_2.d(base, 1.0F)
                    val boxPolicy = F.q_2.d(s0.c_2.a, false)
                    val boxKey = java.lang.Long.hashCode(comp.T)
                    val boxLocals = comp.m()
                    val boxMaterialized = s0.a_2.c(comp, boxModifier)
                    val factory = Q0.i_2.b
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    // These setters are shared by all four groups below, so a change here affects
                    // each of them.
                    val setPolicy = Q0.i_2.e
                    g0.b_2.h(comp, boxPolicy, setPolicy)
                    val setLocals = Q0.i_2.d
                    g0.b_2.h(comp, boxLocals, setLocals)
                    val setKey = Q0.i_2.f
                    if (comp.S || comp.L() != boxKey) {
                        s2.c_2.t(boxKey, comp, boxKey, setKey)
                    }
                    val setModifier = Q0.i_2.c
                    g0.b_2.h(comp, boxMaterialized, setModifier)
                    val columnModifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.d(base, 1.0F),
                            AppTheme.colors().getBgAppPrimary_0d7_KjU(), D_2.a)
                    val arrangement = F.k.c
                    val alignment = s0.c_2.m
                    val columnPolicy = F.w_2.a(arrangement, alignment, comp, 0)
                    val columnKey = java.lang.Long.hashCode(comp.T)
                    val columnLocals = comp.m()
                    val columnMaterialized = s0.a_2.c(comp, columnModifier)
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, columnPolicy, setPolicy)
                    g0.b_2.h(comp, columnLocals, setLocals)
                    if (comp.S || comp.L() != columnKey) {
                        s2.c_2.t(columnKey, comp, columnKey, setKey)
                    }
                    g0.b_2.h(comp, columnMaterialized, setModifier)
                    val topModifier = F.z_2.b(base, 1.0F)
                    val topPolicy = F.w_2.a(arrangement, alignment, comp, 0)
                    val topKey = java.lang.Long.hashCode(comp.T)
                    val topLocals = comp.m()
                    val topMaterialized = s0.a_2.c(comp, topModifier)
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, topPolicy, setPolicy)
                    g0.b_2.h(comp, topLocals, setLocals)
                    if (comp.S || comp.L() != topKey) {
                        s2.c_2.t(topKey, comp, topKey, setKey)
                    }
                    g0.b_2.h(comp, topMaterialized, setModifier)
                    // All children get bits 1-3 of dirty. Bit 0 is not forwarded.
                    val childFlags = dirty and 0xe
                    drawTopBar(comp, childFlags)
                    drawHeading(comp, childFlags)
                    drawDescription(comp, childFlags)
                    // Identical 1.0F spacers sit before and after drawMainContent.
                    F.e_2.b(comp, F.z_2.b(base, 1.0F))
                    drawMainContent(comp, childFlags)
                    F.e_2.b(comp, F.z_2.b(base, 1.0F))
                    drawBottomContent(comp, childFlags)
                    // This is the first of four comp.q(true) calls. There are four comp.b0()
                    // calls, and the counts must stay equal.
                    comp.q(true)
                    val bottomPolicy = F.w_2.a(arrangement, alignment, comp, 0)
                    val bottomKey = java.lang.Long.hashCode(comp.T)
                    val bottomLocals = comp.m()
                    val bottomMaterialized = s0.a_2.c(comp, base)
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, bottomPolicy, setPolicy)
                    g0.b_2.h(comp, bottomLocals, setLocals)
                    if (comp.S || comp.L() != bottomKey) {
                        s2.c_2.t(bottomKey, comp, bottomKey, setKey)
                    }
                    g0.b_2.h(comp, bottomMaterialized, setModifier)
                    drawFooter(comp, childFlags)
                    comp.q(true)
                    // After this third comp.q(true), the calls below sit at the same level as the
                    // column, not inside it.
                    comp.q(true)
                    // The layers after the column are drawn in a fixed order: player, overlay,
                    // sheet, then dialogs and message.
                    parts.player.drawPlayer(comp, 0)
                    sections.drawOverlay(comp, 0)
                    parts.sheet.drawSheet(comp, 0)
                    sections.drawPrimaryDialog(comp, 0)
                    // Only kind 23 draws the secondary dialog. The other branch skips it.
                    sections.drawSecondaryDialog(comp, 0)
                    sections.drawMessage(comp, 0)
                    comp.q(true)
                } else {
                    comp.R()
                }
                val scope = comp.s()
                if (scope != null) {
                    scope.d = va.e_2(this, changed, 7)
                }
                return
            }
            else -> {
                // Other kinds take the player from holder.h and the sheet from holder.i instead of
                // from DemoScreenParts. holder.h must be a ComponentHolder and holder.i must be a
                // SheetContent.
                val holder = source as eg.a_2
                owner as E_2
                val sections = content as ScreenSections
                val comp = composer as g0.r
                comp.Z(-1167289075)
                // changed is ORed on the right here, but the result is the same as in the kind 23
                // branch.
                val dirty = changed or (if (comp.i(this)) 4 else 2)
                if (comp.O(dirty and 1, (dirty and 3) != 2)) {
                    val base = s0.o_2.e
                    val boxModifier = androidx.compose.foundation.layout.c_2.d(base, 1.0F)
                    val boxPolicy = F.q_2.d(s0.c_2.a, false)
                    val boxKey = java.lang.Long.hashCode(comp.T)
                    val boxLocals = comp.m()
                    val boxMaterialized = s0.a_2.c(comp, boxModifier)
                    val factory = Q0.i_2.b
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    val setPolicy = Q0.i_2.e
                    g0.b_2.h(comp, boxPolicy, setPolicy)
                    val setLocals = Q0.i_2.d
                    g0.b_2.h(comp, boxLocals, setLocals)
                    val setKey = Q0.i_2.f
                    if (comp.S || comp.L() != boxKey) {
                        s2.c_2.t(boxKey, comp, boxKey, setKey)
                    }
                    val setModifier = Q0.i_2.c
                    g0.b_2.h(comp, boxMaterialized, setModifier)
                    val columnModifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.d(base, 1.0F),
                            AppTheme.colors().getBgAppPrimary_0d7_KjU(), D_2.a)
                    val arrangement = F.k.c
                    val alignment = s0.c_2.m
                    val columnPolicy = F.w_2.a(arrangement, alignment, comp, 0)
                    val columnKey = java.lang.Long.hashCode(comp.T)
                    val columnLocals = comp.m()
                    val columnMaterialized = s0.a_2.c(comp, columnModifier)
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, columnPolicy, setPolicy)
                    g0.b_2.h(comp, columnLocals, setLocals)
                    if (comp.S || comp.L() != columnKey) {
                        s2.c_2.t(columnKey, comp, columnKey, setKey)
                    }
                    g0.b_2.h(comp, columnMaterialized, setModifier)
                    val topModifier = F.z_2.b(base, 1.0F)
                    val topPolicy = F.w_2.a(arrangement, alignment, comp, 0)
                    val topKey = java.lang.Long.hashCode(comp.T)
                    val topLocals = comp.m()
                    val topMaterialized = s0.a_2.c(comp, topModifier)
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, topPolicy, setPolicy)
                    g0.b_2.h(comp, topLocals, setLocals)
                    if (comp.S || comp.L() != topKey) {
                        s2.c_2.t(topKey, comp, topKey, setKey)
                    }
                    g0.b_2.h(comp, topMaterialized, setModifier)
                    val childFlags = dirty and 0xe
                    drawTopBar(comp, childFlags)
                    drawHeading(comp, childFlags)
                    drawDescription(comp, childFlags)
                    F.e_2.b(comp, F.z_2.b(base, 1.0F))
                    drawMainContent(comp, childFlags)
                    F.e_2.b(comp, F.z_2.b(base, 1.0F))
                    drawBottomContent(comp, childFlags)
                    comp.q(true)
                    val bottomPolicy = F.w_2.a(arrangement, alignment, comp, 0)
                    val bottomKey = java.lang.Long.hashCode(comp.T)
                    val bottomLocals = comp.m()
                    val bottomMaterialized = s0.a_2.c(comp, base)
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, bottomPolicy, setPolicy)
                    g0.b_2.h(comp, bottomLocals, setLocals)
                    if (comp.S || comp.L() != bottomKey) {
                        s2.c_2.t(bottomKey, comp, bottomKey, setKey)
                    }
                    g0.b_2.h(comp, bottomMaterialized, setModifier)
                    drawFooter(comp, childFlags)
                    comp.q(true)
                    comp.q(true)
                    (holder.h as ComponentHolder).drawPlayer(comp, 0)
                    sections.drawOverlay(comp, 0)
                    (holder.i as SheetContent).drawSheet(comp, 0)
                    sections.drawPrimaryDialog(comp, 0)
                    sections.drawMessage(comp, 0)
                    // This fourth comp.q(true) matches the box opened first. Player, sheet, dialog
                    // and message all precede it.
                    comp.q(true)
                } else {
                    comp.R()
                }
                val scope = comp.s()
                if (scope != null) {
                    scope.d = xa.e_2(this, changed, 7)
                }
                return
            }
        }
    }
}
