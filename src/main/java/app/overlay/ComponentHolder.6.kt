package app.overlay

import action.ClickAction
import android.content.res.Resources
import androidx.compose.foundation.a_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.d_2
import animation.NumberVector
import animation.SpecList
import animation.VectorSpec
import app.actions2.IndexedAction
import app.ads3.PreviewViewModel
import app.autofill.AutofillListener
import app.compression.callbacks.SliderActionCallback
import app.config2.ScreenScale
import app.feedback.text.LanguageManager
import app.fontscale.IconDimens
import app.localization3.Config
import app.matrix.ColorFilterWrapper
import app.media.MediaItem
import app.mediapicker.PickerFlagsHolder
import app.mediapicker.PreviewHost
import app.pipeline.LoadRequest
import app.processing4.ProcessFactory
import app.progress.FileDurationFixCallback
import app.proto.ImageSlot
import app.proto.ViewModelHost
import app.theme2.ThemeManager
import collection.SimpleMap
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ScreenDimension
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import constants.LiteralValue
import deserialization.AnnotationDeserializer
import dimens.Dimens
import engine.EngineResource
import engine.ResourceListener
import engine.ResourceRef
import foundation.Arrangements
import foundation.Boxes
import foundation.Columns
import foundation.Spacers
import grid.ColumnCountProvider
import headers.HeaderStyles
import http.QueuedCall
import httpcore.HttpCommon
import httpcore.NamedThreadFactory
import java.lang.ref.ReferenceQueue
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import keyhash.CompositeKeyHelper
import metadata.AnnotationLoader
import metadata.ArgumentVisitor
import metadata.ArrayVisitor
import music.MusicLambda
import names.ClassKey
import names.Identifier
import node.NodeOps
import player.AudioPreview
import ui.TargetWrapper
import previewscope.PreviewLambda
import reflection.ArgumentCollector
import render.DisclaimerState
import render.RenderLambda
import runtime.ComposeContext
import runtime.ComposeContextImpl
import runtime.NodeUpdater
import runtime.SlotMarker
import source.SourceRef
import styles.TextStyles
import support.ContactLambda
import support.ResetLambda
import thumbnail.ThumbnailRestart
import typography.TextTheme
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierMaterializer

/**
 * One holder class serves many unrelated roles, and each method reads component, extra, delegate
 * and viewState as a different type. A method called on an instance set up for another role fails
 * with a ClassCastException at the first cast.
 */
class ComponentHolder : AnnotationLoader, ArgumentVisitor, ArrayVisitor, ColumnCountProvider,
    AutofillListener, VectorSpec {
    // Selects which of the shared behaviours this instance carries.
    @JvmField
    var variant: Int = 0

    @JvmField
    var component: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var delegate: Any? = null

    @JvmField
    var viewState: Any? = null

    fun renderThumbnail(
        media: MediaItem,
        composer: ComposeContext,
        changed: Int
    ) {
        val composerImpl = composer as ComposeContextImpl
        composerImpl.startGroup(317796638)
        var localChanged: Int
        // Bits 1–3 describe media and bits 4–6 describe this. When the caller leaves a slot at 0,
        // it is filled from the composer: 4 means changed, 2 means unchanged.
        if ((changed and 0b0110) == 0) {
            localChanged = (if (composerImpl.changed(media)) 4 else 2) or changed
        } else {
            localChanged = changed
        }
        if ((changed and 0x30) == 0) {
            localChanged = localChanged or if (composerImpl.changedInstance(this)) 32 else 16
        }
        // The masked value equals 0b10010 only when both slots report unchanged and bit 0 is
        // clear. Any other mix runs the body.
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b10011) != 0b10010
            )
        ) {
            val mediaUri = media.mediaUri
            showMediaThumbnail(
                mediaUri ?: "",
                media.type,
                "thumbnail",
                composerImpl,
                ((localChanged shl 6) and 0x1c00) or 0x180,
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scopeUpdateScope = composerImpl.endGroup()
        // endGroup yields null when nothing can restart this group. Otherwise the block re-runs
        // this function with the same media and changed.
        if (scopeUpdateScope != null) {
            scopeUpdateScope.block = ThumbnailRestart(this, media, changed, 2)
        }
    }

    fun renderTitleBlock(
        composer: ComposeContext,
        changed: Int
    ) {
        // The cast happens before the group opens, so a wrong component type fails before any
        // composer state changes.
        val textHost = component as ViewModelHost
        val composerImpl = composer as ComposeContextImpl
        composerImpl.startGroup(-2010320787)
        val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            val measurePolicy = Columns.measurePolicy(Arrangements.top, Alignments.start, composerImpl, 0)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localValues = composerImpl.currentLocals()
            val modifier = EmptyModifier.INSTANCE
            val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
            val factory = NodeOps.constructor
            // The first composition creates the layout node and later passes reuse it. The
            // inserting check must come before any NodeUpdater call.
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, NodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localValues, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            // The key hash is written only on insert or when it differs from the remembered value.
            // This avoids a node update on every recomposition.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                CompositeKeyHelper.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            NodeUpdater.set(composerImpl, materialized, NodeOps.setModifier)
            textHost.showText(
                LanguageManager.get().headerText,
                HeaderStyles.primary,
                TextTheme.get().heading,
                0,
                2,
                null,
                0L,
                composerImpl,
                24624,
                104,
            )
            Spacers.spacer(
                composerImpl,
                c_2.f(modifier, IconDimens.spacingMedium),
            )
            textHost.showText(
                LanguageManager.get().subheaderText,
                null,
                TextTheme.get().body,
                0,
                2,
                null,
                0L,
                composerImpl,
                24576,
                106,
            )
            composerImpl.endNode(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val testScope = composerImpl.endGroup()
        if (testScope != null) {
            testScope.block = RenderLambda(this, changed, 1)
        }
    }

    fun renderPreview(composer: ComposeContext, changed: Int) {
        // Variant 23 expects a PreviewViewModel in component. Every other value is treated as a
        // PreviewHost.
        when (variant) {
            23 -> {
                val videoPreviewModel = component as PreviewViewModel
                val composerImpl = composer as ComposeContextImpl
                composerImpl.startGroup(-1332602518)
                val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
                if (composerImpl.shouldExecute(localChanged and 1, (localChanged and 3) != 2)) {
                    val preview = videoPreviewModel.previewRenderer
                    val previewText = Config.get().getPreview()
                    val infoModels: ArrayList<OutputAudioProcessingInfoModel> =
                        videoPreviewModel.processingState.getOutputAudioProcessingInfoModels()
                    preview.show(
                        previewText,
                        true,
                        false,
                        false,
                        videoPreviewModel.shouldShowAudioTabs(),
                        infoModels,
                        FileDurationFixCallback(videoPreviewModel),
                        composerImpl,
                        48,
                        12
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                val scope = composerImpl.endGroup()
                if (scope != null) scope.block = SliderActionCallback(this, changed, 6)
            }

            else -> {
                val previewHost = component as PreviewHost
                val composerImpl = composer as ComposeContextImpl
                composerImpl.startGroup(-859803609)
                val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
                if (composerImpl.shouldExecute(localChanged and 1, (localChanged and 3) != 2)) {
                    (previewHost.preview as AudioPreview).show(
                        Config.get().getPreview(),
                        true,
                        false,
                        false,
                        null,
                        null,
                        TargetWrapper(previewHost),
                        composerImpl,
                        48,
                        60,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                val scope = composerImpl.endGroup()
                if (scope != null) scope.block = PreviewLambda(this, changed, 4)
            }
        }
    }

    /**
     * Allocates the output vector once, in extra, and refills it on every call. Each call returns
     * that same instance, so a caller that keeps a result must copy it before the next call.
     */
    override fun updateVelocity(
        playTimeNanos: Long,
        initialValue: NumberVector,
        targetValue: NumberVector,
        initialVelocity: NumberVector,
    ): NumberVector {
        if (extra == null) extra = initialVelocity.newInstance()

        val velocityVector = extra as NumberVector
        val size = velocityVector.size()
        // Element i is computed only from spec i in delegate and element i of the inputs. The loop
        // runs to the stored vector's size, which comes from the first initialVelocity seen.
        for (index in 0 until size) {
            (extra as NumberVector).set(
                (delegate as SpecList).get(index).velocityAt(
                    initialValue.get(index),
                    targetValue.get(index),
                    initialVelocity.get(index),
                    playTimeNanos,
                ),
                index,
            )
        }

        return extra as NumberVector
    }

    fun renderNoInternet(composer: ComposeContext, changed: Int) {
        val composerImpl = composer as ComposeContextImpl
        composerImpl.startGroup(1076565813)
        val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            val measurePolicy = Columns.measurePolicy(Arrangements.top, Alignments.centerHorizontally, composerImpl, 48)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localValues = composerImpl.currentLocals()
            val modifier = EmptyModifier.INSTANCE
            val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
            val factory = NodeOps.constructor
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, NodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localValues, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                CompositeKeyHelper.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            NodeUpdater.set(composerImpl, materialized, NodeOps.setModifier)
            // viewState must hold an ImageSlot here, while component must be a ProcessFactory.
            val imageSlot = viewState as ImageSlot
            val imageModifier = c_2.l(modifier, Dimens.imageSize)
            val tint = ThemeManager.get().getNeutralTertiary_0d7_KjU()
            imageSlot.showImage(
                "img_no_internet.png",
                imageModifier,
                ColorFilterWrapper(tint, 5),
                composerImpl,
                54,
                4,
            )
            (component as ProcessFactory).showTitle(
                0,
                0L,
                composerImpl,
                Config.get().getNoInternet()
            )
            Spacers.spacer(
                composerImpl,
                c_2.f(modifier, Dimens.spacing),
            )
            (component as ProcessFactory).showText(
                Config.get().getNoInternetMessage(),
                null,
                ThemeManager.get().getNeutralSecondary_0d7_KjU(),
                3,
                4,
                null,
                0L,
                composerImpl,
                24576,
                98,
            )
            composerImpl.endNode(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scopeUpdateScope = composerImpl.endGroup()
        if (scopeUpdateScope != null) {
            scopeUpdateScope.block = ResetLambda(this, changed, 1)
        }
    }

    /**
     * Converts each array element into a constant named by the identifier in extra and appends it
     * to the list in delegate, keeping element order.
     */
    override fun visitElement(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (delegate as ArrayList<Any?>).add(
            AnnotationDeserializer.createConstant(component as AnnotationDeserializer, extra as Identifier, value)
        )
    }

    fun renderDisclaimer(composer: ComposeContext, changed: Int) {
        val composerImpl = composer as ComposeContextImpl
        composerImpl.startGroup(-1046281392)
        val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            // When hidden, the group is closed and its restart block is set before returning, so
            // the group stays balanced. This path installs restart index 3, and the normal path
            // installs index 4.
            if (!(d_2.b((viewState as DisclaimerState).visible, composerImpl).value as Boolean)) {
                val kk = composerImpl.endGroup() ?: return
                kk.block = RenderLambda(this, changed, 3)
                return
            }
            (component as ViewModelHost).showText(
                LanguageManager.get().noticeText,
                null,
                TextTheme.get().notice,
                0,
                2,
                null,
                0L,
                composerImpl,
                24576,
                106
            )
            val spacing = IconDimens.spacingMedium
            Spacers.spacer(
                composerImpl,
                c_2.f(EmptyModifier.INSTANCE, spacing),
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        val testScope = composerImpl.endGroup() ?: return
        testScope.block = RenderLambda(this, changed, 4)
    }

    /**
     * Annotations that are found are collected into the list held in component.
     */
    override fun loadAnnotation(classKey: ClassKey, source: SourceRef): ArgumentVisitor? {
        @Suppress("UNCHECKED_CAST")
        return ((extra as PickerFlagsHolder).deserializer as AnnotationDeserializer).loadAnnotation(
            classKey,
            source,
            component as ArrayList<Any?>
        )
    }

    fun renderMusicIcon(composer: ComposeContext, changed: Int) {
        val composerImpl = composer as ComposeContextImpl
        composerImpl.startGroup(2132108462)
        val localChanged: Int
        if ((changed and 6) == 0) {
            localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        } else {
            localChanged = changed
        }
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            val horizontalScale = ScreenScale.horizontal
            val verticalScale = ScreenScale.vertical
            // The smaller of the two screen scales is used so the box fits both ways. For example,
            // scales 1.2 and 0.9 give 0.9 × 150 = 135 for the height.
            val scale = Math.min(horizontalScale, verticalScale).toFloat()

            val imageHeight = 150f
            val modifier = EmptyModifier.INSTANCE
            val boxModifier = c_2.e(c_2.f(modifier, scale * imageHeight), 1.0f)
            val measurePolicy = Boxes.measurePolicy(Alignments.center, false)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localValues = composerImpl.currentLocals()
            val materialized = ModifierMaterializer.materialize(composerImpl, boxModifier)
            val factory = NodeOps.constructor
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, NodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localValues, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                CompositeKeyHelper.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            NodeUpdater.set(composerImpl, materialized, NodeOps.setModifier)
            val imageSlot = viewState as ImageSlot
            // System resources give the metrics of the whole display, not of this window or a
            // configuration override.
            val heightPixels = Resources.getSystem().displayMetrics.heightPixels
            val widthPixels = Resources.getSystem().displayMetrics.widthPixels
            // Pixel-to-dp conversion truncates toward zero. For example, 2400 px at density 2.75
            // is 872.7, which becomes 872.
            val heightDp = (heightPixels / Resources.getSystem().displayMetrics.density).toInt()
            val widthDp = (widthPixels / Resources.getSystem().displayMetrics.density).toInt()
            val screenWidth = ScreenDimension(heightDp, widthDp, heightPixels, widthPixels).width
            imageSlot.showImage(
                "ic_music.png",
                c_2.m(
                    modifier,
                    Math.min(horizontalScale, verticalScale).toFloat() * screenWidth,
                    Math.min(horizontalScale, verticalScale).toFloat() * imageHeight
                ),
                null,
                composerImpl,
                6,
                12,
            )
            composerImpl.endNode(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val testScope = composerImpl.endGroup()
        if (testScope != null) {
            testScope.block = MusicLambda(this, changed, 2)
        }
    }

    fun renderRatingContent(composer: ComposeContext, changed: Int) {
        val composerImpl = composer as ComposeContextImpl
        composerImpl.startGroup(-1733128377)
        val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            val measurePolicy = Columns.measurePolicy(Arrangements.top, Alignments.start, composerImpl, 0)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localValues = composerImpl.currentLocals()
            val modifier = EmptyModifier.INSTANCE
            val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
            val factory = NodeOps.constructor
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, NodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localValues, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                CompositeKeyHelper.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            NodeUpdater.set(composerImpl, materialized, NodeOps.setModifier)
            Spacers.spacer(
                composerImpl,
                c_2.f(modifier, IconDimens.topSpacing)
            )

            drawStarRow(
                null,
                composerImpl,
                (localChanged shl 3) and 0b01110000,
                1,
            )

            val itemSpacing = IconDimens.itemSpacing
            Spacers.spacer(
                composerImpl,
                c_2.f(modifier, itemSpacing)
            )

            // Only this instance's slot bits, 0b1110, are passed down, so the child sees the same
            // change state.
            renderContent(composerImpl, localChanged and 0b1110)

            Spacers.spacer(
                composerImpl,
                c_2.f(modifier, itemSpacing)
            )

            composerImpl.endNode(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endGroup()
        if (scope != null) scope.block = RenderLambda(this, changed, 12)
    }

    /**
     * Keeps at most one ref per request key in the map in component, using the reference queue in
     * extra.
     */
    @Synchronized
    fun putRef(key: LoadRequest, resource: EngineResource) {
        @Suppress("UNCHECKED_CAST")
        val ref1 = ResourceRef(key, resource, extra as ReferenceQueue<Any?>)
        @Suppress("UNCHECKED_CAST")
        val ref2 = (component as HashMap<LoadRequest, ResourceRef>).put(key, ref1)
        // A displaced ref has its resource nulled and is cleared, so it cannot later hand back a
        // resource that is now tracked by the new ref.
        if (ref2 != null) {
            ref2.resource = null
            ref2.clear()
        }
    }

    fun renderContactUs(composer: ComposeContext, changed: Int) {
        val composerImpl = composer as ComposeContextImpl
        composerImpl.startGroup(-921286617)
        val localChanged = changed or (if (composerImpl.changedInstance(this)) 4 else 2)
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            val measurePolicy = Columns.measurePolicy(Arrangements.top, Alignments.centerHorizontally, composerImpl, 48)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localValues = composerImpl.currentLocals()
            val modifier = EmptyModifier.INSTANCE
            val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
            val factory = NodeOps.constructor
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, NodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localValues, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                CompositeKeyHelper.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            NodeUpdater.set(composerImpl, materialized, NodeOps.setModifier)
            (component as ProcessFactory).showText(
                Config.get().getContactUsMessage(),
                TextStyles.body,
                ThemeManager.get().getNeutralTertiary_0d7_KjU(),
                0,
                0,
                null,
                0L,
                composerImpl,
                48,
                120
            )
            val textBlocks = component as ProcessFactory
            val linkStyle = TextStyles.link
            val linkColor = ThemeManager.get().getAccentBlueTertiary_0d7_KjU()
            // The click action is rebuilt only when this instance changed or the slot is empty.
            // Otherwise the remembered one is reused, so the modifier keeps the same handler
            // across recompositions.
            val instanceChanged = composerImpl.changedInstance(this)
            var remembered = composerImpl.rememberedValue()
            if (instanceChanged || remembered === SlotMarker.empty) {
                remembered = ContactLambda(this, 1)
                composerImpl.updateRememberedValue(remembered)
            }
            val onClick = remembered as ClickAction
            textBlocks.showText(
                "Contact at: support@helpdesk.example",
                linkStyle,
                linkColor,
                0,
                0,
                a_2.f(
                    modifier,
                    false,
                    null,
                    IndexedAction(24, onClick),
                    15
                ),
                0L,
                composerImpl,
                54,
                88
            )
            composerImpl.endNode(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endGroup()
        if (scope != null) scope.block = ResetLambda(this, changed, 2)
    }

    /**
     * Both branches return 2, so every variant gets two columns.
     */
    override fun getColumnCount(): Int {
        return when (variant) {
            12 -> 2
            else -> 2
        }
    }

    fun renderDisclaimerBody(composer: ComposeContext, changed: Int) {
        val composerImpl = composer as ComposeContextImpl
        composerImpl.startGroup(2062196535)
        val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            val measurePolicy = Columns.measurePolicy(Arrangements.top, Alignments.start, composerImpl, 0)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localValues = composerImpl.currentLocals()
            val materialized = ModifierMaterializer.materialize(composerImpl, EmptyModifier.INSTANCE)
            val factory = NodeOps.constructor
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, NodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localValues, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                CompositeKeyHelper.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            NodeUpdater.set(composerImpl, materialized, NodeOps.setModifier)
            // Both children get only this instance's slot bits, 0b1110, and drop bit 0 and the
            // higher slots.
            val childChanged = localChanged and 0b1110
            renderDisclaimer(
                composerImpl,
                childChanged,
            )
            drawActions(composerImpl, childChanged)
            composerImpl.endNode(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endGroup()
        if (scope != null) scope.block = RenderLambda(this, changed, 0)
    }

    /**
     * Releases a cache entry and, when allowed, hands its resource back to the listener held in
     * viewState.
     */
    fun releaseEntry(ref: ResourceRef) {
        // The map removal and both early exits happen under this instance's lock. A return inside
        // the block leaves releaseEntry entirely and frees the lock, so non-cacheable refs and
        // refs whose resource is already cleared are dropped without notifying the listener.
        val resource = synchronized(this) {
            (component as HashMap<*, *>).remove(ref.key)
            if (!ref.isCacheable) {
                return
            }
            ref.resource ?: return
        }
        // This is built and the listener is notified after the lock is released, so the listener
        // callback never runs while holding this monitor.
        val newEntry = EngineResource(
            resource,
            true,
            false,
            ref.key,
            viewState as ResourceListener,
        )
        (viewState as ResourceListener).onResourceReleased(ref.key, newEntry)
    }

    // Depth-first walk that appends each node after its dependencies.
    fun sortDepthFirst(node: Any?, result: ArrayList<Any?>, visiting: HashSet<Any?>) {
        if (result.contains(node)) {
            return
        }
        // A node still in visiting is on the current path, so reaching it again means a cycle. The
        // exception leaves visiting partly filled.
        if (visiting.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(node)
        @Suppress("UNCHECKED_CAST")
        val edges = (component as SimpleMap<Any?, Any?>).get(node) as ArrayList<*>?
        if (edges != null) {
            val size = edges.size
            for (index in 0 until size) {
                sortDepthFirst(edges[index], result, visiting)
            }
        }
        // The node leaves visiting before it is added to result. A later path that reaches it
        // again then returns early instead of reporting a cycle.
        visiting.remove(node)
        result.add(node)
    }

    override fun visitLiteral(name: Identifier, value: LiteralValue) {
        (delegate as ArgumentCollector).visitLiteral(name, value)
    }

    /**
     * Creates the dispatcher pool lazily on first use. The lock ensures two concurrent callers
     * cannot each build one.
     */
    @Synchronized
    fun executorService(): ExecutorService {
        if (delegate == null) {
            val unit = TimeUnit.SECONDS
            val queue = SynchronousQueue<Runnable>()
            val name = HttpCommon.clientName + " Dispatcher"
            val threadFactory = NamedThreadFactory(name, false)
            // The SynchronousQueue holds nothing, so each task goes straight to an idle thread or
            // a new one. The pool has no core threads and no thread cap, and idle threads exit
            // after 60 seconds, so an unused pool shrinks to zero threads.
            delegate = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
        }
        return delegate as ThreadPoolExecutor
    }

    override fun visitAnnotation(classKey: ClassKey, name: Identifier): ArgumentVisitor? {
        return (delegate as ArgumentCollector).visitAnnotation(classKey, name)
    }

    /**
     * Scans the deque in extra before the one in component and returns the first call whose
     * request host equals host. It returns null when neither deque has one.
     */
    fun findCallWithHost(host: String): QueuedCall? {
        val runningIterator = (extra as ArrayDeque<*>).iterator()
        while (runningIterator.hasNext()) {
            val call = runningIterator.next() as QueuedCall
            if (call.owner.request.url.host == host) {
                return call
            }
        }
        val readyIterator = (component as ArrayDeque<*>).iterator()
        while (readyIterator.hasNext()) {
            val call = readyIterator.next() as QueuedCall
            if (call.owner.request.url.host == host) {
                return call
            }
        }
        return null
    }

    override fun updateValue(
        playTimeNanos: Long,
        initialValue: NumberVector,
        targetValue: NumberVector,
        initialVelocity: NumberVector,
    ): NumberVector {
        // The value vector lives in component, apart from the velocity vector in extra, so both
        // functions can run on one instance without overwriting each other.
        if (component == null) component = initialValue.newInstance()

        val valueVector = component as NumberVector
        val size = valueVector.size()
        for (index in 0 until size) {
            (component as NumberVector).set(
                (delegate as SpecList).get(index).valueAt(
                    initialValue.get(index),
                    targetValue.get(index),
                    initialVelocity.get(index),
                    playTimeNanos,
                ),
                index,
            )
        }

        return component as NumberVector
    }
}
