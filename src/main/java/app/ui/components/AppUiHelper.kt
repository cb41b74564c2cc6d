/*
 * Adapts one object to many callback interfaces and holds helpers for the UI layer. Most callbacks
 * do nothing. The ones that act return a monotonic clock, notify ScreenNavigator, and pick a
 * subtitle decoder by comparing a format's string against nine MIME names; three methods share
 * that list and must agree. The companion maps size and frame enums to Modifier chains, padding,
 * spacing and icon sizes, and deletes whole InputSpan ranges around a bare cursor in an Editable.
 * Three Composer-driven functions draw a named drawable or text, skipping work when the composer
 * reports no change and registering themselves to restart.
 */
package app.ui.components

import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.Selection
import android.util.Log
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.alignment.TextAlignment
import app.ffmpeg.command.ArgumentListener
import app.bridge.FileCallbackHandler
import app.cache.LoadRequest
import app.cache.Loader
import app.callbacks.CallbackWrapper
import app.click.ClickHandler
import app.compression.CompressionController
import app.digest.DigestUpdater
import app.dimensions.PaddingTokens
import app.drawing.BorderModifiers
import app.drawing.ShadowModifiers
import app.progress.FileDurationFixCallback
import app.dvb.DvbSubtitleDecoder
import app.events.Callbacks
import app.functions.Callback
import app.functions.ClickAction
import app.graphics.ColorDefaults
import app.graphics.ShapeDefaults
import app.indication.DefaultIndication
import app.input.InputConnectionWrapper
import app.layout.PaddingValues
import app.processing5.Metadata2
import app.filter.Modifier
import app.filter.ModifierCompanion
import app.navigation.ScreenNavigator
import app.overlay.ComponentHolder
import app.ui.mediapicker.MediaPickerScreen
import app.processing.callbacks.ProcessingListener
import app.resources.PainterResources
import app.runtime.ComposeSlots
import app.runtime.Composer
import app.runtime.ComposerImpl
import app.shape.DpFactory
import app.span.InputSpan
import app.ssa.SsaDecoder
import app.style.TextStyle
import app.subrip.SubripDecoder
import app.subtitle.SubtitleDecoder
import app.subtitle.SubtitleDecoderFactory
import app.text.StringUtils
import app.theme2.ThemeManager
import app.time.TimeSource
import app.tokens.SpacingTokens
import app.ttml.TtmlDecoder
import app.tx3g.Tx3gDecoder
import app.typography.TextStyles
import app.ui.theme.Dimens
import app.unit.TextUnits
import app.tasks4.ImageComposable
import app.tasks4.TextComponent
import com.draranor.compose_rating_module.common.core.values.size.Size
import com.draranor.compose_rating_module.common.data.enums.ButtonFrame
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import com.valronia.video_compressor.noise_reducer_v3.core.values.icon.IconSize
import com.valronia.video_compressor.noise_reducer_v3.core.values.size.Size as CoreSize
import java.io.File
import java.security.MessageDigest

/**
 * Holds no fields, so every result depends only on the arguments and on shared objects such as
 * ScreenNavigator, ThemeManager or the Composer passed in.
 */
class AppUiHelper : FileCallbackHandler, Loader, DigestUpdater, TimeSource, ProcessingListener, SubtitleDecoderFactory, ArgumentListener, Callbacks {
    constructor(mediaPickerScreen: MediaPickerScreen?)

    constructor()

    /**
     * elapsedRealtime counts milliseconds since boot, deep sleep included, and is not moved by
     * wall-clock changes, so differences between two calls give real elapsed durations.
     */
    override fun getTime(): Long {
        return SystemClock.elapsedRealtime()
    }


    override fun onInfoReady(noiseReductionModel: OutputAudioProcessingInfoModel) {
    }


    /**
     * The only work is a forward to ScreenNavigator.notifyStarted; this object keeps no record
     * that the start happened.
     */
    override fun onStarted() {
        ScreenNavigator.notifyStarted()
    }


    override fun updateDigest(key: ByteArray?, id: Any?, digest: MessageDigest?) {
    }

    override fun onLoadFinished(request: LoadRequest?, metadata: Metadata2?) {
    }

    override fun getFile(request: LoadRequest?): File? {
        return null
    }

    override fun onItemsUpdated(items: Array<String>?) {
    }

    override fun onCancelled() {
    }


    /**
     * Chooses a decoder by matching the format's string against nine MIME names. The ssa, tx3g,
     * vobsub and dvbsubs decoders receive the format's initialization data; the others are built
     * without it. For example, "application/x-subrip" gives a new SubripDecoder(). Any other
     * value, null included, throws IllegalArgumentException with the value in the message. A MIME
     * name added here must also be added to supportsSubtitleMime and getSubtitleKind, or the three
     * methods will disagree.
     */
    override fun createSubtitleDecoder(format: androidx.media3.common.b_2): SubtitleDecoder {
        // May be null. A null matches no branch, reaches else, and throws with the message
        // "Unsupported MIME type: null".
        val str: String? = format.n
        val initializationData = format.q

        when (str) {
            "text/x-ssa" ->
                return SsaDecoder(initializationData)
            "text/vtt" ->
                return CompressionController(16)
            "application/x-mp4-vtt" ->
                return FileDurationFixCallback(11)
            "application/x-subrip" ->
                return SubripDecoder()
            "application/ttml+xml" ->
                return TtmlDecoder()
            "application/x-quicktime-tx3g" ->
                return Tx3gDecoder(initializationData)
            "application/pgs" ->
                return ComponentHolder(12)
            "application/vobsub" ->
                return ComponentHolder(initializationData)
            "application/dvbsubs" ->
                return DvbSubtitleDecoder(initializationData)
            else ->
                throw IllegalArgumentException("Unsupported MIME type: ${str}")
        }
    }


    /**
     * Returns true for exactly the nine strings createSubtitleDecoder handles, so a caller can
     * check first and avoid the exception. Each comparison puts the literal on the left, so a null
     * string gives false rather than failing.
     */
    override fun supportsSubtitleMime(format: androidx.media3.common.b_2): Boolean {
        val str: String? = format.n
        return "text/x-ssa" == str || "text/vtt" == str || "application/x-mp4-vtt" == str || "application/x-subrip" == str || "application/x-quicktime-tx3g" == str || "application/pgs" == str || "application/vobsub" == str || "application/dvbsubs" == str || "application/ttml+xml" == str
    }


    /**
     * Sorts the same nine MIME names into two groups. The ssa, vtt, subrip and ttml names give 1;
     * mp4-vtt, tx3g, pgs, vobsub and dvbsubs give 2. Anything else throws the same
     * IllegalArgumentException as createSubtitleDecoder.
     */
    override fun getSubtitleKind(format: androidx.media3.common.b_2): Int {
        val str: String? = format.n
        when (str) {
            "text/x-ssa", "text/vtt", "application/x-subrip", "application/ttml+xml" ->
                return 1
            "application/x-mp4-vtt", "application/x-quicktime-tx3g", "application/pgs", "application/vobsub", "application/dvbsubs" ->
                return 2
            else ->
                throw IllegalArgumentException("Unsupported MIME type: ${str}")
        }
    }


    companion object {
        /**
         * Builds a new chain on each call from ModifierCompanion.INSTANCE. The c_2.r(…, null, 3)
         * step is the same one frameModifier uses for ordinal 3, and a_2.k then applies
         * PaddingTokens.MD.
         */
        @JvmStatic
        fun defaultPadding(): Modifier {
            return androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.layout.c_2.r(ModifierCompanion.INSTANCE, null, 3), PaddingTokens.MD)
        }

        /**
         * Switches on the ordinal, so the result depends on the declaration order of ButtonFrame's
         * constants, and reordering them silently changes which modifier each frame gets. Ordinals
         * 0 to 2 each use a different c_2 call with 1.0f, ordinal 3 uses c_2.r, and a higher
         * ordinal throws NoWhenBranchMatchedException. dataFrameModifier repeats this table for
         * the other ButtonFrame type.
         */
        @JvmStatic
        fun frameModifier(frame: ButtonFrame): Modifier {
            val base = ModifierCompanion.INSTANCE
            return when (frame.ordinal) {
                0 -> androidx.compose.foundation.layout.c_2.e(base, 1.0f)
                1 -> androidx.compose.foundation.layout.c_2.c(base, 1.0f)
                2 -> androidx.compose.foundation.layout.c_2.d(base, 1.0f)
                3 -> androidx.compose.foundation.layout.c_2.r(base, null, 3)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun paddingForSize(size: Size): PaddingValues {
            return when (size) {
                Size.XXL, Size.XL -> PaddingValues(SpacingTokens.XXXL, SpacingTokens.XXL, SpacingTokens.XXXL, SpacingTokens.XXL)
                Size.LG -> PaddingValues(SpacingTokens.XXL, SpacingTokens.LG, SpacingTokens.XXL, SpacingTokens.LG)
                Size.MD -> PaddingValues(SpacingTokens.XXL, SpacingTokens.MD, SpacingTokens.XXL, SpacingTokens.MD)
                Size.SM, Size.XS -> PaddingValues(SpacingTokens.LG, SpacingTokens.XS, SpacingTokens.LG, SpacingTokens.XS)
            }
        }

        @JvmStatic
        fun clickableModifier(onClick: ClickAction): Modifier {
            return androidx.compose.foundation.a_2.f(
                androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.c_2.e(ModifierCompanion.INSTANCE, 1.0f), PaddingTokens.XL, PaddingTokens.MD),
                false, null, ClickHandler(9, onClick), 15)
        }

        @JvmStatic
        fun paddingForCoreSize(size: CoreSize): PaddingValues {
            return when (size) {
                CoreSize.XXL, CoreSize.XL -> PaddingValues(Dimens.XXXL, Dimens.XXL, Dimens.XXXL, Dimens.XXL)
                CoreSize.LG -> PaddingValues(Dimens.MD, Dimens.MD, Dimens.MD, Dimens.MD)
                CoreSize.MD -> PaddingValues(Dimens.MD, Dimens.MD, Dimens.MD, Dimens.MD)
                CoreSize.SM, CoreSize.XS -> PaddingValues(Dimens.MD, Dimens.XS, Dimens.MD, Dimens.XS)
            }
        }

        @JvmStatic
        fun dataFrameModifier(frame: com.valronia.video_compressor.noise_reducer_v3.data.models.ButtonFrame): Modifier {
            val base = ModifierCompanion.INSTANCE
            return when (frame.ordinal) {
                0 -> androidx.compose.foundation.layout.c_2.e(base, 1.0f)
                1 -> androidx.compose.foundation.layout.c_2.c(base, 1.0f)
                2 -> androidx.compose.foundation.layout.c_2.d(base, 1.0f)
                3 -> androidx.compose.foundation.layout.c_2.r(base, null, 3)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun iconSizeFor(size: CoreSize): IconSize {
            return when (size) {
                CoreSize.XXL -> IconSize.LG
                CoreSize.XL -> IconSize.LG
                CoreSize.LG -> IconSize.LG
                CoreSize.MD -> IconSize.LG
                CoreSize.SM -> IconSize.MD
                CoreSize.XS -> IconSize.MD
            }
        }

        @JvmStatic
        fun spacingForSize(size: Size): Float {
            return when (size) {
                Size.XS -> SpacingTokens.XXS
                Size.SM -> SpacingTokens.XXS
                Size.MD -> SpacingTokens.XS
                Size.LG -> SpacingTokens.SM
                Size.XL -> SpacingTokens.XL
                Size.XXL -> SpacingTokens.XL
            }
        }

        @JvmStatic
        fun spacingForCoreSize(size: CoreSize): Float {
            return when (size) {
                CoreSize.XS -> Dimens.XXS
                CoreSize.SM -> Dimens.XXS
                CoreSize.MD -> Dimens.XS
                CoreSize.LG -> Dimens.LG
                CoreSize.XL -> Dimens.XL
                CoreSize.XXL -> Dimens.XL
            }
        }

        @JvmStatic
        fun toIconSize(size: CoreSize): IconSize {
            return when (size) {
                CoreSize.XS -> IconSize.SM
                CoreSize.SM -> IconSize.SM
                CoreSize.MD -> IconSize.MD
                CoreSize.LG -> IconSize.LG_PLUS
                CoreSize.XL -> IconSize.XXL
                CoreSize.XXL -> IconSize.XXL
            }
        }

        @JvmStatic
        fun toCompactIconSize(size: CoreSize): IconSize {
            return when (size) {
                CoreSize.XS -> IconSize.SM
                CoreSize.SM -> IconSize.SM
                CoreSize.MD -> IconSize.MD
                CoreSize.LG -> IconSize.LG
                CoreSize.XL -> IconSize.LG
                CoreSize.XXL -> IconSize.LG
            }
        }

        @JvmStatic
        fun deleteSpansAroundSelection(ic: InputConnectionWrapper, editable: Editable?, beforeLength: Int, afterLength: Int, inCodePoints: Boolean): Boolean {
            val isInvalidLength = beforeLength < 0 || afterLength < 0
            if (editable == null || isInvalidLength) {
                return false
            }

            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // Selection reports -1 when the Editable carries no selection at all.
            if (selectionStart == -1 || selectionEnd == -1) {
                return false
            }

            // A non-empty selection is refused, so only the bare-cursor case reaches the range
            // logic.
            if (selectionStart != selectionEnd) {
                return false
            }

            var rangeStart: Int
            var rangeEnd: Int
            // In code-point mode a surrogate pair counts as one unit and is never split, and a
            // broken pair aborts the call. The else branch counts UTF-16 chars and clamps to the
            // text bounds instead of failing.
            if (inCodePoints) {
                // Step back by code points without splitting a surrogate pair; -1 on a broken pair
                var remainingLength = beforeLength.coerceAtLeast(0)
                val editableLength = editable.length
                rangeStart = -1
                if (selectionStart in 0..editableLength && remainingLength >= 0) {
                    var index = selectionStart
                    var expectingHighSurrogate = false
                    while (true) {
                        // rangeStart is set only here or at the front edge. Any break taken
                        // elsewhere leaves it at -1, which later makes the method return false.
                        if (remainingLength == 0) {
                            rangeStart = index
                            break
                        }

                        index--
                        if (index < 0) {
                            // Fewer code points than requested is not an error: with "ab", the
                            // cursor at 2 and beforeLength 5, rangeStart becomes 0. It stays -1
                            // only when the last char read was a low surrogate with nothing before
                            // it.
                            if (!expectingHighSurrogate) {
                                rangeStart = 0
                            }
                            break
                        }

                        val ch = editable[index]
                        // Walking backwards, a low surrogate must be followed by its high
                        // surrogate. With "a😀", the cursor at 3 and beforeLength 1: index 2 is
                        // low, so the walk waits; index 1 is high, so the count reaches 0 and
                        // rangeStart becomes 1.
                        if (expectingHighSurrogate) {
                            if (!Character.isHighSurrogate(ch)) {
                                break
                            }
                            --remainingLength
                            expectingHighSurrogate = false
                        } else if (!Character.isSurrogate(ch)) {
                            --remainingLength
                        } else if (Character.isHighSurrogate(ch)) {
                            break
                        } else {
                            expectingHighSurrogate = true
                        }
                    }
                }

                // Step forward by code points the same way
                remainingLength = afterLength.coerceAtLeast(0)
                val length2 = editable.length
                rangeEnd = -1
                if (selectionEnd in 0..length2 && remainingLength >= 0) {
                    var index = selectionEnd
                    var expectingLowSurrogate = false
                    while (true) {
                        if (remainingLength == 0) {
                            rangeEnd = index
                            break
                        }

                        if (index >= length2) {
                            if (!expectingLowSurrogate) {
                                // Running past the end clamps to the text length, unless the last
                                // char read was a high surrogate still waiting for its low half.
                                rangeEnd = length2
                            }
                            break
                        }

                        val ch = editable[index]
                        // Walking forward, a high surrogate must be followed by a low one. With
                        // "😀b", the cursor at 0 and afterLength 1: index 0 is high, index 1 is
                        // low, so the count reaches 0 and rangeEnd becomes 2.
                        if (expectingLowSurrogate) {
                            if (!Character.isLowSurrogate(ch)) {
                                break
                            }
                            --remainingLength
                            index++
                            expectingLowSurrogate = false
                        } else if (!Character.isSurrogate(ch)) {
                            --remainingLength
                            index++
                        } else if (Character.isLowSurrogate(ch)) {
                            break
                        } else {
                            index++
                            expectingLowSurrogate = true
                        }
                    }
                }

                // Either side left at -1 means a broken pair was found, so nothing is deleted.
                if (rangeStart == -1 || rangeEnd == -1) {
                    return false
                }
            } else {
                // Char mode can cut a surrogate pair in half, since each UTF-16 unit counts as
                // one. For example, the cursor at 2 with beforeLength 5 gives rangeStart 0 instead
                // of -2.
                rangeStart = (selectionStart - beforeLength).coerceAtLeast(0)
                rangeEnd = (selectionEnd + afterLength).coerceAtMost(editable.length)
            }

            var spanStart = rangeStart
            var spanEnd = rangeEnd

            // Only spans of type InputSpan are considered. If none are found in the measured
            // range, the method falls through to return false, and plain text is never deleted
            // here.
            val spans = editable.getSpans(spanStart, spanEnd, InputSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                var start = spanStart
                var end = spanEnd

                // Takes the smallest span start and largest span end together with the measured
                // range, so a span that lies only partly inside is deleted whole. For example,
                // range 4..5 and a span over 2..6 give 2..6.
                for (span in spans) {
                    val spanStart0 = editable.getSpanStart(span)
                    val spanEnd0 = editable.getSpanEnd(span)
                    start = spanStart0.coerceAtMost(start)
                    end = spanEnd0.coerceAtLeast(end)
                }

                // Clamps once more to the Editable's bounds before the delete.
                spanStart = start.coerceAtLeast(0)
                spanEnd = end.coerceAtMost(editable.length)
                // The delete is the only step between beginBatchEdit and endBatchEdit on ic, so
                // the pair stays balanced on this path.
                ic.beginBatchEdit()
                editable.delete(spanStart, spanEnd)
                ic.endBatchEdit()
                return true
            }

            return false
        }

        /**
         * Builds the chain from the inside out. It starts with dataFrameModifier for the frame,
         * then adds a background in backgroundColor with a rounded shape of cornerRadius. Next
         * comes a clickable layer with DefaultIndication and a ClickHandler tagged 18 that wraps
         * onClick, then size-based padding, then a border drawn with ShapeDefaults.RECTANGLE, and
         * last the elevation shadow. Each call wraps the previous result, so reordering the calls
         * changes what encloses what.
         */
        @JvmStatic
        fun buttonWithFrame(
            size: CoreSize,
            buttonFrame: com.valronia.video_compressor.noise_reducer_v3.data.models.ButtonFrame,
            backgroundColor: Long,
            borderColor: Long,
            borderWidth: Float,
            elevation: Float,
            cornerRadius: Float,
            onClick: ClickAction
        ): Modifier {
            val baseModifier = dataFrameModifier(buttonFrame)
            val clickableModifier = androidx.compose.foundation.a_2.e(
                androidx.compose.foundation.a_2.b(baseModifier, backgroundColor, DpFactory.roundedShape(cornerRadius)),
                DefaultIndication(), null, false, null, ClickHandler(18, onClick), 28)

            // Padding shrinks one Dimens step per size: XXL gives LG, XL gives MD, LG gives SM, MD
            // and SM both give XS, and XS gives XXS.
            val padding = when (size) {
                CoreSize.XXL -> Dimens.LG
                CoreSize.XL -> Dimens.MD
                CoreSize.LG -> Dimens.SM
                CoreSize.MD, CoreSize.SM -> Dimens.XS
                CoreSize.XS -> Dimens.XXS
            }

            return ShadowModifiers.shadow(
                BorderModifiers.border(
                    androidx.compose.foundation.layout.a_2.k(clickableModifier, padding),
                    borderWidth,
                    borderColor,
                    ShapeDefaults.RECTANGLE,
                ),
                elevation, null, 0L, 0L, 30)
        }
    }


    /**
     * Draws the drawable whose resource name comes from name, sized by size.value, behind a
     * rounded background and inside padding, tinted with the resolved tint. The caller supplies
     * the Composer plus two bitmasks: changed, holding per-argument change state, and defaults,
     * holding which arguments were omitted. Only name, size, tint and cornerRadius are checked
     * against the composer. When none of them changed and no restart is forced, the body is
     * skipped. In every case the function registers itself to be called again with the values it
     * resolved.
     */
    fun FillHeightDrawableImage(name: String?, size: IconSize, tint: Long, backgroundColor: Long, padding: Float, cornerRadius: Float, composer: Composer?, changed: Int, defaults: Int) {
        var currentTint: Long = tint
        var currentBackground: Long = backgroundColor
        var currentPadding: Float = padding
        var currentCornerRadius: Float = cornerRadius
        val composerImpl: ComposerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1988070246)
        // Each argument owns a slot of bits in changed. When the caller left name's slot empty,
        // the composer is asked, and 4 (differs) or 2 (same) is OR-ed in. size and tint follow the
        // same pattern in the next slots, using 32/16 and 256/128.
        var dirty: Int = if ((changed and 6) == 0) (if (composerImpl.changed(name)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.changedInt(size.ordinal)) 32 else 16)
        }
        // Defaults bit 4 means tint was omitted. Its slot is filled directly so that tint is not
        // compared, and the tint is replaced with ColorDefaults.DEFAULT_TINT below.
        val tintDefault = defaults and 4
        if (tintDefault != 0) {
            dirty = dirty or 0x180
        } else if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.changedLong(currentTint)) 256 else 128)
        }
        var dirtyWithDefaults: Int = dirty or 0x6c00
        // Defaults bit 0x20 means cornerRadius was omitted; it then takes the padding value,
        // Dimens.XXXS, inside the body.
        val cornerRadiusDefault = defaults and 0x20
        if (cornerRadiusDefault != 0) {
            dirtyWithDefaults = 0x36c00 or dirty
        } else if ((0x30000 and changed) == 0) {
            dirtyWithDefaults = dirtyWithDefaults or (if (composerImpl.changedFloat(currentCornerRadius)) 131072 else 65536)
        }
        // The first argument is the forced-restart bit from changed. The second is true when any
        // compared slot reports a change. When the result is false, skipToGroupEnd keeps the
        // previous output unchanged.
        if (composerImpl.shouldExecute(dirtyWithDefaults and 1, (0x12493 and dirtyWithDefaults) != 74898)) {
            if (tintDefault != 0) {
                currentTint = ColorDefaults.DEFAULT_TINT
            }
            currentBackground = ColorDefaults.DEFAULT_BACKGROUND
            currentPadding = Dimens.XXXS
            if (cornerRadiusDefault != 0) {
                currentCornerRadius = currentPadding
            }
            // The Context used for the resource lookup comes from composerImpl.consume, so it
            // follows the composition that is calling in.
            val context: Context = composerImpl.consume(AndroidCompositionLocals_androidKt.b) as Context
            // A null name draws nothing. The restart group is closed here and the restart block
            // registered early, because the return skips the shared ending below.
            if (name == null) {
                val scope = composerImpl.endRestartGroup()
                if (scope != null) {
                    scope.block = { c: Composer?, _: Int ->
                        FillHeightDrawableImage(name, size, currentTint, currentBackground, currentPadding, currentCornerRadius, c, changed or 1, defaults)
                    }
                }
                return
            }
            val resourceName: String = StringUtils.toResourceName(name, name)
            // getIdentifier returns 0 when no drawable of that name exists in this package. A
            // warning is logged in that case and nothing is drawn.
            val identifier: Int = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName())
            if (identifier == 0) {
                Log.w("FillHeightImage", "Drawable not found for: $name")
            }
            if (identifier != 0) {
                // The two branches open replace groups with different keys, so the composer treats
                // the image and the empty case as different content when the lookup result changes
                // between compositions. end(false) below closes whichever group was opened.
                composerImpl.startReplaceGroup(-997639529)
                // Shifting the flags left by 3 moves tint's slot, 0x380, to 0x1c00. That is the
                // slot of image's fourth argument, where currentTint is passed.
                ImageComposable.image(
                    PainterResources.painterResource(identifier, composerImpl, 0), null,
                    androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.l(ModifierCompanion.INSTANCE, size.value), currentBackground, DpFactory.roundedShape(currentCornerRadius)),
                        currentPadding),
                    currentTint, composerImpl, ((dirtyWithDefaults shl 3) and 0x1c00) or 0x30, 0)
            } else {
                composerImpl.startReplaceGroup(-999121732)
            }
            composerImpl.end(false)
        } else {
            composerImpl.skipToGroupEnd()
        }
        // endRestartGroup gives null when there is nothing to restart. Otherwise the block
        // re-invokes this function with the resolved values and changed or 1, which sets the
        // forced-restart bit tested by shouldExecute.
        val scope = composerImpl.endRestartGroup() ?: return
        scope.block = { c: Composer?, _: Int ->
            FillHeightDrawableImage(name, size, currentTint, currentBackground, currentPadding, currentCornerRadius, c, changed or 1, defaults)
        }
    }

    /**
     * Works like FillHeightDrawableImage, but the size is a raw Float passed straight to c_2.l
     * instead of an IconSize value. Only name, size and tint are compared with the composer, so a
     * new cornerRadius alone does not cause the body to run again.
     */
    fun sizedDrawableImage(name: String?, size: Float, tint: Long, backgroundColor: Long, padding: Float, cornerRadius: Float, composer: Composer?, changed: Int, defaults: Int) {
        var currentTint: Long = tint
        var currentBackground: Long = backgroundColor
        var currentPadding: Float = padding
        var currentCornerRadius: Float = cornerRadius
        val composerImpl: ComposerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(2079513076)
        var dirty: Int = if ((changed and 6) == 0) (if (composerImpl.changed(name)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.changedFloat(size)) 32 else 16)
        }
        val tintDefault = defaults and 4
        if (tintDefault != 0) {
            dirty = dirty or 0x180
        } else if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.changedLong(currentTint)) 256 else 128)
        }
        // The constant fills every slot after tint, so no argument beyond tint is ever compared.
        val dirtyWithDefaults: Int = dirty or 0x36c00
        if (composerImpl.shouldExecute(dirtyWithDefaults and 1, (0x12493 and dirtyWithDefaults) != 74898)) {
            if (tintDefault != 0) {
                currentTint = ColorDefaults.DEFAULT_TINT
            }
            currentBackground = ColorDefaults.DEFAULT_BACKGROUND
            currentPadding = Dimens.XXXS
            val context: Context = composerImpl.consume(AndroidCompositionLocals_androidKt.b) as Context
            if (name == null) {
                val scope = composerImpl.endRestartGroup()
                if (scope != null) {
                    // The null-name exit registers a restart that passes currentPadding in the
                    // cornerRadius position.
                    scope.block = { c: Composer?, _: Int ->
                        sizedDrawableImage(name, size, currentTint, currentBackground, currentPadding, currentPadding, c, changed or 1, defaults)
                    }
                }
                return
            }
            val resourceName: String = StringUtils.toResourceName(name, name)
            val identifier: Int = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName())
            if (identifier == 0) {
                Log.w("FillHeightImage", "Drawable not found for: $name")
            }
            if (identifier != 0) {
                // The replace-group keys differ from those in FillHeightDrawableImage, so the two
                // functions' groups never share a key. Here the rounded shape and the inner
                // padding both use currentPadding.
                composerImpl.startReplaceGroup(166437199)
                ImageComposable.image(
                    PainterResources.painterResource(identifier, composerImpl, 0), null,
                    androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.l(ModifierCompanion.INSTANCE, size), currentBackground, DpFactory.roundedShape(currentPadding)),
                        currentPadding),
                    currentTint, composerImpl, ((dirtyWithDefaults shl 3) and 0x1c00) or 0x30, 0)
            } else {
                composerImpl.startReplaceGroup(163840174)
            }
            composerImpl.end(false)
            // Assigned after drawing so that the restart block below passes the padding value as
            // the corner radius.
            currentCornerRadius = currentPadding
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup() ?: return
        scope.block = { c: Composer?, _: Int ->
            sizedDrawableImage(name, size, currentTint, currentBackground, currentPadding, currentCornerRadius, c, changed or 1, defaults)
        }
    }

    /**
     * Resolves up to seven omitted arguments from defaults and passes the text to
     * TextComponent.text with a TextAlignment built from align. The layout callback is wrapped
     * once and kept through the composer's remembered slot, so the same wrapper instance is reused
     * until onTextLayout changes. A null text draws nothing. The function registers itself to
     * restart with the values it resolved.
     */
    fun labeledImage(text: String?, style: TextStyle?, color: Long, align: Int, maxLines: Int, modifier: Modifier?, lineHeight: Long, onTextLayout: Callback?, composer: Composer?, changed: Int, defaults: Int) {
        var currentStyle: TextStyle? = style
        var currentColor: Long = color
        var currentAlign: Int = align
        var currentMaxLines: Int = maxLines
        var currentModifier: Modifier? = modifier
        var currentLineHeight: Long = lineHeight
        val currentOnTextLayout: Callback?
        val composerImpl: ComposerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-956932769)
        var dirty: Int = if ((changed and 6) == 0) (if (composerImpl.changed(text)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            // For style, color and align, a set defaults bit (2, 4 or 8) stops the comparison and
            // records the argument as the same. Those slots are cleared again once the defaults
            // are resolved.
            dirty = dirty or (if ((defaults and 2) == 0 && composerImpl.changed(currentStyle)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if ((defaults and 4) == 0 && composerImpl.changedLong(currentColor)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if ((defaults and 8) == 0 && composerImpl.changedInt(currentAlign)) 2048 else 1024)
        }
        val maxLinesDefault = defaults and 0x10
        if (maxLinesDefault != 0) {
            dirty = dirty or 0x6000
        } else if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composerImpl.changedInt(currentMaxLines)) 16384 else 8192)
        }
        val modifierDefault = defaults and 0x20
        if (modifierDefault != 0) {
            dirty = dirty or 0x30000
        } else if ((0x30000 and changed) == 0) {
            dirty = dirty or (if (composerImpl.changed(currentModifier)) 131072 else 65536)
        }
        val lineHeightDefault = defaults and 0x40
        if (lineHeightDefault != 0) {
            dirty = dirty or 0x180000
        } else if ((0x180000 and changed) == 0) {
            dirty = dirty or (if (composerImpl.changedLong(currentLineHeight)) 1048576 else 524288)
        }
        val onTextLayoutDefault = defaults and 0x80
        if (onTextLayoutDefault != 0) {
            dirty = dirty or 0xc00000
        } else if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(onTextLayout)) 8388608 else 4194304)
        }
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x492493) != 4793490)) {
            // startDefaults and endDefaults bracket the step that resolves defaults. On a forced
            // restart (changed bit 1) with defaults still valid, the previously resolved values
            // arrive through the arguments, so only the dirty slots of defaulted arguments are
            // cleared. Otherwise the omitted arguments are filled in: TextStyles.BODY, the theme's
            // neutralPrimary, align 5, one line, ModifierCompanion.INSTANCE, TextUnits.DEFAULT,
            // and a null callback.
            composerImpl.startDefaults()
            if ((changed and 1) != 0 && !composerImpl.defaultsInvalid) {
                composerImpl.skipToGroupEnd()
                if ((defaults and 2) != 0) {
                    dirty = dirty and 0x70.inv()
                }
                if ((defaults and 4) != 0) {
                    dirty = dirty and 0x380.inv()
                }
                if ((defaults and 8) != 0) {
                    dirty = dirty and 0x1c00.inv()
                }
                currentOnTextLayout = onTextLayout
            } else {
                if ((defaults and 2) != 0) {
                    currentStyle = TextStyles.BODY
                    dirty = dirty and 0x70.inv()
                }
                if ((defaults and 4) != 0) {
                    currentColor = ThemeManager.colors().neutralPrimary
                    dirty = dirty and 0x380.inv()
                }
                if ((defaults and 8) != 0) {
                    dirty = dirty and 0x1c00.inv()
                    currentAlign = 5
                }
                if (maxLinesDefault != 0) {
                    currentMaxLines = 1
                }
                if (modifierDefault != 0) {
                    currentModifier = ModifierCompanion.INSTANCE
                }
                if (lineHeightDefault != 0) {
                    currentLineHeight = TextUnits.DEFAULT
                }
                currentOnTextLayout = if (onTextLayoutDefault != 0) null else onTextLayout
            }
            composerImpl.endDefaults()
            // With null text, nothing is drawn. The restart block is registered before returning
            // because the shared ending is skipped.
            if (text == null) {
                val scope = composerImpl.endRestartGroup()
                if (scope != null) {
                    scope.block = { c: Composer?, _: Int ->
                        labeledImage(text, currentStyle, currentColor, currentAlign, currentMaxLines, currentModifier, currentLineHeight, currentOnTextLayout, c, changed, defaults)
                    }
                }
                return
            }
            val textAlign = TextAlignment(currentAlign)
            // True only when the callback's slot reports "differs" (8388608). The wrapper is
            // rebuilt in that case, or on the first composition, when the remembered slot is still
            // ComposeSlots.EMPTY.
            val onTextLayoutChanged: Boolean = (dirty and 0x1c00000) == 8388608
            var layoutCallback = composerImpl.rememberedValue()
            if (onTextLayoutChanged || layoutCallback === ComposeSlots.EMPTY) {
                layoutCallback = CallbackWrapper(2, currentOnTextLayout)
                composerImpl.updateRememberedValue(layoutCallback)
            }
            // The two packed ints move each slot of dirty to the position of the matching argument
            // of TextComponent.text. For example, (dirty and 0xe) keeps text's slot in place.
            // Changing the argument order here means changing these shifts as well.
            TextComponent.text(
                text, currentModifier, currentColor, 0L, null, null, null, 0L, textAlign, currentLineHeight, 2, false, currentMaxLines, 0,
                layoutCallback as Callback, currentStyle, composerImpl,
                (dirty and 0xe) or ((dirty shr 12) and 0x70) or (dirty and 0x380),
                ((dirty shr 9) and 0xe) or 0x180 or ((dirty shr 15) and 0x70) or (0xe000 and dirty) or ((dirty shl 18) and 0x1c00000),
                41976)
        } else {
            composerImpl.skipToGroupEnd()
            // currentOnTextLayout is a val with no initializer, so every path must assign it
            // before the restart block captures it. This line covers the skip path.
            currentOnTextLayout = onTextLayout
        }
        // Unlike the two image functions, the restart passes changed as it came, without OR-ing in
        // bit 1.
        val scope = composerImpl.endRestartGroup() ?: return
        scope.block = { c: Composer?, _: Int ->
            labeledImage(text, currentStyle, currentColor, currentAlign, currentMaxLines, currentModifier, currentLineHeight, currentOnTextLayout, c, changed, defaults)
        }
    }

}
