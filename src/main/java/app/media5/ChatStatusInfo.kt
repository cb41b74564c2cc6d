/*
 * Gathers many unrelated roles in one holder, and the constructor's choice of kind fixes which
 * objects sit in primary and secondary. The roles cover billing logging, Compose buttons and a
 * dialog, event encoding, document and MediaStore queries, backend lookup, frame rate and preset
 * lists, a one-bit flag delegate, observer and HTTP callbacks, and text break search. Methods cast
 * the two slots without checking kind, so calling one on an instance built for another role fails
 * at the cast. A few methods also write the slots after construction: the billing loggers replace
 * primary, handleEmoji creates primary on first use, and findBackendFactory caches its map in
 * secondary.
 */
package app.media5

import actions.ClickAction
import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.util.Log
import android.view.Choreographer
import android.view.View
import android.view.autofill.AutofillId
import android.view.contentcapture.ContentCaptureSession
import androidx.fragment.app.N_2
import annotations.AnnotationLookup
import billing.BillingConnection
import billing.BillingOutcome
import billing.BillingOutcomes
import billing.BillingTask
import billing.ReconnectFailureListener
import billing.ReconnectListener
import boxlayout.Arrangements
import boxlayout.BoxPolicies
import boxlayout.RowPolicies
import breaks.WordIterator
import buttons.GradientButtonRestart
import buttons.IconButtonRestart
import buttons.OutlinedButtonRestart
import calls.RealHttpCall
import clipping.Clips
import closing.Closeables
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzht
import com.google.android.gms.internal.play_billing.zzhv
import com.google.android.gms.internal.play_billing.zzhz
import com.google.android.gms.internal.play_billing.zzio
import com.google.android.gms.internal.play_billing.zziq
import com.google.android.gms.internal.play_billing.zziy
import com.google.android.gms.internal.play_billing.zzje
import com.google.android.gms.internal.play_billing.zzjg
import com.google.android.gms.internal.play_billing.zzjm
import com.google.android.gms.internal.play_billing.zzp
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioCodecMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ButtonFrame
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import com.valronia.video_compressor.constants.Preset
import com.valronia.video_compressor.screens.videoCompressorScreen.spinnerListItem.Item
import composer.Composer
import composer.ComposerImpl
import composer.ComposerKeys
import composer.Updaters
import contracts.MergedContract
import cursors.longFeildValue
import cursors.mediaIdValue
import cursors.stringFeildValue
import destinations.CctDestination
import dialogs.DialogAction
import dialogs.DialogRestart
import dimens.Spacing
import disposables.DisposableHandle
import effects.Borders
import effects.Shadows
import emoji.EmojiInfo
import emoji.EmojiSpan
import emoji.EmojiSpanCallback
import emoji.EmojiSpannable
import encoding.EncodingFormat
import flags.FlagField
import functions.ValueConsumer
import gradients.Gradients
import graphics.ColorValue
import graphics.PaintBrush
import graphics.Shapes
import http.HttpCall
import http.HttpCallback
import http.HttpResponse
import interaction.InteractionSourceImpl
import io.ktor.client.engine.okhttp.StreamAdapterIOException
import io.reactivex.internal.disposables.DisposableHelper
import keyhash.KeyHashes
import kotlin.jvm.internal.o_2
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow
import listeners.ListenerAction
import logging.EventSink
import media.MediaFileInfo
import media.MediaFileQuery
import metadata.EventMessage
import modifiers.Alignments
import modifiers.ModifierMaterializer
import nodes.NodeOps
import observers.CompletionObserver
import observers.MaybeValueObserver
import observers.ValueObserver
import operators.SuccessHookSingle
import prompts.PromptDialog
import refs.DisposableHolder
import refs.DisposableRef
import requests.RequestData
import results.FailedResult
import results.FoundResult
import results.QueryResult
import shapes.RoundedShapes
import sources.DataSource
import speed.AudioSpeedInfo
import state.StateHolder
import storage.LockedStorage
import strings.AppStrings
import support.FatalErrors
import support.PropertyInfo
import tasks.QueuedTask
import theme.ThemeColors
import timeouts.TimeoutErrors
import transport.TransportHost
import typography.TextStyles
import uihelpers.UiHelpers
import widgets.WidgetKit
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.net.SocketTimeoutException
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.regex.Pattern

/**
 * Holder shared by several features; [kind] selects the behaviour and what
 * [primary] and [secondary] hold.
 */
class ChatStatusInfo : ReconnectListener, ReconnectFailureListener, ValueObserver, CompletionObserver,
    MaybeValueObserver, HttpCallback, EmojiSpanCallback, MergedContract {
    /**
     * Fixed once by the constructor. onComplete, onError, onSubscribe, onSuccess and the four
     * break finders switch on it to decide which slot to cast and call.
     */
    @JvmField
    val kind: Int
    /**
     * Untyped slot whose content depends on kind. Methods cast it unchecked, and some of them
     * (logEventWithFlags, logEventWithCode, handleEmoji) overwrite it after construction.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second untyped slot. findBackendFactory treats null here as "map not loaded yet" and stores
     * the loaded map here.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Builds default contents per kind. Any kind not listed falls to the else branch, which gives
     * it the same AudioSpeedInfo as kind 6 and leaves secondary null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                this.primary =
                    AudioSpeedInfo()
            }
            // Kind 10 starts with two separate empty lists of capacity 0.
            10 -> {
                this.primary = ArrayList<Any?>(0)
                this.secondary = ArrayList<Any?>(0)
            }
            // Kind 12 puts one WidgetKit in primary and another in secondary, matching the button
            // methods: they draw text with primary and icons with secondary.
            12 -> {
                this.primary = WidgetKit(19)
                this.secondary = WidgetKit(18)
            }
            // Kind 16 pairs the StateHolder that drawBackgroundDialogContent observes with the
            // PromptDialog it shows.
            16 -> {
                this.primary = StateHolder(8)
                this.secondary = PromptDialog(0)
            }
            // Kind 19 pairs a growable buffer, with an initial capacity of 512 bytes, with a
            // DataOutputStream writing into it. This lets encode reset the buffer and read back
            // exactly what the stream wrote.
            19 -> {
                val stream = ByteArrayOutputStream(512)
                this.primary = stream
                this.secondary = DataOutputStream(stream)
            }
            // Kind 21 captures the Choreographer and Looper of the constructing thread.
            // Looper.myLooper() returns null on a thread without a looper.
            21 -> {
                this.primary =
                    Choreographer.getInstance()
                this.secondary =
                    Looper.myLooper()
            }
            // Kind 26 starts with two empty insertion-ordered maps.
            26 -> {
                this.primary =
                    LinkedHashMap<Any?, Any?>()
                this.secondary =
                    LinkedHashMap<Any?, Any?>()
            }
            else -> {
                this.primary =
                    AudioSpeedInfo()
            }
        }
    }

    /**
     * Stores both slots unchanged. The caller must pass objects of the types that the methods for
     * this kind cast them to.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Takes secondary before primary. The Boolean only selects this overload and is otherwise
     * ignored.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?, swapped: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Both slots stay null. Only methods that fill a slot lazily, such as handleEmoji for primary
     * or findBackendFactory for secondary, can start from this state; the others fail their casts.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 20 keeps only the data source, in secondary; primary stays null.
     */
    constructor(source: DataSource) {
        this.kind = 20
        this.secondary = source
    }

    /**
     * Kind 24 keeps the context with secondary null, which is the state findBackendFactory expects
     * before it loads its map. Kind 29 prepares MediaStore lookups. Any other kind stores an empty
     * list plus the application context.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            24 -> {
                this.secondary = null
                this.primary = context
            }
            29 -> {
                this.primary = context
                context.resources.getStringArray(2130903045).joinToString("|")
                context.resources.getStringArray(2130903047).joinToString("|")
                context.resources.getStringArray(2130903048).joinToString("|")
                context.resources.getStringArray(2130903046).joinToString("|")
                // These are the extensions buildMediaInfo accepts. They are compared
                // case-sensitively against the text after the last dot of a display name, so "MP4"
                // does not match "mp4".
                this.secondary = arrayOf(
                    "mp4", "mkv", "3gp", "3gpp", "mov", "flv", "avi", "mpg", "m4v", "mpeg", "wmv",
                    "webm", "mts", "ts", "m2ts", "f4v"
                )
            }
            else -> {
                this.primary = ArrayList<Any?>()
                this.secondary = context.applicationContext
            }
        }
    }

    /**
     * Prepares billing logging. Primary holds the given zziq, which the log methods attach to
     * every message and some of them replace. Secondary holds an EventSink for sending.
     */
    constructor(context: Context, zziq: zziq?) {
        this.kind = 3
        val eventSink = EventSink(5, false)
        // Any throwable from transport setup is swallowed. The sink is kept but flagged disabled,
        // so logging setup never makes construction fail.
        try {
            TransportHost.initialize(context)
            eventSink.transport =
                TransportHost.getInstance().newFactory(CctDestination.instance).getTransport(
                    "PLAY_BILLING_LIBRARY",
                    EncodingFormat("proto"),
                    UiHelpers(14, false)
                )
        } catch (throwable: Throwable) {
            eventSink.disabled = true
        }
        this.secondary = eventSink
        this.primary = zziq
    }

    /**
     * Kind 8 keeps the frame rate table in strictly descending order. buildFrameRateItems depends
     * on this order to place the current rate.
     */
    constructor(activity: N_2) {
        this.kind = 8
        this.secondary = doubleArrayOf(60.0, 48.0, 30.0, 29.7, 25.0, 24.0, 23.976, 15.0, 14.985, 12.45)
        this.primary = activity
    }

    /**
     * Kind 17 links an HTTP callback to a suspended coroutine. onResponse and onFailure resume the
     * continuation in secondary, and onFailure reads the request in primary to build timeout
     * errors.
     */
    constructor(requestData: RequestData, continuation: CancellableContinuation<HttpResponse>) {
        this.kind = 17
        this.primary = requestData
        this.secondary = continuation
    }

    /**
     * Kind 25 keeps the given state map in primary. Secondary holds the result of memoize on a
     * LockedStorage labelled for annotation states, applied to an AnnotationLookup bound to this
     * instance.
     */
    constructor(annotationStates: Map<*, *>) {
        this.kind = 25
        this.primary = annotationStates
        this.secondary = LockedStorage("Java nullability annotation states").memoize(AnnotationLookup(this, 21))
    }

    /**
     * Kind 15 works as a boolean delegate over one bit of an integer read through primary.
     */
    constructor(property: o_2, field: FlagField) {
        this.kind = 15
        this.primary = property
        this.secondary = field
        // Rejects any field wider than one bit or whose set value is not 1, so getValue can
        // compare a single masked bit.
        if (field.bitWidth != 1 || field.value != 1) {
            throw IllegalArgumentException(
                "BooleanFlagDelegate can work only with boolean flags (bitWidth = 1 and value = 1), but $field was passed"
            )
        }
    }

    /**
     * Writes code into primary permanently by rebuilding it with zzo(), zzc(code) and zzg(). It
     * then sets the flag on a rebuilt copy of the event's zzd() part and logs through
     * logEventMessage. A non-zero timeMillis goes only into a per-call copy of primary, never into
     * primary itself. A null event throws after primary has already been updated; the throw is
     * caught, so nothing is logged but the new code stays.
     */
    fun logEventWithFlags(event: zzhv?, code: Int, timeMillis: Long, flag: Boolean) {
        try {
            val infoBuilder = (primary as zziq).zzo() as zzio
            infoBuilder.zzc(code)
            primary = infoBuilder.zzg() as zziq
            val eventBuilder = event!!.zzo() as zzht
            val detailsBuilder = event.zzd().zzo() as zziy
            detailsBuilder.zza(flag)
            eventBuilder.zzn(detailsBuilder)
            val updatedEvent = eventBuilder.zzg() as zzhv
            // A time of zero means the stored primary is logged as it is.
            val info: zziq = if (timeMillis == 0L) {
                primary as zziq
            } else {
                val timedBuilder = (primary as zziq).zzo() as zzio
                timedBuilder.zzo(timeMillis)
                timedBuilder.zzg() as zziq
            }
            logEventMessage(updatedEvent, info)
        } catch (th: Throwable) {
            // Every failure, including a cast failure when primary is not a zziq, goes to zzc.zzp
            // instead of reaching the caller.
            zzc.zzp("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Sends one message built from the current primary and the record through the EventSink in
     * secondary. Unlike logEventMessage, it does not skip a null record.
     */
    fun logRecord(record: zzjm?) {
        try {
            val eventSink = secondary as EventSink
            val builder: zzje = zzjg.zza()
            builder.zzn(primary as zziq)
            builder.zzo(record)
            eventSink.send(builder.zzg() as zzjg)
        } catch (th: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Completes the zzp in primary with the result, catching any throw so the listener step still
     * runs. The listener is notified only when the BillingConnection in secondary has one:
     * directly when already on the main thread, otherwise by posting a BillingTask to the
     * connection's handler.
     */
    override fun onReconnectFinished(result: BillingOutcome) {
        zzc.zzn("BillingClient", "Reconnection finished with result: " + result.responseCode)
        try {
            (primary as zzp).zzb(result)
        } catch (throwable: Throwable) {
            zzc.zzp("BillingClient", "Exception setting completer.", throwable)
        }
        val connection = secondary as BillingConnection
        if (connection.listener != null) {
            val runnable = BillingTask(5, this, result)
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run()
            } else {
                connection.handler.post(runnable)
            }
        }
    }

    /**
     * Shared send path for the zzhv-based log methods. A null event is dropped before any builder
     * work; otherwise a message combining info and event goes to the EventSink in secondary.
     */
    fun logEventMessage(event: zzhv?, info: zziq?) {
        if (event == null) {
            return
        }
        try {
            val builder: zzje = zzjg.zza()
            builder.zzn(info)
            builder.zza(event)
            val message = builder.zzg() as zzjg
            (secondary as EventSink).send(message)
        } catch (th: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Same flow as logEventMessage, but the message carries a zzhz detail. A null detail is
     * dropped silently.
     */
    fun logEventDetail(detail: zzhz?, info: zziq?) {
        if (detail == null) {
            return
        }
        try {
            val builder: zzje = zzjg.zza()
            builder.zzn(info)
            builder.zzb(detail)
            (secondary as EventSink).send(builder.zzg() as zzjg)
        } catch (th: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Returns true on every path. An info whose flags have bit 4 set gets no span but still
     * returns true.
     */
    override fun handleEmoji(sequence: CharSequence, start: Int, end: Int, info: EmojiInfo): Boolean {
        if ((info.flags and 4) > 0) {
            return true
        }
        // The first marked emoji creates the spannable. Input that is already Spannable is wrapped
        // directly; anything else is copied into a SpannableString. Later matches add spans to the
        // same object, which getResult hands out.
        if (primary as EmojiSpannable? == null) {
            primary = EmojiSpannable(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        val span = EmojiSpan(info)
        (primary as EmojiSpannable).setSpan(span, start, end, 33)
        return true
    }

    /**
     * Draws a composable icon button. When the body runs, it resets background and border width,
     * uses the accent tint when bit 0x80 of defaults is set, remembers a click wrapper, and builds
     * a clickable, sized, bordered and shadowed box. The icon is drawn with the WidgetKit in
     * secondary. For example, Size.LG gives a box of Spacing.sizeMd with IconSize.LG, and Size.SM
     * gives Spacing.sizeSm with IconSize.MD.
     */
    fun drawButton(
        icon: String?,
        size: Size,
        backgroundColor: Long,
        borderWidth: Float,
        borderColor: Long,
        elevation: Float,
        radius: Float,
        tint: Long,
        frame: ButtonFrame?,
        onClick: () -> Unit,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        var backgroundColor = backgroundColor
        var borderWidth = borderWidth
        var borderColor = borderColor
        var elevation = elevation
        var radius = radius
        var tint = tint
        val composerImpl = composer as ComposerImpl
        // Opens the restart group that endRestartGroup closes at the end. Every path must reach
        // that call to keep the composer's groups balanced.
        composerImpl.startRestartGroup(308468950)
        // These bits combine changed, defaults and the changed* probes to record which arguments
        // differ from the last composition. shouldExecute reads them to choose between running the
        // body and skipping to the group end.
        val i3 = changed or 0x1b6d80
        val i4 = defaults and 0x80
        val i5 = if (i4 != 0) {
            changed or 0xdb6d80
        } else {
            i3 or (if (composerImpl.changedLong(tint)) 8388608 else 4194304)
        }
        var i6 = i5 or 0x6000000
        if ((changed and 0x30000000) == 0) {
            i6 = i6 or (if (composerImpl.changedInstance(onClick)) 536870912 else 268435456)
        }
        val i7 = if (composerImpl.changed(this)) 4 else 2
        val frame1: ButtonFrame?
        if (composerImpl.shouldExecute(i6 and 1, (0x12492493 and i6) != 306783378 || (i7 and 3) != 2)) {
            backgroundColor = ColorValue.base
            borderWidth = Spacing.borderThin
            if (i4 != 0) {
                tint = ColorValue.accent
            }
            frame1 = ButtonFrame.WRAP_CONTENT_SIZE
            // The click wrapper is rebuilt only when onClick changed or the remembered slot is
            // still empty. Otherwise the same instance is reused across recompositions.
            val i8 = if ((0x70000000 and i6) == 536870912) 1 else 0
            var remembered = composerImpl.rememberedValue()
            if (i8 != 0 || remembered === ComposerKeys.empty) {
                remembered = ClickAction(20, onClick)
                composerImpl.updateRememberedValue(remembered)
            }
            val clickAction = remembered as () -> Unit
            val clickable = androidx.compose.foundation.a_2.e(
                androidx.compose.foundation.a_2.b(
                    UiHelpers.frameModifier(frame1), backgroundColor,
                    RoundedShapes.rounded(borderWidth)
                ), InteractionSourceImpl(), null, false, null, ClickAction(16, clickAction), 28
            )
            // The when is exhaustive over Size. Adding a constant needs a branch here and in the
            // icon size mapping below, and MD and SM deliberately share Spacing.sizeSm.
            val boxSize = when (size) {
                Size.XXL -> Spacing.sizeXl
                Size.XL -> Spacing.sizeLg
                Size.LG -> Spacing.sizeMd
                Size.MD, Size.SM -> Spacing.sizeSm
                Size.XS -> Spacing.sizeXs
            }
            val boxModifier = Shadows.shadow(
                Borders.border(
                    androidx.compose.foundation.layout.a_2.k(clickable, boxSize), borderWidth, backgroundColor,
                    Shapes.rectangle
                ), borderWidth, null, 0L, 0L, 30
            )
            val measurePolicy = BoxPolicies.remember(Alignments.topStart, false)
            // The node is created when inserting and reused otherwise. Measure policy, locals and
            // modifier are written through Updaters each time, but the key hash only when
            // inserting or when the remembered value differs from it.
            val hashCode = composerImpl.compoundKeyHash.hashCode()
            val locals = composerImpl.currentLocals()
            val materialized = ModifierMaterializer.materialize(composerImpl, boxModifier)
            val factory = NodeOps.create
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            Updaters.set(composerImpl, measurePolicy, NodeOps.setMeasurePolicy)
            Updaters.set(composerImpl, locals, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != hashCode) {
                KeyHashes.update(hashCode, composerImpl, hashCode, setKeyHash)
            }
            Updaters.set(composerImpl, materialized, NodeOps.setModifier)
            val widgetKit = secondary as WidgetKit
            val iconSize = when (size) {
                Size.XXL, Size.XL, Size.LG, Size.MD -> IconSize.LG
                Size.SM, Size.XS -> IconSize.MD
            }
            widgetKit.drawIcon(icon, iconSize, tint, 0L, 0.0f, 0.0f, composerImpl, 6 or ((i6 shr 15) and 0x380), 56)
            // Closes the group begun by startReusableNode, after the icon has been drawn inside
            // it.
            composerImpl.endGroup(true)
            elevation = borderWidth
            radius = elevation
            borderColor = backgroundColor
        } else {
            // On the skipped path, frame1 keeps the caller's frame so the restart block repeats
            // the original arguments.
            composerImpl.skipToGroupEnd()
            frame1 = frame
        }
        // A null scope means no restart is needed. Otherwise the block captures this call's final
        // arguments so the button can be recomposed on its own.
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = IconButtonRestart(
                this, icon, size, backgroundColor, borderWidth, borderColor, elevation, radius, tint,
                frame1, onClick, changed, defaults
            )
        }
    }

    /**
     * Thin restartable wrapper. It runs drawBackgroundDialogContent only when shouldExecute
     * allows, and registers DialogRestart with variant 0 so it can re-run itself.
     */
    fun drawBackgroundDialog(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(80102358)
        val dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            drawBackgroundDialogContent(composerImpl, dirty and 0xe)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = DialogRestart(this, changed, 0)
        }
    }

    /**
     * Draws a gradient-filled button with an optional icon and text in a spaced row. When defaults
     * are applied, bits of defaults pick which arguments are replaced: 4 drops the icon, 0x10
     * replaces the background colour, 0x20 the gradient, 0x400 forces enabled and 0x800 sets
     * maxLines to 1. Border width, border colour and frame are always replaced. A disabled button
     * swaps its fill, outline and text colours for neutral theme colours and uses a flat
     * ColorValue.base gradient.
     */
    fun drawGradientButton(
        text: String?,
        size: Size,
        icon: String?,
        backgroundColor: Long,
        gradient: PaintBrush?,
        borderWidth: Float,
        borderColor: Long,
        contentColor: Long,
        frame: ButtonFrame?,
        enabled: Boolean,
        maxLines: Int,
        onClick: () -> Unit,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int
    ) {
        var backgroundColor = backgroundColor
        var borderWidth = borderWidth
        var borderColor = borderColor
        var enabled = enabled
        var maxLines = maxLines
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(2051305672)
        var i5 = (if (composerImpl.changed(text)) 4 else 2) or changed
        val i6 = defaults and 4
        var iconName: String?
        if (i6 != 0) {
            i5 = i5 or 0x180
            iconName = icon
        } else if ((changed and 0x180) == 0) {
            iconName = icon
            i5 = i5 or (if (composerImpl.changed(icon)) 256 else 128)
        } else {
            iconName = icon
        }
        val i7 = i5 or 0xc00
        val i8 = if ((defaults and 0x10) == 0 && composerImpl.changedLong(backgroundColor)) {
            16384
        } else {
            8192
        }
        var brush = gradient
        var i9 = i7 or i8 or (if ((defaults and 0x20) == 0 && composerImpl.changed(gradient)) 131072 else 65536) or
            0xd80000 or (if (composerImpl.changedLong(contentColor)) 67108864 else 33554432) or 0x30000000
        val i10 = defaults and 0x400
        var i11 = if (i10 != 0) {
            changed1 or 6
        } else {
            changed1 or (if (composerImpl.changedBoolean(enabled)) 4 else 2)
        }
        val i12 = defaults and 0x800
        if (i12 != 0) {
            i11 = i11 or 0x30
        } else if ((changed1 and 0x30) == 0) {
            i11 = i11 or (if (composerImpl.changedInt(maxLines)) 32 else 16)
        }
        val i13 = i11 or (if (composerImpl.changedInstance(onClick)) 256 else 128) or
            (if (composerImpl.changed(this)) 2048 else 1024)
        val frame1: ButtonFrame?
        if (composerImpl.shouldExecute(i9 and 1, (i9 and 0x12492493) != 306783378 || (i13 and 0x493) != 1170)) {
            // If bit 1 of changed is set and the defaults are still valid, the caller's values are
            // kept and only the bits of defaulted arguments are cleared. Otherwise the defaults
            // are computed in the else branch.
            composerImpl.startDefaults()
            if ((changed and 1) != 0 && !composerImpl.isDefaultsInvalid()) {
                composerImpl.skipToGroupEnd()
                if ((defaults and 0x10) != 0) {
                    i9 = i9 and 0xe000.inv()
                }
                frame1 = frame
                i9 = if ((defaults and 0x20) != 0) i9 and 0x70000.inv() else i9
            } else {
                if (i6 != 0) {
                    iconName = null
                }
                if ((defaults and 0x10) != 0) {
                    backgroundColor = ThemeColors.current().getBrandDraranorTertiary_0d7_KjU()
                    i9 = i9 and 0xe000.inv()
                }
                if ((defaults and 0x20) != 0) {
                    val base = ColorValue.base
                    brush = Gradients.horizontal(listOf(ColorValue(base), ColorValue(base)))
                    i9 = i9 and 0x70000.inv()
                }
                borderWidth = Spacing.borderThin
                borderColor = ColorValue.base
                frame1 = ButtonFrame.FILL_MAX_WIDTH
                enabled = if (i10 != 0) true else enabled
                maxLines = if (i12 != 0) 1 else maxLines
            }
            composerImpl.endDefaults()
            // A changed onClick, read from the bits in i13, forces a new click wrapper. Otherwise
            // the remembered one is reused.
            val i14 = if ((i13 and 0x380) == 256) 1 else 0
            var remembered = composerImpl.rememberedValue()
            if (i14 != 0 || remembered === ComposerKeys.empty) {
                remembered = ClickAction(21, onClick)
                composerImpl.updateRememberedValue(remembered)
            }
            val clickAction = remembered as () -> Unit
            // These colours feed the clipped, filled, gradient-painted and bordered row modifier
            // below. The click wrapper is applied together with enabled.
            val fillColor = if (enabled) {
                backgroundColor
            } else {
                ThemeColors.current().getNeutralOctonary_0d7_KjU()
            }
            val fillBrush = if (enabled) {
                brush
            } else {
                val base = ColorValue.base
                Gradients.horizontal(listOf(ColorValue(base), ColorValue(base)))
            }
            val outlineColor = if (enabled) borderColor else ThemeColors.current().getNeutralOctonary_0d7_KjU()
            val clipped = Clips.clip(UiHelpers.frameModifier(frame1), RoundedShapes.rounded(UiHelpers.cornerRadius(size)))
            val rectangle = Shapes.rectangle
            val rowModifier = androidx.compose.foundation.layout.c_2.h(
                androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.a_2.f(
                        Borders.border(
                            androidx.compose.foundation.a_2.a(
                                androidx.compose.foundation.a_2.b(clipped, fillColor, rectangle), fillBrush, null, 6
                            ), borderWidth, outlineColor, rectangle
                        ), enabled, null, ClickAction(18, clickAction), 14
                    ), UiHelpers.buttonHeight(size)
                ),
                UiHelpers.iconSize(size).getValue_D9Ej5fM(), 0.0f, 2
            )
            val arrangementStart = Arrangements.start
            val rowPolicy = RowPolicies.remember(
                Arrangements.spacedBy(Spacing.sizeSm), Alignments.centerVertically, composerImpl, 54
            )
            val hashCode = composerImpl.compoundKeyHash.hashCode()
            val locals = composerImpl.currentLocals()
            val materialized = ModifierMaterializer.materialize(composerImpl, rowModifier)
            val factory = NodeOps.create
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            Updaters.set(composerImpl, rowPolicy, NodeOps.setMeasurePolicy)
            Updaters.set(composerImpl, locals, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != hashCode) {
                KeyHashes.update(hashCode, composerImpl, hashCode, setKeyHash)
            }
            Updaters.set(composerImpl, materialized, NodeOps.setModifier)
            // Each optional part opens a replace group under its own key whether or not it is
            // drawn. This keeps the slot layout consistent when icon or text switches between null
            // and a value.
            if (iconName == null) {
                composerImpl.startReplaceGroup(1399059376)
            } else {
                composerImpl.startReplaceGroup(1399059377)
                (secondary as WidgetKit).drawIcon(
                    iconName, UiHelpers.iconSize(size), contentColor, 0L, 0.0f, 0.0f, composerImpl,
                    (i9 shr 18) and 0x380, 56
                )
            }
            composerImpl.endGroup(false)
            if (text == null) {
                composerImpl.startReplaceGroup(1399277182)
                composerImpl.endGroup(false)
            } else {
                composerImpl.startReplaceGroup(1399277183)
                // Text is drawn with the WidgetKit in primary, while the icon used the one in
                // secondary. Disabled text switches to the neutral quinary colour, but the icon
                // keeps contentColor.
                val textKit = primary as WidgetKit
                val style = when (size) {
                    Size.XXL, Size.XL -> TextStyles.extraLarge
                    Size.LG -> TextStyles.large
                    Size.MD -> TextStyles.medium
                    Size.SM, Size.XS -> TextStyles.small
                }
                textKit.drawText(
                    text, style, if (enabled) contentColor else ThemeColors.current().getNeutralQuinary_0d7_KjU(),
                    0, maxLines, null, 0L, composerImpl, (i13 shl 9) and 0xe000, 104
                )
                composerImpl.endGroup(false)
            }
            composerImpl.startReplaceGroup(1399606960)
            composerImpl.endGroup(false)
            composerImpl.endGroup(true)
        } else {
            composerImpl.skipToGroupEnd()
            frame1 = frame
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = GradientButtonRestart(
                this, text, size, iconName, backgroundColor, brush, borderWidth, borderColor, contentColor,
                frame1, enabled, maxLines, onClick, changed, changed1, defaults
            )
        }
    }

    /**
     * Outlined variant of the same pattern. When defaults are applied, the background, regular
     * border width, neutral senary border colour, enabled = true and maxLines = 1 are always
     * forced. Bit 4 of defaults drops the icon, 0x80 sets the neutral primary content colour, and
     * 0x100 forces FILL_MAX_WIDTH. Colours do not change for a disabled button; enabled only
     * reaches the click modifier.
     */
    fun drawOutlinedButton(
        text: String?,
        size: Size?,
        icon: String?,
        backgroundColor: Long,
        borderWidth: Float,
        borderColor: Long,
        contentColor: Long,
        frame: ButtonFrame?,
        enabled: Boolean,
        maxLines: Int,
        onClick: () -> Unit,
        composer: Composer,
        changed: Int,
        defaults: Int
    ) {
        var backgroundColor = backgroundColor
        var borderWidth = borderWidth
        var borderColor = borderColor
        var contentColor = contentColor
        var enabled = enabled
        var maxLines = maxLines
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-613028468)
        var i4 = if ((changed and 6) == 0) {
            (if (composerImpl.changed(text)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            // A null size is compared as ordinal -1 so its change can still be tracked. The body,
            // however, dereferences size with !! when computing the outline radius.
            i4 = i4 or (if (composerImpl.changedInt(size?.ordinal ?: -1)) 32 else 16)
        }
        val i5 = defaults and 4
        if (i5 != 0) {
            i4 = i4 or 0x180
        } else if ((changed and 0x180) == 0) {
            i4 = i4 or (if (composerImpl.changed(icon)) 256 else 128)
        }
        var i6 = i4 or 0x36c00
        if ((changed and 0x180000) == 0) {
            i6 = i4 or 0xb6c00
        }
        if ((0xc00000 and changed) == 0) {
            i6 = i6 or (if ((defaults and 0x80) == 0 && composerImpl.changedLong(contentColor)) 8388608 else 4194304)
        }
        val i7 = defaults and 0x100
        if (i7 != 0) {
            i6 = i6 or 0x6000000
        } else if ((changed and 0x6000000) == 0) {
            i6 = i6 or (if (composerImpl.changedInt(frame?.ordinal ?: -1)) 67108864 else 33554432)
        }
        val i8 = i6 or 0x30000000
        val i9 = 6 or (if (composerImpl.changedInstance(onClick)) 32 else 16) or
            (if (composerImpl.changed(this)) 256 else 128)
        val frame1: ButtonFrame?
        val iconName: String?
        if (composerImpl.shouldExecute(i8 and 1, (i8 and 0x12492493) != 306783378 || (i9 and 0x93) != 146)) {
            composerImpl.startDefaults()
            var i10: Int
            if ((changed and 1) != 0 && !composerImpl.isDefaultsInvalid()) {
                composerImpl.skipToGroupEnd()
                frame1 = frame
                i10 = if ((defaults and 0x80) != 0) i8 and 0xfe07ffff.toInt() else i8 and 0x380000.inv()
                iconName = icon
            } else {
                iconName = if (i5 != 0) null else icon
                backgroundColor = ColorValue.base
                borderWidth = Spacing.borderRegular
                borderColor = ThemeColors.current().getNeutralSenary_0d7_KjU()
                i10 = i8 and 0x380000.inv()
                if ((defaults and 0x80) != 0) {
                    contentColor = ThemeColors.current().getNeutralPrimary_0d7_KjU()
                    i10 = i8 and 0xfe07ffff.toInt()
                }
                frame1 = if (i7 != 0) ButtonFrame.FILL_MAX_WIDTH else frame
                enabled = true
                maxLines = 1
            }
            composerImpl.endDefaults()
            val i11 = if ((i9 and 0x70) == 32) 1 else 0
            var remembered = composerImpl.rememberedValue()
            if (i11 != 0 || remembered === ComposerKeys.empty) {
                remembered = ClickAction(22, onClick)
                composerImpl.updateRememberedValue(remembered)
            }
            val clickAction = remembered as () -> Unit
            val background = androidx.compose.foundation.a_2.b(
                UiHelpers.frameModifier(frame1), backgroundColor, Shapes.rectangle
            )
            // The border radius comes from this table while the clip uses
            // UiHelpers.cornerRadius(size), so the two radii are chosen independently. For
            // example, Size.LG gives a Spacing.sizeMd border.
            val outlineRadius = when (size!!) {
                Size.XXL, Size.XL -> Spacing.sizeXl
                Size.LG -> Spacing.sizeMd
                Size.MD -> Spacing.sizeSm
                Size.SM, Size.XS -> Spacing.sizeXs
            }
            val rowModifier = androidx.compose.foundation.layout.c_2.h(
                androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.a_2.f(
                        Clips.clip(
                            Borders.border(background, borderWidth, borderColor, RoundedShapes.rounded(outlineRadius)),
                            RoundedShapes.rounded(UiHelpers.cornerRadius(size))
                        ), enabled, null, ClickAction(17, clickAction), 14
                    ), UiHelpers.buttonHeight(size)
                ),
                UiHelpers.compactIconSize(size).getValue_D9Ej5fM(), 0.0f, 2
            )
            val arrangementStart = Arrangements.start
            val rowPolicy = RowPolicies.remember(
                Arrangements.spacedBy(Spacing.sizeSm), Alignments.centerVertically, composerImpl, 54
            )
            val hashCode = composerImpl.compoundKeyHash.hashCode()
            val locals = composerImpl.currentLocals()
            val materialized = ModifierMaterializer.materialize(composerImpl, rowModifier)
            val factory = NodeOps.create
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            Updaters.set(composerImpl, rowPolicy, NodeOps.setMeasurePolicy)
            Updaters.set(composerImpl, locals, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != hashCode) {
                KeyHashes.update(hashCode, composerImpl, hashCode, setKeyHash)
            }
            Updaters.set(composerImpl, materialized, NodeOps.setModifier)
            // Icon and text both use the compact icon size. An absent part still opens and closes
            // its keyed replace group, as in the gradient button.
            if (iconName == null) {
                composerImpl.startReplaceGroup(-1184301398)
                composerImpl.endGroup(false)
            } else {
                composerImpl.startReplaceGroup(-1184301397)
                (secondary as WidgetKit).drawIcon(
                    iconName, UiHelpers.compactIconSize(size), contentColor, 0L, 0.0f, 0.0f, composerImpl,
                    (i10 shr 15) and 0x380, 56
                )
                composerImpl.endGroup(false)
            }
            if (text == null) {
                composerImpl.startReplaceGroup(-1184083344)
                composerImpl.endGroup(false)
            } else {
                composerImpl.startReplaceGroup(-1184083343)
                val textKit = primary as WidgetKit
                val style = when (size) {
                    Size.XXL, Size.XL, Size.LG -> TextStyles.large
                    Size.MD -> TextStyles.medium
                    Size.SM, Size.XS -> TextStyles.small
                }
                textKit.drawText(
                    text, style, contentColor, 0, maxLines, null, 0L, composerImpl,
                    ((i10 shr 15) and 0x380) or 0x6000, 104
                )
                composerImpl.endGroup(false)
            }
            composerImpl.startReplaceGroup(-1183805398)
            composerImpl.endGroup(false)
            composerImpl.endGroup(true)
        } else {
            // On the skipped path, icon and frame fall back to the caller's values for the restart
            // block.
            composerImpl.skipToGroupEnd()
            iconName = icon
            frame1 = frame
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = OutlinedButtonRestart(
                this, text, size, iconName, backgroundColor, borderWidth, borderColor, contentColor, frame1,
                enabled, maxLines, onClick, changed, defaults
            )
        }
    }

    /**
     * Shows the background-processing prompt only while the state flow of the StateHolder in
     * primary holds true. When shown, it passes localized strings, the StateHolder flag as the
     * checked state, and three remembered actions for confirm, dismiss and check to the
     * PromptDialog in secondary.
     */
    fun drawBackgroundDialogContent(composer: Composer, changed: Int) {
        val stateHolder = primary as StateHolder
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-49658465)
        val dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            // Nothing is shown while the state flow holds false.
            if (!(androidx.compose.runtime.d_2.b(stateHolder.stateFlow as MutableStateFlow<*>, composerImpl).value as Boolean)) {
                // The early return must still end the restart group and register a restart block,
                // here variant 1, or the composer's groups would be left open.
                val scope = composerImpl.endRestartGroup()
                if (scope != null) {
                    scope.block = DialogRestart(this, changed, 1)
                }
                return
            }
            val dialog = secondary as PromptDialog
            val enableBackgroundProcessing = AppStrings.current().enableBackgroundProcessing
            val enableBackgroundProcessingMessage = AppStrings.current().enableBackgroundProcessingMessage
            val enable = AppStrings.current().enable
            val cancel = AppStrings.current().cancel
            val checked = stateHolder.flag
            val confirmChanged = composerImpl.changedInstance(this)
            var confirmAction = composerImpl.rememberedValue()
            val empty = ComposerKeys.empty
            // Each action is rebuilt when this instance changed or its slot is empty. The three
            // occupy consecutive remembered slots, so their order here must stay fixed.
            if (confirmChanged || confirmAction === empty) {
                confirmAction = DialogAction(this, 0)
                composerImpl.updateRememberedValue(confirmAction)
            }
            val onConfirm = confirmAction as () -> Unit
            val dismissChanged = composerImpl.changedInstance(this)
            var dismissAction = composerImpl.rememberedValue()
            if (dismissChanged || dismissAction === empty) {
                dismissAction = DialogAction(this, 1)
                composerImpl.updateRememberedValue(dismissAction)
            }
            val onDismiss = dismissAction as () -> Unit
            val checkChanged = composerImpl.changedInstance(this)
            var checkAction = composerImpl.rememberedValue()
            if (checkChanged || checkAction === empty) {
                checkAction = ListenerAction(this, 13)
                composerImpl.updateRememberedValue(checkAction)
            }
            dialog.show(
                "ic_battery.png", enableBackgroundProcessing, enableBackgroundProcessingMessage, enable, cancel,
                checked, onConfirm, onDismiss, checkAction as (Boolean) -> Unit, composerImpl, 6, 0
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        // The normal path registers DialogRestart variant 2. A null scope means there is nothing
        // to re-run.
        val scope = composerImpl.endRestartGroup() ?: return
        scope.block = DialogRestart(this, changed, 2)
    }

    /**
     * Null until handleEmoji marks its first emoji, because primary is only created then.
     */
    override fun getResult(): Any? {
        return primary as EmojiSpannable?
    }

    /**
     * Writes, in order, the scheme id, a zero byte, the value, a zero byte, durationMs and id as
     * 8-byte big-endian longs, and the raw message data. writeBytes keeps only the low byte of
     * each char. For example, scheme "a" and value "b" with empty data gives 1+1+1+1+8+8 = 20
     * bytes. The buffer is reset first, so overlapping calls on one instance would mix their
     * output.
     */
    fun encode(eventMessage: EventMessage): ByteArray {
        val output = secondary as DataOutputStream
        val buffer = primary as ByteArrayOutputStream
        buffer.reset()
        try {
            output.writeBytes(eventMessage.schemeIdUri)
            output.writeByte(0)
            output.writeBytes(eventMessage.value)
            output.writeByte(0)
            output.writeLong(eventMessage.durationMs)
            output.writeLong(eventMessage.id)
            output.write(eventMessage.messageData)
            output.flush()
            return buffer.toByteArray()
        } catch (e: IOException) {
            // IOException is rethrown unchecked, so callers see a RuntimeException instead.
            throw RuntimeException(e)
        }
    }

    /**
     * Returns true when querying the Uri in secondary through the Context in primary yields at
     * least one row. Any exception, including a null cursor failing on !!, is logged and gives
     * false. The finally block passes the cursor, possibly null, to closeQuietly.
     */
    fun documentExists(): Boolean {
        val resolver = (primary as Context).contentResolver
        var c: Cursor? = null
        try {
            c = resolver.query((secondary as Uri), arrayOf(android.provider.DocumentsContract.Document.COLUMN_DOCUMENT_ID),
                null, null, null)
            return c!!.count > 0
        } catch (e: Exception) {
            Log.w("DocumentFile", "Failed query: $e")
            return false
        } finally {
            Closeables.closeQuietly(c)
        }
    }

    /**
     * Loads once, and caches in secondary, a map from backend name to factory class name taken
     * from the TransportBackendDiscovery service meta-data. It then instantiates the class for str
     * through its no-argument constructor. A missing PackageManager, service info or meta-data
     * caches an empty map, which is never reloaded. An unknown name, a missing class or a failed
     * instantiation returns null.
     */
    fun findBackendFactory(str: String?): CctBackendFactory? {
        if (secondary as Map<*, *>? == null) {
            val context = primary as Context
            var bundle: Bundle? = null
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                } else {
                    val serviceInfo =
                        packageManager.getServiceInfo(
                            ComponentName(
                                context,
                                TransportBackendDiscovery::class.java
                            ),
                            PackageManager.GET_META_DATA
                        )
                    if (serviceInfo == null) {
                        Log.w(
                            "BackendRegistry",
                            "TransportBackendDiscovery has no service info."
                        )
                    } else {
                        bundle = serviceInfo.metaData
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
            }
            val backends: Map<String, String>
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.emptyMap()
            } else {
                val hashMap = HashMap<String, String>()
                // Only String values under keys starting with "backend:" count. Each
                // comma-separated, trimmed, non-empty name maps to the key text after that prefix.
                // For example, key "backend:x.Y" with value "a, ,b" yields a→x.Y and b→x.Y. When
                // two keys list the same name, the key visited later wins.
                for (key in bundle.keySet()) {
                    val value: Any? = bundle.get(key)
                    if (value is String && key.startsWith("backend:")) {
                        val split = value.split(",")
                        for (str2 in split) {
                            val trim = str2.trim { it <= ' ' }
                            if (trim.isNotEmpty()) {
                                hashMap[trim] = key.substring(8)
                            }
                        }
                    }
                }
                backends = hashMap
            }
            secondary =
                backends
        }
        // A name missing from the map returns null before any reflection.
        val str2: String = (secondary as Map<*, *>)[str] as String? ?: return null
        try {
            return Class.forName(str2).asSubclass(
                CctBackendFactory::class.java
            ).getDeclaredConstructor().newInstance()
        } catch (e2: ClassNotFoundException) {
            Log.w(
                "BackendRegistry",
                "Class ".plus(str2).plus(" is not found."),
                e2
            )
        } catch (e3: IllegalAccessException) {
            Log.w(
                "BackendRegistry",
                "Could not instantiate ".plus(str2).plus(
                    "."
                ),
                e3
            )
        } catch (e4: InstantiationException) {
            Log.w(
                "BackendRegistry",
                "Could not instantiate ".plus(str2).plus(
                    "."
                ),
                e4
            )
        } catch (e5: NoSuchMethodException) {
            Log.w(
                "BackendRegistry",
                "Could not instantiate ".plus(str2),
                e5
            )
        } catch (e6: InvocationTargetException) {
            Log.w(
                "BackendRegistry",
                "Could not instantiate ".plus(str2),
                e6
            )
        }
        return null
    }

    /**
     * With includeOriginal, the list is an "Original" item followed by every table rate. Otherwise
     * the current rate is inserted once, labelled "Original", and it replaces a table entry equal
     * to it.
     */
    fun buildFrameRateItems(currentFrameRate: Double, includeOriginal: Boolean): ArrayList<Item> {
        val frameRates = secondary as DoubleArray
        val list = ArrayList<Item>()
        if (includeOriginal) {
            list.add(Item(0, "Original", null))
            for (rate in frameRates) {
                list.add(Item(rate.toString(), false))
            }
        } else {
            // The current rate is inserted once, in descending order.
            var inserted = false
            // For example, current 27.0 gives 60, 48, 30, 29.7, then 27.0 as Original, then 25 and
            // the rest. Current 30.0 takes the place of the 30 entry. Current 10.0 is below every
            // rate, so the check after the loop appends it.
            for (rate in frameRates) {
                if (rate != currentFrameRate && (!(currentFrameRate > rate) || inserted)) {
                    list.add(Item(rate.toString(), false))
                } else {
                    list.add(Item(0, currentFrameRate.toString(), "Original"))
                    if (currentFrameRate > rate) {
                        list.add(Item(rate.toString(), false))
                    }
                    inserted = true
                }
            }
            if (!inserted) {
                list.add(Item(0, currentFrameRate.toString(), "Original"))
            }
        }
        return list
    }

    /**
     * Returns the first row's _display_name for the Uri in secondary. It returns null when there
     * is no row, the value is null, the cursor is null or the query throws; failures are logged.
     */
    fun queryDisplayName(): String? {
        val context = primary as Context
        val uri = secondary as Uri
        val resolver = context.contentResolver
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(uri, arrayOf("_display_name"), null, null, null)
            return if (cursor!!.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
        } catch (e: Exception) {
            Log.w("DocumentFile", "Failed query: $e")
            return null
        } finally {
            Closeables.closeQuietly(cursor)
        }
    }

    /**
     * Returns the NORMAL, VERYFAST and ULTRAFAST entries in that order, with title and description
     * strings from resources of primary. Only NORMAL gets true in the first Boolean position.
     */
    fun buildPresetItems(): ArrayList<Item> {
        val list = ArrayList<Item>()
        val context: Context = primary as N_2
        list.add(Item(context.getString(2131952431), context.getString(2131952430), Preset.NORMAL.preset, true, false))
        list.add(Item(context.getString(2131951953), context.getString(2131951952), Preset.VERYFAST.preset, false, true))
        list.add(Item(context.getString(2131951959), context.getString(2131951958), Preset.ULTRAFAST.preset, false, true))
        return list
    }

    /**
     * Reads an integer via get on primary, shifts it right by the field offset, masks bitWidth
     * bits and compares the result with the field value. For example, flags 10 (binary 1010) with
     * offset 3 gives 1 and true, while offset 2 gives 0 and false.
     */
    fun getValue(property: PropertyInfo, thisRef: Any?): Boolean {
        val field = secondary as FlagField
        val flags = ((primary as o_2).get(thisRef) as Number).toInt()
        return ((flags ushr field.offset) and ((1 shl field.bitWidth) - 1)) == field.value
    }

    /**
     * Finds the most recently modified MediaStore row whose relative path and display name match
     * the query, or reads a given uri directly. Any exception, including buildMediaInfo rejecting
     * the row, leads to a FailedResult carrying that exception, after the Downloads retry
     * described below.
     */
    fun queryMediaFile(mediaFileProperty: MediaFileQuery): QueryResult {
        val error = try {
            // A missing file name fails at once, without the Downloads retry.
            if (mediaFileProperty.fileName() == null) {
                return FailedResult(6, IllegalArgumentException("please provide file name"), null)
            }
            var possiblePath = ".*"
            if (mediaFileProperty.directory() != null) {
                // Single quotes are doubled so the value survives inside the SQL string literal,
                // and Pattern.quote makes regex symbols in the name match literally.
                possiblePath = Pattern.quote(mediaFileProperty.directory()!!.replace("'", "''"))
            }
            var possibleFileName = "nullnull"
            if (mediaFileProperty.fileName() != null) {
                possibleFileName = Pattern.quote(mediaFileProperty.fileName()!!.replace("'", "''"))
            }
            // For example, directory "Movies" with name "a.mp4" gives relative_path REGEXP
            // '(?i).*\QMovies\E[\/]?[^\/]*$' and _display_name REGEXP '(?i)\Qa.mp4\E'. The (?i)
            // prefix asks for case-insensitive matching.
            var whereClause: String? =
                "relative_path REGEXP '(?i).*" +
                        possiblePath +
                        "[\\/]?[^\\/]*$' and _display_name REGEXP " +
                        "'(?i)" + possibleFileName + "'"
            val uri: Uri
            // An explicit uri replaces the MediaStore files collection and drops the filter, so
            // the first row of that uri is used whatever its name.
            if (mediaFileProperty.uri() != null) {
                uri = Uri.parse(mediaFileProperty.uri())
                whereClause = null
            } else {
                uri = MediaStore.Files.getContentUri("external")
            }
            val cursor: Cursor? = (primary as Context).contentResolver.query(
                uri, null,
                whereClause, null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
            )
            cursor?.moveToFirst()
            // A null cursor is turned into an exception so it joins the failure path. cursor.use
            // closes the cursor after buildMediaInfo, and a null from buildMediaInfo throws on !!
            // and fails as well.
            if (cursor == null) {
                throw IllegalArgumentException("This uri data is not available at mediaStore")
            }
            return cursor.use { FoundResult(buildMediaInfo(it)!!, null) }
        } catch (e: Exception) {
            e
        }
        val dirPath = mediaFileProperty.directory()
        // After a failure, a directory starting with "Downloads" has that prefix rewritten to
        // "Download" and the whole query runs again. For example, "Downloads/x" is retried as
        // "Download/x". The retry's result, success or failure, is returned.
        if (dirPath != null && dirPath.startsWith("Downloads")) {
            mediaFileProperty.setDirectory(mediaFileProperty.directory()?.replaceFirst("Downloads", "Download"))
            return queryMediaFile(mediaFileProperty)
        }
        return FailedResult(6, error, null)
    }

    override fun onComplete() {
        // Kind 9 forwards to the CompletionObserver in secondary. Every other kind, including 13,
        // forwards to primary as a MaybeValueObserver.
        when (kind) {
            9 -> (secondary as CompletionObserver).onComplete()
            13 -> (primary as MaybeValueObserver).onComplete()
            else -> (primary as MaybeValueObserver).onComplete()
        }
    }

    override fun onError(e: Throwable) {
        // Kinds 7 and 9 forward to secondary, and kinds 13 and 14 to primary as a
        // MaybeValueObserver. Any other kind uses primary as a ValueObserver, which is also where
        // onSuccess sends failures of its hook.
        when (kind) {
            7 -> (secondary as ValueObserver).onError(e)
            9 -> (secondary as CompletionObserver).onError(e)
            13 -> (primary as MaybeValueObserver).onError(e)
            14 -> (primary as MaybeValueObserver).onError(e)
            else -> (primary as ValueObserver).onError(e)
        }
    }

    /**
     * Does nothing once the continuation is cancelled. A StreamAdapterIOException is unwrapped to
     * its cause when it has one. A SocketTimeoutException whose message contains "connect" in any
     * case becomes a connect timeout for the request in primary; any other becomes a socket
     * timeout. All other IOExceptions pass through unchanged.
     */
    override fun onFailure(call: HttpCall, e: IOException) {
        var cause: Throwable = e
        val continuation = secondary as CancellableContinuation<HttpResponse>
        if (continuation.isCancelled) {
            return
        }
        val requestData = primary as RequestData
        if (e is StreamAdapterIOException) {
            val adapterCause = e.cause
            if (adapterCause != null) {
                cause = adapterCause
            }
        } else if (e is SocketTimeoutException) {
            val message = e.message
            cause = if (message != null && message.contains("connect", true)) {
                TimeoutErrors.connectTimeout(requestData, e)
            } else {
                TimeoutErrors.socketTimeout(requestData, e)
            }
        }
        continuation.resumeWith(Result.failure(cause))
    }

    /**
     * Resumes with the response only when the call was not canceled. The cast requires the call to
     * be a RealHttpCall.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {
        if (!(call as RealHttpCall).canceled) {
            (secondary as CancellableContinuation<HttpResponse>).resumeWith(Result.success(response))
        }
    }

    override fun onSubscribe(d: DisposableHandle) {
        // Kinds 7 and 9 put the handle into primary with DisposableHelper.replace, and kinds 13
        // and 14 into secondary with setOnce. Other kinds hand it straight to the ValueObserver in
        // primary.
        when (kind) {
            7 -> DisposableHelper.replace(primary as DisposableRef, d)
            9 -> DisposableHelper.replace(primary as DisposableRef, d)
            13 -> DisposableHelper.setOnce(secondary as DisposableHolder, d)
            14 -> DisposableHelper.setOnce(secondary as DisposableRef, d)
            else -> (primary as ValueObserver).onSubscribe(d)
        }
    }

    override fun onSuccess(value: Any?) {
        when (kind) {
            7 -> (secondary as ValueObserver).onSuccess(value)
            13 -> (primary as MaybeValueObserver).onSuccess(value)
            14 -> (primary as MaybeValueObserver).onSuccess(value)
            else -> {
                val observer = primary as ValueObserver
                try {
                    ((secondary as SuccessHookSingle).onSuccessHook as ValueConsumer).accept(value)
                } catch (e: Throwable) {
                    FatalErrors.throwIfFatal(e)
                    observer.onError(e)
                    return
                }
                observer.onSuccess(value)
            }
        }
    }

    /**
     * Derives a virtual child id j under the autofill id of the View in secondary, through the
     * ContentCaptureSession in primary. A view without an autofill id fails on !!.
     */
    fun createAutofillId(j: Long): AutofillId {
        return (primary as ContentCaptureSession).newAutofillId(
            (secondary as View).autofillId!!, j
        )
    }

    /**
     * Mirrors onReconnectFinished for a failed attempt. It completes the zzp in primary with
     * BillingOutcomes.reconnectFailed, then runs or posts a QueuedTask only when the connection
     * has a listener.
     */
    override fun onReconnectAttemptFailed() {
        zzc.zzn("BillingClient", "Reconnection attempt failed.")
        try {
            (primary as zzp).zzb(BillingOutcomes.reconnectFailed)
        } catch (throwable: Throwable) {
            zzc.zzp("BillingClient", "Exception setting completer.", throwable)
        }
        val connection = secondary as BillingConnection
        if (connection.listener != null) {
            val runnable = QueuedTask(this, 23)
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run()
            } else {
                connection.handler.post(runnable)
            }
        }
    }

    /**
     * Kind 27 returns getTextRunCursor from the TextPaint in secondary over the whole text in
     * primary, with option 0. Other kinds step forward with WordIterator.following and return the
     * first position whose preceding character is not whitespace, or -1 when the iterator runs
     * out. For example, in "ab cd" candidate 3 is rejected because text[2] is a space, while 2 is
     * accepted after 'b'.
     */
    fun findPreviousBreak(offset: Int): Int {
        when (kind) {
            27 -> {
                val paint: Paint = secondary as TextPaint
                val text = primary as CharSequence
                return paint.getTextRunCursor(text, 0, text.length, false, offset, 0)
            }
            else -> {
                var n = offset
                do {
                    n = (secondary as WordIterator).following(n)
                    if (n == -1) {
                        return -1
                    }
                } while (Character.isWhitespace((primary as CharSequence)[n - 1]))
                return n
            }
        }
    }

    /**
     * Kind 27 returns the option 0 cursor only when a second call starting from it also succeeds;
     * otherwise it returns -1. Other kinds step forward and accept the first position whose own
     * character is not whitespace. They return -1 at the end of the text or when the iterator runs
     * out.
     */
    fun findNextBreak(offset: Int): Int {
        when (kind) {
            27 -> {
                val paint: Paint = secondary as TextPaint
                val text = primary as CharSequence
                val textRunCursor = paint.getTextRunCursor(text, 0, text.length, false, offset, 0)
                return if (textRunCursor == -1 ||
                    (secondary as TextPaint).getTextRunCursor(text, 0, text.length, false, textRunCursor, 0) == -1
                ) -1 else textRunCursor
            }
            else -> {
                val text = primary as CharSequence
                var n = offset
                do {
                    n = (secondary as WordIterator).following(n)
                    if (n == -1 || n == text.length) {
                        return -1
                    }
                } while (Character.isWhitespace(text[n]))
                return n
            }
        }
    }

    /**
     * Kind 27 uses option 2 and, like findNextBreak, requires a second call from the result to
     * succeed. Other kinds step backward with WordIterator.preceding, rejecting positions whose
     * preceding character is whitespace. They return -1 at position 0 or when the iterator runs
     * out.
     */
    fun findPreviousWordStart(offset: Int): Int {
        when (kind) {
            27 -> {
                val paint: Paint = secondary as TextPaint
                val text = primary as CharSequence
                val textRunCursor = paint.getTextRunCursor(text, 0, text.length, false, offset, 2)
                return if (textRunCursor == -1 ||
                    (secondary as TextPaint).getTextRunCursor(text, 0, text.length, false, textRunCursor, 2) == -1
                ) -1 else textRunCursor
            }
            else -> {
                var n = offset
                do {
                    n = (secondary as WordIterator).preceding(n)
                    if (n == -1 || n == 0) {
                        return -1
                    }
                } while (Character.isWhitespace((primary as CharSequence)[n - 1]))
                return n
            }
        }
    }

    /**
     * Kind 27 returns the option 2 cursor directly. Other kinds step backward and accept the first
     * position whose own character is not whitespace. Unlike findPreviousWordStart, position 0 is
     * allowed here, and -1 means the iterator ran out.
     */
    fun findNextWordStart(offset: Int): Int {
        when (kind) {
            27 -> {
                val paint: Paint = secondary as TextPaint
                val text = primary as CharSequence
                return paint.getTextRunCursor(text, 0, text.length, false, offset, 2)
            }
            else -> {
                var n = offset
                do {
                    n = (secondary as WordIterator).preceding(n)
                    if (n == -1) {
                        return -1
                    }
                } while (Character.isWhitespace((primary as CharSequence)[n]))
                return n
            }
        }
    }

    /**
     * Builds a MediaFileInfo from the current row, with fallbacks: name "undefined.undefined",
     * width and height "-1", size and duration 0, and media id 0 in the uri. A .vob name, in any
     * case, is addressed under the files collection. Any other name needs its extension in the
     * kind 29 list, or the row is rejected with null. For example, "clip.MP4" yields "MP4", which
     * the lowercase list lacks.
     */
    fun buildMediaInfo(cursor: Cursor): MediaFileInfo? {
        val mediaId: Int? = cursor.mediaIdValue()
        val mediaName = cursor.stringFeildValue(MediaStore.Files.FileColumns.DISPLAY_NAME) ?: "undefined.undefined"
        val width = cursor.stringFeildValue(MediaStore.Files.FileColumns.WIDTH) ?: "-1"
        val height = cursor.stringFeildValue(MediaStore.Files.FileColumns.HEIGHT) ?: "-1"
        val size = cursor.longFeildValue(MediaStore.Files.FileColumns.SIZE) ?: 0L
        val interval = cursor.longFeildValue(MediaStore.MediaColumns.DURATION) ?: 0L
        // The extension is the text after the last dot, or the whole name when there is no dot,
        // because lastIndexOf returns -1.
        val extension: String = mediaName.substring(mediaName.lastIndexOf(".") + 1)
        var relativePath: String? = null
        // Any exception while reading the relative path leaves it null instead of failing the row.
        try {
            relativePath = cursor.stringFeildValue(MediaStore.MediaColumns.RELATIVE_PATH)
        } catch (e: Exception) {
        }
        val uri = if (mediaName.endsWith(".vob", true)) {
            ContentUris.withAppendedId(
                MediaStore.Files.getContentUri("external"), mediaId?.toLong() ?: 0L
            )
        } else {
            if (!(secondary as Array<String>).contains(extension)) {
                return null
            }
            ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId?.toLong() ?: 0L
            )
        }
        return MediaFileInfo(
            mediaName,
            uri.toString(),
            size,
            relativePath, width, height, interval
        )
    }

    /**
     * Logs with primary unchanged. A cast failure here goes to zzc.zzp, and send failures are
     * handled inside logEventMessage.
     */
    fun logEvent(event: zzhv?) {
        try {
            logEventMessage(event, primary as zziq)
        } catch (throwable: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", throwable)
        }
    }

    /**
     * Like logEventWithFlags without the flag. The code is written into primary for every later
     * message, while a non-zero timeMillis is applied only to this message's copy.
     */
    fun logEventWithCode(event: zzhv?, code: Int, timeMillis: Long) {
        try {
            val infoBuilder = (primary as zziq).zzo() as zzio
            infoBuilder.zzc(code)
            var info = infoBuilder.zzg() as zziq
            primary = info
            if (timeMillis != 0L) {
                val timedBuilder = info.zzo() as zzio
                timedBuilder.zzo(timeMillis)
                info = timedBuilder.zzg() as zziq
            }
            logEventMessage(event, info)
        } catch (th: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Sets the flag on a rebuilt copy of the event and logs it. Primary is never changed here, and
     * a non-zero time goes only into a per-call copy. A null event fails on !! and is caught, so
     * nothing is sent.
     */
    fun logEventWithTimeFlag(event: zzhv?, timeMillis: Long, flag: Boolean) {
        try {
            val eventBuilder = event!!.zzo() as zzht
            val detailsBuilder = event.zzd().zzo() as zziy
            detailsBuilder.zza(flag)
            eventBuilder.zzn(detailsBuilder)
            val updatedEvent = eventBuilder.zzg() as zzhv
            val info: zziq = if (timeMillis == 0L) {
                primary as zziq
            } else {
                val timedBuilder = (primary as zziq).zzo() as zzio
                timedBuilder.zzo(timeMillis)
                timedBuilder.zzg() as zziq
            }
            logEventMessage(updatedEvent, info)
        } catch (th: Throwable) {
            zzc.zzp("BillingLogger", "Unable to log.", th)
        }
    }
}
