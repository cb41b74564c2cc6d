/*
 * Holds a fixed kind number and four untyped slots (first to fourth), and each constructor fills
 * those slots with different objects. Most methods read the slots under a cast of their own, so
 * the constructor used decides which methods can run without a ClassCastException. Many methods
 * are Compose UI: they build a mask of changed-argument bits, emit rows, columns and boxes for
 * picker items, sort and layout menus, preview tabs and tool buttons, and register a restart block
 * when they finish. Other members work on a wrapped socket, a once-only initializer behind a mutex
 * and a deferred, bit fields packed into ints, lookups by class id, pointer dispatch and a lazily
 * created coroutine scope. The alias properties are only other names for the four slots, so a
 * write through any alias changes what every method reading that slot sees.
 */
package app.conversion

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.SparseArray
import androidx.viewpager2.widget.ViewPager2
import app.media.ui.FileItem
import app.typography.TextStyles
import com.draranor.mediaPicker.data.enums.SortMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.RetrieveApi
import Gh.J_2
import Wf.S_2
import java.io.IOException
import java.net.Socket
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import layout.measure.ComposeNodeHolder
import picker.style.PickerStyles
import theme.AppColors
import theme.AppFonts
import theme.ScreenMetrics
import actions.ShareClickLambda
import actions.ShareRecomposeLambda
import app.filter.Alignment
import app.filter.ComposedModifiers
import app.filter.ModifierCompanion
import app.pipeline.SpacingTokens
import app.preview.mapping.DownloadViewModel
import app.text.TextStyleDefaults
import app.theme2.ThemeManager
import app.ui.callbacks2.SortModeCallback
import app.ui.home.ActionHost
import app.ui.home.MediaScreenController
import app.ui.panel.PanelRenderer
import app.ui.screen.ScreenRenderer
import buttons.FloatingButtons
import components.MenuComponents
import composition.CompositeKeys
import contents.ContentLambda
import density.CompletionHandler
import events.ClickLambda
import graphics.Shapes
import lambdas.ComposableLambdas
import layout.measure.ComposeNodeApplier
import layout.primitives.Arrangements
import layout.primitives.BoxPolicies
import layout.primitives.ColumnPolicies
import layout.primitives.ColumnWeights
import layout.primitives.RowPolicies
import layout.primitives.Spacers
import palette.AppColors as AppColors_p2
import prompts.PromptClickLambda
import prompts.PromptLambda
import restarts.ItemRecomposeLambda
import runtime.Composer
import runtime.ComposerCompanion
import runtime.ComposerImpl
import runtime.MutableState
import runtime.Updater
import sizing.IconSizes
import sorting.SortRecomposeLambda
import updates.PanelRecomposeLambda
import wrappers.CallbackLambda
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment as Alignment_p3
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.actions.EditorAction
import app.binding.ViewBinder
import app.contract.ContentSlot
import app.contract.ItemContent
import app.contract.SectionContent
import app.localization.HeaderStrings
import app.localization.PreviewStrings
import app.media.FileItem as FileItem_p3
import app.picker.action.ActionFunction
import app.picker.action.ResetLambda
import app.theme.ThemeController
import app.transform.RequestTransform
import app.ui.components.AppUiHelper
import app.ui.dimens.PickerDimens
import app.ui.header.HeaderStyle
import app.ui.text.PickerTypography
import app.ui.text.TextRenderer
import app.util.FormatUtils
import com.valronia.video_compressor.remoteConfig.ExtraBillingParams
import kotlin.math.min
import android.os.Environment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import app.compressor.StandardSettingsState
import app.home.pager.PickOptionInvoker
import app.lambda2.PendingJobEvent
import app.media.probe.MediaStreamInfo
import app.navigation.ScreenDimens
import app.navigation.ScreenNavigator
import app.processing.IconTile
import app.tasks.dispatch.BitrateEstimator
import app.ui.lambdas.DispatchLambda
import app.ui.theme.Dimens
import com.draranor.noise_reducer_v3.R
import datastore.StateStore
import datastore.StateUpdateLambda
import descriptors.ClassLookup
import descriptors.ResolvedClass
import host.ContentHost
import names.ClassId
import pointer.DispatchState
import pointer.PointerDispatcher
import pointer.PointerEventList
import pointer.ViewOwner
import render.Renderable
import storage.ClassResolver
import tools.ToolOptionsState
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import Eg.E_2
import F.X_2
import F.a0_2
import F.q_2
import Gh.I_2
import Gh.K_2
import a0.P_2
import bitrate.BitrateController
import colors.AppColorScheme
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import dimens.Dimens as Dimens_p5
import g0.Y_2
import g0.m_2
import g0.n_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import preview.PreviewRenderer
import screen.ScreenScale
import settings.SettingData
import strings.AppStrings
import typography.AppTypography
import viewmodel.ItemViewModel
import z0.D_2
import java.util.LinkedHashMap
import appenv.AppContext
import appenv.Fonts
import appenv.ScreenSize
import bits.BitField
import buttons.IconButtonRenderer
import clicks.ClickWrapper
import composition.BooleanState
import composition.ComposeSlots
import composition.Composer as Composer_p7
import composition.MutableState as MutableState_p7
import composition.SlotComposer
import composition.Updater as Updater_p7
import content.ContentHost as ContentHost_p7
import fallback.FallbackStrings
import font.FontWeightValue
import functions.Callback
import gestures.GestureCallback
import handlers.ClickHandler
import handlers.RestartHandler
import items.ItemStyle
import keys.KeyHashes
import label.LabelText
import layout.Arrangements as Arrangements_p7
import layout.BoxFactory
import layout.ColumnMeasurer
import layout.Spacers as Spacers_p7
import measure.Coordinates
import modifier.Alignments
import modifier.EmptyModifier
import modifier.ModifierMaterializer
import palette.Palette
import pointer.PointerDispatch
import pointer.PointerEvent
import reflection.PropertyRef
import state.Renderable as Renderable_p7
import state.StateKey
import strings.StringResources
import textstyle.TextOptions
import theme.ThemeHolder
import titles.TitleRestartHandler
import typography.Typography
import uinode.NodeOps
import widgets.ComposableContent
import L1.Y_2 as Y_2_p8
import M1.b_2
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.MutableState as MutableState_p8
import androidx.compose.ui.Alignment as Alignment_p8
import com.draranor.mediaPicker.data.enums.LayoutMode
import com.draranor.mediaPicker.data.enums.PickMode
import command.ActionCommand
import components.Component
import app.language.LanguageManager
import paging.ForwardPageCommand
import palette.ColorTokens
import picker.MediaPickerHandler
import screen.ScreenRatio
import sizes.SizeTokens
import spacing.SpacingTokens as SpacingTokens_p8
import theme.AppTheme
import widgets.UiWidgets


/**
 * Holder with four general slots whose contents depend on [kind].
 */
class ComposeIconHolder : Eg.g_2, J_2, S_2, ActionHost, PanelRenderer, ScreenRenderer, ContentSlot, ItemContent, SectionContent, ContentHost, Renderable, ContentHost_p7, Renderable_p7, Component {

    /**
     * Set once by every constructor and never reassigned. renderIconButton, drawSortHeader,
     * renderSortOptions and toString branch on it. The constructor taking only a kind and a marker
     * sets nothing else, and getInstance relies on that because it fills the slots itself
     * afterwards.
     */
    @JvmField
    val kind: Int

    /**
     * Second slot, also read as state, item and backwardCommand. Its type depends on the
     * constructor: for example a CompletableDeferred for the constructor that takes steps, an
     * AtomicInteger for the socket one, and the flags array for the table one.
     */
    @JvmField
    var second: Any? = null

    /**
     * Third slot, also read as helper, extra, data, target5 and model. renderSortMode, HostContent
     * and MediaPickerContent overwrite it during composition, so it is not fixed after
     * construction.
     */
    @JvmField
    var third: Any? = null

    /**
     * Fourth slot, also read as owner, viewModel, target and connection. getScope, stop and
     * updateSliderLabel replace it at run time, and the socket kind keeps its Hh.d_2 here, which f
     * returns.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * First slot, also read as widgets, host, source, parent and delegate. onPointerEvent writes
     * DispatchState.NotDispatching into it, and getInstance fills it after construction.
     */
    @JvmField
    var first: Any? = null

    // The same slots under the names the other parts of this class give them (the class was built
    // from several parts, each naming the slots after what it keeps there).
    val variant: Int
        get() = kind
    /**
     * Several aliases share each slot, so an object stored for one purpose must also pass the cast
     * of every other method that reads that slot on the same holder. For example, renderContent
     * and renderSortMode read state as a MutableState holding a Boolean, supports reads it as
     * Nf.Q_2, and RenderPreview reads it as an ItemViewModel.
     */
    var state: Any?
        get() = second
        set(value) { second = value }
    /**
     * helper, extra, data, target5 and model all reach third. renderSortMode writes a callback
     * through helper, and HostContent writes a handle through model. Either write replaces
     * whatever the constructor put in third for the other names.
     */
    var helper: Any?
        get() = third
        set(value) { third = value }
    /**
     * owner, viewModel, target and connection all reach fourth. getScope stores a new
     * CoroutineScope through connection, so on a holder whose fourth was a renderer or a map, that
     * later read no longer finds the original object.
     */
    var owner: Any?
        get() = fourth
        set(value) { fourth = value }
    /**
     * widgets, host, source, parent and delegate all reach first. supports walks a chain of
     * holders through parent, while cancel and toString treat the same slot as a Socket.
     */
    var widgets: Any?
        get() = first
        set(value) { first = value }
    var item: Any?
        get() = second
        set(value) { second = value }
    var extra: Any?
        get() = third
        set(value) { third = value }
    var viewModel: Any?
        get() = fourth
        set(value) { fourth = value }
    var host: Any?
        get() = first
        set(value) { first = value }
    var data: Any?
        get() = third
        set(value) { third = value }
    var target: Any?
        get() = fourth
        set(value) { fourth = value }
    var source: Any?
        get() = first
        set(value) { first = value }
    var target5: Any?
        get() = third
        set(value) { third = value }
    var connection: Any?
        get() = fourth
        set(value) { fourth = value }
    var parent: Any?
        get() = first
        set(value) { first = value }
    var backwardCommand: Any?
        get() = second
        set(value) { second = value }
    var model: Any?
        get() = third
        set(value) { third = value }
    var delegate: Any?
        get() = first
        set(value) { first = value }


    /**
     * Picks the slot contents by kind. Kind 20 makes three empty lists, read later by otherItems,
     * items and extraItems. Kinds 21 and 23 fill three or four slots, and kind 21 leaves third
     * null. Any other number, 0 included, sets second, sets third to Status.IDLE and fourth to "",
     * and leaves first null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            20 -> {
                first = ArrayList<Any?>()
                second = ArrayList<Any?>()
                third = ArrayList<Any?>(0)
                // fourth gets one new ag.e_2 per element of Yf.k.a(), made by map, so its size
                // follows that source list and no element is shared between holders.
                fourth = Yf.k.a().map { ag.e_2() }
            }

            21 -> {
                first = O2.y_2(23, false)
                second = androidx.compose.runtime.d_2.k(false)
                fourth = androidx.compose.runtime.d_2.k(SortMode.NEWEST_DATE_FIRST)
            }

            23 -> {
                first = u.e_2(0)
                second = SparseArray<Any?>()
                third = u.p_2(null)
                fourth = u.e_2(0)
            }

            else -> {
                second = A2.u_2(10, false)
                third = Status.IDLE
                fourth = ""
            }
        }
    }

    /**
     * Sets only kind. All four slots stay null and the when block of the kind-only constructor is
     * not run, which is why getInstance can fill the slots itself right after calling this.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 2. second keeps the caller's flags array itself, so later changes made through either
     * reference are seen by both. third and fourth are new BooleanArrays of table.a entries, all
     * false at first.
     */
    constructor(table: G2.m0_2, flags: BooleanArray) {
        kind = 2
        first = table
        second = flags
        val size = table.a
        third = BooleanArray(size)
        fourth = BooleanArray(size)
    }

    /**
     * Kind 3 assigns fourth first because the code that builds second and third reads the
     * descriptor back out of fourth. Moving that assignment lower would make those casts meet
     * null.
     */
    constructor(descriptor: Gg.k) {
        kind = 3
        fourth = descriptor
        val enumEntries: Iterable<*> = descriptor.y.N
        // Entries keyed by their resolved name
        first = enumEntries.associateBy { I0.c_2.w0(descriptor.F.b as og.f_2, (it as mg.r).x) }
        val owner = fourth as Gg.k
        // second and third are built from the storage reached through the descriptor's F.a_3, and
        // each is handed this holder. Those objects are therefore created while the holder is
        // still being constructed.
        second = (owner.F.a_3 as Eg.k).a_3.c(Gg.j_2(0, this, owner))
        val storage = ((fourth as Gg.k).F.a_3 as Eg.k).a_3
        val compute = Bg.g_2(this, 4)
        third = Hg.i_2(storage, compute)
    }

    /**
     * Kind 13. third and fourth both come from storage.b, given Nf.B_2 objects that differ only in
     * the index 0 or 1. first and second are set before those calls, so the objects receive a
     * holder whose first two slots are already filled.
     */
    constructor(storage: Hg.l, module: Nf.z_2) {
        kind = 13
        first = storage
        second = module
        third = storage.b(Nf.B_2(this, 0))
        fourth = storage.b(Nf.B_2(this, 1))
    }

    /**
     * Kind 6 starts second at K0.u_2.Unknown and keeps the owner in fourth. first and third stay
     * null.
     */
    constructor(owner: K0.v_2) {
        kind = 6
        fourth = owner
        second = K0.u_2.Unknown
    }

    /**
     * Kind 9. Looks up the provider for the name in config.w_3 in the registry config.n. On null
     * it throws IllegalStateException naming that policy before second is assigned, so no holder
     * is returned for an unknown policy.
     */
    constructor(config: L1.h0_2, helper: Md.D0_2) {
        kind = 9
        fourth = config
        first = helper
        val registry = config.n as Ld.L_2
        val policy = config.w_3 as String
        val provider = registry.b(policy)
        third = provider
        if (provider == null) {
            throw IllegalStateException(
                "Could not find policy '$policy'. Make sure its implementation is either registered to LoadBalancerRegistry or included in META-INF/services/io.grpc.LoadBalancerProvider from your jar files."
            )
        }
        // second is whatever the provider builds from the same helper that is kept in first.
        second = provider.b(helper)
    }

    /**
     * Kind 11. first is a new plain Any and second an empty HashSet, so each holder of this kind
     * gets its own instances, which are never shared with another holder.
     */
    constructor(source: Md.K0_2) {
        kind = 11
        fourth = source
        first = Any()
        second = HashSet<Any?>()
    }

    /**
     * Kind 10. second, third and fourth each get the result of a separate Md.V1_2.a() call, and
     * first keeps the builder.
     */
    constructor(builder: Md.b2_2) {
        kind = 10
        second = Md.V1_2.a()
        third = Md.V1_2.a()
        fourth = Md.V1_2.a()
        first = builder
    }

    /**
     * Kind 18 prepares what initializeOnce needs: the Mutex in first and a CompletableDeferred in
     * second that is not yet completed. third is nf.o_2.j1 applied to steps, and fourth keeps the
     * source.
     */
    constructor(source: U1.y_2, steps: List<*>) {
        kind = 18
        fourth = source
        first = Mutex()
        second = CompletableDeferred<Any?>()
        third = nf.o_2.j1(steps)
    }

    /**
     * With kind 27 the holder gets a new PickerStyles and two new ComposeNodeHolder objects. With
     * any other kind, fourth is built from the same parent that is stored in first. drawItemCard
     * and drawSectionHeader read third as a ComposeNodeHolder, which kind 27 provides.
     */
    constructor(parent: ad.g_2, kind: Int) {
        this.kind = kind
        when (kind) {
            27 -> {
                first = parent
                second = PickerStyles()
                third = ComposeNodeHolder()
                fourth = ComposeNodeHolder()
            }

            else -> {
                first = parent
                second = U9.b_2(20)
                third = Yc.b_2()
                fourth = Ba.f_2(parent)
            }
        }
    }

    /**
     * Kind 25 reads tables laid out in a ByteBuffer at metadataList.x. b(n) returns 0 when field n
     * is absent. Otherwise the field sits at that offset plus e and holds a relative offset to a
     * vector whose first int is its length. For example, b(6)=8 and e=100 give position 108. If
     * the int there is 20, the vector starts at 128 and its length is the int at 128.
     */
    constructor(typeface: Typeface, metadataList: c2.b_2) {
        kind = 25
        fourth = typeface
        first = metadataList
        third = b2.s_2(1024)
        // Length of the vector stored in table slot 6, or 0 when the slot is absent
        val listSlot = metadataList.b(6)
        val charCount: Int
        if (listSlot != 0) {
            val slotPosition = listSlot + metadataList.e
            val vectorPosition = (metadataList.x as ByteBuffer).getInt(slotPosition) + slotPosition
            charCount = (metadataList.x as ByteBuffer).getInt(vectorPosition)
        } else {
            charCount = 0
        }
        second = CharArray(charCount * 2)
        val entrySlot = metadataList.b(6)
        val entryCount: Int
        if (entrySlot != 0) {
            val slotPosition = entrySlot + metadataList.e
            val vectorPosition = (metadataList.x as ByteBuffer).getInt(slotPosition) + slotPosition
            entryCount = (metadataList.x as ByteBuffer).getInt(vectorPosition)
        } else {
            entryCount = 0
        }
        // Each pass makes a b2.v_2 view for this index and calls entry.b() three times. It reads
        // field 4 of that table as the code point and the vector length at field 16 twice. Any
        // absent field yields 0.
        for (index in 0 until entryCount) {
            val entry = b2.v_2(this, index)
            val idTable = entry.b()
            val idSlot = idTable.b(4)
            Character.toChars(
                if (idSlot != 0) (idTable.x as ByteBuffer).getInt(idSlot + idTable.e) else 0,
                second as CharArray,
                index * 2
            )
            val lengthTable = entry.b()
            val lengthSlot = lengthTable.b(16)
            val codepointLength: Int
            if (lengthSlot != 0) {
                val slotPosition = lengthSlot + lengthTable.e
                val vectorPosition = (lengthTable.x as ByteBuffer).getInt(slotPosition) + slotPosition
                codepointLength = (lengthTable.x as ByteBuffer).getInt(vectorPosition)
            } else {
                codepointLength = 0
            }
            // The check receives codepointLength > 0 with the message invalid metadata codepoint
            // length. An entry without field 16, or with a vector of length 0, reaches it with
            // false.
            K1.f_2.b(codepointLength > 0, "invalid metadata codepoint length")
            val root = third as b2.s_2
            val sizeTable = entry.b()
            val sizeSlot = sizeTable.b(16)
            val entryLength: Int
            if (sizeSlot != 0) {
                val slotPosition = sizeSlot + sizeTable.e
                val vectorPosition = (sizeTable.x as ByteBuffer).getInt(slotPosition) + slotPosition
                entryLength = (sizeTable.x as ByteBuffer).getInt(vectorPosition)
            } else {
                entryLength = 0
            }
            // root receives the entry with 0 and the vector length minus one. For a length of 3
            // that is 0 and 2, and a length of 0 would give -1.
            root.a(entry, 0, entryLength - 1)
        }
    }

    /**
     * Kind 29 keeps the pager in fourth, where updatePageActions reads it as target. first and
     * second are built with this holder, and updatePageActions later casts them to
     * ForwardPageCommand and ActionCommand.
     */
    constructor(pager: ViewPager2) {
        kind = 29
        fourth = pager
        first = Se.c_2(this, 20)
        second = U4.c_2(this, 16)
    }

    /**
     * Kind 12. first and second keep the api and the activity, and the flow starts at true.
     * Because third and fourth hold the same flow instance, a value written through data or target
     * is the value read through the other name.
     */
    constructor(api: RetrieveApi, activity: Activity) {
        kind = 12
        first = api
        second = activity
        // Both slots share the same flow
        third = MutableStateFlow(true)
        fourth = third
    }

    /**
     * Kind 28 sets first to third before calling U9.b_2 with this holder and the resolver. The
     * object stored in fourth is therefore created with the other three slots already filled.
     */
    constructor(components: eg.a_2, typeParameterResolver: eg.e_2, defaults: mf.g_2) {
        kind = 28
        first = components
        second = typeParameterResolver
        third = defaults
        fourth = U9.b_2(this, typeParameterResolver)
    }

    /**
     * Copies the four slots as given, with kind last. The overload lower down takes kind first, so
     * the position of the Int argument decides which constructor is chosen.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Kind 8. The session built from screenKey and model goes to second and is passed again, with
     * the model, into the Eg.G_2 stored in fourth. third is Ke.c_2(25).
     */
    constructor(screenKey: String, model: ProcessingModel) {
        kind = 8
        first = model
        val session = Ma.d_2(screenKey, model)
        second = session
        third = Ke.c_2(25)
        fourth = Eg.G_2(model, session)
    }

    /**
     * Kind 4 wraps the socket. first keeps it for cancel and toString, and second is an
     * AtomicInteger starting at 0. third and fourth, returned by getSource and f, are created with
     * this holder only after first and second are set.
     */
    @Throws(IOException::class)
    constructor(socket: Socket) {
        kind = 4
        first = socket
        second = AtomicInteger()
        third = Hh.e_2(this)
        fourth = Hh.d_2(this)
    }

    /**
     * Kind 22 gives getEnumValue its inputs: first is the accessor for the packed int, second the
     * protoSet that numbers pass through, and third the entries it indexes. fourth keeps the items
     * list.
     */
    constructor(owner: kotlin.jvm.internal.o_2, protoSet: h0.J_2, entries: qf.a_2, items: ArrayList<*>) {
        kind = 22
        first = owner
        second = protoSet
        third = entries
        fourth = items
    }

    /**
     * Kind 1 gives j its inputs: first is the name resolver, second the version info, third the
     * callback source, and fourth a map from resolved class id to class proto built from
     * fragment.A. first must be assigned before the map is built, because building the map reads
     * first.
     */
    constructor(fragment: mg.A_2, resolver: og.h_2, versionInfo: ng.a_2, source: Eg.E_2) {
        kind = 1
        first = resolver
        second = versionInfo
        third = source
        val classes: Iterable<*> = fragment.A
        // Classes keyed by their resolved id
        fourth = classes.associateBy { I0.c_2.o0(first as og.h_2, (it as mg.i_2).y) }
    }

    /**
     * The mask gives each argument two bits: 4 or 2 for item, 32 or 16 for label and 256 or 128
     * for this. A field takes the higher value when composer.g or composer.i returns true. 146 is
     * 2 + 16 + 128, all three fields at their lower value. The else branch, which calls
     * composer.R, runs when composer.O returns false for bit 0 and that comparison.
     */
    fun drawItemCard(item: FileItem, label: String, pageHandle: g0.n_2, flags: Int) {
        val composer = pageHandle as g0.r
        composer.Z(10869868)
        val dirty = flags or (if (composer.g(item)) 4 else 2) or (if (composer.g(label)) 32 else 16) or
            (if (composer.i(this)) 256 else 128)
        if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
            val thisChanged = composer.i(this)
            val itemBits = dirty and 0xe
            // The click object is rebuilt when this changed, when itemBits is 4 (item took its
            // higher value), or when composer.L returns the g0.m_2.a marker. Otherwise the stored
            // object is reused. label is not part of this test because T.l receives only this and
            // item.
            val invalid = thisChanged or (itemBits == 4)
            var onClick = composer.L()
            if (invalid || onClick === g0.m_2.a) {
                onClick = T.l(11, this, item)
                composer.i0(onClick)
            }
            val clickAction = onClick as xf.a_2
            val base = s0.o_2.e
            val rowModifier = PickerStyles.clickableItem(androidx.compose.foundation.layout.c_2.e(base, 1.0f), clickAction)
            val rowPolicy = F.X_2.a(F.k.g(PickerStyles.itemSpacing), s0.c_2.k, composer, 54)
            val rowHash = composer.T.hashCode()
            val rowLocals = composer.m()
            val rowMaterialized = s0.a_2.c(composer, rowModifier)
            // The block from composer.b0 to the last g0.b_2.h repeats for the row and for the
            // column. It calls composer.l with nodeFactory when composer.S is true and composer.l0
            // otherwise, then sets policy, locals, hash and modifier in that order. The hash
            // setter runs only when composer.S is true or composer.L differs from the hash.
            val nodeFactory = Q0.i_2.b
            composer.b0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.l0()
            }
            val setPolicy = Q0.i_2.e
            g0.b_2.h(composer, rowPolicy, setPolicy)
            val setLocals = Q0.i_2.d
            g0.b_2.h(composer, rowLocals, setLocals)
            val setHash = Q0.i_2.f
            if (composer.S || composer.L() != rowHash) {
                s2.c_2.t(rowHash, composer, rowHash, setHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(composer, rowMaterialized, setModifier)
            // drawMediaItem receives dirty and 0x3fe, bits 1 to 9. Bit 0 is dropped, and the item,
            // label and this fields keep their positions.
            drawMediaItem(item, label, composer, dirty and 0x3fe)
            val columnPolicy = F.w_2.a(F.k.g(PickerStyles.textSpacing), s0.c_2.m, composer, 6)
            val columnHash = composer.T.hashCode()
            val columnLocals = composer.m()
            val columnMaterialized = s0.a_2.c(composer, base)
            composer.b0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, columnPolicy, setPolicy)
            g0.b_2.h(composer, columnLocals, setLocals)
            if (composer.S || composer.L() != columnHash) {
                s2.c_2.t(columnHash, composer, columnHash, setHash)
            }
            g0.b_2.h(composer, columnMaterialized, setModifier)
            val textHolder = third as ComposeNodeHolder
            val title = item.title
            textHolder.drawText(
                title, TextStyles.of(15.0, AppFonts.family, e1.s_2(700), z0.p_2.h), AppColors.current().itemTitle,
                0, 0, null, 0L, null, composer, 0, 248
            )
            // Passes item's field in bits 1-2 and moves this's field from bits 7-8 to bits 4-5
            // with shr 3. With item 4, label 16 and this 128, dirty is 148. Then 148 shr 3 is 18,
            // 18 and 0x70 is 16, and the value passed is 4 or 16 = 20.
            drawSizeProgress(item, composer, itemBits or ((dirty shr 3) and 0x70))
            // There are two composer.q(true) calls, one for each composer.b0 call opened above,
            // closing the column before the row. Adding or removing a nested node needs the same
            // change here.
            composer.q(true)
            composer.q(true)
        } else {
            composer.R()
        }
        // composer.s() may return null. When it does not, its d field gets ed.e_2 with the
        // caller's original flags, not dirty, and index 1.
        val scope = composer.s()
        if (scope != null) {
            scope.d = ed.e_2(this, item, label, flags, 1)
        }
    }

    /**
     * Lays out a full-width row holding a section title and a clickable box with a second, smaller
     * text. Both strings come by resource id through V4.a_2.Q. Only this is tracked: dirty is 4 or
     * 2, and 2 is its lower value, which the comparison with dirty and 3 checks.
     */
    fun drawSectionHeader(pageHandle: g0.n_2, flags: Int) {
        val composer = pageHandle as g0.r
        composer.Z(898289785)
        val dirty = flags or (if (composer.i(this)) 4 else 2)
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val base = s0.o_2.e
            // The row's start padding is minOf(ScreenMetrics.width, ScreenMetrics.height) * 16 and
            // the other sides are 0. For width 2 and height 3 that gives 32.
            val rowModifier = androidx.compose.foundation.layout.a_2.o(
                androidx.compose.foundation.layout.c_2.e(base, 1.0f), 0.0f,
                minOf(ScreenMetrics.width, ScreenMetrics.height).toFloat() * 16, 0.0f, 0.0f, 13
            )
            val rowPolicy = F.X_2.a(F.k.g, s0.c_2.k, composer, 54)
            val rowHash = composer.T.hashCode()
            val rowLocals = composer.m()
            val rowMaterialized = s0.a_2.c(composer, rowModifier)
            val nodeFactory = Q0.i_2.b
            composer.b0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.l0()
            }
            val setPolicy = Q0.i_2.e
            g0.b_2.h(composer, rowPolicy, setPolicy)
            val setLocals = Q0.i_2.d
            g0.b_2.h(composer, rowLocals, setLocals)
            val setHash = Q0.i_2.f
            if (composer.S || composer.L() != rowHash) {
                s2.c_2.t(rowHash, composer, rowHash, setHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(composer, rowMaterialized, setModifier)
            val textHolder = third as ComposeNodeHolder
            val title = V4.a_2.Q(composer, 2131952022)
            val family = AppFonts.family
            val weight = e1.s_2(700)
            val color = z0.p_2.h
            textHolder.drawText(
                title, TextStyles.of(13.0, family, weight, color), AppColors.current().sectionTitle,
                0, 0, null, 0L, null, composer, 0, 248
            )
            // The click object d0.s0_2(this, 12) is rebuilt only when this changed or composer.L
            // returns the g0.m_2.a marker. It is then wrapped by PickerStyles.clickableItem for
            // the box.
            val thisChanged = composer.i(this)
            var onClick = composer.L()
            if (thisChanged || onClick === g0.m_2.a) {
                onClick = d0.s0_2(this, 12)
                composer.i0(onClick)
            }
            val clickAction = onClick as xf.a_2
            val boxModifier = PickerStyles.clickableItem(base, clickAction)
            val boxPolicy = F.q_2.d(s0.c_2.a, false)
            val boxHash = composer.T.hashCode()
            val boxLocals = composer.m()
            val boxMaterialized = s0.a_2.c(composer, boxModifier)
            composer.b0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, boxPolicy, setPolicy)
            g0.b_2.h(composer, boxLocals, setLocals)
            if (composer.S || composer.L() != boxHash) {
                s2.c_2.t(boxHash, composer, boxHash, setHash)
            }
            g0.b_2.h(composer, boxMaterialized, setModifier)
            (third as ComposeNodeHolder).drawText(
                V4.a_2.Q(composer, 2131952017), TextStyles.of(11.5, family, e1.s_2(700), color),
                AppColors.current().sectionAction, 0, 0, null, 0L, null, composer, 0, 248
            )
            // These two calls match the two composer.b0 calls for the row and the box, closing the
            // box first and then the row.
            composer.q(true)
            composer.q(true)
        } else {
            composer.R()
        }
        val scope = composer.s()
        if (scope != null) {
            scope.d = ed.d_2(this, flags, 2)
        }
    }

    companion object {
        @JvmField
        var instanceHolder: ComposeIconHolder? = null

        /**
         * Being synchronized, concurrent first calls build only one holder. The marker constructor
         * gives kind 0 and null slots, and the four state sources are then built from
         * context.applicationContext and the executor. Later calls return that same holder and do
         * not use their context or executor arguments.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, executor: u4.a_2): ComposeIconHolder {
            if (instanceHolder == null) {
                val holder = ComposeIconHolder(0, false)
                val applicationContext = context.applicationContext
                holder.first = FirstStateSource(applicationContext, executor)
                holder.second = SecondStateSource(applicationContext, executor)
                holder.third = ThirdStateSource(applicationContext, executor)
                holder.fourth = FourthStateSource(applicationContext, executor)
                instanceHolder = holder
            }
            // instanceHolder is a public var, so if anything sets it back to null, the next call
            // builds and stores a new holder.
            return instanceHolder!!
        }
    }

    // ---- from ComposeIconHolder.2.kt ------------------------------------------------------------

    fun renderShareButton(composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(2143329924)
        val dirty: Int
        // this's field is looked up only when changed has no bits in 0x6. Otherwise changed
        // already carries that field and is used as it is.
        if ((changed and 6) == 0) {
            dirty = (if (impl.changedInstance(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val thisChanged = impl.changedInstance(this)
            var remembered = impl.rememberedValue()
            if (thisChanged || remembered === ComposerCompanion.empty) {
                remembered = ShareClickLambda(this, 3)
                impl.updateRememberedValue(remembered)
            }
            // dirty shl 9 and 0x1c00 moves this's field from bits 1-2 to bits 10-11, the place
            // renderIconButton reads for this. The 0x30 fills the iconName field, so
            // renderIconButton does not check iconName itself. With dirty 4 this gives 2048 + 48 =
            // 2096.
            renderIconButton(
                "Share", "ic_media_picker_share.png", remembered as () -> Unit, impl,
                dirty shl 9 and 0x1c00 or 0x30
            )
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            // The restart block gets the caller's changed, not dirty, with index 6.
            scope.block = ShareRecomposeLambda(this, changed, 6)
        }
    }

    fun renderContent(composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(1738751721)
        val dirty = (if (impl.changedInstance(this)) 4 else 2) or changed
        if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            // When state holds false, the restart group is closed here and the method returns with
            // PromptLambda index 0, so nothing is emitted. The closing call at the end is not
            // reached on this path, so each startRestartGroup is matched by one endRestartGroup.
            if (!((state as MutableState<*>).value as Boolean)) {
                val hiddenScope = impl.endRestartGroup()
                if (hiddenScope != null) {
                    hiddenScope.block = PromptLambda(this, changed, 0)
                    return
                }
                return
            }
            // When the content is visible, the click lambda is rebuilt only if this changed or
            // nothing has been remembered yet. The content passed to a_2.a is a composable lambda
            // keyed -1593936910 around PromptLambda(this).
            val thisChanged = impl.changedInstance(this)
            var remembered = impl.rememberedValue()
            if (thisChanged || remembered === ComposerCompanion.empty) {
                remembered = PromptClickLambda(this, 0)
                impl.updateRememberedValue(remembered)
            }
            android.support.v4.media.session.a_2.a(
                remembered as () -> Unit, null,
                ComposableLambdas.composable(-1593936910, PromptLambda(this), impl), impl,
                384, 2
            )
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope == null) {
            return
        }
        scope.block = PromptLambda(this, changed, 2)
    }

    fun renderSortMode(callback: SortModeCallback, composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(-403682544)
        // Fields are 4 or 2 for callback and 32 or 16 for this. 18 is 2 + 16, both at their lower
        // value, and the comparison checks dirty and 0x13 against that.
        val dirty = (if (impl.changed(callback)) 4 else 2) or changed or (if (impl.changedInstance(this)) 32 else 16)
        if (impl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            // Stores the callback in third on every run of the body, before the visibility test.
            // It is therefore set even while the button is hidden.
            this.helper = callback
            // The hidden case closes the group early with SortRecomposeLambda index 0. The shown
            // case closes it at the end with index 1, and the button colour comes from
            // AppColors_p2.colors.buttonColor.
            if (!((state as MutableState<*>).value as Boolean)) {
                val hiddenScope = impl.endRestartGroup()
                if (hiddenScope != null) {
                    hiddenScope.block = SortRecomposeLambda(this, callback, changed, 0)
                    return
                }
                return
            }
            val thisChanged = impl.changedInstance(this)
            var remembered = impl.rememberedValue()
            if (thisChanged || remembered === ComposerCompanion.empty) {
                remembered = ClickLambda(this, 20)
                impl.updateRememberedValue(remembered)
            }
            FloatingButtons.floatingButton(
                remembered as () -> Unit, null, null, 0.0f, null, AppColors_p2.colors.buttonColor, 0L, 0.0f, 0L,
                null, null, null,
                ComposableLambdas.composable(275477741, ContentLambda(this, 5), impl), impl, 0
            )
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope == null) {
            return
        }
        scope.block = SortRecomposeLambda(this, callback, changed, 1)
    }

    // Lays out an icon and a label in a clickable row.
    fun renderIconButton(label: String, iconName: String, onClick: () -> Unit, composer: Composer, changed: Int) {
        // Kind 15 and every other kind run the same body. They differ only in the restart group
        // key, the CallbackLambda index (24 or 27) and the ItemRecomposeLambda index (4 or 5).
        when (this.variant) {
            15 -> {
                val components = this.state as MenuComponents?
                val impl = composer as ComposerImpl
                impl.startRestartGroup(-767774339)
                // Each argument adds two bits to the change mask.
                var dirty: Int
                // A field is looked up only when changed has no bits in it. label uses 0x6 (4/2),
                // iconName 0x30 (32/16), onClick 0x180 (256/128) and this 0xc00 (2048/1024).
                if ((changed and 6) == 0) {
                    dirty = (if (impl.changed(label)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (impl.changed(iconName)) 32 else 16)
                }
                if ((changed and 0x180) == 0) {
                    dirty = dirty or (if (impl.changedInstance(onClick)) 256 else 128)
                }
                val allDirty = if ((changed and 0xc00) == 0) dirty or (if (impl.changedInstance(this)) 2048 else 1024) else dirty
                val unchanged = 0
                // 1170 is 2 + 16 + 128 + 1024, every field at its lower value with bit 0 clear.
                // The mask 0x493 keeps bit 0 and the low bit of each field. For example, label
                // changed gives 4 + 16 + 128 + 1024 = 1172, which masks to 1168, not 1170.
                if (impl.shouldExecute(allDirty and 1, (allDirty and 0x493) != 1170)) {
                    // The test is true only when onClick's bits are 256 and bit 9 is clear, so the
                    // CallbackLambda is rebuilt for a changed onClick. A value of 128 keeps the
                    // remembered wrapper unless nothing has been stored yet.
                    val clickChanged = if ((allDirty and 0x380) == 256) 1 else unchanged
                    var remembered = impl.rememberedValue()
                    if (clickChanged != 0 || remembered === ComposerCompanion.empty) {
                        remembered = CallbackLambda(24, onClick)
                        impl.updateRememberedValue(remembered)
                    }
                    val rowClick = remembered as () -> Unit
                    // Throws IllegalStateException when state is null, even though the icon and
                    // label below are drawn through widgets, which is first.
                    checkNotNull(components)
                    val rowModifier = MenuComponents.clickableRow(rowClick)
                    val verticalAlignment = Alignment.centerVertically
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, verticalAlignment, impl, 48)
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentCompositionLocalMap()
                    val materialized = ComposedModifiers.materialize(impl, rowModifier)
                    val factory = ComposeNodeApplier.nodeFactory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set(impl, rowPolicy, ComposeNodeApplier.setMeasurePolicy)
                    Updater.set(impl, localMap, ComposeNodeApplier.setLocalMap)
                    val setKeyHash = ComposeNodeApplier.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        CompositeKeys.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    Updater.set(impl, materialized, ComposeNodeApplier.setModifier)
                    val iconHost = widgets as MenuComponents
                    val itemStart = SpacingTokens.itemStart
                    val itemVertical = SpacingTokens.itemVertical
                    val baseModifier = ModifierCompanion.instance
                    // allDirty shr 3 and 0xe moves iconName's field from bits 4-5 down to bits 1-2
                    // for icon's first argument, so 32 becomes 4. The icon is padded by itemStart
                    // and itemVertical and sized IconSizes.menuIcon.
                    iconHost.icon(
                        iconName, androidx.compose.foundation.layout.c_2.l(androidx.compose.foundation.layout.a_2.o(baseModifier,
                            itemStart, itemVertical, 0.0f, itemVertical, 4), IconSizes.menuIcon), AppColors_p2.colors.iconColor, impl,
                        allDirty shr 3 and 0xe, 0
                    )
                    val itemGap = SpacingTokens.itemGap
                    Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.o(baseModifier, itemGap))
                    (widgets as MenuComponents)
                        .label(
                            label, TextStyleDefaults.label, 0L, 0, 0,
                            androidx.compose.foundation.layout.c_2.s(androidx.compose.foundation.layout.a_2.n(baseModifier, itemGap,
                                itemVertical, itemStart, itemVertical)), 0L, impl, allDirty and 0xe or 0x30, 92
                        )
                    // Closes the one node opened by startReusableNode for the row. The icon,
                    // spacer and label above are its children.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                val scope = impl.endRestartGroup()
                if (scope != null) {
                    scope.block = ItemRecomposeLambda(this, label, iconName, onClick, changed, 4)
                }
                return
            }
            else -> {
                val components = this.state as MenuComponents?
                val impl = composer as ComposerImpl
                impl.startRestartGroup(275610397)
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = (if (impl.changed(label)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (impl.changed(iconName)) 32 else 16)
                }
                if ((changed and 0x180) == 0) {
                    dirty = dirty or (if (impl.changedInstance(onClick)) 256 else 128)
                }
                val allDirty = if ((changed and 0xc00) == 0) dirty or (if (impl.changedInstance(this)) 2048 else 1024) else dirty
                val unchanged = 0
                if (impl.shouldExecute(allDirty and 1, (allDirty and 0x493) != 1170)) {
                    val clickChanged = if ((allDirty and 0x380) == 256) 1 else unchanged
                    var remembered = impl.rememberedValue()
                    if (clickChanged != 0 || remembered === ComposerCompanion.empty) {
                        // This index 27, against 24 in the kind 15 branch, is the only difference
                        // in the click wrapper. The mask rules are the same in both branches.
                        remembered = CallbackLambda(27, onClick)
                        impl.updateRememberedValue(remembered)
                    }
                    val rowClick = remembered as () -> Unit
                    checkNotNull(components)
                    val rowModifier = MenuComponents.clickableRow(rowClick)
                    val verticalAlignment = Alignment.centerVertically
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, verticalAlignment, impl, 48)
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentCompositionLocalMap()
                    val materialized = ComposedModifiers.materialize(impl, rowModifier)
                    val factory = ComposeNodeApplier.nodeFactory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set(impl, rowPolicy, ComposeNodeApplier.setMeasurePolicy)
                    Updater.set(impl, localMap, ComposeNodeApplier.setLocalMap)
                    val setKeyHash = ComposeNodeApplier.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        CompositeKeys.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    Updater.set(impl, materialized, ComposeNodeApplier.setModifier)
                    val iconHost = widgets as MenuComponents
                    val itemStart = SpacingTokens.itemStart
                    val itemVertical = SpacingTokens.itemVertical
                    val baseModifier = ModifierCompanion.instance
                    iconHost.icon(
                        iconName, androidx.compose.foundation.layout.c_2.l(androidx.compose.foundation.layout.a_2.o(baseModifier,
                            itemStart, itemVertical, 0.0f, itemVertical, 4), IconSizes.menuIcon), AppColors_p2.colors.iconColor, impl,
                        allDirty shr 3 and 0xe, 0
                    )
                    val itemGap = SpacingTokens.itemGap
                    Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.o(baseModifier, itemGap))
                    (widgets as MenuComponents)
                        .label(
                            label, TextStyleDefaults.label, 0L, 0, 0,
                            androidx.compose.foundation.layout.c_2.s(androidx.compose.foundation.layout.a_2.n(baseModifier, itemGap,
                                itemVertical, itemStart, itemVertical)), 0L, impl, allDirty and 0xe or 0x30, 92
                        )
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                val scope = impl.endRestartGroup()
                if (scope != null) {
                    scope.block = ItemRecomposeLambda(this, label, iconName, onClick, changed, 5)
                }
                return
            }
        }
    }

    /**
     * owner, state and helper are cast before the restart group opens, so a holder whose slots
     * hold other types throws even on a call that would skip. Only this is tracked, and the
     * children receive dirty and 0xe, that field alone.
     */
    fun renderPanel(composer: Composer, changed: Int) {
        val screenOwner = owner as MediaScreenController
        val viewModel = state as DownloadViewModel
        val completionHandler = helper as CompletionHandler?
        val impl = composer as ComposerImpl
        impl.startRestartGroup(611393861)
        val dirty = changed or (if (impl.changedInstance(this)) 4 else 2)
        if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            // A null helper throws here, after the group and before any node is opened.
            checkNotNull(completionHandler)
            val baseModifier = ModifierCompanion.instance
            val boxModifier = androidx.compose.foundation.layout.c_2.d(baseModifier, 1.0f)
            val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignment.topStart, false)
            val keyHash = impl.compoundKeyHash.hashCode()
            val localMap = impl.currentCompositionLocalMap()
            val boxMaterialized = ComposedModifiers.materialize(impl, boxModifier)
            val factory = ComposeNodeApplier.nodeFactory
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            val setMeasurePolicy = ComposeNodeApplier.setMeasurePolicy
            Updater.set(impl, boxPolicy, setMeasurePolicy)
            val setLocalMap = ComposeNodeApplier.setLocalMap
            Updater.set(impl, localMap, setLocalMap)
            val setKeyHash = ComposeNodeApplier.setKeyHash
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                CompositeKeys.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
            }
            val setModifier = ComposeNodeApplier.setModifier
            Updater.set(impl, boxMaterialized, setModifier)
            // The outer column fills the box and paints bgAppPrimary on a rectangle. Inside it,
            // the first column takes weight 1.0 of the height and the bottom column none.
            val backgroundModifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.d(baseModifier, 1.0f),
                ThemeManager.colors().bgAppPrimary, Shapes.rectangle)
            val topArrangement = Arrangements.top
            val startAlignment = Alignment.start
            val outerColumnPolicy = ColumnPolicies.columnMeasurePolicy(topArrangement, startAlignment, impl, 0)
            val outerKeyHash = impl.compoundKeyHash.hashCode()
            val outerLocalMap = impl.currentCompositionLocalMap()
            val outerMaterialized = ComposedModifiers.materialize(impl, backgroundModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            Updater.set(impl, outerColumnPolicy, setMeasurePolicy)
            Updater.set(impl, outerLocalMap, setLocalMap)
            if (impl.inserting || impl.rememberedValue() != outerKeyHash) {
                CompositeKeys.updateKeyHash(outerKeyHash, impl, outerKeyHash, setKeyHash)
            }
            Updater.set(impl, outerMaterialized, setModifier)
            val weightedModifier = ColumnWeights.weight(baseModifier, 1.0f)
            val weightedColumnPolicy = ColumnPolicies.columnMeasurePolicy(topArrangement, startAlignment, impl, 0)
            val weightedKeyHash = impl.compoundKeyHash.hashCode()
            val weightedLocalMap = impl.currentCompositionLocalMap()
            val weightedMaterialized = ComposedModifiers.materialize(impl, weightedModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            Updater.set(impl, weightedColumnPolicy, setMeasurePolicy)
            Updater.set(impl, weightedLocalMap, setLocalMap)
            if (impl.inserting || impl.rememberedValue() != weightedKeyHash) {
                CompositeKeys.updateKeyHash(weightedKeyHash, impl, weightedKeyHash, setKeyHash)
            }
            Updater.set(impl, weightedMaterialized, setModifier)
            val childChanged = dirty and 0xe
            drawPreview(impl, childChanged)
            // The spacers weigh 0.2 and 3.0, a 1:15 ratio. If leftover height is shared in
            // proportion to weight, 320 units left over would give 20 under the preview and 300
            // above the controls.
            Spacers.spacer(impl, ColumnWeights.weight(baseModifier, 0.2f))
            renderPreviewModes(impl, childChanged)
            showFooter(impl, childChanged)
            Spacers.spacer(impl, ColumnWeights.weight(baseModifier, 3.0f))
            renderControls(impl, childChanged)
            // Closes the weighted column. The end(true) after the bottom column and the one after
            // that close that column and then the outer column, which leaves the box open for the
            // four panel calls.
            impl.end(true)
            val bottomColumnPolicy = ColumnPolicies.columnMeasurePolicy(topArrangement, startAlignment, impl, 0)
            val bottomKeyHash = impl.compoundKeyHash.hashCode()
            val bottomLocalMap = impl.currentCompositionLocalMap()
            val bottomMaterialized = ComposedModifiers.materialize(impl, baseModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            Updater.set(impl, bottomColumnPolicy, setMeasurePolicy)
            Updater.set(impl, bottomLocalMap, setLocalMap)
            if (impl.inserting || impl.rememberedValue() != bottomKeyHash) {
                CompositeKeys.updateKeyHash(bottomKeyHash, impl, bottomKeyHash, setKeyHash)
            }
            Updater.set(impl, bottomMaterialized, setModifier)
            renderPreview(impl, childChanged)
            impl.end(true)
            impl.end(true)
            // These four calls run after both columns are closed, so they become later children of
            // the box: top panel, screen, bottom panel, then overlay. Each gets 0 as its changed
            // mask.
            viewModel.topPanel.renderTop(impl, 0)
            screenOwner.renderScreen(impl, 0)
            viewModel.bottomPanel.renderBottom(impl, 0)
            screenOwner.renderOverlay(impl, 0)
            impl.end(true)
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.block = PanelRecomposeLambda(this, changed, 6)
        }
    }

    // ---- from ComposeIconHolder.3.kt ------------------------------------------------------------

    @Composable
    fun drawMediaItem(fileItem: FileItem_p3, position: String?) {
        // unit is the smaller of the two screen scales. Corners use 11 * unit dp, the badge
        // margins 4 and 3, its corners 4 and its inner padding 3 by 1. At unit 2 the thumbnail
        // corners are 22 dp.
        val page = item as PickerStyles
        val unit = min(ScreenDimens.widthScale, ScreenDimens.heightScale).toFloat()

        Box(
            modifier = Modifier
                .width(page.thumbnailWidth)
                .height(page.thumbnailHeight)
                .clip(RoundedCornerShape((unit * 11).dp))
                .background(ThemeController.colors().thumbnailBackground, RectangleShape),
            contentAlignment = Alignment_p3.Center
        ) {
            (viewModel as AppUiHelper).icon(
                "ic_play_triangle.xml",
                page.playIconSize,
                ThemeController.colors().playIconTint
            )

            // Because of remember, the same RequestTransform(17) is handed to the thumbnail call
            // on every recomposition of this position, rather than a new one each time.
            val transform = remember { RequestTransform(17) }
            // In a Compose Box later children draw over earlier ones. Whatever this call draws
            // therefore covers the play icon, and the badge box added after it covers both.
            com.bumptech.glide.d_2.a(
                fileItem.path,
                Modifier.fillMaxSize(),
                O0.j_2.a,
                requestBuilderTransform = transform
            )

            // The badge appears only for a non-null position and is drawn with extra as
            // AppUiHelper. An item without a position shows only the thumbnail and play icon.
            if (position != null) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment_p3.BottomEnd
                ) {
                    // Badge in the bottom end corner of the thumbnail
                    Box(
                        modifier = Modifier
                            .padding(end = (unit * 4).dp, bottom = (unit * 3).dp)
                            .clip(RoundedCornerShape((unit * 4).dp))
                            .background(ThemeController.colors().badgeBackground, RectangleShape)
                            .padding(horizontal = (unit * 3).dp, vertical = (unit * 1).dp)
                    ) {
                        (extra as AppUiHelper).text(
                            position,
                            TextStyles.create(9.5, Resolver.bold, FontWeight(700), z0.p_2.h),
                            ThemeController.colors().badgeText
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun drawSortHeader() {
        when (kind) {
            7 -> {
                // The cast result is unused, but it throws ClassCastException when first is not a
                // HeaderStyle, so kind 7 needs one there. Other kinds draw the fixed text Sort by,
                // centred across the full width, through first as a TextRenderer.
                host as HeaderStyle
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment_p3.CenterVertically
                ) {
                    renderLabel(HeaderStrings.current().title)
                }
            }

            else -> {
                (host as TextRenderer).text(
                    "Sort by",
                    PickerTypography.heading,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = PickerDimens.headerBottomPadding)
                )
            }
        }
    }

    @Composable
    fun renderSortOptions() {
        when (kind) {
            // Kinds 15 and 16 show one Sort by menu row with the large-to-small icon and differ
            // only in the click object. remember(this) builds that object again only when this
            // holder changes.
            15 -> {
                renderIconButton(
                    "Sort by",
                    "ic_media_picker_sort_size_large_to_small.png",
                    remember(this) { ActionFunction(this, 4) }
                )
            }

            16 -> {
                renderIconButton(
                    "Sort by",
                    "ic_media_picker_sort_size_large_to_small.png",
                    remember(this) { ResetLambda(this, 2) }
                )
            }

            else -> {
                // Other kinds list all six SortMode rows in this order. Both date orders use the
                // clock icon, so only their titles tell them apart.
                SortOptionRow(SortMode.NAME_A_TO_Z, "ic_media_picker_sort_name_ato_z.png")
                SortOptionRow(SortMode.NAME_Z_TO_A, "ic_media_picker_sort_name_zto_a.png")
                SortOptionRow(SortMode.LARGEST_FIRST, "ic_media_picker_sort_size_large_to_small.png")
                SortOptionRow(SortMode.SMALLEST_FIRST, "ic_media_picker_sort_size_small_to_large.png")
                SortOptionRow(SortMode.NEWEST_DATE_FIRST, "ic_media_picker_clock.png")
                SortOptionRow(SortMode.OLDEST_DATE_FIRST, "ic_media_picker_clock.png")
            }
        }
    }

    @Composable
    fun renderDenoise() {
        val denoise = item as ViewBinder

        // item must be a ViewBinder. The click object EditorAction(denoise, 17) is created anew on
        // each call, and true is passed as the second argument.
        denoise.toolbar.actionButton(
            PreviewStrings.current().preview,
            true,
            onClick = EditorAction(denoise, 17)
        )
    }

    @Composable
    fun renderEditorSection() {
        val android = ExtraBillingParams.getInstance().remoteConfig
        // Without a remote config the minimum version defaults to 100, which hides the option
        val localAsset = android?.getLong("minimum_os_version_for_video_editor_option")?.toInt() ?: 100

        // The configured value is narrowed with toInt and compared with the device SDK. A value of
        // 29 shows the icon on SDK 33, and a value of 34 hides it there.
        if (localAsset <= Build.VERSION.SDK_INT) {
            drawVideoEditorIcon()
        }
    }

    @Composable
    fun drawSizeProgress(fileItem: FileItem_p3) {
        val state = item as PickerStyles

        val originalSize = fileItem.originalSize
        val minSize = fileItem.compressedSize
        // The saving is 100 * (original - compressed) / original, truncated and clamped to 0..99.
        // 200 MB down to 50 MB gives 75, and 1,000,000 bytes down to 1 gives 99.9999, which
        // becomes 99, so 100 is never shown. Non-positive sizes, or a compressed size not below
        // the original, give 0.
        val savingPercentage = if (originalSize > 0L && minSize > 0L) {
            if (minSize >= originalSize) {
                0
            } else {
                ((originalSize - minSize) * 100.0 / originalSize).toInt().coerceIn(0, 99)
            }
        } else {
            0
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(state.rowSpacing),
            verticalAlignment = Alignment_p3.Top
        ) {
            // With a positive original size, the resource string gets both formatted sizes.
            // Otherwise only the compressed size is shown, formatted through
            // FormatUtils.getFileSize.
            val originalContent = if (originalSize > 0L) {
                stringResource(
                    2131952024,
                    FormatUtils.getFileSize(originalSize),
                    FormatUtils.getFileSize(minSize)
                )
            } else {
                FormatUtils.getFileSize(minSize)
            }

            (extra as AppUiHelper).text(
                originalContent,
                TextStyles.create(12.5, Resolver.medium, FontWeight(500), z0.p_2.h),
                ThemeController.colors().sizeText
            )

            // The saving text is added only for a positive percentage, so a zero saving leaves
            // just the size text in the row.
            if (savingPercentage > 0) {
                (extra as AppUiHelper).text(
                    stringResource(2131952023, savingPercentage),
                    TextStyles.create(12.5, Resolver.bold, FontWeight(700), z0.p_2.h),
                    ThemeController.colors().savingText
                )
            }
        }
    }

    // ---- from ComposeIconHolder.4.kt ------------------------------------------------------------

    @Composable
    fun drawCompressorIcon() {
        // state must be an IconTile and data a ToolOptionsState, which supplies the tile width.
        // text is null when there is no current activity, and showText is false anyway. The height
        // is 90 times the smaller screen ratio in dp, against 75 for the video editor tile.
        val compressorIcon = state as IconTile
        val context = ScreenNavigator.getCurrentActivity()
        compressorIcon.drawIcon(
            text = context?.getString(R.string.video_compressor),
            textStyle = TextStyles.iconLabel,
            textColor = ThemeController.getColorScheme().primary,
            maxLines = 3,
            screenHeightWidth = minOf(
                ScreenDimens.heightRatio,
                ScreenDimens.widthRatio
            ).toFloat() * 35,
            tintColor = ThemeController.getColorScheme().primary,
            modifier = Modifier
                .width((data as ToolOptionsState).width)
                .height((minOf(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 90).dp)
                .background(Color.Transparent, RoundedCornerShape(Dimens.borderWidth))
                .background(
                    ThemeController.getColorScheme().surface,
                    RoundedCornerShape(Dimens.borderWidth)
                )
                .padding(Dimens.outerPadding),
            showText = false,
            iconSpacing = Dimens.iconSpacing,
            onClick = remember(this) { PickOptionInvoker(this, 4) },
            iconResSvg = "compressor_icon.xml"
        )
    }

    @Composable
    fun drawVideoEditorIcon() {
        val featureComponent = state as IconTile

        // Same tile as drawCompressorIcon except for the 75 height, the surface drawn at 0.65
        // alpha, the video_editor string, the png icon, and a PendingJobEvent index 2 remembered
        // per holder as the click.
        featureComponent.drawIcon(
            text = ScreenNavigator.getCurrentActivity()?.getString(R.string.video_editor),
            textStyle = TextStyles.iconLabel,
            textColor = ThemeController.getColorScheme().primary,
            maxLines = 3,
            screenHeightWidth = minOf(
                ScreenDimens.heightRatio,
                ScreenDimens.widthRatio
            ).toFloat() * 35,
            tintColor = ThemeController.getColorScheme().primary,
            modifier = Modifier
                .width((data as ToolOptionsState).width)
                .height((minOf(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 75).dp)
                .background(Color.Transparent, RoundedCornerShape(Dimens.borderWidth))
                .background(
                    ThemeController.getColorScheme().surface.copy(alpha = 0.65f),
                    RoundedCornerShape(Dimens.borderWidth)
                )
                .padding(Dimens.outerPadding),
            showText = false,
            iconSpacing = Dimens.iconSpacing,
            onClick = remember(this) {
                PendingJobEvent(
                    this,
                    2
                )
            },
            iconResSvg = "video_editor_icon.png"
        )
    }

    val estimatedFileSizeMb: Double?
        get() {
            // A null state returns null. A non-null state of another type throws on the cast
            // instead.
            val track = state as MediaStreamInfo? ?: return null
            val bitrateEstimator = source as BitrateEstimator?
            return if (bitrateEstimator != null) {
                bitrateEstimator.estimatedMb
            } else {
                val settingsState = target as StandardSettingsState
                // The product is truncated to whole bytes before dividing by 1048576. For example,
                // 104,857,600 bytes at 50 and 50 gives 26,214,400, which is 25.0.
                val bitrateFraction = settingsState.bitrateProgress / 100.0f
                val scaleFraction = settingsState.resolutionProgress / 100.0f
                (track.size * bitrateFraction * scaleFraction).toLong() / 1048576.0
            }
        }

    fun handlePointerEvent(event: PointerEventList, pass: Boolean) {
        // fourth is cast to ViewOwner before the consumed check, so a holder with anything else
        // there throws even on the early path.
        val dragController = target as ViewOwner
        // If any change in the list is already consumed, the event goes to onPointerDispatch and
        // this method dispatches nothing itself.
        val change = event.changes.any { it.isConsumed }
        if (change) {
            onPointerDispatch(event)
            return
        }
        // source must hold LayoutCoordinates. Otherwise error throws IllegalStateException with
        // that message and nothing is dispatched.
        val layoutCoordinateProvider =
            source as LayoutCoordinates? ?: error("layoutCoordinates not set")
        // offset is where the layout's own origin lies in root coordinates, the shift between
        // local and root positions, which is what lets the dispatcher relate the event to this
        // layout.
        PointerDispatcher.dispatch(
            event = event,
            offset = layoutCoordinateProvider.localToRoot(Offset.Zero),
            onPointerMoved = DispatchLambda(2, this, dragController),
            isCancelling = false
        )
        // state is compared after dispatch, so a change made during dispatch decides this step.
        // When pass is true every change in the list is consumed, and the holder flag is set to
        // the opposite of the drag owner's active flag.
        if (state == DispatchState.Dispatching) {
            if (pass) {
                event.changes.forEachIndexed { index, change ->
                    change.consume()
                }
            }
            event.componentHolder?.flag = !dragController.active
        }
    }

    suspend fun awaitStateUpdate() {
        val store = target as StateStore
        // A non-empty list in third takes the locked update path with this holder. A null or empty
        // list reloads with isSelfUpdate false. Either snapshot is then passed to the store's
        // stateHolder.
        val pending = data as List<*>?
        val snapshot = if (!pending.isNullOrEmpty()) {
            store.coordinator.runLocked(StateUpdateLambda(store, this, null))
        } else {
            store.loadState(isSelfUpdate = false)
        }
        (target as StateStore).stateHolder.update(snapshot)
    }

    /**
     * items, otherItems and extraItems read second, third and first as ArrayList. Kind 20 puts a
     * list in all three, and other kinds throw on these casts unless they store lists there.
     */
    override val items: ArrayList<*>
        get() = state as ArrayList<*>

    override val otherItems: ArrayList<*>
        get() = data as ArrayList<*>

    /**
     * fourth is invoked as a function with a ClassLookup of the id and origin. Its result is cast
     * to ResolvedClass, so any other return type throws.
     */
    fun resolveClass(
        classId: ClassId,
        origin: List<*>
    ): ResolvedClass = (target as ClassResolver)(ClassLookup(classId, origin)) as ResolvedClass

    override val extraItems: ArrayList<*>
        get() = source as ArrayList<*>

    // ---- from ComposeIconHolder.5.kt ------------------------------------------------------------

    @Throws(IOException::class)
    override fun cancel() {
        (parent as Socket).close()
    }

    /**
     * Draws a full-width column holding one clickable box with a border and a text label. Only
     * this is tracked, and the click object L7.b_2(this, 1) is reused until this changes or
     * composer.L returns the m_2.a marker.
     */
    fun RenderItem(composerParam: n_2, changed: Int) {
        val composer = composerParam as g0.r
        composer.Z(-655811677)
        val dirty = changed or (if (composer.i(this)) 4 else 2)
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val modifier = s0.o_2.e
            val columnModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
            val columnPolicy = X_2.a(F.k.e, s0.c_2.j, composer, 6)
            val columnHash = composer.T.hashCode()
            val columnLocals = composer.m()
            val columnMaterialized = s0.a_2.c(composer, columnModifier)
            val constructor = Q0.i_2.b
            composer.b0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            val setMeasurePolicy = Q0.i_2.e
            g0.b_2.h(composer, columnPolicy, setMeasurePolicy)
            val setLocals = Q0.i_2.d
            g0.b_2.h(composer, columnLocals, setLocals)
            val setHash = Q0.i_2.f
            if (composer.S || composer.L() != columnHash) {
                s2.c_2.t(columnHash, composer, columnHash, setHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(composer, columnMaterialized, setModifier)

            val changedThis = composer.i(this)
            var onClick = composer.L()
            if (changedThis || onClick === m_2.a) {
                onClick = L7.b_2(this, 1)
                composer.i0(onClick)
            }
            val clickAction = onClick as xf.a_2

            // Clickable box with a scaled border and rounded corners
            val wrapped = androidx.compose.foundation.layout.c_2.r(modifier, null, 3)
            val widthScale = ScreenScale.widthScale
            val heightScale = ScreenScale.heightScale
            // minScale scales every value. At 1.5 the corner value is 12, the border value 1.5,
            // and the text padding 42 by 18 (28 and 12 scaled).
            val minScale = Math.min(widthScale, heightScale).toFloat()
            val cornerSize = 8f
            val boxModifier = androidx.compose.foundation.a_2.f(
                z.p_2.a(
                    ye.b_2.a(wrapped, N.e_2.b(minScale * cornerSize)),
                    Math.min(widthScale, heightScale).toFloat() * 1,
                    AppColors.palette.accentColor,
                    N.e_2.b(Math.min(widthScale, heightScale).toFloat() * cornerSize)
                ),
                false, null,
                A.j_2(10, clickAction), 15
            )
            val boxPolicy = q_2.d(s0.c_2.a, false)
            val boxHash = composer.T.hashCode()
            val boxLocals = composer.m()
            val boxMaterialized = s0.a_2.c(composer, boxModifier)
            composer.b0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, boxPolicy, setMeasurePolicy)
            g0.b_2.h(composer, boxLocals, setLocals)
            if (composer.S || composer.L() != boxHash) {
                s2.c_2.t(boxHash, composer, boxHash, setHash)
            }
            g0.b_2.h(composer, boxMaterialized, setModifier)

            val buttonText = AppStrings.current().buttonText
            val textStyle = AppTypography.buttonStyle
            val textColor = AppColors.palette.accentColor
            P_2.b(
                buttonText,
                androidx.compose.foundation.layout.a_2.l(
                    modifier, Math.min(widthScale, heightScale).toFloat() * 28,
                    Math.min(widthScale, heightScale).toFloat() * 12
                ),
                textColor, 0L, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 1572864, 65528
            )
            composer.q(true)
            composer.q(true)
        } else {
            composer.R()
        }
        // The restart block uses index 5 with the caller's changed. It is set only when
        // composer.s() returns non-null.
        composer.s()?.d = L7.a_2(this, changed, 5)
    }

    fun DeleteButton(composerParam: n_2, changed: Int) {
        val composer = composerParam as g0.r
        composer.Z(650224748)
        val dirty = if ((changed and 6) == 0) {
            (if (composer.i(this)) 4 else 2) or changed
        } else {
            changed
        }
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val changedThis = composer.i(this)
            var onClick = composer.L()
            if (changedThis || onClick === m_2.a) {
                onClick = R8.g_2(this, 1)
                composer.i0(onClick)
            }
            // Same encoding as renderShareButton: this's field moves to bits 10-11 and 0x30 covers
            // the constant icon name. The click object R8.g_2(this, 1) is reused unless this
            // changed or composer.L returns the m_2.a marker.
            renderIconButton(
                "Delete", "ic_media_picker_trash.png", onClick as xf.a_2, composer,
                ((dirty shl 9) and 0x1c00) or 0x30
            )
        } else {
            composer.R()
        }
        composer.s()?.d = R8.f_2(this, changed, 4)
    }

    override fun f(): I_2? {
        // For the socket kind, fourth holds the Hh.d_2 built in that constructor. A non-null
        // fourth of another type throws on this cast.
        return connection as Hh.d_2?
    }

    fun getScope(): CoroutineScope? {
        // Creates the scope lazily, on the main dispatcher with its own Job, and stores it in
        // fourth. Later calls return the same scope until stop clears it. A non-null fourth of
        // another type throws on the cast.
        if ((connection as CoroutineScope?) == null) {
            connection = CoroutineScope(Dispatchers.Main + Job())
        }
        return connection as CoroutineScope?
    }

    fun RenderPreview(composerParam: n_2, changed: Int) {
        // Reads first and fourth before the group opens. Both may be null, and the !! uses below
        // throw only on the branches that need them.
        val processingModel = parent as ProcessingModel?
        val renderer = connection as PreviewRenderer?
        val composer = composerParam as g0.r
        composer.Z(-1628274048)
        val dirty = (if (composer.i(this)) 4 else 2) or changed
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val currentPreviewMode = androidx.compose.runtime.d_2.b((state as ItemViewModel).previewMode, composer)
            // NOISE_LESS emits nothing and returns after setting the restart block with index 4
            // instead of the 5 set at the end.
            if (currentPreviewMode.value as PreviewMode? == PreviewMode.NOISE_LESS) {
                composer.s()?.d = La.e_2(this, changed, 4)
                return
            }
            when (currentPreviewMode.value as PreviewMode) {
                // VOCAL and MUSIC show a preview only when the model holds the matching path, and
                // a null path emits nothing. Each of these branches makes two composer.X calls and
                // two composer.q(false) calls.
                PreviewMode.VOCAL -> {
                    composer.X(-551255536)
                    val outputPath = processingModel!!.outputPath
                    if (outputPath == null) {
                        composer.X(-551255537)
                    } else {
                        composer.X(-551255536)
                        renderer!!.RenderVocalPreview(outputPath, composer, 0)
                    }
                    composer.q(false)
                    composer.q(false)
                }

                PreviewMode.MUSIC -> {
                    composer.X(-551155344)
                    val musicPath = processingModel!!.musicPath
                    if (musicPath == null) {
                        composer.X(-551155345)
                    } else {
                        composer.X(-551155344)
                        renderer!!.RenderMusicPreview(musicPath, composer, 0)
                    }
                    composer.q(false)
                    composer.q(false)
                }

                else -> {
                    // The else branch covers ORIGINAL and any other mode except NOISE_LESS, with
                    // one composer.X call matched by one composer.q(false).
                    composer.X(-1403249920)
                    renderer!!.RenderOriginalPreview(composer, 0)
                    composer.q(false)
                }
            }
        } else {
            composer.R()
        }
        composer.s()?.d = La.e_2(this, changed, 5)
    }

    // Maps the node's stored flag number to the matching enum entry.
    fun getEnumValue(node: Wf.M_2, property: Ef.u_2<*>): Enum<*> {
        // The packed int comes from first applied to node. second maps it to an entry whose number
        // indexes third. For example, a stored 2 that maps to an entry numbered 5 returns third's
        // element 5.
        val entries = target5 as qf.a_2<*>
        val number = ((state as h0.J_2<*>).e(
            ((parent as kotlin.jvm.internal.o_2).get(node) as Number).toInt()
        ) as sg.q_2).number
        return (entries as qf.b_2<*>).get(number) as Enum<*>
    }

    override fun getSource(): K_2? {
        // third holds the Hh.e_2 built by the socket constructor. Other kinds throw on this cast
        // unless third is null.
        return target5 as Hh.e_2?
    }

    fun RenderControls(composerParam: n_2, changed: Int) {
        val renderer = connection as PreviewRenderer?
        val composer = composerParam as g0.r
        composer.Z(2115221281)
        val dirty = (if (composer.i(this)) 4 else 2) or changed
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            // A full-width row with a neutralSenary background and horizontal screenPadding. The
            // start content is emitted before the end content, and a null fourth throws at the
            // first !!.
            val rowModifier = androidx.compose.foundation.layout.a_2.m(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.e(s0.o_2.e, 1.0f),
                    AppColorScheme.current().neutralSenary, D_2.a
                ),
                Dimens_p5.screenPadding, 0.0f, 2
            )
            val rowPolicy = X_2.a(F.k.g, s0.c_2.k, composer, 54)
            val rowHash = composer.T.hashCode()
            val rowLocals = composer.m()
            val rowMaterialized = s0.a_2.c(composer, rowModifier)
            val constructor = Q0.i_2.b
            composer.b0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, rowPolicy, Q0.i_2.e)
            g0.b_2.h(composer, rowLocals, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composer.S || composer.L() != rowHash) {
                s2.c_2.t(rowHash, composer, rowHash, setHash)
            }
            g0.b_2.h(composer, rowMaterialized, Q0.i_2.c)
            renderer!!.RenderStartContent(composer, 0)
            renderer.RenderEndContent(composer, 0)
            composer.q(true)
        } else {
            composer.R()
        }
        composer.s()?.d = La.e_2(this, changed, 2)
    }

    /**
     * Sets second's value to false, then cancels the scope if it is active. When fourth is null,
     * getScope creates a scope here, which is then cancelled. Clearing fourth afterwards lets the
     * next getScope start a new scope that is not cancelled.
     */
    fun stop() {
        (state as Y_2<Boolean>).value = false
        val currentScope = getScope()
        if (currentScope != null && currentScope.isActive) {
            getScope()?.cancel()
        }
        connection = null
    }

    fun PreviewModes(composerParam: n_2, changed: Int) {
        val renderer = connection as PreviewRenderer?
        val composer = composerParam as g0.r
        composer.Z(-1056271695)
        val dirty = (if (composer.i(this)) 4 else 2) or changed
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val currentPreviewMode = androidx.compose.runtime.d_2.b((state as ItemViewModel).previewMode, composer)
            val modifier = s0.o_2.e
            // The row is full width with bgAppPrimary, padded by the tab bar paddings, then drawn
            // in neutralSeptenary with the tabBarCornerRadius shape and padded again by
            // tabBarPadding.
            val rowModifier = androidx.compose.foundation.layout.a_2.k(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                            AppColorScheme.current().bgAppPrimary, D_2.a
                        ),
                        Dimens_p5.tabBarHorizontalPadding, Dimens_p5.tabBarVerticalPadding
                    ),
                    AppColorScheme.current().neutralSeptenary, N.e_2.b(Dimens_p5.tabBarCornerRadius)
                ),
                Dimens_p5.tabBarPadding
            )
            val rowPolicy = X_2.a(F.k.e, s0.c_2.k, composer, 54)
            val rowHash = composer.T.hashCode()
            val rowLocals = composer.m()
            val rowMaterialized = s0.a_2.c(composer, rowModifier)
            val constructor = Q0.i_2.b
            composer.b0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, rowPolicy, Q0.i_2.e)
            g0.b_2.h(composer, rowLocals, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composer.S || composer.L() != rowHash) {
                s2.c_2.t(rowHash, composer, rowHash, setHash)
            }
            g0.b_2.h(composer, rowMaterialized, Q0.i_2.c)
            (connection as PreviewRenderer).RenderPreviewModeTab(
                a0_2.a(modifier, 1.0f), PreviewMode.ORIGINAL, currentPreviewMode.value as PreviewMode, composer, 48
            )
            // The three tabs each get weight 1.0, with a divider between neighbours, and each
            // receives the current mode. The row therefore reads ORIGINAL, divider, VOCAL,
            // divider, MUSIC.
            renderer!!.RenderTabDivider(composer, 0)
            (connection as PreviewRenderer).RenderPreviewModeTab(
                a0_2.a(modifier, 1.0f), PreviewMode.VOCAL, currentPreviewMode.value as PreviewMode, composer, 48
            )
            renderer.RenderTabDivider(composer, 0)
            (connection as PreviewRenderer).RenderPreviewModeTab(
                a0_2.a(modifier, 1.0f), PreviewMode.MUSIC, currentPreviewMode.value as PreviewMode, composer, 48
            )
            composer.q(true)
        } else {
            composer.R()
        }
        composer.s()?.d = La.e_2(this, changed, 0)
    }

    // True when this holder or one of its parents holds the given value.
    fun supports(action: Nf.Q_2): Boolean {
        // Walks up through first. A matching state at any level returns true, and a chain that
        // ends in a null parent without a match returns false. With A's state x and parent B's
        // state y, supports(y) is true through B and supports(z) is false.
        if ((state as Nf.Q_2) != action) {
            val parentHolder = parent as ComposeIconHolder?
            if (if (parentHolder != null) !parentHolder.supports(action) else true) {
                return false
            }
        }
        return true
    }

    override fun j(classId: rg.b_2): Eg.f_2? {
        // Returns null when the class id has no stored proto; the target5 callback is invoked only
        // for ids that are found.
        val classProto = (connection as LinkedHashMap<rg.b_2, mg.i_2>)[classId] ?: return null
        val nameResolver = parent as og.h_2?
        val metadataVersion = state as ng.a_2?
        (target5 as E_2).invoke(classId)
        // The proto is wrapped with the resolver from first, the version from second and Nf.N_2.g
        // as its source element. The callback in third has already run for this id.
        val sourceElement = Nf.N_2.g
        return Eg.f_2(nameResolver, classProto, metadataVersion, sourceElement)
    }

    fun updateSliderLabel(sliderValue: Float, isDenoiseProcess: Boolean): SettingData {
        // Clamps to 5..100, so 2.0 becomes 5.0 and 130.0 becomes 100.0. The clamped value is
        // stored in fourth before any label is built.
        val value = sliderValue.coerceIn(5.0f, 100.0f)
        val updated = (connection as SettingData).copy(sliderValue = value)
        connection = updated
        // The denoise label truncates the value, so 37.8 gives 37%. The bitrate controller is not
        // touched on this path.
        if (isDenoiseProcess) {
            connection = updated.copy(sliderLabel = "${value.toInt()}%")
        } else {
            // With no controller in first, only sliderValue changes and the label from the
            // previous SettingData is returned unchanged.
            val bitrateController = parent as BitrateController?
            if (bitrateController != null) {
                // The controller receives the truncated value, and the bitrate it reports after
                // that call forms the Kbps label.
                bitrateController.applySliderValue(value.toInt())
                connection = (connection as SettingData).copy(
                    sliderLabel = "${bitrateController.bitrate} Kbps"
                )
            }
        }
        return connection as SettingData
    }

    fun RenderLabel(outputPath: String, composerParam: n_2, changed: Int) {
        val composer = composerParam as g0.r
        composer.Z(-1455217220)
        // Only outputPath is tracked: 4 when composer.g(outputPath) returns true, else 2, and only
        // if changed had no bits in 0x6. The restart block carries outputPath, so a restart
        // redraws the same string.
        val dirty = if ((changed and 6) == 0) {
            changed or (if (composer.g(outputPath)) 4 else 2)
        } else {
            changed
        }
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val textStyle = AppTypography.labelStyle
            P_2.b(
                outputPath, null, AppColors.palette.labelColor, 0L, 0L, null, 0L, 0, false, 5, 0,
                textStyle, composer, dirty and 0xe, 1575936, 57338
            )
        } else {
            composer.R()
        }
        composer.s()?.d = Ba.h_2(this, changed, 7, outputPath)
    }

    // ---- from ComposeIconHolder.7.kt ------------------------------------------------------------
    constructor(kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        // Kind-first overload of the four-slot constructor. It assigns the same fields from the
        // same arguments.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Draws a full-size, centred box with one label from a string resource through second as
     * LabelText. The first cast is unused but throws when first is not a ThemeHolder.
     */
    fun titleBox(composer: Composer_p7, changed: Int) {
        val slots = composer as SlotComposer
        slots.startRestart(592646018)
        val dirty = (if (slots.changed(this)) 4 else 2) or changed
        if (slots.shouldRun(dirty and 1, (dirty and 3) != 2)) {
            val boxModifier = androidx.compose.foundation.layout.c_2.d(EmptyModifier, 1.0f)
            val measureRule = BoxFactory.create(Alignments.center, false)
            val keyHash = slots.compoundKey.hashCode()
            val locals = slots.currentLocals()
            val materialized = ModifierMaterializer.materialize(slots, boxModifier)
            val constructor = NodeOps.constructor
            slots.startNode()
            if (slots.inserting) {
                slots.createNode(constructor)
            } else {
                slots.useNode()
            }
            Updater_p7.set(slots, measureRule, NodeOps.setMeasureRule)
            Updater_p7.set(slots, locals, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (slots.inserting || slots.rememberedValue() != keyHash) {
                KeyHashes.update(keyHash, slots, keyHash, setKeyHash)
            }
            Updater_p7.set(slots, materialized, NodeOps.setModifier)
            val label = second as LabelText
            val text = StringResources.get(slots, 2131952021)
            first as ThemeHolder
            val baseStyle = Typography.base
            label.draw(
                text,
                Typography.style(12.5, Fonts.family, FontWeightValue(500), TextOptions.defaultValue),
                Palette.current().labelColor,
                3, 2, null, 0L, null, slots, 24576,
                224,
            )
            slots.endNode(true)
        } else {
            slots.skipToGroupEnd()
        }
        val scope = slots.endRestart()
        if (scope != null) {
            scope.block = TitleRestartHandler(this, changed, 3)
        }
    }

    /** Runs the initialization at most once; the mutex keeps concurrent callers from repeating it. */
    suspend fun initializeOnce() {
        // The fast path reads second without locking. The check repeated inside the lock covers a
        // caller that completed the work while this one was waiting.
        if ((second as CompletableDeferred<*>).isCompleted) {
            return
        }
        val mutex = first as Mutex
        mutex.lock(null)
        try {
            if (!(second as CompletableDeferred<*>).isCompleted) {
                // If performInitialization throws, complete is skipped while finally still
                // unlocks. The deferred stays incomplete, so the next call tries again.
                performInitialization()
                @Suppress("UNCHECKED_CAST")
                (second as CompletableDeferred<Unit>).complete(Unit)
            }
        } finally {
            mutex.unlock(null)
        }
    }

    fun firstRow(composer: Composer_p7, changed: Int) {
        val slots = composer as SlotComposer
        slots.startRestart(-2100592708)
        val dirty = (if (slots.changed(this)) 4 else 2) or changed
        if (slots.shouldRun(dirty and 1, (dirty and 3) != 2)) {
            // Passes only this's field, dirty and 0xe, and the restart block keeps the caller's
            // changed with index 5.
            firstRowContent(slots, dirty and 0xe)
        } else {
            slots.skipToGroupEnd()
        }
        val scope = slots.endRestart()
        if (scope != null) {
            scope.block = RestartHandler(this, changed, 5)
        }
    }

    /** Writes the bit pattern belonging to [value] into the packed int read through the delegate. */
    fun setValue(thisRef: StateKey, property: PropertyRef, value: Enum<*>) {
        val delegate = fourth as kotlin.jvm.internal.o_2
        // third must hold one BitField per enum entry, in ordinal order, because the value's
        // ordinal indexes it directly.
        val field = (third as ArrayList<*>)[value.ordinal] as BitField
        val current = (delegate.get(thisRef) as Number).toInt()
        val mask = (1 shl field.width) - 1
        val offset = field.offset
        // Clears the field's bits and adds the new value shifted into place. Width 3, offset 4,
        // value 5 and current 255 give mask 7; 255 with 0x70 cleared is 143, plus 80 is 223.
        // Adding gives the same result as or only while value fits in width bits.
        delegate.e(thisRef, (current and (mask shl offset).inv()) + (field.value shl offset))
    }

    fun denoiseButton(composer: Composer_p7, changed: Int) {
        // style from second gives the button's modifier through ItemStyle.modifierFor.
        val style = second as ItemStyle
        val slots = composer as SlotComposer
        slots.startRestart(846489431)
        val dirty = changed or (if (slots.changed(this)) 4 else 2)
        if (slots.shouldRun(dirty and 1, (dirty and 3) != 2)) {
            // Two click objects are remembered one after the other: ClickHandler index 2 for the
            // outer box, wrapped by ClickWrapper, and index 3 for the button. Each is rebuilt when
            // this changed or its slot is still empty.
            val invalid = slots.changed(this)
            var clickHandler = slots.rememberedValue()
            val empty = ComposeSlots.empty
            if (invalid || clickHandler === empty) {
                clickHandler = ClickHandler(this, 2)
                slots.updateRememberedValue(clickHandler)
            }
            val onClick = clickHandler as Callback
            val clickWrapper = ClickWrapper(25, onClick)
            val clickable = androidx.compose.foundation.a_2.f(EmptyModifier, false, null, clickWrapper, 15)
            val measureRule = BoxFactory.create(Alignments.topStart, false)
            val keyHash = slots.compoundKey.hashCode()
            val locals = slots.currentLocals()
            val materialized = ModifierMaterializer.materialize(slots, clickable)
            val constructor = NodeOps.constructor
            slots.startNode()
            if (slots.inserting) {
                slots.createNode(constructor)
            } else {
                slots.useNode()
            }
            val setMeasureRule = NodeOps.setMeasureRule
            Updater_p7.set(slots, measureRule, setMeasureRule)
            val setLocals = NodeOps.setLocals
            Updater_p7.set(slots, locals, setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (slots.inserting || slots.rememberedValue() != keyHash) {
                KeyHashes.update(keyHash, slots, keyHash, setKeyHash)
            }
            val setModifier = NodeOps.setModifier
            Updater_p7.set(slots, materialized, setModifier)
            val button = first as IconButtonRenderer
            val context: Context? = AppContext.get()
            // Falls back to the FallbackStrings denoise text when AppContext.get() returns null or
            // the lookup yields null.
            val title = context?.getString(2131952427) ?: FallbackStrings.get().denoise
            val textStyle = Typography.body
            val textColor = Palette.current().accent
            // The icon size is 32 times the smaller of ScreenSize.width and ScreenSize.height, so
            // at 1.5 it is 48.
            val iconSize = Math.min(ScreenSize.width, ScreenSize.height).toFloat() * 32
            val tint = Palette.current().accent
            val itemModifier = ItemStyle.modifierFor(style)
            val invalidAction = slots.changed(this)
            var action = slots.rememberedValue()
            if (invalidAction || action === empty) {
                action = ClickHandler(this, 3)
                slots.updateRememberedValue(action)
            }
            button.render(
                title, null, textStyle, textColor, 0, 3, "ic_denoise.xml", null, iconSize, tint, itemModifier, false,
                null, 0.0f, action as Callback, slots,
                1769856, 0, 29074,
            )
            // An overlay box filling the width with top-end alignment holds third's content. The
            // two endNode calls then close the overlay and the outer box.
            val overlayModifier = androidx.compose.foundation.layout.c_2.e(EmptyModifier, 1.0f)
            val overlayRule = BoxFactory.create(Alignments.topEnd, false)
            val overlayKeyHash = slots.compoundKey.hashCode()
            val overlayLocals = slots.currentLocals()
            val overlayMaterialized = ModifierMaterializer.materialize(slots, overlayModifier)
            slots.startNode()
            if (slots.inserting) {
                slots.createNode(constructor)
            } else {
                slots.useNode()
            }
            Updater_p7.set(slots, overlayRule, setMeasureRule)
            Updater_p7.set(slots, overlayLocals, setLocals)
            if (slots.inserting || slots.rememberedValue() != overlayKeyHash) {
                KeyHashes.update(overlayKeyHash, slots, overlayKeyHash, setKeyHash)
            }
            Updater_p7.set(slots, overlayMaterialized, setModifier)
            (third as ComposableContent).content(slots, 0)
            slots.endNode(true)
            slots.endNode(true)
        } else {
            slots.skipToGroupEnd()
        }
        val scope = slots.endRestart()
        if (scope != null) {
            scope.block = RestartHandler(this, changed, 7)
        }
    }

    /**
     * Writes the same BooleanState in third as setSelected, so the two setters always leave one
     * shared value.
     */
    fun setExpanded(value: Boolean) {
        val state = third as BooleanState
        (state as MutableState_p7).setValue(value)
    }

    fun rowsColumn(composer: Composer_p7, changed: Int) {
        // style is read and cast but not used further here, so second must still be an ItemStyle
        // or the call throws.
        val style = second as ItemStyle
        val slots = composer as SlotComposer
        slots.startRestart(1048354364)
        val dirty = (if (slots.changed(this)) 4 else 2) or changed
        if (slots.shouldRun(dirty and 1, (dirty and 3) != 2)) {
            val columnRule = ColumnMeasurer.create(Arrangements_p7.top, Alignments.start, slots, 0)
            val keyHash = slots.compoundKey.hashCode()
            val locals = slots.currentLocals()
            val materialized = ModifierMaterializer.materialize(slots, EmptyModifier)
            val constructor = NodeOps.constructor
            slots.startNode()
            if (slots.inserting) {
                slots.createNode(constructor)
            } else {
                slots.useNode()
            }
            Updater_p7.set(slots, columnRule, NodeOps.setMeasureRule)
            Updater_p7.set(slots, locals, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (slots.inserting || slots.rememberedValue() != keyHash) {
                KeyHashes.update(keyHash, slots, keyHash, setKeyHash)
            }
            Updater_p7.set(slots, materialized, NodeOps.setModifier)
            val rowChanged = dirty and 0xe
            // The three rows receive only this's field and are separated by two spacers of
            // Dimens.spacing inside one top-aligned column.
            firstRow(slots, rowChanged)
            val spacing = Dimens.spacing
            Spacers_p7.spacer(slots, androidx.compose.foundation.layout.c_2.f(EmptyModifier, spacing))
            secondRow(slots, rowChanged)
            Spacers_p7.spacer(slots, androidx.compose.foundation.layout.c_2.f(EmptyModifier, spacing))
            thirdRow(slots, rowChanged)
            slots.endNode(true)
        } else {
            slots.skipToGroupEnd()
        }
        val scope = slots.endRestart()
        if (scope != null) {
            scope.block = RestartHandler(this, changed, 3)
        }
    }

    /**
     * Same write as setExpanded: both go through the BooleanState kept in third.
     */
    fun setSelected(value: Boolean) {
        val state = third as BooleanState
        (state as MutableState_p7).setValue(value)
    }

    fun separateVocalButton(composer: Composer_p7, changed: Int) {
        // Same structure as denoiseButton, with ClickHandler indexes 0 and 1, the
        // separateVocalMusic fallback text, its own icon and restart index 2.
        val style = second as ItemStyle
        val slots = composer as SlotComposer
        slots.startRestart(2122957248)
        val dirty = changed or (if (slots.changed(this)) 4 else 2)
        if (slots.shouldRun(dirty and 1, (dirty and 3) != 2)) {
            val invalid = slots.changed(this)
            var clickHandler = slots.rememberedValue()
            val empty = ComposeSlots.empty
            if (invalid || clickHandler === empty) {
                clickHandler = ClickHandler(this, 0)
                slots.updateRememberedValue(clickHandler)
            }
            val onClick = clickHandler as Callback
            val clickWrapper = ClickWrapper(25, onClick)
            val clickable = androidx.compose.foundation.a_2.f(EmptyModifier, false, null, clickWrapper, 15)
            val measureRule = BoxFactory.create(Alignments.topStart, false)
            val keyHash = slots.compoundKey.hashCode()
            val locals = slots.currentLocals()
            val materialized = ModifierMaterializer.materialize(slots, clickable)
            val constructor = NodeOps.constructor
            slots.startNode()
            if (slots.inserting) {
                slots.createNode(constructor)
            } else {
                slots.useNode()
            }
            val setMeasureRule = NodeOps.setMeasureRule
            Updater_p7.set(slots, measureRule, setMeasureRule)
            val setLocals = NodeOps.setLocals
            Updater_p7.set(slots, locals, setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (slots.inserting || slots.rememberedValue() != keyHash) {
                KeyHashes.update(keyHash, slots, keyHash, setKeyHash)
            }
            val setModifier = NodeOps.setModifier
            Updater_p7.set(slots, materialized, setModifier)
            val button = first as IconButtonRenderer
            val context: Context? = AppContext.get()
            val title = context?.getString(2131952652) ?: FallbackStrings.get().separateVocalMusic
            val textStyle = Typography.body
            val textColor = Palette.current().accent
            val iconSize = Math.min(ScreenSize.width, ScreenSize.height).toFloat() * 32
            val tint = Palette.current().accent
            val itemModifier = ItemStyle.modifierFor(style)
            val invalidAction = slots.changed(this)
            var action = slots.rememberedValue()
            if (invalidAction || action === empty) {
                action = ClickHandler(this, 1)
                slots.updateRememberedValue(action)
            }
            button.render(
                title, null, textStyle, textColor, 0, 3, "ic_separate_vocal_music.xml", null, iconSize, tint,
                itemModifier, false, null, 0.0f,
                action as Callback, slots, 1769856, 0, 29074,
            )
            val overlayModifier = androidx.compose.foundation.layout.c_2.e(EmptyModifier, 1.0f)
            val overlayRule = BoxFactory.create(Alignments.topEnd, false)
            val overlayKeyHash = slots.compoundKey.hashCode()
            val overlayLocals = slots.currentLocals()
            val overlayMaterialized = ModifierMaterializer.materialize(slots, overlayModifier)
            slots.startNode()
            if (slots.inserting) {
                slots.createNode(constructor)
            } else {
                slots.useNode()
            }
            Updater_p7.set(slots, overlayRule, setMeasureRule)
            Updater_p7.set(slots, overlayLocals, setLocals)
            if (slots.inserting || slots.rememberedValue() != overlayKeyHash) {
                KeyHashes.update(overlayKeyHash, slots, overlayKeyHash, setKeyHash)
            }
            Updater_p7.set(slots, overlayMaterialized, setModifier)
            (third as ComposableContent).content(slots, 0)
            slots.endNode(true)
            slots.endNode(true)
        } else {
            slots.skipToGroupEnd()
        }
        val scope = slots.endRestart()
        if (scope != null) {
            scope.block = RestartHandler(this, changed, 2)
        }
    }

    /** Forwards the event while dispatching is active, then always leaves the dispatching state. */
    fun onPointerEvent(event: PointerEvent) {
        // While dispatching, fourth must hold coordinates. A null throws before the reset below,
        // so first then stays Dispatching.
        if ((first as DispatchState?) == DispatchState.Dispatching) {
            val coordinates = fourth as Coordinates?
            if (coordinates == null) {
                throw IllegalStateException("layoutCoordinates not set")
            }
            // toRoot(0L) gives the root position of the layout origin. third supplies the
            // ViewOwner wrapped in GestureCallback index 3.
            PointerDispatch.dispatch(event, coordinates.toRoot(0L), GestureCallback(third as ViewOwner, 3), true)
        }
        first = DispatchState.NotDispatching
    }

    // ---- from ComposeIconHolder.8.kt ------------------------------------------------------------

    @Composable
    fun SortOptionRow(option: SortMode, iconName: String) {
        // Clicking anywhere in the row selects this option through selectSort. The title sits at
        // the start and the radio at the end through SpaceBetween, with xl horizontal and md
        // vertical padding.
        val onClick: () -> Unit = { selectSort(option) }
        Row(
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .padding(
                    horizontal = SpacingTokens_p8.xl,
                    vertical = SpacingTokens_p8.md
                )
                .clickable { onClick() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment_p8.CenterVertically,
        ) {
            SortOptionTitle(option, iconName)
            SortOptionRadio(option)
        }
    }

    fun updatePageActions() {
        // Casts second, first and fourth up front, so a holder of another kind throws before any
        // pager call.
        val pageBackwardCommand = backwardCommand as ActionCommand
        val pageForwardCommand = delegate as ForwardPageCommand
        val viewPager2 = target as ViewPager2
        var actionPageBackward = android.R.id.accessibilityActionPageLeft
        // The h call and f(..., 0) call run for all four page action ids before any check,
        // including when the adapter is null or empty.
        Y_2_p8.h(viewPager2, android.R.id.accessibilityActionPageLeft)
        Y_2_p8.f(viewPager2, 0)
        Y_2_p8.h(viewPager2, android.R.id.accessibilityActionPageRight)
        Y_2_p8.f(viewPager2, 0)
        Y_2_p8.h(viewPager2, android.R.id.accessibilityActionPageUp)
        Y_2_p8.f(viewPager2, 0)
        Y_2_p8.h(viewPager2, android.R.id.accessibilityActionPageDown)
        Y_2_p8.f(viewPager2, 0)
        val adapter = viewPager2.adapter
        if (adapter != null) {
            val itemCount = adapter.itemCount
            // Nothing more is added when the item count is 0 or viewPager2.L is false.
            if (itemCount != 0 && viewPager2.L) {
                if (viewPager2.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    // In right-to-left layout, forward uses the left page id and backward the
                    // right one. Left-to-right keeps right for forward and left for backward.
                    val isRtl = viewPager2.A.b.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    val actionPageForward = if (isRtl)
                        android.R.id.accessibilityActionPageLeft
                    else
                        android.R.id.accessibilityActionPageRight
                    if (isRtl) {
                        actionPageBackward = android.R.id.accessibilityActionPageRight
                    }
                    // Forward is added while x is below the last index, and backward while x is
                    // above 0. With 5 items, x 0 gives only forward, x 4 only backward and x 2
                    // both.
                    if (viewPager2.x < itemCount - 1) {
                        Y_2_p8.i(viewPager2, b_2(actionPageForward, null), pageForwardCommand)
                    }
                    if (viewPager2.x > 0) {
                        Y_2_p8.i(viewPager2, b_2(actionPageBackward, null), pageBackwardCommand)
                    }
                } else {
                    // Vertical pagers use page down for forward and page up for backward, within
                    // the same bounds on x.
                    if (viewPager2.x < itemCount - 1) {
                        Y_2_p8.i(viewPager2, b_2(android.R.id.accessibilityActionPageDown, null), pageForwardCommand)
                    }
                    if (viewPager2.x > 0) {
                        Y_2_p8.i(viewPager2, b_2(android.R.id.accessibilityActionPageUp, null), pageBackwardCommand)
                    }
                }
            }
        }
    }

    @Composable
    fun SortOptionTitle(
        option: SortMode,
        iconName: String,
    ) {
        // first must be UiWidgets. The row shows the icon at SizeTokens.icon size, an lg spacer,
        // then the option title in regular14.
        val widgets = delegate as UiWidgets
        Row(
            modifier = Modifier.wrapContentSize()
        ) {
            widgets.AssetIcon(
                iconName,
                Modifier.size(SizeTokens.icon),
                ColorTokens.primary.color
            )
            Spacer(
                modifier = Modifier.width(SpacingTokens_p8.lg)
            )
            widgets.Label(
                text = option.title,
                style = TextStyleDefaults.regular14
            )
        }
    }

    @Composable
    fun GridThreeByThreeOption() {
        // Each layout option is a LayoutOptionItem with a fixed label and icon and a lambda
        // calling selectLayout with its own LayoutMode. The two grid options share one icon.
        LayoutOptionItem(
            "View 3x3 Grid",
            "ic_media_picker_grid_view.png",
            { selectLayout(LayoutMode.GRID3x3) }
        )
    }

    @Composable
    fun GridFourByFourOption() {
        LayoutOptionItem(
            "View 4x4 Grid",
            "ic_media_picker_grid_view.png",
            { selectLayout(LayoutMode.GRID4x4) }
        )
    }

    @Composable
    fun ListViewOption() {
        LayoutOptionItem(
            "View as List",
            "ic_media_picker_list.png",
            { selectLayout(LayoutMode.LIST) }
        )
    }

    // Kind 4 wraps a socket and describes itself by it.
    override fun toString(): String {
        return when (kind) {
            // delegate is first, where the socket constructor stores the socket. Other kinds use
            // the default Object text.
            4 -> (delegate as Socket).toString()
            else -> super.toString()
        }
    }

    // Offers the two layouts other than the current one.
    @Composable
    fun LayoutOption(
        layoutMode: LayoutMode,
    ) {
        // For LIST the 3x3 option comes before 4x4. For the grid modes the other grid comes first
        // and the list option last.
        when (layoutMode) {
            LayoutMode.GRID3x3 -> {
                GridFourByFourOption()
                ListViewOption()
            }

            LayoutMode.GRID4x4 -> {
                GridThreeByThreeOption()
                ListViewOption()
            }

            LayoutMode.LIST -> {
                GridThreeByThreeOption()
                GridFourByFourOption()
            }
        }
    }

    @Composable
    fun HostContent(handle: ActionCommand) {
        // Writes the handle into third on every composition, before HostBody runs, so third holds
        // this handle while HostBody composes.
        model = handle
        HostBody()
    }

    @Composable
    fun MediaPickerContent(
        layoutMode: LayoutMode,
        pickMode: PickMode,
        handler: MediaPickerHandler,
    ) {
        // Stores the handler in third before MediaPickerScreen runs, replacing whatever the
        // constructor or HostContent put there.
        model = handler
        MediaPickerScreen(layoutMode, pickMode)
    }

    @Composable
    fun ItemCountLabel() {
        // third must be a MutableState holding a Number, and that number is truncated to Int.
        val count = ((model as MutableState_p8<*>).value as Number).toInt()
        val strings = LanguageManager.getLocaleValue()
        // The plural unit is used only above 1, so both 0 and 1 take the singular unit. A count of
        // 3 gives prefix, 3, then the plural unit.
        val unitText = if (count > 1) strings.pluralUnit else strings.singularUnit
        val countText = LanguageManager.getLocaleValue().countPrefix + " " + count + " " + unitText

        Text(
            text = countText,
            color = AppTheme.colors.secondaryText,
            style = AppTypography.caption
        )

        val widthRatio = ScreenRatio.widthRatio
        val heightRatio = ScreenRatio.heightRatio
        // Spacers are 8 times the smaller ratio in dp and the spinner width is 50 times it. At
        // ratio 1.5 that is 12 and 75 dp.
        val scale = min(widthRatio, heightRatio).toFloat()
        val spacing = 8f

        Spacer(
            modifier = Modifier.height((scale * spacing).dp)
        )

        Box(
            modifier = Modifier.fillMaxWidth(1.0f),
            contentAlignment = Alignment_p8.Center
        ) {
            val colors = AppTheme.colors
            CircularProgressIndicator(
                modifier = Modifier
                    .width((min(widthRatio, heightRatio).toFloat() * 50).dp),
                color = colors.progress,
                trackColor = colors.progressTrack,
            )
        }

        Spacer(
            modifier = Modifier.height((min(widthRatio, heightRatio).toFloat() * spacing).dp)
        )
    }

    // Display-only radio; the whole row handles the click.
    @Composable
    fun SortOptionRadio(option: SortMode) {
        val color = ColorTokens.primary.color
        // Selected and unselected share one colour, so only the radio's dot shows the choice.
        // Selection compares fourth's state value with option by equality.
        RadioButton(
            selected = (target as MutableState_p8<*>).value == option,
            onClick = null,
            modifier = Modifier.size(SizeTokens.icon),
            enabled = false,
            colors = RadioButtonDefaults.colors(
                selectedColor = color,
                unselectedColor = color,
            )
        )
    }

}
