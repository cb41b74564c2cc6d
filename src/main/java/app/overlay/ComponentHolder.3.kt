package app.overlay

import B.N_2

import F.X_2

import Ld.Y_2

import O2.y_2

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.ZIndexElement
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import com.draranor.mediaPicker.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status

import g0.G0_2
import g0.n_2

import kg.o_2
import kg.p_2
import kg.q_2

import kotlinx.coroutines.flow.MutableStateFlow

import l3.k

import x.u0_2

// Drawing functions for the media picker screen: filter chips, the selected media row,
// media thumbnails and the processing notice. Members declared alongside these:
//   fun drawTrashButton(composer: n_2, changed: Int)
//   fun showMediaList(list: ArrayList<*>, composer: n_2, changed: Int)
//   fun showSwitchedContent(composer: n_2, changed: Int)
//   fun renderThumbnail(media: P8.c_2, composer: n_2, changed: Int)
//   fun drawPickerCrossButton(media: P8.c_2, composer: n_2, changed: Int)
class ComponentHolder : q_2, o_2, p_2, k, t0.e_2, u0_2 {
    /**
     * drawContent takes the first branch only when kind is 13. Every other value, 0 included,
     * takes the second branch.
     */
    @JvmField
    var kind: Int = 0

    /**
     * These untyped fields are cast to a different type in each draw method. Before a method runs,
     * its field must hold the type that method expects, or the cast throws.
     */
    @JvmField
    var textRenderer: Any? = null

    @JvmField
    var content: Any? = null

    @JvmField
    var controller: Any? = null

    @JvmField
    var delegate: Any? = null

    fun drawFilterChip(item: y8.f_2, composer: n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-1679609435)
        // changed is ORed in as is, so any bits the caller set stay set beside the 4/2 and 32/16
        // values.
        val dirty = (if (composerImpl.i(item)) 4 else 2) or changed or (if (composerImpl.i(this)) 32 else 16)
        // 0x13 is bit 0 plus the low bit of the item and this slots. 18 (2 + 16) means both checks
        // came back false, so only that case with bit 0 clear skips the body.
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            val filterComponent = controller as c9.c_2
            val argsChanged = composerImpl.i(this) or composerImpl.i(item)
            var remembered = composerImpl.L()
            // onClick is rebuilt on the first pass or when the check on this or item reports true.
            // Otherwise the stored lambda is reused.
            if (argsChanged || remembered === g0.m_2.a) {
                remembered = T.l(16, this, item)
                composerImpl.i0(remembered)
            }
            val onClick = remembered as xf.a_2
            val modifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.a_2.e(
                    androidx.compose.foundation.layout.c_2.b(
                        androidx.compose.foundation.layout.c_2.e(s0.o_2.e, 1.0f),
                        Math.min(q9.a_2.a, q9.a_2.b).toFloat() * 125, 0.0f, 2
                    ),
                    D.j_2(), null, false, null, hc.f_2(11, onClick), 28
                ),
                v8.a_2.f, v8.a_2.g
            )
            val measurePolicy = F.q_2.d(s0.c_2.e, false)
            val hashCode = java.lang.Long.hashCode(composerImpl.T)
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, modifier)
            val constructor = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(constructor)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != hashCode) {
                s2.c_2.t(hashCode, composerImpl, hashCode, setHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            // Selected filters use the highlighted text color
            (textRenderer as y_2).f(
                item.a, w8.a_2.h,
                if ((item.b as G0_2).value as Boolean) x8.a_2.c.c0 else x8.a_2.c.b,
                0, 0, null, 0L, composerImpl, 48, 120
            )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = b8.a_2(this, changed, 9, item)
        }
    }

    fun drawMediaItem(index: Int, media: P8.c_2, mediaList: SnapshotStateList<P8.c_2>, composer: n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-404787844)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.e(index)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.g(media)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.g(mediaList)) 256 else 128)
        }
        val fullDirty = if ((changed and 0xc00) == 0) dirty or (if (composerImpl.i(this)) 2048 else 1024) else dirty
        // 0x493 keeps bit 0 and the low bit of each of the four 3-bit slots (1 + 2 + 16 + 128 +
        // 1024). 1170 is 2 + 16 + 128 + 1024, so the body is skipped only when bit 0 is clear and
        // every slot holds its "unchanged" value.
        if (composerImpl.O(fullDirty and 1, (fullDirty and 0x493) != 1170)) {
            val mediaController = controller as md.d_2
            val shifted = fullDirty shr 3
            // argDirty keeps the index slot in bits 1-3 and moves the mediaList slot from bits 7-9
            // down to bits 4-6, the layout the check on inputsChanged reads. Example: fullDirty
            // 0x184 becomes 0x34 (index 4, mediaList 0x30).
            val argDirty = (fullDirty and 0xe) or (shifted and 0x70)
            var rememberedOffset = composerImpl.L()
            val empty = g0.m_2.a
            // The offset state is created on the first pass only and is then reused for as long as
            // this item stays in the same slot.
            if (rememberedOffset === empty) {
                rememberedOffset = androidx.compose.runtime.d_2.k(0.0f)
                composerImpl.i0(rememberedOffset)
            }
            val offset = rememberedOffset as g0.Y_2
            val screenWidth = q9.a_2.a
            val screenHeight = q9.a_2.b
            // Heights scale with the shorter screen side. With a shorter side of 4 this is 208,
            // and the 55 factor below gives 220.
            val defaultHeight = Math.min(screenWidth, screenHeight).toFloat() * 52
            val controllerChanged = composerImpl.i(mediaController)
            var sizeCallback = composerImpl.L()
            // The size callback closes over mediaController and offset. It is rebuilt only when
            // the controller check reports true.
            if (controllerChanged || sizeCallback === empty) {
                sizeCallback = Z.Y_2(26, mediaController, offset)
                composerImpl.i0(sizeCallback)
            }
            // The 55 factor applies while mediaController.e holds a non-null value. Otherwise
            // defaultHeight (52) is used.
            val sized = androidx.compose.foundation.layout.c_2.l(
                androidx.compose.foundation.layout.a_2.g(sizeCallback as xf.k),
                if ((mediaController.e as G0_2).value != null) Math.min(screenWidth, screenHeight).toFloat() * 55 else defaultHeight
            )
            // The item is raised above its neighbours while it is being moved
            val zIndex = if ((offset.value as Number).toFloat() == 0.0f) 0.0f else 1.0f
            val background = androidx.compose.foundation.a_2.b(sized.e(ZIndexElement(zIndex)), x8.a_2.c.r, N.e_2.b(v8.a_2.f))
            // A slot value of 0 xors to 6, which is above 4, so index or mediaList is compared
            // directly. A slot of exactly 4 counts as changed without a comparison. The drag
            // handler is rebuilt whenever any term is true.
            val inputsChanged = composerImpl.i(mediaController) or
                    (((argDirty and 0xe) xor 6) > 4 && composerImpl.e(index) || (argDirty and 6) == 4) or
                    (((argDirty and 0x70) xor 0x30) > 32 && composerImpl.g(mediaList) || (argDirty and 0x30) == 32) or
                    composerImpl.d(defaultHeight)
            var rememberedHandler = composerImpl.L()
            if (inputsChanged || rememberedHandler === empty) {
                val dragHandler = n9.d_2(mediaController, index, mediaList, offset, defaultHeight)
                composerImpl.i0(dragHandler)
                rememberedHandler = dragHandler
            }
            val handler = rememberedHandler as PointerInputEventHandler
            val withInput = K0.z_2.a(background, mf.z_2.a, handler)
            val measurePolicy = F.q_2.d(s0.c_2.a, false)
            val hashCode = java.lang.Long.hashCode(composerImpl.T)
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, withInput)
            val constructor = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(constructor)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != hashCode) {
                s2.c_2.t(hashCode, composerImpl, hashCode, setHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            // Each child receives (media, this), so the media slot moves from bits 4-6 to 1-3 and
            // the this slot moves from bits 10-12 to 4-6. Example: fullDirty 0x420 gives
            // childDirty 0x24.
            val childDirty = (shifted and 0xe) or ((fullDirty shr 6) and 0x70)
            renderThumbnail(media, composerImpl, childDirty)
            drawMediaThumbnail(media, composerImpl, childDirty)
            drawPickerCrossButton(media, composerImpl, childDirty)
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = Ac.l(this, index, media, mediaList, changed, 5)
        }
    }

    fun drawSelectedMediaRow(mediaList: SnapshotStateList<P8.c_2>, composer: n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-1005917957)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.g(mediaList)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.i(this)) 32 else 16)
        }
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            // An empty list draws no row. scope.d is still set, with last argument 0, before the
            // return.
            if (mediaList.isEmpty()) {
                val scope = composerImpl.s()
                if (scope != null) {
                    scope.d = n9.f_2(this, mediaList, changed, 0)
                }
                return
            }
            val modifier = androidx.compose.foundation.layout.c_2.e(s0.o_2.e, 1.0f)
            val arrangement = F.k.g(v8.a_2.g)
            // The list counts as changed only when its slot is exactly 4. No direct comparison is
            // made here.
            val listChanged = (dirty and 0xe) == 4
            val argsChanged = composerImpl.i(this) or listChanged
            var rowContent = composerImpl.L()
            if (argsChanged || rowContent === g0.m_2.a) {
                rowContent = Z.Y_2(27, mediaList, this)
                composerImpl.i0(rowContent)
            }
            I0.c_2.J(modifier, null, null, arrangement, null, null, false, null, rowContent as xf.k, composerImpl, 24576, 494)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s() ?: return
        scope.d = n9.f_2(this, mediaList, changed, 1)
    }

    fun drawSelectionBar(mediaList: SnapshotStateList<P8.c_2>, delegate: c9.g_2, composer: n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-965732427)
        val dirty = (if (composerImpl.g(mediaList)) 4 else 2) or changed or
                (if (composerImpl.g(delegate)) 32 else 16) or (if (composerImpl.i(this)) 256 else 128)
        // 0x93 covers bit 0 and the three slot low bits. 146 is 2 + 16 + 128, meaning all three
        // checks were false.
        if (composerImpl.O(dirty and 1, (dirty and 0x93) != 146)) {
            // The parameter is stored in the field before any child draws. Later reads of the
            // delegate field see this c9.g_2 until another method overwrites the field.
            this.delegate = delegate
            val horizontal = v8.a_2.i
            val top = v8.a_2.a
            val modifier = androidx.compose.foundation.layout.c_2.f(
                androidx.compose.foundation.layout.c_2.e(
                    androidx.compose.foundation.layout.a_2.n(s0.o_2.e, horizontal, top, horizontal, horizontal), 1.0f
                ),
                Math.min(q9.a_2.a, q9.a_2.b).toFloat() * 55
            )
            val rowPolicy = X_2.a(F.k.g(v8.a_2.g), s0.c_2.k, composerImpl, 54)
            val hashCode = java.lang.Long.hashCode(composerImpl.T)
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, modifier)
            val constructor = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(constructor)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, rowPolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != hashCode) {
                s2.c_2.t(hashCode, composerImpl, hashCode, setHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            // The this slot at bits 7-9 moves to bits 1-3, the only parameter of drawTrashButton.
            drawTrashButton(composerImpl, (dirty shr 6) and 0xe)
            // mediaList keeps bits 1-3 and the this slot moves from bits 7-9 to 4-6, matching
            // (mediaList, this).
            drawSelectedMediaRow(mediaList, composerImpl, ((dirty shr 3) and 0x70) or (dirty and 0xe))
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = N_2(this, mediaList, delegate, changed, 25)
        }
    }

    fun drawContent(composer: n_2, changed: Int) {
        when (kind) {
            13 -> {
                val composerImpl = composer as g0.r
                composerImpl.Z(1344339499)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    (delegate as o8.d_2).i.P(composerImpl, 0)
                    showSwitchedContent(composerImpl, dirty and 0xe)
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s()
                if (scope != null) {
                    scope.d = o8.a_2(this, changed, 8)
                }
                return
            }
            else -> {
                val composerImpl = composer as g0.r
                composerImpl.Z(-573481277)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    // A false flag draws nothing. This exit sets scope.d with last argument 0, and
                    // the normal exit uses 1.
                    if (!(androidx.compose.runtime.d_2.b((delegate as ia.a_2).b, composerImpl).value as Boolean)) {
                        val scope = composerImpl.s()
                        if (scope != null) {
                            scope.d = p8.a_2(this, changed, 0)
                        }
                        return
                    }
                    showSwitchedContent(composerImpl, dirty and 0xe)
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s() ?: return
                scope.d = p8.a_2(this, changed, 1)
                return
            }
        }
    }

    fun drawMediaTypeFilters(mediaTypeList: ArrayList<MediaType>, content: c9.e_2, composer: n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-705994354)
        val dirty = (if (composerImpl.i(mediaTypeList)) 4 else 2) or changed or
                (if (composerImpl.g(content)) 32 else 16) or (if (composerImpl.i(this)) 256 else 128)
        if (composerImpl.O(dirty and 1, (dirty and 0x93) != 146)) {
            this.content = content
            @Suppress("UNCHECKED_CAST")
            val filters = (delegate as d2.a_2).w as SnapshotStateList<y8.f_2>
            // The filter list is built once: "All" first, selected, then one entry per media type
            if (!mediaTypeList.isEmpty() && filters.isEmpty()) {
                // The isEmpty guard keeps recomposition from appending a second set of filters. An
                // empty mediaTypeList adds nothing, not even "All". Type filters follow the order
                // of mediaTypeList.
                val allSelected = androidx.compose.runtime.d_2.k(true)
                val allFilter = y8.f_2()
                allFilter.a = "All"
                allFilter.b = allSelected
                filters.add(allFilter)
                val typeFilters = mediaTypeList.map { mediaType ->
                    val type = mediaType.type
                    val selected = androidx.compose.runtime.d_2.k(false)
                    val filter = y8.f_2()
                    filter.a = type
                    filter.b = selected
                    filter
                }
                filters.addAll(typeFilters)
            }
            // The same remapping as in drawSelectionBar: the list slot stays and the this slot
            // moves from bits 7-9 to 4-6.
            showMediaList(mediaTypeList, composerImpl, ((dirty shr 3) and 0x70) or (dirty and 0xe))
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = N_2(this, mediaTypeList, content, changed, 24)
        }
    }

    fun drawProcessingWarning(composer: n_2, changed: Int) {
        // The cast runs before the skip check, so controller must be a Y_2 on every call. Any
        // other type throws ClassCastException.
        val statusHolder = controller as Y_2
        val composerImpl = composer as g0.r
        composerImpl.Z(8630031)
        val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
        if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
            val status = androidx.compose.runtime.d_2.b(statusHolder.g as MutableStateFlow<*>, composerImpl).value as Status
            // Any status other than IN_PROGRESS draws nothing and returns after setting scope.d
            // with last argument 0.
            if (status != Status.IN_PROGRESS) {
                val scope = composerImpl.s()
                if (scope != null) {
                    scope.d = la.c_2(this, changed, 0)
                }
                return
            }
            val spacing = u9.a_2.f
            val base = s0.o_2.e
            val modifier = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.a_2.m(
                    A1.c_2.t(base, spacing, composerImpl, base, 1.0f), u9.a_2.c, 0.0f, 2
                ),
                w9.c_2.a().getBgAppPrimary_0d7_KjU(), N.e_2.b(u9.a_2.i)
            )
            val padding = u9.a_2.d
            val padded = androidx.compose.foundation.layout.a_2.l(modifier, padding, padding)
            val rowPolicy = X_2.a(F.k.e, s0.c_2.k, composerImpl, 54)
            val hashCode = java.lang.Long.hashCode(composerImpl.T)
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, padded)
            val constructor = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(constructor)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, rowPolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != hashCode) {
                s2.c_2.t(hashCode, composerImpl, hashCode, setHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            (delegate as O4.e_2)
                .e("ic_bulb.png", IconSize.LG, w9.c_2.a().getNeutralSecondary_0d7_KjU(), 0L, 0.0f, 0.0f, composerImpl, 54, 56)
            // The spacer between icon and text reuses the padding value as its width.
            F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.o(base, padding))
            (textRenderer as O4.e_2)
                .g(
                    t9.b_2.a().getPleaseDoNotLockOrSwitchScreen(), null, w9.c_2.a().getNeutralSecondary_0d7_KjU(), 0,
                    5, null, 0L, composerImpl, 24576, 106
                )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s() ?: return
        scope.d = la.c_2(this, changed, 3)
    }

    fun drawMediaThumbnail(media: P8.c_2, composer: n_2, changed: Int) {
        // The cast runs before the skip check, so controller must hold an md.d_2 on every call,
        // even one that draws nothing. Any other type throws ClassCastException.
        val mediaController = controller as md.d_2
        val composerImpl = composer as g0.r
        composerImpl.Z(1452877464)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.g(media)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.i(this)) 32 else 16)
        }
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            val mediaType = media.h
            val base = s0.o_2.e
            val fillHeight = androidx.compose.foundation.layout.c_2.d(base, 1.0f)
            // Everything except photos gets a gradient at the bottom
            val overlay: s0.r = when (mediaType) {
                // Photos keep the plain base modifier, so they get no background brush.
                MediaType.PHOTO -> base
                else -> {
                    val fadeStart = z0.p_2.g
                    val gradientColors = arrayOf(
                        z0.p_2(fadeStart),
                        z0.p_2(fadeStart),
                        z0.p_2(fadeStart),
                        z0.p_2(fadeStart),
                        z0.p_2(s8.a_2.a)
                    )
                    androidx.compose.foundation.a_2.a(base, xc.g_2.c(a.b_2.R(gradientColors)), null, 6)
                }
            }
            val modifier = fillHeight.e(overlay)
            val measurePolicy = F.q_2.d(s0.c_2.h, false)
            val hashCode = java.lang.Long.hashCode(composerImpl.T)
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, modifier)
            val constructor = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(constructor)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != hashCode) {
                s2.c_2.t(hashCode, composerImpl, hashCode, setHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            (content as Y8.f_2)
                .a(
                    media, 0L, null,
                    androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.layout.c_2.f(
                            androidx.compose.foundation.layout.c_2.e(base, 1.0f),
                            Math.min(q9.a_2.a, q9.a_2.b).toFloat() * 16
                        ),
                        v8.a_2.b
                    ),
                    null, true, composerImpl, (dirty and 0xe) or 0x30000, 22
                )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = n9.e_2(this, media, changed, 0)
        }
    }
}
