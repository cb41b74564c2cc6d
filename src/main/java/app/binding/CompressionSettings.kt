package app.binding

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.textclassifier.TextClassification
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.unit.LayoutDirection
import app.ui.mediapicker.ReleaseHolder
import app.chat.ui.BatchFileRow
import app.chat.ChatButtonState
import app.chat.ChatColors
import app.chat.ui.ChatMessageRenderer
import app.chat.ui.ChatScreen
import app.chat.ChatViewModel
import app.chat.ui.FeedbackDialogs
import app.chat.UploadedFile
import app.compressor.SocialMediaSettingsState
import app.compressor.StandardSettingsState
import app.content.ContentRenderer
import app.actions2.DialogComposables
import app.ui.theme.Dimens
import app.frames.IconFrames
import app.home.ViewModelHolder
import app.conversion.ComposeIconHolder
import app.lambdas.SelectionAction
import app.ui.state.ProcessingLogger
import app.modifiers.ScreenUtils
import app.profile.BannerAds
import app.profile.ProfileClickAction
import app.profile.ProfileToggleAction
import app.auth.ProgressAction
import app.tasks2.ScreenHolder
import app.screens2.MediaScreenHandler
import app.theme.AppTheme
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.CustomQuality
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.views.BannerAdPosition
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Several merged lambda bodies in one class. [kind] selects the body that runs.
 */
class CompressionSettings(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Secondary constructor that discards `ignored` and reorders its other arguments into the
     * primary constructor, so `first` and `second` keep their meaning whichever constructor builds
     * the instance.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(first: Any?, ignored: Int, kind: Int, second: Any?) : this(kind, first, second)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // These three values are read on every call, whatever the kind. Only branches 17, 18 and
        // 20 use them; `empty` is the marker compared against `composerImpl.L()` before a cached
        // callback is rebuilt.
        val verticalAlignment = s0.c_2.k
        val modifierCompanion = s0.o_2.e
        val empty = g0.m_2.a
        return when (kind) {
            0 -> {
                val host = first as ActionHost
                val content = second as ComposeContent
                val composer = p1 as g0.n_2
                // The cast result is dropped. It only forces `p2` to be an Int and throws for any
                // other value, null included. The call below passes a fixed `g0.b_2.j(1)` instead
                // of `p2`; the same pattern repeats in the simple forwarding branches.
                p2 as Int
                host.renderContent(content, composer, g0.b_2.j(1))
                Unit
            }
            1 -> {
                val previous = first as Ref.FloatRef
                val scrollScope = second as B.D0_2
                val value = p1 as Float
                p2 as Float
                // `previous.element` holds the running total. Each call forwards only the
                // difference from that total and then adds back whatever `scrollScope.a` returns.
                // For example, with last 10 and value 25, the delta is 15. If `a` returns 12, the
                // stored total becomes 22, and the next call measures its delta from 22, not 25.
                val last = previous.element
                previous.element = scrollScope.a(value - last) + last
                Unit
            }
            2 -> {
                val content = first as ContentRenderer
                val label = second as String
                val composer = p1 as g0.n_2
                p2 as Int
                content.renderLabel(label, composer, g0.b_2.j(1))
                Unit
            }
            3 -> {
                val policy = first as O0.M_2
                val content = second as o0.b_2
                val measureScope = p1 as O0.m0_2
                val constraints = p2 as m1.a_2
                // The content is wrapped twice, first with `F.u_2(0, ...)` around the scope built
                // from `measureScope` and the constraints, then in an `o0.b_2` with fixed
                // arguments. The result goes through `measureScope.L(Unit, ...)` before `policy.j`
                // gets it together with the same constraints.
                val boxScope = F.v_2(measureScope, constraints.a)
                val scopedContent = F.u_2(0, content, boxScope)
                policy.j(measureScope, measureScope.L(Unit, o0.b_2(scopedContent, true, -431986394)), constraints.a)
            }
            4 -> {
                val cells = first as I.a_2
                val spacer = second as F.h_2
                val density = p1 as m1.c_2
                val constraints = p2 as m1.a_2
                // An unbounded width is reported through `E.a_2.a`. Execution still continues to
                // the column split below if that call returns.
                if (m1.a_2.h(constraints.a) == Int.MAX_VALUE) {
                    E.a_2.a("LazyVerticalGrid's width should be bound by parent.")
                }
                val totalSize = m1.a_2.h(constraints.a)
                val mainAxisSpacingPx = density.O(spacer.a())
                val count = cells.a
                // Space left for columns after the gaps between them. With `count` columns there
                // are `count - 1` gaps, each `mainAxisSpacingPx` wide.
                val available = totalSize - (count - 1) * mainAxisSpacingPx
                val columnWidth = available / count
                // Integer division leaves `remainder` pixels unassigned. The loop below gives one
                // extra pixel to each of the first `remainder` columns, so the sizes add back up
                // to `available`. For example, with total 1000, spacing 10 and count 3: available
                // is 980, width is 326, remainder is 2, and the sizes are 327, 327, 326. A count
                // of 0 makes this integer division throw ArithmeticException.
                val remainder = available % count
                val sizes = ArrayList<Int>(count)
                for (index in 0 until count) {
                    sizes.add((if (index < remainder) 1 else 0) + columnWidth)
                }
                val crossAxisPieces = sizes.toIntArray()
                // Starts as all zeros. It goes to `spacer.c` together with the sizes, the total
                // width and a fixed left-to-right direction, and then both arrays go to `X.k`.
                val mainAxisPositions = IntArray(crossAxisPieces.size)
                spacer.c(density, totalSize, crossAxisPieces, LayoutDirection.Ltr, mainAxisPositions)
                X.k(21, crossAxisPieces, mainAxisPositions)
            }
            5 -> {
                val state = first as J.u_2
                val loader = second as J.x_2
                val measureScope = p1 as O0.m0_2
                val constraints = p2 as m1.a_2
                loader.a(J.y_2(state, measureScope), constraints.a)
            }
            6 -> {
                val offset = first as Ref.FloatRef
                val state = second as H.u_2
                val newOffsetX = p1 as Float
                p2 as Float
                // Same accumulation scheme as branch 1. Only the amount returned by `state.b.a` is
                // added to `offset.element`, so any difference it does not return is asked for
                // again on the next call. For example, with element 0 and new offset 30, if `a`
                // returns 20, the element becomes 20 and the next call with 30 passes 10.
                val adjustment = newOffsetX - offset.element
                val consumed = state.b.a(adjustment)
                offset.element += consumed
                Unit
            }
            7 -> {
                val logger = first as ProcessingLogger
                val element = second as LayoutWeightElement
                val composer = p1 as g0.n_2
                p2 as Int
                logger.draw(element, composer, g0.b_2.j(1))
                Unit
            }
            8 -> {
                val holder = first as ReleaseHolder
                val model = second as OutputAudioProcessingInfoModel
                val composer = p1 as g0.n_2
                p2 as Int
                holder.draw(model, composer, g0.b_2.j(1))
                Unit
            }
            9 -> {
                val viewModel = first as ChatViewModel
                val highlight = second as ChatButtonState
                val composer = p1 as g0.n_2
                p2 as Int
                ChatScreen.chatInputBar(viewModel, highlight, composer, g0.b_2.j(1))
                Unit
            }
            10 -> {
                val items = first as List<*>
                val colors = second as ChatColors
                val composer = p1 as g0.n_2
                p2 as Int
                ChatMessageRenderer.renderProgressSummary(items, colors, composer, g0.b_2.j(1))
                Unit
            }
            11 -> {
                val file = first as UploadedFile
                val colors = second as ChatColors
                val composer = p1 as g0.n_2
                p2 as Int
                ChatMessageRenderer.renderMediaThumbnail(file, colors, composer, g0.b_2.j(1))
                Unit
            }
            12 -> {
                val batch = first as BatchFileRow
                val colors = second as ChatColors
                val composer = p1 as g0.n_2
                p2 as Int
                ChatMessageRenderer.renderStatusLabel(batch, colors, composer, g0.b_2.j(1))
                Unit
            }
            13 -> {
                val host = first as ViewModelHolder
                val action = second as Function0<Unit>
                val composer = p1 as g0.n_2
                p2 as Int
                host.renderBody(action, composer, g0.b_2.j(1))
                Unit
            }
            14 -> {
                val showContactDialog = first as Function0<Unit>
                val content = second as Function2<g0.n_2, Int, Unit>
                val composer = p1 as g0.n_2
                p2 as Int
                FeedbackDialogs.ContactDialog(showContactDialog, content, composer, g0.b_2.j(1))
                Unit
            }
            15 -> {
                val holder = first as ComposeIconHolder
                val screen = second as ScreenHolder
                val composer = p1 as g0.n_2
                p2 as Int
                holder.renderLabel(screen, composer, g0.b_2.j(1))
                Unit
            }
            16 -> {
                val position = first as BannerAdPosition
                val modifier = second as s0.r
                val composer = p1 as g0.n_2
                p2 as Int
                // Unlike most forwarding branches, which pass `g0.b_2.j(1)`, this one passes
                // `g0.b_2.j(7)`. Branches 24, 25 and 28 pass 49.
                BannerAds.BannerAdHost(position, modifier, composer, g0.b_2.j(7))
                Unit
            }
            17 -> {
                val state = first as StandardSettingsState
                val handler = second as MediaScreenHandler
                val composer = p1 as g0.n_2
                val changed = p2 as Int
                // The low two bits of `changed` decide whether the body runs. The value 2 gives
                // false and 0, 1 or 3 give true. `O` receives that flag with the lowest bit; when
                // it returns false, the `R()` call in the else path runs instead of the row.
                val shouldRender = (changed and 3) != 2
                val composerImpl = composer as g0.r
                if (composerImpl.O(changed and 1, shouldRender)) {
                    // Full-width row, padded at the top by `Dimens.topPadding`. The other three
                    // padding values are zero.
                    val rowModifier = androidx.compose.foundation.layout.a_2.o(
                        androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f),
                        0.0f, Dimens.topPadding, 0.0f, 0.0f, 13,
                    )
                    val rowPolicy = F.X_2.a(F.k.g, verticalAlignment, composerImpl, 54)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, rowModifier)
                    val constructor = Q0.i_2.b
                    // Node setup sequence, repeated for every container in this class. `b0()`
                    // opens the node. `l(constructor)` runs only while `S` is true, and `l0()`
                    // otherwise. The policy and the local map are written next, the key hash is
                    // written only when `S` is true or the stored value differs, and the
                    // materialized modifier comes last. The matching `q(true)` closes the node.
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(constructor)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, rowPolicy, Q0.i_2.e)
                    g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
                    val setKeyHash = Q0.i_2.f
                    if (composerImpl.S || composerImpl.L() != keyHash) {
                        s2.c_2.t(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
                    // Title text from a string resource, drawn at size 13 in the theme text
                    // colour.
                    val title = V4.a_2.Q(composerImpl, 2131952181)
                    val titleSize = com.bumptech.glide.e_2.y(13)
                    app.tasks4.I1_2.c(
                        title, null, AppTheme.colors().textColor, titleSize, null, null, null, 0L, null, 0L, 0, false,
                        0, 0, null, null, composerImpl, 24576, 0, 262122,
                    )
                    val checked = state.isEnabled
                    val handlerChanged = composerImpl.g(handler)
                    // The toggle callback is rebuilt and stored with `i0` only when `g(handler)`
                    // returns true or the stored value is still the `empty` marker. Otherwise the
                    // callback from the previous call is reused for the same handler.
                    var onToggle = composerImpl.L()
                    if (handlerChanged || onToggle === empty) {
                        onToggle = ProfileToggleAction(handler, 2)
                        composerImpl.i0(onToggle)
                    }
                    // The switch follows `state.isEnabled`, is scaled to 0.75 in both directions,
                    // and takes accent and track colours from the theme for both its states.
                    androidx.compose.material3.a_2.a(
                        checked,
                        onToggle as Function1<Boolean, Unit>,
                        z.p_2.c(modifierCompanion, 0.75f, 0.75f),
                        false,
                        app.tasks4.K0_2.h(
                            AppTheme.colors().accentColor,
                            AppTheme.colors().trackColor,
                            AppTheme.colors().accentColor,
                            AppTheme.colors().uncheckedTrackColor,
                            0L,
                            composerImpl,
                            65484,
                        ),
                        composerImpl,
                        384,
                    )
                    // Closes the row opened by the node setup above, after the title and the
                    // switch.
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                Unit
            }
            18 -> {
                val quality = first as CustomQuality
                val handler = second as MediaScreenHandler
                val composer = p1 as g0.n_2
                val changed = p2 as Int
                val shouldRender = (changed and 3) != 2
                val composerImpl = composer as g0.r
                if (composerImpl.O(changed and 1, shouldRender)) {
                    // Full-width row holding one segment per CustomQuality entry, in declaration
                    // order.
                    val rowModifier = androidx.compose.foundation.layout.c_2.d(modifierCompanion, 1.0f)
                    val rowPolicy = F.X_2.a(F.k.a, verticalAlignment, composerImpl, 48)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, rowModifier)
                    val constructor = Q0.i_2.b
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(constructor)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, rowPolicy, Q0.i_2.e)
                    g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
                    val setKeyHash = Q0.i_2.f
                    if (composerImpl.S || composerImpl.L() != keyHash) {
                        s2.c_2.t(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
                    // Opens a group around the whole loop. It is closed by the `q(false)` after
                    // the loop and before the row's `q(true)`.
                    composerImpl.X(212776886)
                    for (customQuality in CustomQuality.entries) {
                        val isSelected = quality == customQuality
                        val qualityName = customQuality.name
                        // Display text is the entry name in lower case with its first letter
                        // capitalised, so HIGH shows as High.
                        val displayName = qualityName.lowercase().replaceFirstChar { it.uppercaseChar() }
                        if (!(1.0f > 0.0)) {
                            G.a_2.a("invalid weight; must be greater than zero")
                        }
                        // A weight of 1 with fill set gives every entry an equal share of the
                        // row's width, before the item padding is applied.
                        val itemModifier = androidx.compose.foundation.layout.a_2.k(
                            androidx.compose.foundation.layout.c_2.c(LayoutWeightElement(1.0f, true), 1.0f),
                            Dimens.itemPadding,
                        )
                        // The entry's ordinal takes part in the change check, so each segment
                        // keeps its own cached SelectionAction bound to its own entry.
                        val itemChanged = composerImpl.g(handler) or composerImpl.e(customQuality.ordinal)
                        var onSelect = composerImpl.L()
                        if (itemChanged || onSelect === empty) {
                            onSelect = SelectionAction(28, handler, customQuality)
                            composerImpl.i0(onSelect)
                        }
                        // The selected entry gets the theme's selected colour as background; the
                        // others get `z0.p_2.g`. The shape argument scales with the smaller screen
                        // dimension.
                        val boxModifier = androidx.compose.foundation.a_2.b(
                            ScreenUtils.clickable(itemModifier, onSelect as Function0<Unit>),
                            if (isSelected) AppTheme.colors().selectedColor else z0.p_2.g,
                            N.e_2.b(Math.min(ScreenUtils.screenWidth, ScreenUtils.screenHeight).toFloat() * 5),
                        )
                        val boxPolicy = F.q_2.d(s0.c_2.e, false)
                        val boxKeyHash = composerImpl.T.hashCode()
                        val boxLocalMap = composerImpl.m()
                        val boxMaterialized = s0.a_2.c(composerImpl, boxModifier)
                        val boxConstructor = Q0.i_2.b
                        composerImpl.b0()
                        if (composerImpl.S) {
                            composerImpl.l(boxConstructor)
                        } else {
                            composerImpl.l0()
                        }
                        g0.b_2.h(composerImpl, boxPolicy, Q0.i_2.e)
                        g0.b_2.h(composerImpl, boxLocalMap, Q0.i_2.d)
                        val setBoxKeyHash = Q0.i_2.f
                        if (composerImpl.S || composerImpl.L() != boxKeyHash) {
                            s2.c_2.t(boxKeyHash, composerImpl, boxKeyHash, setBoxKeyHash)
                        }
                        g0.b_2.h(composerImpl, boxMaterialized, Q0.i_2.c)
                        val labelSize = com.bumptech.glide.e_2.y(12)
                        // The selected entry's label uses a different font weight from the others,
                        // so the selection shows in both background and text.
                        val fontWeight = if (isSelected) e1.s_2.C else e1.s_2.A
                        app.tasks4.I1_2.c(
                            displayName, null, AppTheme.colors().textColor, labelSize, null, fontWeight, null, 0L,
                            null, 0L, 0, false, 0, 0, null, null, composerImpl, 24576, 0, 262058,
                        )
                        // Closes the box for this entry. The divider check below runs outside it.
                        composerImpl.q(true)
                        // Divider between items, except after HIGH and next to the selected one
                        if (customQuality != CustomQuality.HIGH && !isSelected) {
                            composerImpl.X(-1050434798)
                            val dividerColor = AppTheme.colors().dividerColor
                            app.tasks4.K0_2.g(
                                androidx.compose.foundation.layout.c_2.c(modifierCompanion, 0.6f),
                                Dimens.dividerThickness,
                                dividerColor,
                                composerImpl,
                                54,
                            )
                        } else {
                            // Both paths open a group with their own key. The `q(false)` after the
                            // if/else closes whichever one was opened, so the group count stays
                            // balanced for every entry.
                            composerImpl.X(-1115989227)
                        }
                        composerImpl.q(false)
                    }
                    composerImpl.q(false)
                    // Closes the row node itself.
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                Unit
            }
            19 -> {
                val handler = first as MediaScreenHandler
                val text = second as String
                val composer = p1 as g0.n_2
                p2 as Int
                handler.renderLabel(text, composer, g0.b_2.j(1))
                Unit
            }
            20 -> {
                val handler = first as MediaScreenHandler
                val settings = second as SocialMediaSettingsState
                val composer = p1 as g0.n_2
                val changed = p2 as Int
                val shouldRender = (changed and 3) != 2
                val composerImpl = composer as g0.r
                if (composerImpl.O(changed and 1, shouldRender)) {
                    val handlerChanged = composerImpl.g(handler)
                    var onClick = composerImpl.L()
                    // Cached exactly like the toggle in branch 17. A new ProfileClickAction is
                    // built only when `g(handler)` returns true or nothing is stored yet. It is
                    // then wrapped in a ClickAction and attached to the whole row, so a tap
                    // anywhere on it fires.
                    if (handlerChanged || onClick === empty) {
                        onClick = ProfileClickAction(handler, 11)
                        composerImpl.i0(onClick)
                    }
                    val clickAction = onClick as Function0<Unit>
                    val rowModifier = androidx.compose.foundation.layout.a_2.k(
                        ScreenUtils.clickable(
                            androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f),
                            ClickAction(22, clickAction),
                        ),
                        Dimens.rowPadding,
                    )
                    val rowPolicy = F.X_2.a(F.k.g, verticalAlignment, composerImpl, 54)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, rowModifier)
                    val constructor = Q0.i_2.b
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(constructor)
                    } else {
                        composerImpl.l0()
                    }
                    val setPolicy = Q0.i_2.e
                    g0.b_2.h(composerImpl, rowPolicy, setPolicy)
                    val setLocalMap = Q0.i_2.d
                    g0.b_2.h(composerImpl, localMap, setLocalMap)
                    val setKeyHash = Q0.i_2.f
                    if (composerImpl.S || composerImpl.L() != keyHash) {
                        s2.c_2.t(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    val setModifier = Q0.i_2.c
                    g0.b_2.h(composerImpl, materialized, setModifier)
                    val label = V4.a_2.Q(composerImpl, 2131952635)
                    val labelSize = com.bumptech.glide.e_2.y(14)
                    app.tasks4.I1_2.c(
                        label, null, AppTheme.colors().textColor, labelSize, null, null, null, 0L, null, 0L, 0, false,
                        0, 0, null, null, composerImpl, 24576, 0, 262122,
                    )
                    // Nested row holding the current value, a spacer and an arrow icon. It reuses
                    // `constructor` and the setter values from the outer row.
                    val valueRowPolicy = F.X_2.a(F.k.a, verticalAlignment, composerImpl, 48)
                    val valueKeyHash = composerImpl.T.hashCode()
                    val valueLocalMap = composerImpl.m()
                    val valueMaterialized = s0.a_2.c(composerImpl, modifierCompanion)
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(constructor)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, valueRowPolicy, setPolicy)
                    g0.b_2.h(composerImpl, valueLocalMap, setLocalMap)
                    if (composerImpl.S || composerImpl.L() != valueKeyHash) {
                        s2.c_2.t(valueKeyHash, composerImpl, valueKeyHash, setKeyHash)
                    }
                    g0.b_2.h(composerImpl, valueMaterialized, setModifier)
                    val value = settings.value
                    val valueSize = com.bumptech.glide.e_2.y(14)
                    app.tasks4.I1_2.c(
                        value, null, AppTheme.colors().secondaryTextColor, valueSize, null, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, null, composerImpl, 24576, 0, 262122,
                    )
                    // The spacer and icon sizes both scale with the smaller of the two screen
                    // dimensions, 3 times and 14 times respectively.
                    val screenWidth = ScreenUtils.screenWidth
                    val screenHeight = ScreenUtils.screenHeight
                    F.e_2.b(
                        composerImpl,
                        androidx.compose.foundation.layout.c_2.o(
                            modifierCompanion,
                            Math.min(screenWidth, screenHeight).toFloat() * 3,
                        ),
                    )
                    val arrowIcon = Tg.f_2.J(2131231135, composerImpl, 6)
                    val iconTint = AppTheme.colors().secondaryTextColor
                    app.tasks4.I_2.a(
                        arrowIcon,
                        null,
                        androidx.compose.foundation.layout.c_2.l(
                            modifierCompanion,
                            Math.min(screenWidth, screenHeight).toFloat() * 14,
                        ),
                        iconTint,
                        composerImpl,
                        48,
                        0,
                    )
                    // The first `q(true)` closes the nested value row and the second closes the
                    // outer clickable row. Their order matches the two `b0()` calls.
                    composerImpl.q(true)
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                Unit
            }
            21 -> {
                val scope = first as K0.t_2
                val callback = second as Function1<Float, Any?>
                val change = p1 as K0.q_2
                p2 as y0.b_2
                // `change.a()` is called before the position is read. The x coordinate comes from
                // the upper 32 bits of `change.c` read as float bits, and the width comes from the
                // upper 32 bits of `R` as an Int.
                change.a()
                // Position as a percentage of width, held between 5 and 100. For example, x 150 on
                // width 600 gives 25. x 10 on width 600 gives about 1.7, which is raised to 5.
                callback.invoke(
                    (Float.fromBits((change.c shr 32).toInt()) / ((scope as K0.F_2).R shr 32).toInt() * 100.0f)
                        .coerceIn(5.0f, 100.0f),
                )
                Unit
            }
            22 -> {
                val scope = first as K0.t_2
                val state: g0.N0_2 = second as g0.Y_2
                val change = p1 as K0.q_2
                p2 as y0.b_2
                change.a()
                // Same percentage as branch 21, but the lower bound is 0 and the callback is
                // skipped entirely when the width is not positive. The callback is read from
                // `state.value` at call time, so the latest stored function receives the value.
                // For example, x 300 on width 600 gives 50.
                val width = ((scope as K0.F_2).R shr 32).toInt()
                if (width > 0) {
                    (state.value as Function1<Float, Any?>)
                        .invoke((Float.fromBits((change.c shr 32).toInt()) / width * 100.0f).coerceIn(0.0f, 100.0f))
                }
                Unit
            }
            23 -> {
                val item = first as R.g_2
                val config = second as R.c_2
                val composer = p1 as g0.n_2
                p2 as Int
                T.o_2.a(item, config, composer, g0.b_2.j(1))
                Unit
            }
            24 -> {
                val icon = first as T.t_2
                val drawable = second as Drawable
                val composer = p1 as g0.n_2
                p2 as Int
                icon.a(drawable, composer, g0.b_2.j(49))
                Unit
            }
            25 -> {
                val modifier = first as s0.r
                val content = second as o0.b_2
                val composer = p1 as g0.n_2
                p2 as Int
                IconFrames.drawIcon(modifier, content, composer, g0.b_2.j(49))
                Unit
            }
            26 -> {
                val manager = first as Z.U_2
                val scope = second as CoroutineScope
                val menu = p1 as Q.a_2
                val context = p2 as Context
                // Read from the state value on every call and passed to `P.b_2.a` at the end, in
                // both paths.
                val enabled = (manager.l_2 as g0.G0_2).value as Boolean
                val annotatedText = manager.n()
                var classification: TextClassification? = null
                val text = annotatedText?.n
                val selection = manager.v
                // The selection range is a packed Long, with the start in the upper 32 bits and
                // the end in the lower 32. Each end goes through `manager.b`'s `b` before the
                // range is rebuilt. With no selection, the classification path is skipped.
                val transformedSelection = if (selection != null) {
                    val range = selection.a
                    val offsetMapping = manager.b
                    a1.M_2(
                        a1.E_2.b(
                            offsetMapping.b((range shr 32).toInt()),
                            offsetMapping.b((range and 0xffffffffL).toInt()),
                        ),
                    )
                } else {
                    null
                }
                val classifier = manager.i
                // Built once per call and invoked exactly once on every path through this branch,
                // either before or between the classification items.
                val addDefaultItems = B.j_2(manager, scope, context, 19)
                // The cached-classification path runs only when text, a mapped selection and a
                // classifier of type `Z.n_2` are all present. Otherwise only the default items are
                // added.
                if (text != null && transformedSelection != null && classifier != null && classifier is Z.n_2) {
                    val range = transformedSelection.a
                    val menuContext = classifier.h
                    val lock = classifier.e
                    // Reuse the cached classification only when it matches the current text and selection
                    if (lock.tryLock()) {
                        // Read only while the lock is held. If `tryLock` fails, `classification`
                        // stays null and the menu falls back to the default items without waiting.
                        val cached = (classifier.g as g0.G0_2).value as Z.I_2?
                        classification = if (cached != null && a1.M_2.b(range, cached.b) && text == cached.a) {
                            cached.c
                        } else {
                            null
                        }
                        lock.unlock()
                    }
                    // With no usable cached result, only the default items are added. `P.b_2.a`
                    // still runs below.
                    if (classification == null) {
                        addDefaultItems.invoke(menu)
                    } else {
                        // Order of the menu items: the item for action 0 comes first, then the
                        // defaults, then actions 1 onward. For example, with three actions the
                        // order is action 0, defaults, action 1, action 2. With no actions but an
                        // icon or label plus an intent or listener, a single item built with index
                        // -1 comes before the defaults.
                        if (!classification.actions.isEmpty()) {
                            menu.a.a(R.h_2(menuContext, classification, 0))
                        } else if ((classification.icon != null || !TextUtils.isEmpty(classification.label)) &&
                            (classification.intent != null || classification.onClickListener != null)
                        ) {
                            menu.a.a(R.h_2(menuContext, classification, -1))
                        }
                        addDefaultItems.invoke(menu)
                        val actions = classification.actions
                        val size = actions.size
                        // Starts at 0 but skips index 0, which was already added above the default
                        // items. When the actions are empty, nothing is added here.
                        for (index in 0 until size) {
                            if (index > 0) {
                                menu.a.a(R.h_2(menuContext, classification, index))
                            }
                        }
                    }
                    P.b_2.a(menu, context, enabled, text, transformedSelection.a)
                } else {
                    // Reached when any of text, selection or a `Z.n_2` classifier is missing.
                    // `P.b_2.a` still runs when both text and selection exist.
                    addDefaultItems.invoke(menu)
                    if (text != null && transformedSelection != null) {
                        P.b_2.a(menu, context, enabled, text, transformedSelection.a)
                    }
                }
                Unit
            }
            27 -> {
                val holder = first as ContentRenderer
                val target = second as ProgressAction
                val composer = p1 as g0.n_2
                p2 as Int
                holder.draw(target, composer, g0.b_2.j(1))
                Unit
            }
            28 -> {
                val style = first as a1.N_2
                val content = second as o0.b_2
                val composer = p1 as g0.n_2
                p2 as Int
                a0.P_2.a(style, content, composer, g0.b_2.j(49))
                Unit
            }
            else -> {
                // Any `kind` outside 0 to 28, negative values included, lands here and is treated
                // as a dialogs-plus-text pair.
                val dialogs = first as DialogComposables
                val text = second as String
                val composer = p1 as g0.n_2
                p2 as Int
                dialogs.showMessage(text, composer, g0.b_2.j(1))
                Unit
            }
        }
    }
}
