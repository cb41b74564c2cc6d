/*
 * Adapts one object to many callback and host interfaces. Each instance carries a kind code and a
 * target, and every method casts target to the type it needs, so a method whose cast does not fit
 * the current target throws ClassCastException. The batch-list callbacks drive a BatchView set
 * through setBinding. Other methods forward to a ContentInfo, Parcel, cache store, trim
 * controller, rating fragment, billing proxy activity or permission helper. The composable methods
 * build a dirty bit mask from changed, pass it to O, and finally store a ComposeContent or
 * restarter object, each with its own code, in the object returned by s().
 */
package app.binding

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.view.ContentInfo
import androidx.activity.result.ActivityResult
import androidx.compose.ui.unit.LayoutDirection
import app.ads.AdListener
import app.analytics.Analytics
import app.async.BatchView
import app.async.BatchViewContract
import app.async.BatchViewHost
import app.async.ScrollToPositionTask
import app.batch.list.BatchAdapter
import app.compose.lambdas.ComposeAction
import app.compose.lambdas.ComposeContent
import app.config.AppLinks
import app.core.AppGlobals
import app.export.ExportAdHandler
import app.feedback.FeedbackReporter
import app.feedback.RatingFeedbackFragment
import app.feedback.RatingListener
import app.input.ViewModelHolder
import app.input.state.ProcessingAction
import app.logging.EventLogger
import app.logging.events.ExportScreenEvent
import app.main.MainViewModel
import app.media.MediaEntry
import app.navigation.ScreenNavigator
import app.permissions.PermissionHelper
import app.permissions.callback.PermissionCallback
import app.permissions.contract.AppResultContract
import app.permissions.effects.LaunchPermissionEffect
import app.permissions.effects.PermissionPromptRestarter
import app.billing.PremiumStatus
import app.popup.PopupAlignment
import app.processing.callbacks.ProcessingListener
import app.rating.RatingController
import app.rating.state.RatingUiState
import app.storage.CacheStore
import app.storage.index.EntryIndex
import app.storage.index.StoreConfig
import app.storage.snapshot.EntrySnapshot
import app.strings.Strings
import app.sync.stream.FileSelectionListener
import app.sync.stream.SynchronizationContext
import app.theme.ScreenScale
import app.theme.colors.AppColors
import app.theme.type.Typography
import app.trim.PlaybackPositionListener
import app.trim.TrimController
import app.util.Utils
import callbacks.PermissionPromptResultHandler
import callbacks.PermissionResultHandler
import callbacks.RequestPermissionsRestarter
import coil.memory.MemoryCache
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzic
import com.draranor.mediaPicker.data.enums.ComparisonType
import com.draranor.mediaPicker.data.enums.DialogType
import com.draranor.mediaPicker.data.enums.PermissionTypes
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ExportScreenModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import com.valronia.video_compressor.batch_processing.BatchItem
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import recycler.RecyclerViewUtils

/**
 * Which interface methods work on a given instance depends entirely on what target holds, since no
 * method checks kind before casting.
 */
class ViewBinder : q1.z_2, C.b_2, AdListener, RatingListener, Eg.g_2, BatchViewContract, S3.f_2, L1.e_2,
    ProcessingListener, FileSelectionListener, N4.f_2, PlaybackPositionListener, g.a_2 {
    /**
     * Set once by the constructor; constructor(kind) uses it to choose the initial target, and
     * toString returns the ContentInfo wrapper text only for 15.
     */
    val kind: Int
    /**
     * Mutable so setBinding can replace it. A null target fails every non-null cast; scrollTo is
     * the exception, since it casts to a nullable type and does nothing on null.
     */
    var target: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 12, 16, 22, 26 and 27 get dedicated targets, and any other kind gets
        // PermissionHelper(6); for example, kind 3 yields a helper that requestPermissions can
        // cast.
        target = when (kind) {
            12 -> i0.e_2(arrayOfNulls<J.i_2>(16))
            16 -> M1.g_2(this)
            // This map is the one cacheByFirstId expects, and it keeps entries in first-insertion
            // order.
            22 -> LinkedHashMap<Any?, Any?>()
            26 -> null
            27 -> AtomicInteger(0)
            else -> PermissionHelper(6)
        }
    }

    /**
     * flag is never read, and target starts null, so setBinding has to run before any BatchView
     * method.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
        target = null
    }

    /**
     * store is never read; the activity becomes target under kind 9.
     */
    constructor(store: CacheStore?, activity: Activity) {
        kind = 9
        target = activity
    }

    /**
     * Kind 15 marks a ContentInfo wrapper, which getSource, k, o, c and toString read.
     */
    constructor(info: ContentInfo) {
        kind = 15
        target = info
    }

    /**
     * Accepts any target with any kind, so nothing checks that they match the methods later
     * called.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Casting here makes a host of another type fail at binding time rather than in a later
     * callback.
     */
    override fun setBinding(binding: BatchViewHost) { target = binding as BatchView }

    override fun hideOverlay() { (target as BatchView).optionsLayout.visibility = 8 }

    override fun showOverlay() { (target as BatchView).optionsLayout.visibility = 0 }

    override fun showProgressView() { (target as BatchView).primaryButton.visibility = 0 }

    override fun hideProgressView() { (target as BatchView).primaryButton.visibility = 8 }

    override fun updateProgress(progress: Int) { (target as BatchView).progressBar.progress = progress }

    override fun hideLabel() { (target as BatchView).titleText.visibility = 8 }

    override fun showLabel(text: String) { (target as BatchView).labelText.text = text; (target as BatchView).titleText.visibility = 0 }

    /**
     * Indices outside 0 until items.size are ignored; with three items, index 3 or -1 triggers no
     * notification.
     */
    override fun notifyItemAt(index: Int) { val adapter = (target as BatchView).presenter; if (index >= 0 && index < adapter.items.size) adapter.notifyItemChanged(index) }

    override fun setSubtitle(text: String) { (target as BatchView).subtitleText.text = text }

    fun createAccessibilityNodeInfo(virtualViewId: Int): M1.f_2? = null

    /**
     * dirty keeps only bit 1 of changed, and it goes to O both as the value and as its nonzero
     * test.
     */
    fun composeHeader(composer: g0.n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-12788819)
        val dirty = changed and 1
        if (composerImpl.O(dirty, dirty != 0)) {
            val arrangement = F.k.a
            // The value passed to F.k.g is eight times the smaller screen scale; a width of 2 and
            // a height of 3 give 16.
            val measurePolicy = F.w_2.a(F.k.g(Math.min(ScreenScale.width, ScreenScale.height).toFloat() * 8), s0.c_2.n, composerImpl, 48)
            val compoundKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, s0.o_2.e)
            val nodeFactory = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != compoundKeyHash) {
                s2.c_2.t(compoundKeyHash, composerImpl, compoundKeyHash, setHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            val title = Strings.current().title
            val titleStyle = Typography.title
            a0.P_2.b(title, null, AppColors.text.heading, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composerImpl, 0, 1572864, 65530)
            val subtitle = Strings.current().subtitle
            val bodyStyle = Typography.body
            val lineHeight = com.bumptech.glide.e_2.y(20)
            a0.P_2.b(subtitle, null, AppColors.text.body, 0L, 0L, l1.j_2(3), lineHeight, 0, false, 0, 0, bodyStyle, composerImpl, 0, 1572870, 63994)
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        // Stores ComposeContent with code 5 when s() returns an object. composeDialog uses 0 and
        // 2, composeFooter uses 3 and composeIcon uses 4.
        composerImpl.s()?.let { it.d = ComposeContent(this, changed, 5) }
    }

    override fun showList() { (target as BatchView).listView.visibility = 0 }

    override fun hideList() { (target as BatchView).listView.visibility = 8 }

    override fun scrollTo(pos: Int) {
        val view = target as BatchView?
        if (view != null) {
            val rv = view.listView
            // The scroll is posted only when the position is not already visible, so repeated
            // calls for a visible row do nothing. The post defers the scroll to a later message on
            // rv's queue.
            if (rv != null && !RecyclerViewUtils.isPositionVisible(rv, pos)) { rv.post(ScrollToPositionTask(rv, pos, 0)) }
        }
    }

    override fun showMessage(message: String) { (target as BatchView).errorView.text = message; (target as BatchView).errorView.visibility = 0 }

    override fun hideMessage() { (target as BatchView).errorView.visibility = 8 }

    /**
     * The thumbnail drawable must be Animatable; any other drawable, or none, makes the cast throw
     * after animationLayout has already been shown.
     */
    override fun showAnimatedIcon() { val v = target as BatchView; v.animationLayout.visibility = 0; val d = v.thumbnailView.drawable; (d as Animatable).start() }

    override fun hideBanner() { (target as BatchView).headerView.visibility = 8 }

    override fun addItem(item: BatchItem) { (target as BatchView).presenter.addItem(item) }

    override fun lockItems() { (target as BatchView).presenter.selectionLocked = true }

    override fun removeItem(index: Int) { (target as BatchView).presenter.removeItem(index) }

    override fun j(classId: rg.b_2): Eg.f_2? {
        // Searches the list returned for classId.a in order and returns the first non-null result
        // from a Fg.d_2 entry. Other entries are skipped, and null comes back when none match or
        // the list is empty.
        for (fragment in Nf.v_2.i(target as Nf.H_2, classId.a) as ArrayList<Nf.E_2>) {
            if (fragment is Fg.d_2) {
                val classData = fragment.C.j(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    override fun b(): String = (target as K3.f_2).n

    override fun getSource(): Int = (target as ContentInfo).getSource()

    override fun e(level: Int) {}

    override fun onAdDismissed() {
        // The pending ad is cleared first either way; the screen resumes only while
        // AppGlobals.adSession is set.
        ExportAdHandler.clearPendingAd()
        if (AppGlobals.adSession != null) {
            ScreenNavigator.resumeScreen()
        }
    }

    override fun onAdSkipped() {
        val handler = target as ExportAdHandler
        ExportAdHandler.clearPendingAd()
        val value = handler.exportScreenModel.modelType.value
        // Without a purchase manager the event is always logged; with one, it is logged only for
        // non-premium users. A null model type is logged as an empty string, and nothing is logged
        // when no logger exists.
        if (if (Utils.purchaseManager != null) !PremiumStatus.isPremium() else true) {
            val event = ExportScreenEvent(value ?: "")
            val logger: EventLogger? = AppGlobals.eventLogger
            if (logger != null) {
                logger.log(event)
            }
        }
    }

    fun writeFloat(value: Float) { (target as Parcel).writeFloat(value) }

    override fun k(): ClipData = (target as ContentInfo).getClip()

    /**
     * Writes value into status for the enabled slot; markReady follows only for true, so disabling
     * never calls it.
     */
    fun setEnabledState(value: Boolean) { (target as SynchronizationContext).status.write((target as SynchronizationContext).enabled, value); if (value) (target as SynchronizationContext).markReady() }

    override fun f(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<*, *>) {
        (target as D2.v_2).o(key, bitmap, extras, Utils.allocationByteCount(bitmap))
    }

    override fun hideErrorBadge() { (target as BatchView).errorView.visibility = 8 }

    override fun reportFeedback(rating: Int, feedback: String, list: ArrayList<*>) {
        val fragment = target as RatingFeedbackFragment
        // The fragment records the feedback before the reporter sends it; the payload is built
        // from the same rating, text and list, paired with the current model type.
        fragment.submitFeedback(rating, feedback, list)
        val reporter = fragment.feedbackReporter as FeedbackReporter
        val value = (fragment.exportScreenModel as ExportScreenModel).modelType.value
        reporter.report(value, FeedbackReporter.buildPayload(rating, feedback, list))
    }

    fun addExtraDataToAccessibilityNodeInfo(virtualViewId: Int, info: M1.f_2, extraDataKey: String, arguments: Bundle?) {}

    fun getCachedEntry(): EntrySnapshot? {
        val store = target as CacheStore
        val index = store.index as EntryIndex
        // ensureOpen and find run together while holding the index monitor, so code that
        // synchronizes on the same index cannot interleave between them. The snapshot is built
        // after the lock is released, and a null result means no entry was found.
        val entry = synchronized(index) {
            store.ensureOpen(true)
            index.find((store.config as StoreConfig).key)
        }
        if (entry != null) {
            return EntrySnapshot(entry)
        }
        return null
    }

    override fun toString(): String = when (kind) {
        15 -> "ContentInfoCompat{" + (target as ContentInfo) + "}"
        else -> super.toString()
    }

    fun cacheByFirstId(entry: MediaEntry) {
        val entries = target as LinkedHashMap<Long, MediaEntry>
        val ids = entry.ids
        // The first writer wins: an entry whose first id is already a key is dropped, and an entry
        // with no ids is ignored. For example, entries with ids [7, 9] and then [7] keep only the
        // first.
        if (ids.size > 0 && !entries.containsKey(ids[0])) {
            entries[entry.ids[0]] = entry
        }
    }

    override fun v(program: S3.e_2) {
        val query = target as K3.f_2
        val length = query.x.size
        // Index 0 is skipped. For each later index, the code in x chooses which parallel array is
        // read and which method of program receives the index. Code 5 passes the index alone,
        // codes 3 and 4 assert non-null values, and codes outside 1 to 5 are ignored.
        for (i in 1 until length) {
            when (query.x[i]) {
                1 -> program.d(i, query.y[i])
                2 -> program.j(i, query.z[i])
                3 -> program.z(i, query.A[i]!!)
                4 -> program.L(i, query.B[i]!!)
                5 -> program.e(i)
            }
        }
    }

    override fun setEndTime(position: Long) {
        val controller = target as TrimController
        val session = controller.session
        // Computed in doubles as position over durationMs times 100, so 15000 of 60000 ms gives
        // 25.0. A zero durationMs yields Infinity, or NaN when position is also zero.
        session.progressPercent = (position * 1.0 / (session.durationMs * 1.0)).toFloat() * 100.0f
        controller.view.setPositionText(com.bumptech.glide.f_2.P(position))
        controller.session.positionText = com.bumptech.glide.f_2.P(position)
        val view = controller.view
        val current = controller.session
        // updateRange gets the new start percent with the session's unchanged endPercent, and
        // refresh runs last.
        view.updateRange(current.progressPercent, current.endPercent)
        controller.refresh()
    }

    override fun setProgress(progress: Int, total: Int) {
        val view = (target as BatchView).countText
        val locale = Locale.US
        // Formats as progress slash total; 3 and 10 give 3/10.
        view.text = "$progress/$total"
    }

    override fun o(): Int = (target as ContentInfo).getFlags()

    fun composeDialog(composer: g0.n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-1474801647)
        // dirty gets 4 when i(this) is true and 2 otherwise, merged with changed. O's second
        // argument is false exactly when the low two bits equal 2, for example when changed is 0
        // and i(this) is false.
        val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
        if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
            // When the target's value is false, the code-0 ComposeContent is stored and the method
            // returns, skipping both the dialog and the trailing code-2 store.
            if (!((target as g0.G0_2).value as Boolean)) {
                val scope = composerImpl.s()
                if (scope != null) {
                    scope.d = ComposeContent(this, changed, 0)
                    return
                }
                return
            }
            val changedThis = composerImpl.i(this)
            var onDismiss = composerImpl.L()
            // The dismiss action is rebuilt only when i(this) is true or L() returns the g0.m_2.a
            // sentinel, then stored with i0 so later passes reuse it.
            if (changedThis || onDismiss === g0.m_2.a) {
                onDismiss = ComposeAction(this, 0)
                composerImpl.i0(onDismiss)
            }
            android.support.v4.media.session.a_2.a(onDismiss as () -> Unit, null, o0.c_2.e(1165992858, ComposeContent(this), composerImpl), composerImpl,
                384, 2)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s() ?: return
        scope.d = ComposeContent(this, changed, 2)
    }

    fun writeByte(value: Byte) { (target as Parcel).writeByte(value) }

    override suspend fun n(scope: B.D0_2, offset: Float, velocity: Float, onAnimationStep: (Float) -> Unit): C.a_2 {
        return C.k.a(scope, offset, x.d_2.b(0.0f, velocity, 28), target as x.t_2, onAnimationStep) as C.a_2
    }

    fun requestPermissions(permissionTypes: ArrayList<PermissionTypes>, permissionCallback: PermissionCallback, composer: g0.n_2, changed: Int) {
        val helper = target as PermissionHelper
        val composerImpl = composer as g0.r
        composerImpl.Z(2082959848)
        // Each argument contributes a pair of bits: 4 or 2 for permissionTypes, 32 or 16 for the
        // callback, and 256 or 128 for this. With changed 0 and none of them changed, dirty is
        // 146, and 146 masked by 0x93 stays 146, so O receives false.
        val dirty = (if (composerImpl.i(permissionTypes)) 4 else 2) or changed or (if (composerImpl.g(permissionCallback)) 32 else 16) or
            (if (composerImpl.g(this)) 256 else 128)
        if (composerImpl.O(dirty and 1, (dirty and 0x93) != 146)) {
            val permissions = PermissionHelper.requiredPermissions(permissionTypes)
            // With nothing to request, the callback hears grant at once and no launcher is
            // created.
            if (permissions.isEmpty()) {
                composerImpl.X(-230357100)
                composerImpl.q(false)
                permissionCallback.onPermissionGranted(DialogType.SYSTEM_PERMISSION_DIALOG)
            } else {
                val comparison = ComparisonType.GREATER_OR_EQUAL
                val sdkInt = Build.VERSION.SDK_INT
                // comparison is fixed to GREATER_OR_EQUAL, so only sdkInt >= 34 decides
                // sdkMatches.
                val sdkMatches = when (comparison) {
                    ComparisonType.LESS -> sdkInt < 34
                    ComparisonType.LESS_OR_EQUAL -> sdkInt <= 34
                    ComparisonType.EQUAL -> sdkInt == 34
                    ComparisonType.GREATER -> sdkInt > 34
                    ComparisonType.GREATER_OR_EQUAL -> sdkInt >= 34
                }
                // On Android 14+ a request for video access only is reported as partial access.
                if (sdkMatches && permissionTypes.contains(PermissionTypes.VIDEO_PERMISSION)
                    && permissions.contentEquals(arrayOf("android.permission.READ_MEDIA_VIDEO"))) {
                    // The array must equal exactly this one permission; a set with
                    // READ_MEDIA_VIDEO plus any other entry falls through to the launcher.
                    composerImpl.X(-230155693)
                    composerImpl.q(false)
                    permissionCallback.onPartialAccess(DialogType.SYSTEM_PERMISSION_DIALOG)
                } else {
                    composerImpl.X(-230025307)
                    // Shifting by 3 moves the callback pair down to the low bits, so its 32
                    // becomes 4 and its 16 becomes 2 for the test below.
                    val shifted = dirty shr 3
                    val contract = AppResultContract(6)
                    val invalid = composerImpl.g(helper) or
                        !((((shifted and 0xe) xor 6) <= 4 || !composerImpl.i(permissionCallback)) && (shifted and 6) != 4)
                    var onResult = composerImpl.L()
                    // The result handler is rebuilt when invalid is true or nothing was stored
                    // yet, so a changed helper or callback gets a fresh PermissionResultHandler.
                    if (invalid || onResult === g0.m_2.a) {
                        onResult = PermissionResultHandler(2, helper, permissionCallback)
                        composerImpl.i0(onResult)
                    }
                    // The launcher is built from AppResultContract(6) and the handler, then passed
                    // with the permissions array.
                    helper.launch(q2.f_2.e0(contract, onResult as Function1<Any?, Unit>, composerImpl), permissions, composerImpl, 8)
                    composerImpl.q(false)
                }
            }
        } else {
            composerImpl.R()
        }
        // Stores a RequestPermissionsRestarter holding the same arguments, changed and code 3.
        composerImpl.s()?.let { it.d = RequestPermissionsRestarter(this, permissionTypes, permissionCallback, changed, 3) }
    }

    fun composeIcon(composer: g0.n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-1355735400)
        val dirty = changed and 1
        if (composerImpl.O(dirty, dirty != 0)) {
            val painter = Tg.f_2.J(2131231377, composerImpl, 0)
            // The size is 84 times the smaller screen scale; scales 1.5 and 2 give 126.
            val size = Math.min(ScreenScale.width, ScreenScale.height).toFloat() * 84
            z.X_2.a(painter, null, androidx.compose.foundation.layout.c_2.l(s0.o_2.e, size), null, null, 0.0f, null, composerImpl, 48, 120)
        } else {
            composerImpl.R()
        }
        composerImpl.s()?.let { it.d = ComposeContent(this, changed, 4) }
    }

    override fun c(): ContentInfo = target as ContentInfo

    override fun q(key: MemoryCache.Key): N4.a_2? = null

    // Encodes a text unit as its type code (0 unspecified, 1 sp, 2 em) followed by its value.
    fun writeLong(value: Long) {
        val type = m1.n_2.b(value)
        val unspecified = m1.o_2.a(type, 0L)
        var code = 0
        if (!unspecified) {
            if (m1.o_2.a(type, 4294967296L)) {
                code = 1
            } else if (m1.o_2.a(type, 8589934592L)) {
                code = 2
            }
        }
        // The code byte is always written, and the float follows only when the type is not the
        // unspecified value, so a reader must read the byte first to know whether a float comes
        // next.
        writeByte(code.toByte())
        if (!m1.o_2.a(m1.n_2.b(value), 0L)) {
            writeFloat(m1.n_2.c(value))
        }
    }

    /**
     * Copies list into a new ArrayList so later changes to the caller's list do not reach the
     * adapter, then refreshes every row.
     */
    override fun setItems(list: List<*>) { val adapter: BatchAdapter = (target as BatchView).presenter; adapter.items = ArrayList(list); adapter.notifyDataSetChanged() }

    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean = false

    fun findFocus(focus: Int): M1.f_2? = null

    // Positions the popup relative to the anchor, shifted by the offset supplied by the target.
    override fun a(anchorBounds: m1.k, windowSize: Long, layoutDirection: LayoutDirection, popupContentSize: Long): Long {
        // offset packs x in the high 32 bits and y in the low 32; the target function is invoked
        // on every call.
        val offset = ((target as Function0<*>).invoke() as m1.j_2).a
        // Horizontal placement honors the layout direction, while the vertical call below always
        // passes true.
        val x = PopupAlignment.position(anchorBounds.a + (offset shr 32).toInt(), (popupContentSize shr 32).toInt(), (windowSize shr 32).toInt(),
            layoutDirection == LayoutDirection.Ltr)
        // Repacks the result with x in the high half and y in the low half. An offset of (10, 20)
        // with anchor left 100 and top 50 positions from 110 and 70.
        return (PopupAlignment.position(anchorBounds.b + (offset and 0xffffffffL).toInt(), (popupContentSize and 0xffffffffL).toInt(),
            (windowSize and 0xffffffffL).toInt(), true).toLong() and 0xffffffffL) or (x.toLong() shl 32)
    }

    /**
     * Each argument's bit pair is computed only when the caller left that slot zero in changed.
     * With changed 0 the slots become 4 or 2, 32 or 16, 256 or 128, and 2048 or 1024.
     */
    fun PermissionPrompt(permissionCallback: PermissionCallback, permissionTypes: ArrayList<PermissionTypes>, onAppResume: () -> Unit, composer: g0.n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-729457259)
        var dirty: Int
        if ((changed and 6) == 0) {
            // Bit 8 of changed decides whether g or i compares the callback.
            dirty = (if (if ((changed and 8) == 0) composerImpl.g(permissionCallback) else composerImpl.i(permissionCallback)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.i(permissionTypes)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.i(onAppResume)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composerImpl.g(this)) 2048 else 1024)
        }
        // 0x493 covers bit 1 and the upper bit of each slot, and 1170 is the all-unchanged pattern
        // 2, 16, 128 and 1024 combined, for which O receives false.
        if (composerImpl.O(dirty and 1, (dirty and 0x493) != 1170)) {
            var contract = composerImpl.L()
            val empty = g0.m_2.a
            // The contract is created on the first pass only and reused afterward.
            if (contract === empty) {
                contract = AppResultContract(0)
                composerImpl.i0(contract)
            }
            val invalidTypes = ((dirty and 0x1c00) == 2048) or composerImpl.i(permissionTypes)
            // The handler is rebuilt when the this slot reads 2048, i reports permissionTypes
            // changed, the callback slot reads 4 or i reports a change under bit 8, or the
            // onAppResume slot reads 256.
            val invalid = ((dirty and 0xe) == 4 || (dirty and 8) != 0 && composerImpl.i(permissionCallback)) or invalidTypes or
                ((dirty and 0x380) == 256)
            var onResult = composerImpl.L()
            if (invalid || onResult === empty) {
                val handler = PermissionPromptResultHandler(this, permissionTypes, permissionCallback, onAppResume, 3)
                composerImpl.i0(handler)
                onResult = handler
            }
            val launcher = q2.f_2.e0(contract as h.a_2, onResult as Function1<Any?, Unit>, composerImpl)
            val changedLauncher = composerImpl.i(launcher)
            var effect = composerImpl.L()
            // A new LaunchPermissionEffect is made only when the launcher differs from the stored
            // one, and g0.I_2.d receives it with Unit as key.
            if (changedLauncher || effect === empty) {
                effect = LaunchPermissionEffect(launcher, null, 0)
                composerImpl.i0(effect)
            }
            g0.I_2.d(composerImpl, Unit, effect as Function2<Any?, Any?, Any?>)
        } else {
            composerImpl.R()
        }
        // Stores a PermissionPromptRestarter carrying all arguments, changed and code 0.
        composerImpl.s()?.let { it.d = PermissionPromptRestarter(this, permissionCallback, permissionTypes, onAppResume, changed, 0) }
    }

    override fun h(result: Any?) {
        // The proxy activity is finished on every path, after the response code and extras go to
        // the receiver held in A, or after a log line when that receiver is null.
        val proxyActivity = target as ProxyBillingActivityV2
        val activityResult = result as ActivityResult
        val resultData = activityResult.data
        val resultCode = activityResult.resultCode
        var bundle = if (resultData == null) null else resultData.extras

        // A non-OK result code still forwards a bundle: an empty one is created when the intent
        // had no extras, then tagged with the internal error reason and details.
        if (resultCode != Activity.RESULT_OK) {
            if (bundle == null) {
                bundle = Bundle()
            }
            zzc.zzo("ProxyBillingActivityV2", "External offer flow finished with resultCode: $resultCode")
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", zzic.ERROR_IN_ACTIVITY_RESULT.zza())
            bundle.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: $resultCode")
        }

        // The response code is read from the result intent whatever resultCode was, and a nonzero
        // value is logged only after sending.
        val responseCode = zzc.zzi(resultData, "ProxyBillingActivityV2").a
        val receiver = proxyActivity.A
        if (receiver != null) {
            receiver.send(responseCode, bundle)
        } else {
            zzc.zzo("ProxyBillingActivityV2", "External offer flow result receiver is null")
        }

        if (responseCode != 0) {
            zzc.zzo("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: $responseCode")
        }
        proxyActivity.finish()
    }

    override fun onRatingSelected(rating: Int) {
        val fragment = target as RatingFeedbackFragment
        val controller = fragment.ratingController as RatingController
        // Only rating 5 takes this path: the controller closes with false, the state records the
        // app as rated, a rating-5 entry with empty text is submitted and the rate link opens. Any
        // other rating just closes the controller with true.
        if (rating == 5) {
            controller.close(false)
            ((controller.host.viewModel as MainViewModel).ratingState.current as RatingUiState).isRated.value = true
            fragment.submitFeedback(5, "", ArrayList<Any>())
            val url = AppLinks.rateUrl
            try {
                val uri = Uri.parse(url)
                val intent = Intent("android.intent.action.VIEW", uri)
                intent.flags = 268468224
                val activity = AppGlobals.currentActivity()
                // The current activity starts the intent when available; the app context is used
                // only otherwise.
                if (activity != null) {
                    activity.startActivity(intent)
                }
                val context = AppGlobals.appContext()
                if (activity == null && context != null) {
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
            }
            return
        }
        controller.close(true)
    }

    override fun onProcessingInfoReady(noiseReductionModel: OutputAudioProcessingInfoModel) {}

    fun composeFooter(composer: g0.n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(1131217003)
        // dirty and the O test work as in composeDialog.
        val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
        if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
            val modifier = s0.o_2.e
            val wrapped = androidx.compose.foundation.layout.c_2.r(modifier, null, 3)
            val widthScale = ScreenScale.width
            val heightScale = ScreenScale.height
            val scale = Math.min(widthScale, heightScale).toFloat()
            val cornerRadius = 8f
            // Values derived from the smaller scale are 8 times for cornerRadius, 1 times, and
            // later 28 and 12 times; scale 2 yields 16, 2, 56 and 24.
            val bordered = z.p_2.a(ye.b_2.a(wrapped, N.e_2.b(scale * cornerRadius)), Math.min(widthScale, heightScale).toFloat() * 1, AppColors.accent.primary,
                N.e_2.b(Math.min(widthScale, heightScale).toFloat() * cornerRadius))
            val changedThis = composerImpl.i(this)
            var onClick = composerImpl.L()
            // The click action is cached the same way as composeDialog's dismiss action, using
            // ComposeAction code 1.
            if (changedThis || onClick === g0.m_2.a) {
                onClick = ComposeAction(this, 1)
                composerImpl.i0(onClick)
            }
            val clickable = androidx.compose.foundation.a_2.f(bordered, false, null, onClick as () -> Unit, 15)
            val measurePolicy = F.q_2.d(s0.c_2.a, false)
            val compoundKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, clickable)
            val nodeFactory = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != compoundKeyHash) {
                s2.c_2.t(compoundKeyHash, composerImpl, compoundKeyHash, setHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            val label = Strings.current().actionLabel
            val style = Typography.button
            val color = AppColors.text.primary
            a0.P_2.b(label,
                androidx.compose.foundation.layout.a_2.l(modifier, Math.min(widthScale, heightScale).toFloat() * 28,
                    Math.min(widthScale, heightScale).toFloat() * 12), color, 0L, 0L, null, 0L, 0, false, 0, 0, style, composerImpl, 0, 1572864, 65528)
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        // Stores ComposeContent with code 3.
        composerImpl.s()?.let { it.d = ComposeContent(this, changed, 3) }
    }

    override fun setInputFiles(fileUris: ArrayList<*>) {
        (target as ViewModelHolder).viewModel.let { viewModel ->
            synchronized(viewModel.batchLock) {
                // The replacement happens while holding batchLock, so readers locking the same
                // object see the old or the new list whole; toList takes a copy of fileUris.
                viewModel.selectedMediaFiles = fileUris.toList()
            }

            // Analytics is logged only when a current activity exists; the refresh and the event
            // follow in every case, outside the lock.
            ScreenNavigator.getCurrentActivity()?.let { activity ->
                Analytics.log(activity, "VidCompInputScreenActivity")
            }

            viewModel.refreshBatchItems()
            // The count comes from fileUris, so an empty list sends ProcessingAction(0).
            viewModel.sendEvent(ProcessingAction(fileUris.size))
        }
    }

    override fun setCountText(count: Int) { (target as BatchView).sizeText.text = count.toString() }

    override fun setTotalCount(count: Int) { (target as BatchView).totalText.text = count.toString() }
}
