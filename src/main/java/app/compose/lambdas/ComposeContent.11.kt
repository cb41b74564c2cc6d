package app.compose.lambdas

import F.X_2
import F.q_2
import androidx.compose.foundation.layout.LayoutWeightElement
import app.compose.home.ArrowIconRestartLambda
import app.compose.home.HomeItemRestartLambda
import app.compose.home.HomeItemStyle
import app.compose.home.TitleTrailingContent
import app.compose.home.TitledItemRestartLambda
import app.compose.screens.ScreenClickLambda
import app.compose.screens.ScreenRestartLambda
import app.lambdas.ViewModelCallback
import app.localization.Strings
import app.processing.ProcessingViewModel
import app.processing.limited.LimitedProcessingViewModel
import app.processing5.ProcessorTypeText
import app.theme.CornerRadii
import app.config2.ScreenScale
import app.theme.ThemeColors
import app.theme.palette.Palette
import app.ui.buttons.PrimaryButton
import app.ui.components.ComponentModifiers
import app.ui.components.MessagePopup
import app.ui.fonts.Fonts
import app.ui.modifiers.ProcessingModifiers
import app.ui.shape.ShapeModifiers
import app.typography.TextStyles
import app.ui.widgets.Widgets
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ButtonFrame
import kotlinx.coroutines.flow.MutableStateFlow
import app.proto.P_2

/**
 * Renders several home and processing screen pieces from one instance. kind picks the branch in
 * drawProgressSegment, showCancelButton and showStatusMessage. The untyped fields are cast at each
 * use, so each must hold the type its caller expects, or that call throws ClassCastException.
 */
class ComposeContent : Eg.c_2, Eg.e_2 {
    // Selects which of the combined screens' behaviour runs.
    @JvmField
    var kind: Int = 0

    /**
     * Must be a ProcessingViewModel when kind is 0 and a LimitedProcessingViewModel for any other
     * kind, since showCancelButton and showStatusMessage cast it by that rule.
     */
    @JvmField
    var viewModel: Any? = null

    /**
     * Cast to Widgets in showTitledItem.
     */
    @JvmField
    var widgets: Any? = null

    /**
     * Cast to PrimaryButton in showCancelButton.
     */
    @JvmField
    var button: Any? = null

    @JvmField
    var style: Any? = null

    /**
     * Its required type depends on the method called. showStatusMessage needs a MessagePopup, the
     * icon calls need Widgets, and s needs X.k, so one instance can serve only the methods that
     * agree with what it holds.
     */
    @JvmField
    var component: Any? = null

    /**
     * Draws one square segment with small rounded corners, tinted by isActive. Both kind branches
     * are identical apart from their group key and the index handed to SegmentRestartLambda.
     */
    fun drawProgressSegment(element: LayoutWeightElement, isActive: Boolean, composer: g0.n_2, changed: Int) {
        when (kind) {
            0 -> {
                val composerImpl = composer as g0.r
                composerImpl.Z(1964413041)
                // Each parameter owns a 3-bit slot in changed and dirty: element at mask 6,
                // isActive at 0x30, this at 0x180. A slot the caller left as 0 is filled by
                // comparing, using 4/32/256 when the value differs and 2/16/128 when it is the
                // same.
                var dirty = if ((changed and 6) == 0) (if (composerImpl.g(element)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.h(isActive)) 32 else 16)
                }
                if ((changed and 0x180) == 0) {
                    dirty = dirty or (if (composerImpl.i(this)) 256 else 128)
                }
                // The test is false only when every slot reads "same" and bit 0 is clear. For
                // example, 2 | 16 | 128 = 146 = 0x92, which matches the mask 0x93.
                if (composerImpl.O(dirty and 1, (dirty and 0x93) != 146)) {
                    // Scales with the shorter screen axis so the segment stays square in portrait
                    // and landscape. With widthUnit 3 and heightUnit 5 the side is 3 * 4 = 12.
                    val segmentSize = Math.min(ScreenScale.widthUnit, ScreenScale.heightUnit).toFloat() * 4
                    val modifier = androidx.compose.foundation.layout.c_2.f(s0.o_2.e, segmentSize)
                    val tokens = ThemeColors.tokens()
                    q_2.a(
                        androidx.compose.foundation.a_2.b(
                            modifier,
                            if (isActive) tokens.neutralQuaternary else tokens.brandJalleriaTertiary,
                            N.e_2.b(CornerRadii.small)
                        ).e(element),
                        composerImpl,
                        0
                    )
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s()
                if (scope != null) {
                    // The index 0 here and 1 in the other branch match the kind value of the
                    // branch that registered it. It receives the caller's changed rather than
                    // dirty.
                    scope.d = SegmentRestartLambda(changed, 0, this, element, isActive)
                }
                return
            }
            else -> {
                val composerImpl = composer as g0.r
                composerImpl.Z(-1647325795)
                var dirty = if ((changed and 6) == 0) (if (composerImpl.g(element)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.h(isActive)) 32 else 16)
                }
                if ((changed and 0x180) == 0) {
                    dirty = dirty or (if (composerImpl.i(this)) 256 else 128)
                }
                if (composerImpl.O(dirty and 1, (dirty and 0x93) != 146)) {
                    val segmentSize = Math.min(ScreenScale.widthUnit, ScreenScale.heightUnit).toFloat() * 4
                    val modifier = androidx.compose.foundation.layout.c_2.f(s0.o_2.e, segmentSize)
                    val tokens = ThemeColors.tokens()
                    q_2.a(
                        androidx.compose.foundation.a_2.b(
                            modifier,
                            if (isActive) tokens.neutralQuaternary else tokens.brandJalleriaTertiary,
                            N.e_2.b(CornerRadii.small)
                        ).e(element),
                        composerImpl,
                        0
                    )
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s()
                if (scope != null) {
                    scope.d = SegmentRestartLambda(changed, 1, this, element, isActive)
                }
                return
            }
        }
    }

    /**
     * Draws the cancel button in its own box, and only while the status is IN_PROGRESS. Kind 0
     * reads a ProcessingViewModel, and every other kind reads a LimitedProcessingViewModel.
     */
    fun showCancelButton(composer: g0.n_2, changed: Int) {
        when (kind) {
            0 -> {
                val processingViewModel = viewModel as ProcessingViewModel
                val composerImpl = composer as g0.r
                composerImpl.Z(1377906861)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    val status = androidx.compose.runtime.d_2.b(
                        processingViewModel.status as MutableStateFlow<*>,
                        composerImpl
                    ).value as Status
                    // The cancel button is only shown while processing runs.
                    if (status != Status.IN_PROGRESS) {
                        // This early exit still registers a restart lambda, with code 8 here and
                        // 13 in the other branch. The normal exit below uses 12 and 14.
                        val scope = composerImpl.s()
                        if (scope != null) {
                            scope.d = ContentRestartLambda(this, changed, 8)
                        }
                        return
                    }
                    val modifier = ProcessingModifiers.cancelButtonArea()
                    val measurePolicy = q_2.d(s0.c_2.e, false)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, modifier)
                    val nodeFactory = Q0.i_2.b
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
                    g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
                    val setKeyHash = Q0.i_2.f
                    // The key hash is written on first insertion, or when the stored one differs
                    // from the current one.
                    if (composerImpl.S || composerImpl.L() != keyHash) {
                        s2.c_2.t(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
                    val cancelButton = button as PrimaryButton
                    val cancel = Strings.current().cancel
                    val size = Size.MD
                    val frame = ButtonFrame.WRAP_CONTENT_SIZE
                    val changedThis = composerImpl.i(this)
                    var onClick = composerImpl.L()
                    // The click lambda is kept across calls and rebuilt only when this compares as
                    // changed or nothing is stored yet. That keeps PrimaryButton from seeing a new
                    // onClick on every pass.
                    if (changedThis || onClick === g0.m_2.a) {
                        onClick = ContentClickLambda(this, 2)
                        composerImpl.i0(onClick)
                    }
                    cancelButton.render(
                        cancel, size, "ic_close_round.png", 0L, 0.0f, 0L, 0L, frame, false, 0,
                        onClick as xf.a_2, composerImpl, 100663728, 1784
                    )
                    // This closes the node opened before the box content.
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s() ?: return
                scope.d = ContentRestartLambda(this, changed, 12)
                return
            }
            else -> {
                // Same layout as kind 0, but it takes its modifier from ComponentModifiers and its
                // click and restart lambdas from the Screen* types.
                val processingViewModel = viewModel as LimitedProcessingViewModel
                val composerImpl = composer as g0.r
                composerImpl.Z(-1204075303)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    val status = androidx.compose.runtime.d_2.b(processingViewModel.status, composerImpl).value as Status
                    // The cancel button is only shown while processing runs.
                    if (status != Status.IN_PROGRESS) {
                        val scope = composerImpl.s()
                        if (scope != null) {
                            scope.d = ScreenRestartLambda(this, changed, 13)
                        }
                        return
                    }
                    val modifier = ComponentModifiers.cancelButtonArea()
                    val measurePolicy = q_2.d(s0.c_2.e, false)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, modifier)
                    val nodeFactory = Q0.i_2.b
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
                    g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
                    val setKeyHash = Q0.i_2.f
                    if (composerImpl.S || composerImpl.L() != keyHash) {
                        s2.c_2.t(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
                    val cancelButton = button as PrimaryButton
                    val cancel = Strings.current().cancel
                    val size = Size.MD
                    val frame = ButtonFrame.WRAP_CONTENT_SIZE
                    val changedThis = composerImpl.i(this)
                    var onClick = composerImpl.L()
                    if (changedThis || onClick === g0.m_2.a) {
                        onClick = ScreenClickLambda(this, 2)
                        composerImpl.i0(onClick)
                    }
                    cancelButton.render(
                        cancel, size, "ic_close_round.png", 0L, 0.0f, 0L, 0L, frame, false, 0,
                        onClick as xf.a_2, composerImpl, 100663728, 1784
                    )
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s() ?: return
                scope.d = ScreenRestartLambda(this, changed, 14)
                return
            }
        }
    }

    /**
     * Lays out a column with a title row (title plus optional trailing content) and a subtitle
     * under it. Bit 8 of defaults means trailing was not supplied.
     */
    fun showTitledItem(
        title: String,
        subtitle: String,
        modifier: s0.r,
        trailing: xf.n_2?,
        composer: g0.n_2,
        changed: Int,
        defaults: Int
    ) {
        val composerImpl = composer as g0.r
        composerImpl.Z(482983447)
        // Slots: title 6, subtitle 0x30, modifier 0x180, trailing 0xc00, this 0x6000.
        var dirty = if ((changed and 6) == 0) (if (composerImpl.g(title)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.g(subtitle)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.g(modifier)) 256 else 128)
        }
        // When trailing is defaulted, its slot is forced to 0xc00 so it is never compared. The
        // body then replaces it with null, whatever the caller passed.
        val trailingDefault = defaults and 8
        var trailingContent: xf.n_2?
        if (trailingDefault != 0) {
            dirty = dirty or 0xc00
            trailingContent = trailing
        } else if ((changed and 0xc00) == 0) {
            trailingContent = trailing
            dirty = dirty or (if (composerImpl.i(trailing)) 2048 else 1024)
        } else {
            trailingContent = trailing
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composerImpl.i(this)) 16384 else 8192)
        }
        // Skipping needs every one of the five slots to read "same": 2 + 16 + 128 + 1024 + 8192 =
        // 9362.
        if (composerImpl.O(dirty and 1, (dirty and 0x2493) != 9362)) {
            if (trailingDefault != 0) {
                trailingContent = null
            }
            val columnPolicy = F.w_2.a(F.k.g(HomeItemStyle.columnSpacing), s0.c_2.m, composerImpl, 6)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, modifier)
            val nodeFactory = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            val setMeasurePolicy = Q0.i_2.e
            g0.b_2.h(composerImpl, columnPolicy, setMeasurePolicy)
            val setLocalMap = Q0.i_2.d
            g0.b_2.h(composerImpl, localMap, setLocalMap)
            val setKeyHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != keyHash) {
                s2.c_2.t(keyHash, composerImpl, keyHash, setKeyHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(composerImpl, materialized, setModifier)
            // The row is nested inside the column, so there are two node starts here. They are
            // closed by the two q(true) calls, the row's first.
            val rowPolicy = X_2.a(F.k.g(HomeItemStyle.titleRowSpacing), s0.c_2.k, composerImpl, 54)
            val rowKeyHash = composerImpl.T.hashCode()
            val rowLocalMap = composerImpl.m()
            val rowMaterialized = s0.a_2.c(composerImpl, s0.o_2.e)
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, rowPolicy, setMeasurePolicy)
            g0.b_2.h(composerImpl, rowLocalMap, setLocalMap)
            if (composerImpl.S || composerImpl.L() != rowKeyHash) {
                s2.c_2.t(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
            }
            g0.b_2.h(composerImpl, rowMaterialized, setModifier)
            val titleWidgets = widgets as Widgets
            val titleFont = Fonts.titleFamily
            val titleWeight = e1.s_2(600)
            val unspecifiedColor = z0.p_2.h
            titleWidgets.text(
                title,
                TextStyles.create(16.0, titleFont, titleWeight, unspecifiedColor),
                Palette.current().primaryText,
                0, 0, null, 0L, null, composerImpl, dirty and 0xe, 248
            )
            if (trailingContent == null) {
                // Null and non-null trailing content each use their own key. The single q(false)
                // after the if closes whichever one was taken.
                composerImpl.X(-343737604)
            } else {
                composerImpl.X(-1258014299)
                // Shifting right by 9 moves trailing's 0xc00 slot into the first-parameter
                // position, so 2048 becomes 4.
                trailingContent.invoke(composerImpl, (dirty shr 9) and 0xe)
            }
            composerImpl.q(false)
            composerImpl.q(true)
            (widgets as Widgets).text(
                subtitle,
                TextStyles.create(13.0, Fonts.bodyFamily, e1.s_2(400), unspecifiedColor),
                Palette.current().secondaryText,
                0, 2, null, 0L, null, composerImpl, ((dirty shr 3) and 0xe) or 0x6000, 232
            )
            // This closes the outer column opened before the title row.
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            // It passes trailingContent rather than trailing. When the body has run with bit 8
            // set, that value is null.
            scope.d = TitledItemRestartLambda(this, title, subtitle, modifier, trailingContent, changed, defaults)
        }
    }

    /**
     * Resolves every entry of proto.E through component, which must be an X.k. The result keeps
     * the input order with one entry per annotation, and empty input gives an empty list.
     */
    override fun s(proto: P_2, nameResolver: og.f_2): ArrayList<Any?> {
        @Suppress("UNCHECKED_CAST")
        val annotations = proto.E as Iterable<mg.g_2>
        val list = ArrayList<Any?>(nf.p_2.o0(annotations, 10))
        for (annotation in annotations) {
            list.add((component as X.k).l0(annotation, nameResolver))
        }
        return list
    }

    /**
     * Draws one clickable home row: the icon in a tinted rounded box, the title and subtitle
     * filling the remaining width, then the arrow. icon is never compared, so its slot only holds
     * what the caller passed in changed.
     */
    fun homeScreenPrimaryButton(
        title: String,
        subtitle: String,
        icon: String,
        iconBackground: Long,
        onClick: xf.a_2,
        composer: g0.n_2,
        changed: Int
    ) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-697520792)
        // Every listed parameter is compared, whatever changed already says. Slots: title 6,
        // subtitle 0x30, iconBackground 0xc00, onClick 0x6000, this 0x30000.
        val dirty = changed or
            (if (composerImpl.g(title)) 4 else 2) or
            (if (composerImpl.g(subtitle)) 32 else 16) or
            (if (composerImpl.f(iconBackground)) 2048 else 1024) or
            (if (composerImpl.i(onClick)) 16384 else 8192) or
            (if (composerImpl.i(this)) 131072 else 65536)
        // 74898 = 0x12492 is the "same" bit of every slot from title through this.
        if (composerImpl.O(dirty and 1, (dirty and 0x12493) != 74898)) {
            val modifier = HomeItemStyle.clickable(onClick)
            val rowPolicy = X_2.a(F.k.g(HomeItemStyle.rowSpacing), s0.c_2.k, composerImpl, 54)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, modifier)
            val nodeFactory = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            val setMeasurePolicy = Q0.i_2.e
            g0.b_2.h(composerImpl, rowPolicy, setMeasurePolicy)
            val setLocalMap = Q0.i_2.d
            g0.b_2.h(composerImpl, localMap, setLocalMap)
            val setKeyHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != keyHash) {
                s2.c_2.t(keyHash, composerImpl, keyHash, setKeyHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(composerImpl, materialized, setModifier)
            val iconBoxModifier = androidx.compose.foundation.a_2.b(
                ShapeModifiers.clip(
                    androidx.compose.foundation.layout.c_2.l(s0.o_2.e, HomeItemStyle.iconBoxSize),
                    N.e_2.b(HomeItemStyle.iconCornerRadius)
                ),
                iconBackground,
                app.matrix.D_2.a
            )
            val boxPolicy = q_2.d(s0.c_2.e, false)
            val boxKeyHash = composerImpl.T.hashCode()
            val boxLocalMap = composerImpl.m()
            val boxMaterialized = s0.a_2.c(composerImpl, iconBoxModifier)
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, boxPolicy, setMeasurePolicy)
            g0.b_2.h(composerImpl, boxLocalMap, setLocalMap)
            if (composerImpl.S || composerImpl.L() != boxKeyHash) {
                s2.c_2.t(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
            }
            g0.b_2.h(composerImpl, boxMaterialized, setModifier)
            (component as Widgets).icon(
                icon, HomeItemStyle.iconSize, Palette.current().iconTint, 0L, 0.0f, 0.0f, composerImpl, 54, 56
            )
            composerImpl.q(true)
            // The weight given below must be above zero. With the constant 1.0 this branch never
            // runs.
            if (!(1.0f > 0.0)) {
                G.a_2.a("invalid weight; must be greater than zero")
            }
            showTitledItem(
                title,
                subtitle,
                LayoutWeightElement(1.0f, true),
                o0.c_2.e(2113185523, TitleTrailingContent(this), composerImpl),
                composerImpl,
                ((dirty shr 3) and 0xe000) or ((dirty and 0xe) or 0xc00 or (dirty and 0x70)),
                0
            )
            // The shift moves this's slot into the first position, so 131072 shr 15 = 4.
            showArrowIcon(composerImpl, (dirty shr 15) and 0xe)
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = HomeItemRestartLambda(this, title, subtitle, icon, iconBackground, onClick, changed)
        }
    }

    /**
     * Draws the right arrow at arrowSize in the secondary text colour. Its only compared input is
     * this, at mask 6.
     */
    fun showArrowIcon(composer: g0.n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(493520309)
        val dirty = if ((changed and 6) == 0) (if (composerImpl.i(this)) 4 else 2) or changed else changed
        if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
            (component as Widgets).icon(
                "ic_home_v2_arrow_right.xml", HomeItemStyle.arrowSize, Palette.current().secondaryText,
                0L, 0.0f, 0.0f, composerImpl, 54, 56
            )
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = ArrowIconRestartLambda(this, changed, 0)
        }
    }

    /**
     * Shows the popup whenever the body runs, with text chosen from the status. Statuses not
     * matched below fall back to the processor-type text, so processorType must then hold a
     * non-null ProcessorType or the cast throws.
     */
    fun showStatusMessage(composer: g0.n_2, changed: Int) {
        when (kind) {
            0 -> {
                val processingViewModel = viewModel as ProcessingViewModel
                val composerImpl = composer as g0.r
                composerImpl.Z(759122638)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    val popup = component as MessagePopup
                    val processorType = androidx.compose.runtime.d_2.b(
                        processingViewModel.processorType as MutableStateFlow<*>,
                        composerImpl
                    )
                    val status = androidx.compose.runtime.d_2.b(
                        processingViewModel.status as MutableStateFlow<*>,
                        composerImpl
                    ).value as Status
                    // Kind 0 handles only CANCELED and FAILED specially, and every other status
                    // shows the processor-type message.
                    val message: String = when (status) {
                        Status.CANCELED -> Strings.current().processCancelled
                        Status.FAILED -> Strings.current().processFailed
                        else -> ProcessorTypeText.statusMessage(processorType.value as ProcessorType)
                    }
                    popup.show(
                        message, false, true, false, null, null,
                        ViewModelCallback(processingViewModel, 4), composerImpl, 432, 56
                    )
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s()
                if (scope != null) {
                    scope.d = ContentRestartLambda(this, changed, 0)
                }
                return
            }
            else -> {
                val processingViewModel = viewModel as LimitedProcessingViewModel
                val composerImpl = composer as g0.r
                composerImpl.Z(107894074)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    val popup = component as MessagePopup
                    val processorType = androidx.compose.runtime.d_2.b(processingViewModel.processorType, composerImpl)
                    val status = androidx.compose.runtime.d_2.b(processingViewModel.status, composerImpl).value as Status
                    val message: String = when (status) {
                        Status.CANCELED -> Strings.current().processCancelled
                        Status.FAILED -> Strings.current().processFailed
                        // The limited variant adds two cases. NOT_PERMITTED shows the demo-limit
                        // text, and FILE_SIZE_TOO_LARGE reuses the general failure text.
                        Status.NOT_PERMITTED -> Strings.current().demoLimitExceeded
                        Status.FILE_SIZE_TOO_LARGE -> Strings.current().processFailed
                        else -> ProcessorTypeText.statusMessage(processorType.value as ProcessorType)
                    }
                    popup.show(
                        message, false, true, false, null, null,
                        ViewModelCallback(processingViewModel, 15), composerImpl, 432, 56
                    )
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s()
                if (scope != null) {
                    scope.d = ScreenRestartLambda(this, changed, 0)
                }
                return
            }
        }
    }
}
