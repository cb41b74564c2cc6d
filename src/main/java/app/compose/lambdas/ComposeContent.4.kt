package app.compose.lambdas

import android.content.Context
import android.content.res.AssetManager
import android.os.Build
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.snapshots.SnapshotStateList
import colors.AppColors
import com.draranor.mediaPicker.data.enums.MediaType
import com.draranor.mediaPicker.data.enums.PermissionTypes
import com.draranor.mediaPicker.data.enums.Theme as PickerTheme
import com.draranor.mediaPicker.data.model.LanguageName
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.valronia.video_compressor.noise_reducer_v3.data.enums.Theme
import components.ComponentRenderer
import dimens.Dimens
import folders.FolderActions
import folderui.FolderRestartLambda
import hints.HintRestartLambda
import home.HomePagerState
import home.HomeViewModel
import homepager.PageChangeEffect
import homepager.PageContent
import indicator.PagerIndicator
import java.io.IOException
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotatedCallableKind
import kotlinx.coroutines.flow.MutableStateFlow
import pickerconfig.MediaPickerConfig
import pickerscreen.PickerRestartLambda
import pickerui.MediaPickerHost
import session.SessionViewModel
import settings.AppSettings
import strings.AppStrings
import systembars.SystemBarStyle
import task.TaskViewModel

/**
 * Compose screens and annotation-loading helpers sharing one set of fields;
 * [variant] selects which view model [ProcessingHint] reads its status from.
 */
class ComposeContent : Eg.c_2, Eg.e_2 {
    @JvmField
    var variant: Int = 0

    /**
     * Holds a different type per method: SessionViewModel or TaskViewModel for ProcessingHint,
     * HomeViewModel for MediaPickerScreen and P4.o_2 for isRepeatableContainer. A mismatch fails
     * at the cast.
     */
    @JvmField
    var source: Any? = null

    /**
     * Expected to be an Array<String> of permissions, a ComponentRenderer or a PagerIndicator,
     * depending on the caller.
     */
    @JvmField
    var component: Any? = null

    /**
     * Read as a ComponentRenderer, the asset path String, an og.e_2 or the folder title, depending
     * on the method that uses it.
     */
    @JvmField
    var detail: Any? = null

    @JvmField
    var classFinder: Any? = null

    @JvmField
    var metadataVersion: Any? = null

    @JvmField
    var listener: Any? = null

    fun FolderScreen(
        folderList: SnapshotStateList<*>,
        enabled: Boolean,
        actions: FolderActions?,
        title: String?,
        composer: g0.n_2,
        changed: Int,
        defaults: Int
    ) {
        var titleText = title
        val composerImpl = composer as g0.r
        composerImpl.Z(-1842963159)
        var dirty = (if (composerImpl.g(folderList)) 4 else 2) or changed or
            (if (composerImpl.g(actions)) 256 else 128) or
            (if ((defaults and 8) == 0 && composerImpl.g(titleText)) 2048 else 1024) or
            (if (composerImpl.i(this)) 16384 else 8192)
        if (composerImpl.O(dirty and 1, (dirty and 0x2493) != 9362)) {
            composerImpl.T()
            if ((changed and 1) != 0 && !composerImpl.y()) {
                composerImpl.R()
                // When the title slot is defaulted, bits 0x1c00 are cleared so the probe done on
                // `title` above is not passed on.
                if ((defaults and 8) != 0) {
                    dirty = dirty and 0x1c00.inv()
                }
            } else if ((defaults and 8) != 0) {
                dirty = dirty and 0x1c00.inv()
                // The default applies only when bit 8 of defaults is set, even if a non-null title
                // was passed.
                titleText = "Recent files"
            }
            composerImpl.r()
            // Overwritten on every composition that runs the body, so MediaList sees the values
            // for this call.
            this.listener = actions
            detail = titleText
            // Moves bits 13 to 15 of dirty (the slot probed with `this`) down to bits 7 to 9 and
            // keeps bits 1 to 6. For example, 16384 becomes 16384 shr 6 = 256, which is inside
            // 0x380.
            MediaList(folderList, enabled, composerImpl, ((dirty shr 6) and 0x380) or (dirty and 0x7e))
        } else {
            composerImpl.R()
        }
        val finalTitle = titleText
        val scope = composerImpl.s()
        if (scope != null) {
            // Captures the resolved title along with the original changed and defaults, so the
            // restart repeats the same default handling.
            scope.d = FolderRestartLambda(this, folderList, enabled, actions, finalTitle, changed, defaults)
        }
    }

    fun hasPermissions(context: Context): Boolean {
        // An empty array yields true. The first missing permission returns false without checking
        // the rest.
        for (permission in component as Array<String>) {
            // From Android 14 on, partial access to visual media also counts as granted
            if (Build.VERSION.SDK_INT >= 34 && (permission == "android.permission.READ_MEDIA_VIDEO"
                    || permission == "android.permission.READ_MEDIA_IMAGES")) {
                // A result of 0 is PERMISSION_GRANTED. The check fails only when neither the
                // partial-selection grant nor the full permission is held.
                if (A1.b_2.checkSelfPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") != 0
                    && A1.b_2.checkSelfPermission(context, permission) != 0) {
                    return false
                }
            } else if (A1.b_2.checkSelfPermission(context, permission) != 0) {
                return false
            }
        }
        return true
    }

    fun ProcessingHint(composer: g0.n_2, changed: Int) {
        // Variant 0 reads SessionViewModel. Every other value reads TaskViewModel. Both branches
        // draw the same card.
        when (variant) {
            0 -> {
                val viewModel = source as SessionViewModel
                val composerImpl = composer as g0.r
                composerImpl.Z(1668206947)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    // Collected as state, so a status change recomposes this function.
                    val status = androidx.compose.runtime.d_2.b(viewModel.statusFlow as MutableStateFlow<*>, composerImpl)
                        .getValue() as Status
                    // The hint is only shown while processing runs
                    if (status != Status.IN_PROGRESS) {
                        // The restart lambda is registered before the early return so the hint can
                        // appear once the status becomes IN_PROGRESS.
                        val scope = composerImpl.s()
                        if (scope != null) {
                            // The early-return path passes 15, where the full path passes 16.
                            scope.d = ContentRestartLambda(this, changed, 15)
                        }
                        return
                    }
                    val sectionSpacing = Dimens.sectionSpacing
                    val baseModifier = s0.o_2.e
                    val spacedModifier = A1.c_2.t(baseModifier, sectionSpacing, composerImpl, baseModifier, 1.0f)
                    val horizontalPadding = Dimens.horizontalPadding
                    val paddedModifier = androidx.compose.foundation.layout.a_2.m(spacedModifier, horizontalPadding, 0.0f, 2)
                    val backgroundColor = AppColors.current().getBgElevationPrimary_0d7_KjU()
                    val itemSpacing = Dimens.itemSpacing
                    val cardModifier = androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.a_2.b(paddedModifier, backgroundColor, N.e_2.b(itemSpacing)),
                        horizontalPadding, itemSpacing
                    )
                    val rowPolicy = F.X_2.a(F.k.e, s0.c_2.k, composerImpl, 54)
                    val hashCode = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, cardModifier)
                    val nodeFactory = Q0.i_2.b
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, rowPolicy, Q0.i_2.e)
                    g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
                    val setHash = Q0.i_2.f
                    // The hash is rewritten only when S is set or the stored value differs, which
                    // avoids redundant writes.
                    if (composerImpl.S || composerImpl.L() != hashCode) {
                        s2.c_2.t(hashCode, composerImpl, hashCode, setHash)
                    }
                    g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
                    (detail as ComponentRenderer)
                        .Icon(
                            "ic_bulb.png", IconSize.LG,
                            AppColors.current().getNeutralSecondary_0d7_KjU(), 0L, 0.0f, 0.0f, composerImpl, 54, 56
                        )
                    F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.o(baseModifier, itemSpacing))
                    (component as ComponentRenderer)
                        .Text(
                            AppStrings.current().getPleaseDoNotLockOrSwitchScreen(), null,
                            AppColors.current().getNeutralSecondary_0d7_KjU(), 0, 5, null, 0L, composerImpl, 24576, 106
                        )
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s() ?: return
                scope.d = ContentRestartLambda(this, changed, 16)
            }
            else -> {
                val viewModel = source as TaskViewModel
                val composerImpl = composer as g0.r
                composerImpl.Z(238339855)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    val status = androidx.compose.runtime.d_2.b(viewModel.statusFlow, composerImpl).getValue() as Status
                    // The hint is only shown while processing runs
                    if (status != Status.IN_PROGRESS) {
                        val scope = composerImpl.s()
                        if (scope != null) {
                            scope.d = HintRestartLambda(this, changed, 6)
                        }
                        return
                    }
                    val sectionSpacing = Dimens.sectionSpacing
                    val baseModifier = s0.o_2.e
                    val spacedModifier = A1.c_2.t(baseModifier, sectionSpacing, composerImpl, baseModifier, 1.0f)
                    val horizontalPadding = Dimens.horizontalPadding
                    val paddedModifier = androidx.compose.foundation.layout.a_2.m(spacedModifier, horizontalPadding, 0.0f, 2)
                    val backgroundColor = AppColors.current().getBgElevationPrimary_0d7_KjU()
                    val itemSpacing = Dimens.itemSpacing
                    val cardModifier = androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.a_2.b(paddedModifier, backgroundColor, N.e_2.b(itemSpacing)),
                        horizontalPadding, itemSpacing
                    )
                    val rowPolicy = F.X_2.a(F.k.e, s0.c_2.k, composerImpl, 54)
                    val hashCode = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, cardModifier)
                    val nodeFactory = Q0.i_2.b
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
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
                    (detail as ComponentRenderer)
                        .Icon(
                            "ic_bulb.png", IconSize.LG,
                            AppColors.current().getNeutralSecondary_0d7_KjU(), 0L, 0.0f, 0.0f, composerImpl, 54, 56
                        )
                    F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.o(baseModifier, itemSpacing))
                    (component as ComponentRenderer)
                        .Text(
                            AppStrings.current().getPleaseDoNotLockOrSwitchScreen(), null,
                            AppColors.current().getNeutralSecondary_0d7_KjU(), 0, 5, null, 0L, composerImpl, 24576, 106
                        )
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s() ?: return
                scope.d = HintRestartLambda(this, changed, 7)
            }
        }
    }

    fun isRepeatableContainer(classId: rg.b_2): Boolean {
        // Only classes whose short name is exactly "Container" and whose e() is non-null are
        // examined.
        if (classId.e() != null && classId.f().b() == "Container") {
            val kotlinClass = a.a_2.q(source as P4.o_2, classId, detail as og.e_2)
            if (kotlinClass != null) {
                val annotationSet = Jf.a_2.a_3
                val klass = kotlinClass.a
                val declaredAnnotations = klass.declaredAnnotations
                var found = false
                // The loop does not stop at the first match. No declared annotations means false.
                for (annotation in declaredAnnotations) {
                    if (Tf.d_2.a(z.v_2.c(z.v_2.b(annotation))) == bg.u_2.b) {
                        found = true
                    }
                }
                if (found) {
                    return true
                }
            }
        }
        return false
    }

    override fun T(
        container: Eg.y_2,
        callableProto: sg.a_2,
        kind: AnnotatedCallableKind,
        parameterIndex: Int,
        proto: app.proto.T_2?
    ): List<*> {
        val isFunction = callableProto is mg.v_2
        // Receiver and context parameters come before the value parameters
        var shift = 0
        val contextReceiverCount = if (isFunction) (callableProto as mg.v_2).I.size
            else if (callableProto is app.proto.C_2) callableProto.I.size else 0
        if (isFunction) {
            val flags = (callableProto as mg.v_2).w
            // Either flag bit alone reserves one extra leading slot; having both set still shifts
            // by one.
            if ((flags and 0x20) == 32 || (flags and 0x40) == 64) {
                shift = 1
            }
        } else if (callableProto is app.proto.C_2) {
            val flags = callableProto.w
            if ((flags and 0x20) == 32 || (flags and 0x40) == 64) {
                shift = 1
            }
        } else {
            // Only mg.v_2, app.proto.C_2 and mg.l are accepted. Any other message throws, not
            // returning an empty list.
            if (callableProto !is mg.l) {
                throw UnsupportedOperationException("Unsupported message: ${callableProto.javaClass}")
            }
            val classContainer = container as Eg.w_2
            // Enum class constructors take two leading JVM parameters, the constant's name and
            // ordinal, so value parameters start two slots later.
            if (classContainer.h == ProtoBuf.Class.Kind.ENUM_CLASS) {
                shift = 2
            } else if (classContainer.i) {
                shift = 1
            }
        }
        // Index example: a function with one context receiver, flag bit 0x20 set and
        // parameterIndex 2 reads slot 1 + 1 + 2 = 4. For an enum class constructor, parameterIndex
        // 0 reads slot 2.
        return loadIndexedCallableAnnotations(container, callableProto, kind, contextReceiverCount + shift + parameterIndex)
    }

    fun PagerScreen(pagerState: HomePagerState, composer: g0.n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-1240478274)
        var dirty: Int
        // pagerState is probed only when the caller supplied no bits for it.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composerImpl.g(pagerState)) 4 else 2)
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.i(this)) 32 else 16)
        }
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            val currentPage = pagerState.currentPage()
            val stateDirty = dirty and 0xe
            // A value of 4 means the pager state was reported changed, which forces a new
            // PageChangeEffect. Otherwise the remembered effect is reused unless the slot is still
            // empty.
            val stateChanged = stateDirty == 4
            var effect = composerImpl.L()
            if (stateChanged || effect == g0.m_2.a) {
                effect = PageChangeEffect(pagerState, null, 1)
                composerImpl.i0(effect)
            }
            // Keyed on currentPage, so the effect restarts whenever the page changes.
            g0.I_2.d(composerImpl, currentPage, effect as xf.n_2<*, *, *>)
            val columnPolicy = F.w_2.a(F.k.c, s0.c_2.m, composerImpl, 0)
            val hashCode = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, s0.o_2.e)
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
            val setHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != hashCode) {
                s2.c_2.t(hashCode, composerImpl, hashCode, setHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(composerImpl, materialized, setModifier)
            if (!(1.0f > 0.0)) {
                G.a_2.a("invalid weight; must be greater than zero")
            }
            // Weight 1 with fill set gives the pager box the space left over by the indicator.
            val element = LayoutWeightElement(1.0f, true)
            val boxPolicy = F.q_2.d(s0.c_2.a, false)
            val boxHashCode = composerImpl.T.hashCode()
            val boxLocalMap = composerImpl.m()
            val boxModifier = s0.a_2.c(composerImpl, element)
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, boxPolicy, setMeasurePolicy)
            g0.b_2.h(composerImpl, boxLocalMap, setLocalMap)
            if (composerImpl.S || composerImpl.L() != boxHashCode) {
                s2.c_2.t(boxHashCode, composerImpl, boxHashCode, setHash)
            }
            g0.b_2.h(composerImpl, boxModifier, setModifier)
            Bh.g_2.c(
                pagerState, null, null, null, 0.0f, null, null, false, null, null, null,
                o0.c_2.e(1208113467, PageContent(this, pagerState, 1), composerImpl), composerImpl,
                stateDirty or 0x6000000, 16126
            )
            composerImpl.q(true)
            (component as PagerIndicator).Indicator(pagerState, composerImpl, stateDirty)
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = PagerRestartLambda(this, changed, 29, pagerState)
        }
    }

    @Throws(IOException::class)
    fun openAssetSource(): Gh.e_2 {
        val platform = Ah.c_2.a
        var current = Ah.c_2.a
        var manager: AssetManager? = null
        if (current == null) {
            current = null
        }
        val context: Context?
        if (current != null) {
            context = current.c
        } else {
            context = null
        }
        if (context != null) {
            manager = context.assets
        }
        // The manager is null whenever the platform or its context is missing. A null
        // Build.FINGERPRINT selects the message aimed at plain JVM tests.
        if (manager == null) {
            if (Build.FINGERPRINT == null) {
                throw IOException("Platform applicationContext not initialized. Possibly running Android unit test without Robolectric. Android tests should run with Robolectric and call OkHttp.initialize before test")
            }
            throw IOException("Platform applicationContext not initialized. Startup Initializer possibly disabled, call OkHttp.initialize before test.")
        }
        // detail must hold the asset path. AssetManager.open throws IOException for a missing
        // asset, and the opened stream passes to the returned source.
        val stream = manager.open(detail as String)
        return Gh.b_2.g(stream)
    }

    fun MediaPickerScreen(composer: g0.n_2, changed: Int) {
        val viewModel = source as HomeViewModel
        val composerImpl = composer as g0.r
        composerImpl.Z(-1841740274)
        val dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.i(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
            SystemBarStyle.applyColor(AppSettings.current().systemBarColor, composerImpl, 0)
            // The selection list is created once and remembered, so picks survive recomposition
            // even though the config is rebuilt.
            var remembered = composerImpl.L()
            if (remembered == g0.m_2.a) {
                remembered = HomeViewModel.createSelection()
                composerImpl.i0(remembered)
            }
            val selection = remembered as ArrayList<*>
            val permissions = a.b_2.m(arrayOf(PermissionTypes.AUDIO_PERMISSION, PermissionTypes.VIDEO_PERMISSION))
            val mediaTypes = a.b_2.m(arrayOf(MediaType.AUDIO, MediaType.VIDEO))
            val appTheme = AppSettings.theme
            val theme: PickerTheme
            // Every theme other than DARK maps to the picker's LIGHT theme.
            when (appTheme) {
                Theme.DARK -> theme = PickerTheme.DARK
                else -> theme = PickerTheme.LIGHT
            }
            // The picker language is always English, regardless of the app strings.
            val language = LanguageName.ENGLISH
            val extras = O2.y_2(24, false)
            val config = MediaPickerConfig(permissions, mediaTypes, theme, language, selection, extras)
            MediaPickerHost(config).Content(composerImpl, 8)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = PickerRestartLambda(this, changed, 0)
        }
    }

    fun createAnnotationVisitor(classId: rg.b_2?, sourceElement: Nf.N_2?, result: List<*>): Eg.G_2 {
        // Both fields must be set first. A null fails the non-null cast with a
        // NullPointerException.
        val kotlinClass = Nf.v_2.f(classFinder as Qf.A_2, classId, metadataVersion as p4.g_2)
        return Eg.G_2(this, kotlinClass, classId, result, sourceElement)
    }
}
