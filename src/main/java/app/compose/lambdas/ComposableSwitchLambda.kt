/*
 * Implements a two-argument composable callback (a composer and an int) that picks one of 30
 * content calls by the integer kind fixed at construction. Most kinds cast target and source to
 * the types that call expects and pass index, with its low bit set, as the last argument. Kind 9
 * instead builds an item row inline: a column node containing a row of a selection icon and a
 * status icon, followed by an optional divider. The three constructors only store fields, so the
 * lambda has no mutable state and every invocation with the same composer repeats the same
 * dispatch.
 */
package app.compose.lambdas

import F.X_2
import H.k
import K.p_2
import O.W_2
import Q0.i_2
import Z.U_2
import a1.N_2
import android.content.res.Resources
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.bridge.PickerFlagsHolder
import app.captions.CaptionView
import app.compressor.SocialMediaSettingsState
import app.conversion.ComposeIconHolder
import app.dimens.Dimens
import app.feature.media.AppComponentHolder
import app.functions.ProfileSettingsScreen
import app.homescreen.PagerController
import app.icons.IconRenderer
import app.media.list.ItemListScreen
import app.ui.mediapicker.MediaPickerScreen
import app.media.ui.MediaScreen
import app.picker.PickerFlags
import app.processing4.ProcessFactory
import app.processing5.Metadata2
import app.screens2.MediaScreenHandler
import app.theme2.ThemeManager
import app.ui.callbacks2.DialogCallback
import app.ui.callbacks2.ItemsChangedCallback
import app.ui.state.LanguageItem
import com.draranor.mediaPicker.data.enums.LayoutMode
import com.draranor.mediaPicker.data.enums.SortMode
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ScreenDimension
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import app.tasks4.I1_2
import app.tasks4.K0_2
import g0.G0_2
import g0.j0_2
import g0.n_2
import g0.r

/**
 * Composable lambda that dispatches on [kind] to one of several content calls,
 * passing [target], [source] and, where needed, [index].
 */
class ComposableSwitchLambda : Function2<n_2, Int, Unit> {
    /**
     * Selects the branch in invoke; any value outside 0 to 28, including negatives, falls into the
     * final else branch.
     */
    @JvmField
    val kind: Int

    /**
     * For kind 9 this is the item's position in the list. For kinds 3, 5 and 6 it is the first
     * argument of the call. For all other kinds it is ORed with 1 before going to g0.b_2.j, so 4
     * becomes 5 and 5 stays 5.
     */
    @JvmField
    val index: Int

    /**
     * Cast to a branch-specific type in invoke; a value of the wrong type for the stored kind
     * throws ClassCastException there.
     */
    @JvmField
    val target: Any

    /**
     * Cast per branch like target; for kinds 3, 5 and 6 it is passed uncast.
     */
    @JvmField
    val source: Any

    /**
     * Always produces the inline item-row branch, with target the screen and source the item model
     * it draws.
     */
    constructor(index: Int, target: MediaScreen, source: OutputAudioProcessingInfoModel) {
        kind = 9
        this.index = index
        this.target = target
        this.source = source
    }

    // The fourth argument is accepted but not used.
    constructor(target: J.w_2, index: Int, source: Any, ignored: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.index = index
        this.source = source
    }

    /**
     * The order is target, index, kind, source, which differs from the other constructors, so
     * callers must match the parameter positions exactly.
     */
    constructor(target: Any, index: Int, kind: Int, source: Any) {
        this.kind = kind
        this.target = target
        this.source = source
        this.index = index
    }

    /**
     * Only kind 9 reads changed; every other branch ignores it and builds its last argument from
     * index alone.
     */
    override fun invoke(composer: n_2, changed: Int) {
        when (kind) {
            // Kinds 0 and 4 make the same call, so either value gives identical output.
            0 -> (target as AppComponentHolder).showActions(source as LayoutWeightElement, composer, g0.b_2.j(index or 1))
            1 -> (target as LanguageItem).titleText(source as String, composer, g0.b_2.j(index or 1))
            2 -> (target as DialogCallback).messageText(source as String, composer, g0.b_2.j(index or 1))
            // Unlike most branches, index goes in as the first argument and the flags value is
            // fixed at g0.b_2.j(1).
            3 -> (target as k).e(index, source, composer, g0.b_2.j(1))
            4 -> (target as AppComponentHolder).showActions(source as LayoutWeightElement, composer, g0.b_2.j(index or 1))
            5 -> (target as I.h_2).e(index, source, composer, g0.b_2.j(1))
            6 -> (target as p_2).e(index, source, composer, g0.b_2.j(1))
            7 -> (target as ComposeIconHolder).renderCloseButton(source as String, composer, g0.b_2.j(index or 1))
            8 -> (target as CaptionView).captionText(source as String, composer, g0.b_2.j(index or 1))
            9 -> {
                val screen = target as MediaScreen
                val model = source as OutputAudioProcessingInfoModel
                val composerImpl = composer as r
                // The second argument is false only when the low two bits of changed are binary
                // 10. For example, changed = 2 gives false and changed = 3 gives true. When O
                // returns false, R() is called instead of emitting content.
                if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
                    // Outer column node
                    val columnPolicy = F.w_2.a(F.k.c, s0.c_2.m, composerImpl, 0)
                    // Compared after the setters below; the key hash is written only when S is set
                    // or L() differs from this value.
                    val columnKeyHash = composerImpl.T.hashCode()
                    val columnLocals = composerImpl.m()
                    val modifier = s0.o_2.e
                    val columnModifier = s0.a_2.c(composerImpl, modifier)
                    val nodeFactory = i_2.b
                    // The column and row blocks each run the same sequence: b0, then
                    // l(nodeFactory) or l0() depending on S, then measure policy, locals,
                    // conditional key hash, and modifier.
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    val setMeasurePolicy = i_2.e
                    g0.b_2.h(composerImpl, columnPolicy, setMeasurePolicy)
                    val setLocals = i_2.d
                    g0.b_2.h(composerImpl, columnLocals, setLocals)
                    val setKeyHash = i_2.f
                    if (composerImpl.S || composerImpl.L() != columnKeyHash) {
                        s2.c_2.t(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                    }
                    val setModifier = i_2.c
                    g0.b_2.h(composerImpl, columnModifier, setModifier)

                    // Row width is 80% of the screen width in dp
                    val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                    val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                    // Each division truncates toward zero. For example, 1080 px at density 2.75
                    // gives 392.7, which becomes 392.
                    val screenHeightDp = (screenHeight / Resources.getSystem().displayMetrics.density).toInt()
                    val screenWidthDp = (screenWidth / Resources.getSystem().displayMetrics.density).toInt()
                    // The width passed is 0.8 times ScreenDimension.width, converted to Float. If
                    // that width is 392, the value is 313.6.
                    val rowWidthModifier = androidx.compose.foundation.layout.c_2.o(
                        modifier,
                        (ScreenDimension(screenHeightDp, screenWidthDp, screenHeight, screenWidth).width * 0.8).toFloat()
                    )
                    val verticalPadding = Dimens.itemVerticalPadding
                    val rowModifier = androidx.compose.foundation.layout.a_2.l(rowWidthModifier, Dimens.itemHorizontalPadding, verticalPadding)

                    // Inner row node
                    val rowPolicy = X_2.a(F.k.g(Dimens.itemSpacing), s0.c_2.k, composerImpl, 54)
                    val rowKeyHash = composerImpl.T.hashCode()
                    val rowLocals = composerImpl.m()
                    val materializedRow = s0.a_2.c(composerImpl, rowModifier)
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, rowPolicy, setMeasurePolicy)
                    g0.b_2.h(composerImpl, rowLocals, setLocals)
                    if (composerImpl.S || composerImpl.L() != rowKeyHash) {
                        s2.c_2.t(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                    }
                    g0.b_2.h(composerImpl, materializedRow, setModifier)

                    // The icon is chosen by equality (==) between the model and the selectedItem
                    // value, so an equal but distinct model object also shows as selected.
                    val iconName = if ((screen.selectedItem as G0_2).value == model) "ic_selected_icon.png"
                    else "ic_not_selected_icon.png"
                    (screen.iconRenderer as IconRenderer)
                        .renderIcon(iconName, IconSize.MD, ThemeManager.colors().brandDraranorTertiary, 0L, 0.0f, 0.0f, composerImpl,
                            48, 56)
                    screen.renderStatusIcon(model, composerImpl, 0)
                    // Follows the row's two children; the final q(true) after the divider pairs
                    // with the column opened first.
                    composerImpl.q(true)

                    // Divider after every item except the last one
                    val items = screen.items as ArrayList<*>?
                    val lastIndex = if (items != null) items.size - 1 else 0
                    if (index < lastIndex) {
                        // Each branch passes its own constant to X before the shared q(false), so
                        // both paths make the same number of calls whether or not the divider is
                        // drawn.
                        composerImpl.X(-1316096096)
                        val dividerColor = ThemeManager.colors().neutralSeptenary
                        K0_2.b(null, Dimens.dividerThickness, dividerColor, composerImpl, 48, 1)
                    } else {
                        composerImpl.X(-1324983951)
                    }
                    composerImpl.q(false)
                    composerImpl.q(true)
                } else {
                    // R() is the only call on this path; no node or icon is emitted.
                    composerImpl.R()
                }
            }
            10 -> O.f_2.a(target as a1.h_2, source as List<*>, composer, g0.b_2.j(index or 1))
            11 -> W_2.c(target as U_2, source as o0.b_2, composer, g0.b_2.j(index or 1))
            12 -> (target as ComposeIconHolder).renderLayoutMode(source as LayoutMode, composer, g0.b_2.j(index or 1))
            13 -> (target as MediaScreenHandler).settingsContent(source as SocialMediaSettingsState, composer, g0.b_2.j(index or 1))
            14 -> (target as ProfileSettingsScreen).titleRow(source as String, composer, g0.b_2.j(index or 1))
            15 -> (target as ItemListScreen).itemList(source as SnapshotStateList<*>, composer, g0.b_2.j(index or 1))
            16 -> (target as ComposeIconHolder).renderSortMode(source as SortMode, composer, g0.b_2.j(index or 1))
            17 -> (target as PagerScreens).pagerContent(source as PagerController, composer, g0.b_2.j(index or 1))
            18 -> (target as LanguageItem).pagerSection(source as PagerController, composer, g0.b_2.j(index or 1))
            19 -> (target as MediaPickerScreen).pickerContent(source as () -> Unit, composer, g0.b_2.j(index or 1))
            20 -> I1_2.a(target as N_2, source as o0.b_2, composer, g0.b_2.j(index or 1))
            21 -> (target as ProcessFactory).actionContent(source as () -> Unit, composer, g0.b_2.j(index or 1))
            22 -> (target as LanguageItem).subtitleText(source as String, composer, g0.b_2.j(index or 1))
            23 -> (target as LanguageItem).pagerControls(source as PagerController, composer, g0.b_2.j(index or 1))
            24 -> (target as Metadata2).headerText(source as String, composer, g0.b_2.j(index or 1))
            25 -> (target as ComposeIconHolder).renderCallbackContent(source as ItemsChangedCallback, composer, g0.b_2.j(index or 1))
            // Kinds 26 and 27 forward a composable lambda from source, with a single j0_2 or an
            // array of them as the first argument.
            26 -> g0.b_2.a(target as j0_2, source as (n_2, Int) -> Unit, composer, g0.b_2.j(index or 1))
            27 -> g0.b_2.b(target as Array<j0_2>, source as (n_2, Int) -> Unit, composer, g0.b_2.j(index or 1))
            28 -> (target as PickerFlagsHolder).flagsContent(source as PickerFlags, composer, g0.b_2.j(index or 1))
            else -> (target as PagerScreens).pagerActions(source as PagerController, composer, g0.b_2.j(index or 1))
        }
    }
}
