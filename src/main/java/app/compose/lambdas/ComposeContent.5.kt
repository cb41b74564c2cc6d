package app.compose.lambdas

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.activity.ActivityTracker
import app.colors.AppColors
import app.dimens.Dimensions
import app.enhancer.EnhancerController
import app.processing4.ProcessFactory
import app.images.ImageLoader
import app.indicator.StatusIndicator
import app.localization.Localization
import app.panel.PanelViewModel
import app.processing2.ProcessingController
import app.processor.ProcessorDescriptions
import app.config2.ScreenScale
import app.sections.SectionContent
import app.typography.TextStyles
import app.viewmodel.ScreenViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotatedCallableKind

// This file shows part of the class ComposeContent, which is split over several files.
// This part holds the Compose screen and status rendering code and the annotation
// loading helpers. The members it uses from the other parts are listed below:
//   fun loadWithDefaults(loader: ComposeContent, container: Eg.y_2, signature: kg.t_2, isConst: Boolean?, isMovedFromInterfaceCompanion: Boolean, defaultsMask: Int): List<Any?>
//   fun createSignature(proto: sg.a_2, nameResolver: og.f_2, typeTable: og.i_2, kind: AnnotatedCallableKind, requiresFieldSignature: Boolean): kg.t_2?
//   fun drawLanguageName(name: LanguagesName, source: a1.N_2)
//   fun createDescriptor(annotationClass: rg.b_2, source: Nf.N_2, result: List<Any?>): Eg.G_2?
//   fun renderLoginPrompt()
//   fun renderEmptyState(title: String, message: String)
//   fun findArguments(container: Eg.y_2, signature: kg.t_2, property: Boolean, field: Boolean, isConst: Boolean?, isMovedFromInterfaceCompanion: Boolean): List<Any?>
class ComposeContent : Eg.c_2, Eg.e_2 {
    @JvmField
    var kind: Int = 0

    @JvmField
    var state: Any? = null

    @JvmField
    var adapter: Any? = null

    @JvmField
    var audioQueryFormat: Any? = null

    @JvmField
    var theme: Any? = null

    @JvmField
    var adapter2: Any? = null

    @Composable
    fun showStatusImage() {
        // kind decides the types held in state, adapter and theme: 0 means ProcessingController,
        // any other value means EnhancerController. A mismatch fails with ClassCastException.
        when (kind) {
            0 -> {
                val controller = state as ProcessingController
                val status by controller.statusFlow.collectAsState()
                // Nothing is drawn unless the process was canceled or failed.
                if (status != Status.CANCELED && status != Status.FAILED) {
                    return
                }
                // The size follows the smaller of the two screen scales. With widthScale 1.2 and
                // heightScale 0.9 it is 0.9 × 220 = 198 dp, so the image fits the tighter axis.
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    (theme as ImageLoader).showImage(
                        "img_error_rocket_destroyed.png",
                        Modifier.size((minOf(ScreenScale.widthScale, ScreenScale.heightScale).toFloat() * 220).dp)
                    )
                }
            }

            else -> {
                val controller = state as EnhancerController
                val status by controller.statusFlow.collectAsState()
                // The enhancer also shows an image for the permission, size-limit and cancelling
                // statuses.
                if (status != Status.CANCELED && status != Status.FAILED && status != Status.NOT_PERMITTED
                    && status != Status.FILE_SIZE_TOO_LARGE && status != Status.CANCELLING
                ) {
                    return
                }
                // NOT_PERMITTED shows the time-limit image. Every other accepted status shows the
                // rocket image.
                val resName =
                    if (controller.statusFlow.collectAsState().value == Status.NOT_PERMITTED) {
                        "ic_time_limit.png"
                    } else {
                        "img_error_rocket_destroyed.png"
                    }
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    (theme as ImageLoader).showImage(
                        resName,
                        Modifier.size((minOf(ScreenScale.widthScale, ScreenScale.heightScale).toFloat() * 220).dp)
                    )
                }
            }
        }
    }

    fun resolveAllowedCallable(
        annotationClass: rg.b_2,
        source: Sf.a_2,
        result: List<Any?>
    ): Eg.G_2? {
        // Annotation classes listed in Jf.a_2.a_3 get no descriptor, so callers receive null for
        // them.
        return if (Jf.a_2.a_3.contains(annotationClass)) {
            null
        } else {
            createDescriptor(annotationClass, source, result)
        }
    }

    override fun X(
        container: Eg.y_2,
        callableProto: sg.a_2,
        kind: AnnotatedCallableKind,
        parameterIndex: Int,
        proto: app.proto.T_2
    ): List<Any?> {
        // Parameter annotations are resolved from the callable proto and index alone.
        return loadIndexedCallableAnnotations(container, callableProto, kind, parameterIndex)
    }

    fun loadConstant(
        container: Eg.y_2,
        proto: app.proto.C_2,
        kind: AnnotatedCallableKind,
        expectedType: Ig.y_2,
        loader: xf.n_2
    ): Any? {
        var kotlinClass: Sf.b_2? = Ih.b_2.c0(
            container,
            true,
            true,
            og.d_2.B.e(proto.x),
            qg.h_2.d(proto),
            state as P4.o_2,
            audioQueryFormat as og.e_2
        )
        if (kotlinClass == null) {
            // If the lookup finds no class, an Eg.w_2 container may supply one through its d field
            // when that is a kg.s_2. Otherwise nothing is loaded and null is returned.
            kotlinClass = if (container is Eg.w_2) {
                (container.d as? kg.s_2)?.e
            } else {
                null
            }
        }
        if (kotlinClass != null) {
            val binaryVersion = kotlinClass.b.b
            val version = kg.g_2.e
            val isAtLeastVersion = binaryVersion.a(version.b, version.c, version.d)
            // Whether a field signature is required depends on the class binary version being at
            // least the version held in kg.g_2.e.
            val signature = createSignature(proto, container.b as og.f_2, container.c as og.i_2, kind, isAtLeastVersion)
            if (signature != null) {
                var constant: Any? = loader.invoke((adapter as Hg.e_2).invoke(kotlinClass), signature)
                if (constant != null) {
                    // Unsigned types keep their constants as the matching unsigned value
                    if (Kf.r.a(expectedType)) {
                        // This cast throws if the loaded constant is not a wg.g_2. Kinds other
                        // than the four below fall through unchanged.
                        constant = constant as wg.g_2
                        if (constant is wg.d_2) {
                            return wg.z_2((constant.a_3 as Number).toByte())
                        }
                        if (constant is wg.w_2) {
                            return wg.z_2((constant.a_3 as Number).toShort())
                        }
                        if (constant is wg.k) {
                            return wg.z_2((constant.a_3 as Number).toInt())
                        }
                        if (constant is wg.u_2) {
                            return wg.z_2((constant.a_3 as Number).toLong())
                        }
                    }
                    return constant
                }
            }
        }
        return null
    }

    override fun Y(
        container: Eg.y_2,
        proto: sg.a_2,
        kind: AnnotatedCallableKind
    ): List<Any?> {
        // Properties take their own path, which expects the proto to be an app.proto.C_2. The cast
        // throws otherwise.
        if (kind == AnnotatedCallableKind.PROPERTY) {
            return loadPropertyAnnotations(container, proto as app.proto.C_2, kg.c_2.PROPERTY)
        }
        // A callable with no buildable signature has no annotations to load, so the result is
        // empty.
        val signature = createSignature(proto, container.b as og.f_2, container.c as og.i_2, kind, false)
            ?: return emptyList()
        return loadWithDefaults(this, container, signature, null, false, 60)
    }

    fun loadIndexedCallableAnnotations(
        container: Eg.y_2,
        callableProto: sg.a_2,
        kind: AnnotatedCallableKind,
        parameterIndex: Int
    ): List<Any?> {
        val signature = createSignature(callableProto, container.b as og.f_2, container.c as og.i_2, kind, false)
            ?: return emptyList()
        // Parameter annotations are keyed by the callable signature with "@" and the index
        // appended, so "name(I)V" with index 2 becomes "name(I)V@2".
        return loadWithDefaults(this, container, kg.t_2(signature.a + "@" + parameterIndex), null, false, 60)
    }

    @Composable
    fun showStatusDescription() {
        when (kind) {
            0 -> {
                val textAdapter = adapter as ProcessFactory
                val controller = state as ProcessingController
                val processorType by controller.processorType.collectAsState()
                val status by controller.statusFlow.collectAsState()
                val description = when (status) {
                    Status.CANCELED -> Localization.strings().processCancelledLongDescription
                    Status.FAILED -> Localization.strings().processFailedLongDescription
                    else -> ProcessorDescriptions.longDescription(processorType)
                }
                textAdapter.showText(
                    description,
                    TextStyles.body,
                    AppColors.current().neutralSecondary,
                    3,
                    5,
                    Modifier.fillMaxWidth()
                )
            }

            else -> {
                val textAdapter = adapter as ProcessFactory
                val controller = state as EnhancerController
                val processorType by controller.processorType.collectAsState()
                val status by controller.statusFlow.collectAsState()
                val description = when (status) {
                    Status.CANCELED -> Localization.strings().processCancelledLongDescription
                    Status.FAILED -> {
                        val errorMessage = controller.service?.result?.errorMessage as String?
                        if (errorMessage != null && errorMessage.contains("does not contain any stream", ignoreCase = true)) {
                            Localization.strings().noAudioStreamFoundDescription
                        } else if (errorMessage != null && errorMessage.contains("no space left on device", ignoreCase = true)) {
                            Localization.strings().noStorageSpaceDescription
                        } else if (errorMessage != null && errorMessage.contains("model not initialized", ignoreCase = true)) {
                            try {
                                // The event is logged only while an activity is tracked. The flag
                                // below is set either way.
                                val activity = ActivityTracker.currentActivity()
                                if (activity != null) {
                                    FirebaseAnalytics.getInstance(activity)
                                        .logEvent("local_model_not_initialized_event", null)
                                }
                            } catch (e: Exception) {
                                // Analytics failures do not affect the message shown
                            }
                            // Set on every composition that picks this message, not only the
                            // first.
                            controller.modelNotInitialized.value = true
                            Localization.strings().modelNotInitializedMessage
                        } else {
                            Localization.strings().processFailedLongDescription
                        }
                    }
                    Status.NOT_PERMITTED -> Localization.strings().demoLimitExceededMessage
                    Status.FILE_SIZE_TOO_LARGE -> Localization.strings().fileSizeIsTooLargeMessage
                    Status.CANCELLING -> Localization.strings().please_wait_it_may_take_5_or_10_second
                    else -> ProcessorDescriptions.longDescription(processorType)
                }
                textAdapter.showText(
                    description,
                    TextStyles.body,
                    AppColors.current().neutralSecondary,
                    3,
                    5,
                    Modifier.fillMaxWidth()
                )
            }
        }
    }

    fun loadPropertyAnnotations(
        container: Eg.y_2,
        proto: app.proto.C_2,
        kindOfProperty: kg.c_2
    ): List<Any?> {
        val typeTable = container.c as og.i_2
        val nameResolver = container.b as og.f_2
        val isConst = og.d_2.B.e(proto.x)
        val isMovedFromInterfaceCompanion = qg.h_2.d(proto)
        if (kindOfProperty == kg.c_2.PROPERTY) {
            val signature = Tg.f_2.B(proto, nameResolver, typeTable, 40)
            if (signature != null) {
                return loadWithDefaults(this, container, signature, isConst, isMovedFromInterfaceCompanion, 8)
            }
        } else {
            val signature = Tg.f_2.B(proto, nameResolver, typeTable, 48)
            if (signature != null &&
                signature.a.contains("\$delegate", ignoreCase = false) == (kindOfProperty == kg.c_2.DELEGATE_FIELD)
            ) {
                return findArguments(container, signature, true, true, isConst, isMovedFromInterfaceCompanion)
            }
        }
        // Reached when no signature was built or the delegate-name check rejected the field.
        return emptyList()
    }

    @Composable
    fun showProcessingContent() {
        val viewModel = state as ScreenViewModel
        val screenState by viewModel.screenState.collectAsState()
        // The empty state replaces the whole screen. Returning here skips the login prompt and the
        // overlay.
        if (screenState.showEmptyState) {
            renderEmptyState(screenState.title, screenState.message)
            return
        }
        val showOverlay by viewModel.showOverlay.collectAsState()
        renderLoginPrompt()
        // The login prompt is always drawn first, and the overlay is added after it only while
        // showOverlay is true.
        if (showOverlay) {
            (adapter as Eg.G_2).k()
        }
    }

    @Composable
    fun showStatusSubtitle() {
        when (kind) {
            0 -> {
                val textAdapter = adapter as ProcessFactory
                val controller = state as ProcessingController
                val processorType by controller.processorType.collectAsState()
                val status by controller.statusFlow.collectAsState()
                val subtitle = when (status) {
                    Status.CANCELED -> Localization.strings().processCancelledShortDescription
                    Status.FAILED -> Localization.strings().processFailedShortDescription
                    else -> ProcessorDescriptions.shortDescription(processorType)
                }
                textAdapter.showText(
                    subtitle,
                    TextStyles.headline,
                    textAlign = 3,
                    maxLines = 2,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            else -> {
                val textAdapter = adapter as ProcessFactory
                val controller = state as EnhancerController
                val processorType by controller.processorType.collectAsState()
                val status by controller.statusFlow.collectAsState()
                val subtitle = when (status) {
                    Status.CANCELED -> Localization.strings().processCancelledShortDescription
                    Status.FAILED -> Localization.strings().processFailedShortDescription
                    Status.NOT_PERMITTED -> Localization.strings().demoLimitExceeded
                    // The headline reuses the generic failure text. The description gives the
                    // size-specific message.
                    Status.FILE_SIZE_TOO_LARGE -> Localization.strings().processFailedShortDescription
                    Status.CANCELLING -> Localization.strings().cancelling
                    else -> ProcessorDescriptions.shortDescription(processorType)
                }
                textAdapter.showText(
                    subtitle,
                    TextStyles.headline,
                    textAlign = 3,
                    maxLines = 2,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }

    @Composable
    fun showSpacedContent() {
        val viewModel = state as PanelViewModel
        val isVisible by viewModel.isVisible.collectAsState()
        val isExpanded by viewModel.isExpanded.collectAsState()
        // isExpanded is collected before this return, so it is read even while the panel is
        // hidden.
        if (!isVisible) {
            return
        }
        StatusIndicator(isExpanded)
        (adapter as SectionContent).Content()
        val dimensions = adapter2 as Dimensions
        // The spacer follows the section content, with its height taken from adapter2.
        Spacer(Modifier.height(dimensions.spacerHeight))
    }
}
