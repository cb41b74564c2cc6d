/*
 * Gathers unrelated top-level helpers used directly by other code: lifecycle-aware StateFlow
 * collection for Compose, reflection helpers that pick a caller wrapper and unbox receivers or
 * multi-field values, output file naming, media permission checks, focus-search geometry, range
 * and array utilities, status bar coloring, a small least-squares fit, bit-field skipping and the
 * purchase-screen composables. File naming runs from uniqueFileName or uniqueFileNameIfExists
 * through getMaxFileNameBytes, sanitizeFileName and truncateToByteLength. Candidates are tested
 * with fileExistsInSet or buildFilePath, and counters are added with appendSuffixWithinBytes.
 * collectBusyOutputNames supplies the extension-free names already claimed by queues and services.
 * Shared mutable state includes the top-level fields, a counter kept in PrefsStore and view tags.
 * The purchase composables nest as FeatureComparisonTable, FeatureComparisonRow and
 * FeatureAvailabilityIcon, and all of them read colors from PurchaseTheme.
 */
package app.util6

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.em
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import appcontext.ContextHolder
import appinfo.AppInfo
import batchqueue.BatchQueueManager
import prefs.PrefsStore
import theme.PurchaseDimens
import theme.PurchaseTheme
import theme.PurchaseTypography

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Platform
import com.brarazo.mediapicker.domain.enums.MediaType
import com.valronia.video_compressor.batch_processing.BatchQueue
import com.valronia.video_compressor.constants.OutputPaths
import com.valronia.video_compressor.screens.purchaseScreenV2.viewModel.PurchaseV2Feature
import com.valronia.video_compressor.services.BatchProcessingService
import com.valronia.video_compressor.services.FFService

import io.reactivex.Scheduler
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException

import java.io.File
import java.io.Serializable
import java.lang.reflect.Method
import java.util.concurrent.Callable

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * Declares no members; the Int passed to the second constructor is not stored anywhere.
 */
abstract class FloatMath {
    constructor()

    constructor(variant: Int)
}

@Volatile
@JvmField
var sharedInstance: G2.o_2? = null

/**
 * Last positive status bar inset top in pixels, written by applyStatusBarColor and by the scrim's
 * insets listener; it stays 0 until a positive inset has been seen and serves as the fallback
 * height when insets are not yet available.
 */
@JvmField
var statusBarHeight: Int = 0

/**
 * Filled once by sealedRecordMethods and returned on later calls, so the four reflective lookups
 * run only while it is still null.
 */
@JvmField
var sealedRecordCache: p4.g_2? = null

@JvmField
var firstGraphicsCache: z0.e_2? = null

@JvmField
var secondGraphicsCache: z0.a_2? = null

@JvmField
var drawingCache: B0.b_2? = null

/**
 * Starts from flow.value so the first composition already has a value, then collects only while
 * the lifecycle is at least STARTED. Leaving STARTED cancels collection, and returning restarts
 * it. Because a StateFlow hands its current value to each new collector, the state catches up on
 * any value missed while stopped.
 */
@Composable
fun <T> collectAsStateWithLifecycle(flow: StateFlow<T>): State<T> {
    val lifecycleOwner = LocalLifecycleOwner.current
    val minActiveState = Lifecycle.State.STARTED
    val context = EmptyCoroutineContext
    val initialValue = flow.value
    val lifecycle = lifecycleOwner.lifecycle
    // The keys restart the producer whenever the flow, the lifecycle, the minimum state or the
    // context changes, so a new flow instance is never left uncollected.
    return produceState(initialValue, flow, lifecycle, minActiveState, context) {
        lifecycle.repeatOnLifecycle(minActiveState) {
            withContext(context) { flow.collect { value = it } }
        }
    }
}

/**
 * Checks in order and returns at the first match: ug.f_2.a on the descriptor, ug.f_2.f on any F0()
 * or K() parameter type, ug.f_2.b on the return type's classifier, then ug.f_2.f on
 * expectedReceiverType. Any match wraps caller in If.A_2 with isDefault passed through; otherwise
 * caller is returned unchanged.
 */
fun wrapIfSuspend(caller: If.e_2, descriptor: Nf.c_2, isDefault: Boolean): If.e_2 {
    if (ug.f_2.a(descriptor)) return If.A_2(caller, descriptor, isDefault)
    if (descriptor.F0().any { ug.f_2.f(it.type) }) return If.A_2(caller, descriptor, isDefault)
    if (descriptor.K().any { ug.f_2.f(it.type) }) return If.A_2(caller, descriptor, isDefault)
    // Stays null when there is no return type or when its classifier m() is null; only an explicit
    // true selects the wrapper.
    val returnsValueClass = descriptor.returnType?.let { it.x().m()?.let { c -> ug.f_2.b(c) } }
    if (returnsValueClass == true) return If.A_2(caller, descriptor, isDefault)
    // When expectedReceiverType gives null, the elvis falls back to the unwrapped caller.
    return expectedReceiverType(descriptor)?.let { ug.f_2.f(it) }?.let { if (it) If.A_2(caller, descriptor, isDefault) else caller } ?: caller
}

/**
 * Builds one Qf.S_2 for newOwner per position, taking its type from list and every other attribute
 * from the old parameter at the same index.
 */
fun copyValueParameters(list: ArrayList<Ig.y_2>, oldValueParameters: List<Qf.S_2>, newOwner: Nf.t_2): ArrayList<Qf.S_2> {
    // Kotlin assert only fires when JVM assertions are enabled; without them, zip quietly stops at
    // the shorter list.
    assert(list.size == oldValueParameters.size)
    return list.zip(oldValueParameters).mapTo(ArrayList()) { (newType, oldParameter) ->
        Qf.S_2(
            newOwner,
            null,
            oldParameter.z,
            oldParameter.annotations,
            oldParameter.name,
            newType,
            oldParameter.s1(),
            oldParameter.B,
            oldParameter.C,
            if (oldParameter.D != null) yg.d_2.j(newOwner).c().f(newType) else null,
            oldParameter.source
        )
    }
}

/**
 * The extension receiver takes priority. The dispatch receiver's own type is used only for Nf.i_2
 * descriptors; any other descriptor with a dispatch receiver falls back to its containing class's
 * p() type. Null results when there is no receiver or when the container is not an Nf.e_2.
 */
fun expectedReceiverType(descriptor: Nf.c_2): Ig.y_2? {
    val extensionReceiver = descriptor.W()
    val dispatchReceiver = descriptor.T()
    if (extensionReceiver != null) {
        return extensionReceiver.type
    }
    if (dispatchReceiver != null) {
        if (descriptor is Nf.i_2) {
            return dispatchReceiver.type
        }
        val containingClass = descriptor.l_3() as? Nf.e_2
        if (containingClass != null) {
            return containingClass.p()
        }
    }
    return null
}

/**
 * getDeclaredMethod sees only methods declared on inlineClass itself, not inherited ones. A
 * missing method becomes Hf.y0_2, whose message names both the class and the descriptor.
 */
fun findUnboxMethod(inlineClass: Class<*>, descriptor: Nf.c_2): Method {
    try {
        return inlineClass.getDeclaredMethod("unbox-impl")
    } catch (e: NoSuchMethodException) {
        throw Hf.y0_2("No unbox method found in inline class: $inlineClass (calling $descriptor)")
    }
}

/**
 * Each flattened property name gains the prefix "unbox-impl-", so the names ["x", "y-a"] look up
 * "unbox-impl-x" and "unbox-impl-y-a". Null means the type does not qualify, and a name with no
 * declared method throws NoSuchMethodException.
 */
fun findMultiFieldUnboxMethods(type: Ig.C_2): ArrayList<Method>? {
    val names = multiFieldUnboxMethodNames(Ig.c_2.b(type)) ?: return null
    val methodNames = names.map { "unbox-impl-$it" }
    val inlineClass = Hf.O0_2.i(type.x().m() as Nf.e_2)!!
    return methodNames.mapTo(ArrayList()) { inlineClass.getDeclaredMethod(it) }
}

/**
 * Flattens nested properties depth-first into dash-joined paths. Example: properties a (not
 * qualifying) and b (qualifying, with properties c and d) give ["a", "b-c", "b-d"]. Returns null
 * when ug.f_2.g rejects the type; c0() must be an Nf.A_2 or the !! below throws.
 */
fun multiFieldUnboxMethodNames(type: Ig.C_2): ArrayList<String>? {
    if (!ug.f_2.g(type)) return null
    val classDescriptor = type.x().m() as Nf.e_2
    val representation = classDescriptor.c0() as? Nf.A_2
    val result = ArrayList<String>()
    for ((name, propertyType) in representation!!.a) {
        val nested = multiFieldUnboxMethodNames(propertyType)
        val names = nested?.map { "${name.c()}-$it" } ?: listOf(name.c())
        result.addAll(names)
    }
    return result
}

/**
 * Takes the first supertype, skipping those accepted by Kf.i_2.x, whose classifier has kind CLASS
 * or ENUM_CLASS. It returns that class's v0() when it is an fg.C_2 and otherwise repeats the
 * search from that class. Recursion depth equals the length of the superclass chain, and null
 * means no such superclass was found.
 */
fun parentJavaStaticScope(classDescriptor: Nf.e_2): fg.C_2? {
    var superClass: Nf.e_2? = null
    for (supertype in classDescriptor.p().x().t()) {
        if (Kf.i_2.x(supertype)) continue
        val classifier = supertype.x().m()
        if (ug.d_2.l(classifier, ClassKind.CLASS) || ug.d_2.l(classifier, ClassKind.ENUM_CLASS)) {
            superClass = classifier as Nf.e_2
            break
        }
    }
    if (superClass == null) return null
    // as? binds tighter than ?:, so recursion happens only when the cast fails.
    return superClass.v0() as? fg.C_2 ?: parentJavaStaticScope(superClass)
}

/**
 * A type whose classifier does not resolve through inlineClassOfDescriptor gives null. When
 * Ig.Y_2.e holds for the type, null is also returned if the ug.f_2.h result is missing, itself
 * passes Ig.Y_2.e, or passes Kf.i_2.F.
 */
fun inlineClassOf(type: Ig.y_2): Class<*>? {
    val inlineClass = inlineClassOfDescriptor(type.x().m()) ?: return null
    if (Ig.Y_2.e(type)) {
        val underlying = ug.f_2.h(type)
        if (underlying == null || Ig.Y_2.e(underlying) || Kf.i_2.F(underlying)) {
            return null
        }
    }
    return inlineClass
}

/**
 * Only an Nf.e_2 accepted by ug.f_2.b is resolved; null and every other descriptor give null. An
 * accepted class must resolve to a Class, or Hf.y0_2 is thrown with its name and class id.
 */
fun inlineClassOfDescriptor(descriptor: Nf.j_2?): Class<*>? {
    if (descriptor is Nf.e_2 && ug.f_2.b(descriptor)) {
        return Hf.O0_2.i(descriptor)
            ?: throw Hf.y0_2("Class object for the class " + descriptor.name + " cannot be found (classId=" + yg.d_2.f(descriptor) + ")")
    }
    return null
}

/**
 * Returns value untouched on each of the three early exits. Otherwise it reflectively calls the
 * receiver class's "unbox-impl" on value, so value must be an instance of that class;
 * Method.invoke throws when it is null or of another type.
 */
fun unboxReceiverIfNeeded(value: Any?, descriptor: Nf.c_2): Any? {
    if (descriptor is Nf.L_2 && ug.f_2.d(descriptor)) return value
    val type = expectedReceiverType(descriptor) ?: return value
    val inlineClass = inlineClassOf(type) ?: return value
    return findUnboxMethod(inlineClass, descriptor).invoke(value)
}

/**
 * Walks the receiver's indices only, so other must be at least as long and its extra entries are
 * ignored. Example: [1, 2] dot [3, 4, 5] = 1·3 + 2·4 = 11.
 */
fun FloatArray.dot(other: FloatArray): Float {
    var sum = 0f
    for (index in 0 until size) {
        sum += this[index] * other[index]
    }
    return sum
}

/**
 * Returns the first owner stored under the tag key, checking view first and then each View reached
 * by repeatedly passing the current view to com.bumptech.glide.f_2.b0. The walk ends with null
 * once that call yields something that is not a View.
 */
fun findViewTreeRegistryOwner(view: View): O3.g_2? {
    var current: View? = view
    while (current != null) {
        val owner = current.getTag(2131363146) as? O3.g_2
        if (owner != null) {
            return owner
        }
        current = com.bumptech.glide.f_2.b0(current) as? View
    }
    return null
}

/**
 * Uses the same tag key that findViewTreeRegistryOwner reads, so the owner becomes visible from
 * this view and from any view whose walk reaches it. Passing null clears it.
 */
fun setViewTreeRegistryOwner(view: View, owner: O3.g_2?) {
    view.setTag(2131363146, owner)
}

/**
 * The two leading newlines keep the block separate when it is placed under the user's own text in
 * a mail body. trimIndent removes the shared indentation of the raw string. Both version fields
 * switch on whether AppInfo.config is set.
 */
fun buildDeviceInfo(): String {
    val brand = Build.BRAND
    val model = Build.MODEL
    val platform = Platform.ANDROID.title
    val platformVersion = Build.VERSION.SDK_INT.toString()
    val versionCode = (if (AppInfo.config != null) 6000373 else 10).toString()
    val versionName = if (AppInfo.config != null) "21.8.0" else "10"
    return "\n\n" + """
             Additional Information:
             Device Brand: $brand
             Device Model: $model
             Platform: $platform
             Platform Version: $platformVersion
             Version Code: $versionCode
             Version Name: $versionName
             """.trimIndent()
}

/**
 * Joins an app title, a version name and the platform title with " | " separators; title and
 * version both depend on whether AppInfo.config is null.
 */
fun buildFeedbackSubject(): String {
    val config = AppInfo.config
    return (if (config == null && config == null) "Vocal and Music Separator" else "Video Compressor") +
            " feedback | Version Name " + (if (config != null) "21.8.0" else "10") + " | " + Platform.ANDROID.title
}

/**
 * SENDTO with a mailto: URI limits the handlers to mail apps, and the body comes from
 * buildDeviceInfo. Every exception, including having no app that can handle the intent, is
 * swallowed. Nothing is started when ContextHolder.current() returns null.
 */
fun sendFeedbackEmail(subject: String) {
    try {
        val intent = Intent("android.intent.action.SENDTO")
        intent.data = Uri.parse("mailto:")
        intent.putExtra("android.intent.extra.EMAIL", arrayOf("support@feedback.example"))
        intent.putExtra("android.intent.extra.SUBJECT", subject)
        intent.putExtra("android.intent.extra.TEXT", buildDeviceInfo())
        val context = ContextHolder.current()
        context?.startActivity(intent)
    } catch (e: Exception) {
    }
}

/**
 * Produces a full output path whose name is free both on disk and in existingFileNames. A clash
 * starts numbering from the stored counter; example: "clip" taken and stored counter 4, so
 * "clip_5" is tried first, used if free, and 5 is written back. The chosen name is added to the
 * set, so later calls in the same batch avoid it.
 */
fun uniqueFileName(sanitized: String?, extension: String, existingFileNames: MutableSet<String>): String {
    val nameLimit = getMaxFileNameBytes(extension)

    var uniqueName = sanitizeFileName(nameLimit, sanitized)
    if (fileExistsInSet(uniqueName, extension, existingFileNames)) {
        // The counter is kept in preferences so numbering continues across batches.
        var counter = PrefsStore.get(Int::class.javaObjectType, "batch_name_counter") as Int
        // do-while increments before the first test, so the stored value itself is never reused as
        // a suffix.
        do {
            counter++
        } while (fileExistsInSet(appendSuffixWithinBytes(nameLimit, uniqueName, "_$counter"), extension, existingFileNames))
        uniqueName = appendSuffixWithinBytes(nameLimit, uniqueName, "_$counter")
        PrefsStore.put(counter, "batch_name_counter", Int::class.javaObjectType)
    }
    existingFileNames.add(uniqueName)
    return File(buildFilePath(uniqueName, extension)).path
}

/**
 * Unlike uniqueFileName, numbering restarts at 1 on every call and nothing is persisted. The
 * suffix always goes on baseName rather than piling up, and the bare name is returned, not a path.
 * Example: "clip" and "clip_1" taken gives "clip_2". The set is read but not updated.
 */
fun uniqueFileNameIfExists(sanitized: String?, extension: String, existingFileNames: Set<String>): String {
    val nameLimit = getMaxFileNameBytes(extension)

    val baseName = sanitizeFileName(nameLimit, sanitized)
    var suffix = 1
    var uniqueName = baseName
    while (existingFileNames.contains(uniqueName) || File(buildFilePath(uniqueName, extension)).exists()) {
        uniqueName = appendSuffixWithinBytes(nameLimit, baseName, "_$suffix")
        suffix++
    }
    return uniqueName
}

/**
 * Returns (anyGranted, allGranted); 0 is PERMISSION_GRANTED. On API 34+ video and images also
 * check the user-selected visual permission, so partial access shows up as a split. Example: VIDEO
 * with only READ_MEDIA_VISUAL_USER_SELECTED granted gives (true, false). Audio on 34+ and every
 * type below 34 check either a single permission or an all-or-nothing pair, so both values come
 * out equal.
 */
fun mediaPermissionState(context: Context, mediaType: MediaType): Pair<Boolean, Boolean> {
    val sdk = Build.VERSION.SDK_INT
    var allGranted = true
    // API 33 uses the per-type media permission alone; older releases fall back to the two storage
    // permissions whatever the media type.
    val permissions: Array<String> = if (sdk >= 34) {
        when (mediaType) {
            MediaType.VIDEO -> arrayOf("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
            MediaType.AUDIO -> arrayOf("android.permission.READ_MEDIA_AUDIO")
            MediaType.IMAGE -> arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
        }
    } else if (sdk >= 33) {
        when (mediaType) {
            MediaType.VIDEO -> arrayOf("android.permission.READ_MEDIA_VIDEO")
            MediaType.AUDIO -> arrayOf("android.permission.READ_MEDIA_AUDIO")
            MediaType.IMAGE -> arrayOf("android.permission.READ_MEDIA_IMAGES")
        }
    } else {
        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
    }
    val anyGranted: Boolean
    if (sdk >= 34) {
        anyGranted = permissions.any { ContextCompat.checkSelfPermission(context, it) == 0 }
        allGranted = permissions.all { ContextCompat.checkSelfPermission(context, it) == 0 }
    } else {
        allGranted = permissions.all { ContextCompat.checkSelfPermission(context, it) == 0 }
        anyGranted = allGranted
    }
    return Pair(anyGranted, allGranted)
}

/**
 * Shifts right and keeps the low five bits. Example: 352 (binary 101100000) shifted by 5 gives
 * 1011 = 11. The mask also strips any sign bits that the arithmetic shift brings in.
 */
fun readFiveBits(value: Int, shift: Int): Int = value shr shift and 0x1f

fun readFiveBitField(value: Int, shift: Int): Int = value shr shift and 0x1f

/**
 * Looks up Class.isSealed, getPermittedSubclasses, isRecord and getRecordComponents once. If the
 * runtime lacks any of them, getMethod throws NoSuchMethodException and all four handles are
 * stored as null together. The result is cached either way, so later calls skip reflection.
 */
fun sealedRecordMethods(): p4.g_2 {
    val cached = sealedRecordCache
    if (cached == null) {
        val created = try {
            p4.g_2(
                Class::class.java.getMethod("isSealed"),
                Class::class.java.getMethod("getPermittedSubclasses"),
                Class::class.java.getMethod("isRecord"),
                Class::class.java.getMethod("getRecordComponents"),
                17
            )
        } catch (e: NoSuchMethodException) {
            p4.g_2(null, null, null, null, 17)
        }
        sealedRecordCache = created
        return created
    }
    return cached
}

/**
 * Null means the handle in field n is missing, so callers can tell "cannot tell" apart from false;
 * otherwise the handle is invoked on clazz.
 */
fun isSealedClass(clazz: Class<*>): Boolean? {
    val method = sealedRecordMethods().n as Method? ?: return null
    return method.invoke(clazz) as Boolean
}

/**
 * Case-insensitive: false for the eight connection-level names listed, true for anything else.
 * Example: "keep-alive" gives false, "Content-Type" gives true. A null name matches none of them
 * and so gives true.
 */
fun isEndToEndHeader(name: String?): Boolean =
    !"Connection".equals(name, ignoreCase = true) && !"Keep-Alive".equals(name, ignoreCase = true) &&
            !"Proxy-Authenticate".equals(name, ignoreCase = true) && !"Proxy-Authorization".equals(name, ignoreCase = true) &&
            !"TE".equals(name, ignoreCase = true) && !"Trailers".equals(name, ignoreCase = true) &&
            !"Transfer-Encoding".equals(name, ignoreCase = true) && !"Upgrade".equals(name, ignoreCase = true)

// ---------------------------------------------------------------------------
// File name helpers
// ---------------------------------------------------------------------------

fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
  // The bounds check runs before the ordering check, so fromIndex 5, toIndex 3, size 2 reports out
  // of bounds rather than misordered. fromIndex equal to toIndex is an accepted empty range.
  if (fromIndex < 0 || toIndex > size) {
    throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
  }
  if (fromIndex > toIndex) {
    throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
  }
}

/**
 * Example: counter 3, name "clip", extension "mp4" gives a limit of 251 bytes and the result
 * "clip_3". A long name is cut at the end of the stem so that the suffix always survives.
 */
fun buildNumberedFileName(counter: Int, sanitized: String, extension: String): String {
    val suffix = "_$counter"
    val nameLimit = getMaxFileNameBytes(extension)
    return appendSuffixWithinBytes(nameLimit, sanitized, suffix)
}

/**
 * Concatenates with no separator of its own, so OutputPaths.outputDirectory must end with one.
 * Re-sanitizing here means a null or empty name becomes "video".
 */
fun buildFilePath(fileName: String?, extension: String): String =
    "${OutputPaths.outputDirectory}${sanitizeFileName(getMaxFileNameBytes(extension), fileName)}.$extension"

/**
 * Checks the disk first, then the in-memory set; the isNotEmpty test only short-circuits the
 * lookup.
 */
fun fileExistsInSet(name: String, extension: String, existingFileNames: Set<String>): Boolean =
    File(buildFilePath(name, extension)).exists() ||
            (existingFileNames.isNotEmpty() && existingFileNames.contains(name))

/**
 * Leaves room for the dot and extension inside a 255-byte name. Example: "mp4" becomes ".mp4", 4
 * bytes, giving 251. A non-ASCII extension counts its UTF-8 bytes, not its characters.
 */
fun getMaxFileNameBytes(extension: String): Int = 255 - ".$extension".toByteArray(Charsets.UTF_8).size

/**
 * Only the stem is shortened; the suffix is kept whole. Example: limit 251 and suffix "_12" (3
 * bytes) cut the stem to at most 248 bytes. A suffix longer than the limit makes the byte budget
 * negative, so the result is the suffix alone.
 */
fun appendSuffixWithinBytes(nameLimit: Int, sanitized: String, suffix: String): String {
    val trimmed = truncateToByteLength(nameLimit - suffix.toByteArray(Charsets.UTF_8).size, sanitized)
    return trimmed + suffix
}

/**
 * Adds each code point's UTF-8 width and stops before the first one that would overflow, so a
 * multi-byte character or surrogate pair is never split. Example: "aé€" with 4 bytes: a=1, é=2
 * (total 3), € would make 6, so "aé" is returned. A zero or negative budget gives "".
 */
fun truncateToByteLength(maxBytes: Int, s: String): String {
    var bytes = 0
    var i = 0
    while (i < s.length) {
        val cp = s.codePointAt(i)
        val cpBytes = when {
            cp < 0x80 -> 1
            cp < 0x800 -> 2
            cp < 0x10000 -> 3
            else -> 4
        }
        if (bytes + cpBytes > maxBytes) break
        bytes += cpBytes
        i += Character.charCount(cp)
    }
    return s.substring(0, i)
}

/**
 * Builds the name one code point at a time, then cuts it to nameLimit bytes, using "video" when
 * nothing is left. Example: "a:b\n\nc" becomes "a_b c", because ':' turns into '_' and the two
 * newlines collapse into one space.
 */
fun sanitizeFileName(nameLimit: Int, name: String?): String {
    val cleaned = buildString {
        (name ?: "").let { raw ->
            var i = 0
            while (i < raw.length) {
                val cp = raw.codePointAt(i)
                i += Character.charCount(cp)
                when {
                    // The cp < 0x10000 guard matters because toChar keeps only the low 16 bits;
                    // without it a supplementary code point such as 0x1002A would be read as '*'
                    // and replaced.
                    cp == 0x7F || (cp < 0x10000 && cp.toChar() in "\"*/:<>?\\|") -> append('_')
                    // Control characters become a single space that is never placed first and
                    // never doubled; ordinary spaces are copied as they are.
                    cp < 0x20 -> if (isNotEmpty() && last() != ' ') append(' ')
                    else -> appendCodePoint(cp)
                }
            }
        }
    }
    return truncateToByteLength(nameLimit, cleaned).ifEmpty { "video" }
}

/**
 * Collects the extension-free names of every output already claimed: items in the manager's
 * running and waiting queues, items in each active batch service's queue, and the output of each
 * FFService that reports it is processing. These match the bare names the naming helpers compare
 * against.
 */
fun collectBusyOutputNames(): HashSet<String> {
    val manager = BatchQueueManager.getInstance()
    val names = HashSet<String>()
    addOutputNames(manager.getRunningQueue(), names)
    addOutputNames(manager.getWaitingQueue(), names)
    val queues = ArrayList<BatchQueue>()
    for (service in BatchProcessingService.activeServices) {
        val queue = service.batchQueue
        if (queue != null) {
            queues.add(queue)
        }
    }
    for (queue in queues) {
        addOutputNames(queue, names)
    }
    val paths = ArrayList<String>()
    for (service in FFService.activeServices) {
        val info = service.processingInfo
        val path = info?.getOutputPath()
        if (path != null && service.isProcessing()) {
            paths.add(path)
        }
    }
    for (path in paths) {
        // Drops the extension only when the dot is not the first character, so "/out/clip_2.mp4"
        // gives "clip_2" while ".hidden" stays whole.
        var name = File(path).name
        val dot = name.lastIndexOf('.')
        if (dot > 0) {
            name = name.substring(0, dot)
        }
        names.add(name)
    }
    return names
}

/**
 * A null queue adds nothing. The loop runs over a copy of the item list, so changes made to the
 * queue's own list during the loop do not reach it. Items with no processing info or no output
 * path are skipped.
 */
fun addOutputNames(queue: BatchQueue?, names: HashSet<String>) {
    if (queue != null) {
        for (item in ArrayList(queue.getItems())) {
            val info = item?.getProcessingInfo()
            val path = info?.getOutputPath() ?: continue
            var name = File(path).name
            val dot = name.lastIndexOf('.')
            if (dot > 0) {
                name = name.substring(0, dot)
            }
            names.add(name)
        }
    }
}

/**
 * Measures how far the two centers are apart across the direction of travel: vertically for
 * left/right, horizontally for up/down. Example: LEFT with rect top 0 height 100 (center 50) and
 * dest top 80 height 40 (center 100) gives 50. Halves use integer division.
 */
fun getDistanceInDirection(direction: Int, rect: Rect, destRect: Rect): Int =
    when (direction) {
        android.view.View.FOCUS_LEFT -> abs(rect.top + rect.height() / 2 - (destRect.top + destRect.height() / 2))
        android.view.View.FOCUS_RIGHT -> abs(rect.top + rect.height() / 2 - (destRect.top + destRect.height() / 2))
        android.view.View.FOCUS_UP -> abs(rect.left + rect.width() / 2 - (destRect.left + destRect.width() / 2))
        android.view.View.FOCUS_DOWN -> abs(rect.left + rect.width() / 2 - (destRect.left + destRect.width() / 2))
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }

/**
 * Measures the gap from rect's leading edge to dest's facing edge along the direction. Example:
 * RIGHT with rect.right 100 and dest.left 130 gives 30. An overlap such as dest.left 90 would be
 * -10 and is clamped to 0.
 */
fun getGapBetween(direction: Int, rect: Rect, destRect: Rect): Int =
    when (direction) {
        android.view.View.FOCUS_LEFT -> rect.left - destRect.right
        android.view.View.FOCUS_RIGHT -> destRect.left - rect.right
        android.view.View.FOCUS_UP -> rect.top - destRect.bottom
        android.view.View.FOCUS_DOWN -> destRect.top - rect.bottom
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }.let { max(0, it) }

/**
 * True when other lies further in the given direction than candidate. Example LEFT: candidate
 * spans 100..200 and other 0..150; 200 > 150 and 100 > 0, so it holds. Any other direction value
 * throws.
 */
fun isCandidateInDirection(direction: Int, candidate: Rect, other: Rect): Boolean =
    when (direction) {
        android.view.View.FOCUS_LEFT -> (candidate.right > other.right || candidate.left >= other.right) && candidate.left > other.left
        android.view.View.FOCUS_RIGHT -> (candidate.left < other.left || candidate.right <= other.left) && candidate.right < other.right
        android.view.View.FOCUS_UP -> (candidate.bottom > other.bottom || candidate.top >= other.bottom) && candidate.top > other.top
        android.view.View.FOCUS_DOWN -> (candidate.top < other.top || candidate.bottom <= other.top) && candidate.bottom < other.bottom
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }

/**
 * The tested value is -velocity when item.q() holds and axisOffset otherwise. The result is true
 * whenever that value is not above zero, including NaN.
 */
fun isAtStartOfAxis(item: ad.c_2, velocity: Float): Boolean =
    !((if (item.q()) -velocity else item.axisOffset()) > 0f)

/**
 * p() packs two floats into one Long: the high 32 bits are read for a horizontal orientation and
 * the low 32 bits for a vertical one.
 */
fun ad.c_2.axisOffset(): Float =
    if (l().e == Orientation.Horizontal) Float.fromBits((p() shr 32).toInt())
    else Float.fromBits((p() and 0xffffffffL).toInt())

/**
 * Beam test with inclusive edges: for left/right the vertical spans must touch, and for up/down
 * the horizontal spans. Example LEFT: rect spanning 0..100 and dest spanning 100..150 share the
 * edge 100 and count as overlapping.
 */
fun isOverlapping(direction: Int, rect: Rect, destRect: Rect): Boolean =
    when (direction) {
        android.view.View.FOCUS_LEFT, android.view.View.FOCUS_RIGHT -> destRect.bottom >= rect.top && destRect.top <= rect.bottom
        android.view.View.FOCUS_UP,   android.view.View.FOCUS_DOWN  -> destRect.right  >= rect.left && destRect.left <= rect.right
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }

/**
 * Decides whether rect1 beats rect2 using the beam. It returns false if rect2 is in the beam or
 * rect1 is not; otherwise rect1 wins unless rect2 is fully ahead and the move is vertical and
 * rect1's gap is not smaller. Example DOWN: source bottom 100, rect1 top 300 (gap 200), rect2
 * 110..150 (far edge 50): 200 ≥ 50, so false. rect1 at top 120 (gap 20) gives true.
 */
fun isBetterCandidate(direction: Int, source: Rect, rect1: Rect, rect2: Rect): Boolean {
    val rect1InBeam = isOverlapping(direction, source, rect1)
    if (isOverlapping(direction, source, rect2) || !rect1InBeam) { return false }

    val rect2IsAhead = when (direction) {
        android.view.View.FOCUS_LEFT -> source.left >= rect2.right
        android.view.View.FOCUS_UP -> source.top >= rect2.bottom
        android.view.View.FOCUS_RIGHT -> source.right <= rect2.left
        android.view.View.FOCUS_DOWN -> source.bottom <= rect2.top
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
    // A rect2 that is not fully past source's leading edge cannot outrank an in-beam rect1.
    if (!rect2IsAhead) { return true }

    // For horizontal moves an in-beam rect1 always wins, whatever the distances.
    if (direction == android.view.View.FOCUS_RIGHT || direction == android.view.View.FOCUS_LEFT) { return true }

    val gapToRect1 = getGapBetween(direction, source, rect1)
    val farEdgeGapToRect2 = when (direction) {
        android.view.View.FOCUS_LEFT -> source.left - rect2.left
        android.view.View.FOCUS_UP -> source.top - rect2.top
        android.view.View.FOCUS_RIGHT -> rect2.right - source.right
        android.view.View.FOCUS_DOWN -> rect2.bottom - source.bottom
        else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
    }
    // max(1, ...) keeps rect1 from winning against a rect2 whose far edge is at or behind the
    // source edge; in that case rect1 always loses.
    if (gapToRect1 >= max(1, farEdgeGapToRect2)) return false
    return true
}

// ---------------------------------------------------------------------------
// Range / index helpers
// ---------------------------------------------------------------------------

fun checkIndex(index: Int, size: Int) {
  // The valid range is 0 to size−1, so size 0 rejects every index.
  if (index < 0 || index >= size) {
    throw IndexOutOfBoundsException("index: $index, size: $size")
  }
}

fun checkPositionIndex(index: Int, size: Int) {
  // Unlike checkIndex, this accepts index == size, the position just after the last element.
  if (index < 0 || index > size) {
    throw IndexOutOfBoundsException("index: $index, size: $size")
  }
}

/**
 * An inverted range throws before value is looked at, while min == max returns that bound for any
 * ordinary value. NaN fails both comparisons and is returned unchanged.
 */
fun coerceDouble(value: Double, min: Double, max: Double): Double {
    if (min > max) {
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
    }
    if (value < min) return min
    if (value > max) return max
    return value
}

fun coerceFloat(value: Float, min: Float, max: Float): Float {
    if (min > max) {
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
    }
    if (value < min) return min
    if (value > max) return max
    return value
}

/**
 * Example: coerceInt(15, 0, 10) returns 10 and coerceInt(-3, 0, 10) returns 0.
 */
fun coerceInt(value: Int, min: Int, max: Int): Int {
    if (min > max) {
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
    }
    if (value < min) return min
    if (value > max) return max
    return value
}

fun coerceLong(value: Long, min: Long, max: Long): Long {
    if (min > max) {
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
    }
    if (value < min) return min
    if (value > max) return max
    return value
}

/**
 * !(start <= end) also rejects NaN bounds, since any comparison with NaN is false. The bounds are
 * chosen only when Df.d_2.a holds in one order and not the reverse; otherwise value is returned.
 */
fun coerceFloatIn(value: Float, range: Df.d_2): Comparable<Float> {
    val end = range.b
    val start = range.a
    if (!(start <= end)) {
        throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
    }
    if (Df.d_2.a(value, start) && !Df.d_2.a(start, value)) {
        return start
    }
    return if (Df.d_2.a(end, value) && !Df.d_2.a(value, end)) end else value
}

/**
 * An IllegalArgumentException from the call becomes a NoSuchElementException with the same
 * message; other exceptions pass through.
 */
fun randomIn(range: Df.g_2): Int {
    try {
        return android.support.v4.media.session.a_2.y(range)
    } catch (e: IllegalArgumentException) {
        throw NoSuchElementException(e.message)
    }
}

/**
 * The step sign follows range.w: w ≤ 0 flips it. Example: w = -1 and step 3 give a step of -3.
 */
fun stepOf(range: Df.g_2, step: Int): Df.e_2 {
    if (step <= 0) {
        throw IllegalArgumentException("Step must be positive, was: $step.")
    }
    return Df.e_2(range.e, range.n, if (range.w <= 0) -step else step)
}

/**
 * to - 1 would overflow at Int.MIN_VALUE, so that case returns Df.g_2.x instead. Otherwise the
 * range runs from from to to - 1 with step 1; example: rangeUntil(2, 5) gives 2..4, and from ≥ to
 * gives a first bound above the last.
 */
fun rangeUntil(from: Int, to: Int): Df.g_2 {
    if (to <= Int.MIN_VALUE) {
        return Df.g_2.x
    }
    return Df.g_2(from, to - 1, 1)
}

/**
 * Returns a new array two slots longer; array itself is left as it was. Example: [a, b, c] at
 * index 2 gives [a, b, k, v, c]. An index outside 0..size makes copyInto throw.
 */
fun insertPairAt(array: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
    val result = arrayOfNulls<Any?>(array.size + 2)
    array.copyInto(result, endIndex = index)
    array.copyInto(result, index + 2, index, array.size)
    result[index] = key
    result[index + 1] = value
    return result
}

/**
 * Drops the slots at index and index+1, so array needs at least index+2 entries. Example: [a, b,
 * c, d] at index 0 gives [c, d].
 */
fun removePairAt(index: Int, array: Array<Any?>): Array<Any?> {
    val result = arrayOfNulls<Any?>(array.size - 2)
    array.copyInto(result, endIndex = index)
    array.copyInto(result, index, index + 2, array.size)
    return result
}

/**
 * Example: [a, b, c] at index 1 gives [a, c]; the input array is not modified.
 */
fun removeAt(index: Int, array: Array<Any?>): Array<Any?> {
    val result = arrayOfNulls<Any?>(array.size - 1)
    array.copyInto(result, endIndex = index)
    array.copyInto(result, index, index + 1, array.size)
    return result
}

/**
 * The when covers every constant with no else branch, so adding a constant fails to compile until
 * it is mapped. The result feeds both the visible title and the row's merged accessibility text.
 */
fun getFeatureTitleRes(feature: PurchaseV2Feature): Int = when (feature) {
    PurchaseV2Feature.COMPRESS -> 2131952532
    PurchaseV2Feature.CONVERT -> 2131952533
    PurchaseV2Feature.ADVANCED_OPTIONS -> 2131952530
    PurchaseV2Feature.BATCH -> 2131952531
    PurchaseV2Feature.REMOVE_ADS -> 2131952534
}

/**
 * Returns null when there is nothing to apply: below API 31, an undefined adjustment
 * (Int.MAX_VALUE), a zero adjustment, or a null typeface. Otherwise the adjustment is added to the
 * current weight; example: 400 + 300 = 700, which passes with 1 and 1000 through
 * com.bumptech.glide.f_2.F before Typeface.create, whose weight must fall within 1..1000.
 */
fun adjustFontWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
    if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Int.MAX_VALUE &&
        configuration.fontWeightAdjustment != 0 && typeface != null
    ) {
        val weight = typeface.weight
        return Typeface.create(
            typeface,
            com.bumptech.glide.f_2.F(configuration.fontWeightAdjustment + weight, 1, 1000),
            typeface.isItalic
        )
    }
    return null
}

/**
 * A supplier that is already a Z6.I_2 or Z6.H_2 comes back as it is, so repeated calls do not add
 * layers. Otherwise Serializable suppliers are wrapped in Z6.H_2 and all others in Z6.I_2.
 */
fun memoize(supplier: Z6.G_2): Z6.G_2 {
    if (supplier !is Z6.I_2) {
        if (supplier is Z6.H_2) {
            return supplier
        }
        if (supplier is Serializable) {
            return Z6.H_2(supplier)
        }
        return Z6.I_2(supplier)
    }
    return supplier
}

fun walkParentsForHint(connection: InputConnection?, info: EditorInfo, view: TextView) {
    if (connection != null && info.hintText == null) {
        // Walks up to the first parent that is not a View; nothing is read on the way.
        var parent = view.parent
        while (parent is View) {
            parent = parent.parent
        }
    }
}

/**
 * A null error is replaced by a NullPointerException. The listed exception kinds are passed on as
 * they are, and any other kind is wrapped in UndeliverableException with the original as its
 * cause. The stack trace is printed, then the current thread's uncaught-exception handler is
 * called directly; with Android's default handler that ends the process.
 */
fun onRxError(error: Throwable?) {
    var reported = error
    if (reported == null) {
        reported = NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
    } else if (reported !is OnErrorNotImplementedException && reported !is MissingBackpressureException &&
        reported !is IllegalStateException && reported !is NullPointerException &&
        reported !is IllegalArgumentException && reported !is CompositeException
    ) {
        reported = UndeliverableException(
            "The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with. Further reading: https://github.com/ReactiveX/RxJava/wiki/What's-different-in-2.0#error-handling | " +
                    reported,
            reported
        )
    }
    reported.printStackTrace()
    val thread = Thread.currentThread()
    thread.uncaughtExceptionHandler.uncaughtException(thread, reported)
}

/**
 * Always sets window.statusBarColor. On API 35+ it also finds or creates one full-width view
 * tagged "status_bar_scrim" at the top of the decor view and paints it. The tag lookup means
 * repeated calls reuse one scrim instead of adding more. Icon contrast is updated last for every
 * API level.
 */
fun applyStatusBarColor(activity: FragmentActivity, color: Int) {
    val window = activity.window ?: return
    window.statusBarColor = color
    if (Build.VERSION.SDK_INT >= 35) {
        // On API 35+ the status bar is drawn by a tagged scrim view in the decor view.
        val group = activity.window?.decorView as? ViewGroup
        var scrim: View? = null
        if (group != null) {
            scrim = group.findViewWithTag("status_bar_scrim")
            if (scrim == null) {
                scrim = View(activity)
                scrim.tag = "status_bar_scrim"
                // Reads 0 when the view has not yet received insets, so the cached statusBarHeight
                // is used as a fallback.
                val top = ViewCompat.getRootWindowInsets(group)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
                if (top > 0) {
                    statusBarHeight = top
                }
                // -1 is MATCH_PARENT. The height is the larger of the fresh and cached inset; when
                // both are 0 the scrim starts at zero height until the listener fires.
                group.addView(scrim, ViewGroup.LayoutParams(-1, max(top, statusBarHeight)))
                // Tracks later inset changes such as rotation, resizing and caching the value, and
                // returns the insets unchanged.
                ViewCompat.setOnApplyWindowInsetsListener(scrim) { view, insets ->
                    val insetTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                    if (insetTop > 0) {
                        statusBarHeight = insetTop
                        view.layoutParams.height = insetTop
                        view.requestLayout()
                    }
                    insets
                }
            }
        }
        if (scrim != null) {
            scrim.setBackgroundColor(color)
            val height = statusBarHeight
            // A reused scrim may have been sized under older insets, so it is resized to the
            // cached height when they differ.
            if (height > 0 && scrim.layoutParams.height != height) {
                scrim.layoutParams.height = height
                scrim.requestLayout()
            }
        }
    }
    updateStatusBarAppearance(activity, color)
}

/**
 * A lighter color switches the status bar to light appearance with dark icons. Example: white
 * (luminance 1) gives true, black (0) gives false.
 */
fun updateStatusBarAppearance(activity: Activity, color: Int) {
    val window = activity.window ?: return
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
        Color(color).luminance() > 0.179f
}

/**
 * Fits y ≈ c0 + c1·x + c2·x² by least squares using QR: Gram-Schmidt orthonormalizes the power
 * rows, and back-substitution then solves R·c = Qᵀy. The degree is at most 2 and at most
 * sampleCount−1. Example: points (0,1) and (1,3) give degree 1 and coefficients [1, 2].
 * coefficients needs degree+1 slots and is written from the constant term up; entries of x and y
 * beyond sampleCount are ignored.
 */
fun fitPolynomial(x: FloatArray, y: FloatArray, sampleCount: Int, coefficients: FloatArray) {
    if (sampleCount == 0) {
        N0.a_2.a("At least one point must be provided")
    }
    var degree = 2
    if (2 >= sampleCount) {
        degree = sampleCount - 1
    }
    val rows = degree + 1
    val powers = Array(rows) { FloatArray(sampleCount) }
    for (h in 0 until sampleCount) {
        // Row i holds x^i for every sample, so row 0 is all ones and row 2 holds the squares.
        powers[0][h] = 1f
        for (i in 1 until rows) {
            powers[i][h] = powers[i - 1][h] * x[h]
        }
    }
    val orthonormal = Array(rows) { FloatArray(sampleCount) }
    val upper = Array(rows) { FloatArray(rows) }
    for (j in 0 until rows) {
        val row = orthonormal[j]
        powers[j].copyInto(row, 0, 0, sampleCount)
        for (i in 0 until j) {
            val previous = orthonormal[i]
            val projection = row.dot(previous)
            for (h in 0 until sampleCount) {
                row[h] -= previous[h] * projection
            }
        }
        var norm = sqrt(row.dot(row))
        // Repeated x values leave a row with almost no length after projection; the floor stops a
        // division by zero, at the cost of a poorly conditioned result.
        if (norm < 1e-06f) {
            norm = 1e-06f
        }
        val inverse = 1f / norm
        for (h in 0 until sampleCount) {
            row[h] *= inverse
        }
        val upperRow = upper[j]
        for (i in 0 until rows) {
            // Stores R[j][i] = q_j · a_i for i ≥ j and zero below the diagonal, which makes upper
            // triangular.
            upperRow[i] = if (i < j) 0f else row.dot(powers[i])
        }
    }
    // Solves from the highest power down, so every coefficient needed on the right is already
    // known: c_i = (q_i·y − Σ_{j>i} R[i][j]·c_j) / R[i][i].
    for (i in degree downTo 0) {
        var value = orthonormal[i].dot(y)
        val upperRow = upper[i]
        val next = i + 1
        if (next <= degree) {
            var j = degree
            while (true) {
                value -= upperRow[j] * coefficients[j]
                if (j == next) {
                    break
                }
                j--
            }
        }
        coefficients[i] = value / upperRow[i]
    }
}

/**
 * When K0.p_2.a(change) holds, both axis trackers' buffers d are cleared, their counts e zeroed
 * and the time c reset, so older samples do not mix in. Unless K0.p_2.c holds, historical samples
 * and then the current position are fed to the trackers. c always ends at this event's uptime.
 */
fun addPointerInputChange(tracker: L0.e_2, change: K0.q_2, offset: Long) {
    val yTracker = tracker.b
    val xTracker = tracker.a
    val isDown = K0.p_2.a(change)
    val uptime = change.b
    if (isDown) {
        xTracker.d.fill(null)
        xTracker.e = 0
        yTracker.d.fill(null)
        yTracker.e = 0
        tracker.c = 0L
    }
    if (!K0.p_2.c(change)) {
        val historical = change.k ?: emptyList()
        for (index in 0 until historical.size) {
            val sample = historical[index] as K0.b_2
            val sampleTime = sample.a
            val position = y0.b_2.e(sample.c, offset)
            // The position Long packs x in its high 32 bits and y in its low 32 bits, each as
            // float bits.
            xTracker.a(sampleTime, Float.fromBits((position shr 32).toInt()))
            yTracker.a(sampleTime, Float.fromBits((position and 0xffffffffL).toInt()))
        }
        val position = y0.b_2.e(change.l, offset)
        xTracker.a(uptime, Float.fromBits((position shr 32).toInt()))
        yTracker.a(uptime, Float.fromBits((position and 0xffffffffL).toInt()))
    }
    // A gap of more than 40 ms after the pointer went up starts a new gesture.
    if (K0.p_2.c(change) && uptime - tracker.c > 40L) {
        // Example: last recorded time 1000 and this event at 1050 give a gap of 50 ms, over 40, so
        // both trackers are cleared. On the first event c is 0, so any uptime over 40 clears them.
        xTracker.d.fill(null)
        xTracker.e = 0
        yTracker.d.fill(null)
        yTracker.e = 0
        tracker.c = 0L
    }
    tracker.c = uptime
}

/**
 * Reads a variable-width count. A field of all ones, 2^bits−1, is an escape that adds the next,
 * wider field. With widths 5, 8, 16: 12 gives 12; 31 then 10 gives 41; 31 then 255 then n gives
 * 286 + n. -1 is returned whenever reader.b() is smaller than the width about to be read.
 */
fun readEscapedBits(reader: O2.J_2, bits1: Int, bits2: Int, bits3: Int): Int {
    com.bumptech.glide.f_2.s(max(max(bits1, bits2), bits3) <= 31)
    val escape1 = (1 shl bits1) - 1
    val escape2 = (1 shl bits2) - 1
    Bh.g_2.m(Bh.g_2.m(escape1, escape2), 1 shl bits3)
    if (reader.b() >= bits1) {
        var value = reader.i(bits1)
        if (value == escape1) {
            if (reader.b() < bits2) {
                return -1
            }
            val next = reader.i(bits2)
            value += next
            if (next == escape2) {
                if (reader.b() < bits3) {
                    return -1
                }
                return reader.i(bits3) + value
            }
        }
        return value
    }
    return -1
}

/**
 * Both h() flags are read before either conditional t call, so the flags come before the optional
 * widths in the sequence consumed.
 */
fun skipOptionalFields(reader: O2.J_2) {
    reader.t(3)
    reader.t(8)
    val hasFirst = reader.h()
    val hasSecond = reader.h()
    if (hasFirst) {
        reader.t(5)
    }
    if (hasSecond) {
        reader.t(6)
    }
}

/**
 * layoutType 0 consumes a fixed width and stops. Type 1 consumes seven times count, and type 2
 * walks count entries. Any other type stops after the count is read. When readEscapedBits returns
 * -1, count becomes 0 and no entries are read.
 */
fun skipSpeakerLayout(reader: O2.J_2) {
    val layoutType = reader.i(2)
    var secondAngleBits = 6
    if (layoutType == 0) {
        reader.t(6)
        return
    }
    var firstAngleBits = 5
    val count = readEscapedBits(reader, 5, 8, 16) + 1
    if (layoutType == 1) {
        reader.t(count * 7)
        return
    }
    if (layoutType == 2) {
        val precise = reader.h()
        // The flag selects 7- and 8-bit angle fields with factor 1, or 5- and 6-bit fields scaled
        // by 5; example: a coarse value of 36 gives 180.
        val factor = if (precise) 1 else 5
        if (precise) {
            firstAngleBits = 7
        }
        if (precise) {
            secondAngleBits = 8
        }
        var index = 0
        while (index < count) {
            var angle: Int
            if (reader.h()) {
                reader.t(7)
                angle = 0
            } else {
                if (reader.i(2) == 3 && reader.i(firstAngleBits) * factor != 0) {
                    reader.s()
                }
                angle = reader.i(secondAngleBits) * factor
                if (angle != 0 && angle != 180) {
                    reader.s()
                }
                reader.s()
            }
            // An angle other than 0 or 180 with a set flag advances index twice, so one pass
            // covers two entries.
            if (angle != 0 && angle != 180 && reader.h()) {
                index++
            }
            index++
        }
    }
}

/**
 * The callable's result must be a non-null Scheduler. Any Throwable, including the null-result
 * failure, is passed through ff.c_2.c and what that call returns is thrown.
 */
fun schedulerFromCallable(callable: Callable<*>): Scheduler {
    try {
        val result = callable.call()
        Se.d_2.a(result, "Scheduler Callable result can't be null")
        return result as Scheduler
    } catch (e: Throwable) {
        throw ff.c_2.c(e)
    }
}

/**
 * Looks up attr in the platform Animation.Activity style, giving -1 when the style does not define
 * it. Example: android.R.attr.activityOpenEnterAnimation yields the default open-enter animation's
 * id. The TypedArray is recycled because it is pooled and must not be held.
 */
fun resolveActivityAnimationResource(context: Context, attr: Int): Int {
    val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
    val resourceId = array.getResourceId(0, -1)
    array.recycle()
    return resourceId
}

/**
 * Walks the semantics tree depth-first with an explicit stack, created with room for 16 entries.
 * Hidden nodes, nodes with Y0.t_2.i and nodes with empty bounds are skipped along with their
 * subtrees. A node that has the Y0.j_2.e action and a Y0.t_2.u range whose b() value is above zero
 * is reported one level deeper and searched recursively with that depth. Any other node has its
 * children pushed at the same depth.
 */
fun collectScrollCandidates(node: Y0.o_2, depth: Int, onCandidate: X0.h_2) {
    val stack = i0.e_2(arrayOfNulls<Y0.o_2>(16))
    var children = node.i(false, false)
    while (true) {
        stack.d(stack.w, children)
        while (true) {
            var size = stack.w
            if (size == 0) {
                return
            }
            size--
            val child = stack.k(size) as Y0.o_2
            val hidden = Y0.r.e(child)
            val config = child.d
            val properties = config.e
            if (!hidden && !properties.c(Y0.t_2.i)) {
                // Every node that passes the filters must have a coordinator; without one the walk
                // throws.
                val coordinator = child.d() ?: throw s2.c_2.q("Expected semantics node to have a coordinator.")
                val bounds = com.bumptech.glide.c_2.C(O0.h0_2.f(coordinator))
                // Requires positive width and height, so zero-size nodes and their subtrees are
                // never visited.
                if (bounds.a < bounds.c && bounds.b < bounds.d) {
                    val scrollAction = config.e.g(Y0.j_2.e)
                    val scrollRange = properties.g(Y0.t_2.u) as Y0.i_2?
                    if (scrollAction != null && scrollRange != null && (scrollRange.b.invoke() as Number).toFloat() > 0f) {
                        val nextDepth = depth + 1
                        onCandidate.invoke(X0.i_2(child, nextDepth, bounds, coordinator))
                        collectScrollCandidates(child, nextDepth, onCandidate)
                        // continue keeps popping from the current stack; the candidate's own
                        // subtree was already covered by the recursive call.
                        continue
                    }
                    children = child.i(false, false)
                    break
                }
            }
        }
    }
}

/**
 * clip comes before background and clickable, so both the gradient and the press ripple stay
 * inside the rounded shape. The border carries its own rounded shape ahead of the clip, and
 * padding comes last so the whole padded area can be tapped.
 */
@Composable
fun PurchaseActionButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val colors = PurchaseTheme.colors()
    Box(
        modifier = modifier
            .fillMaxWidth()
            .border(PurchaseDimens.buttonBorderWidth, colors.gradientEnd, RoundedCornerShape(PurchaseDimens.buttonCornerRadius))
            .clip(RoundedCornerShape(PurchaseDimens.buttonCornerRadius))
            .background(Brush.linearGradient(listOf(colors.gradientStart, colors.gradientEnd)))
            .clickable(onClick = onClick)
            .padding(PurchaseDimens.buttonPadding),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = colors.onGradient,
            fontSize = PurchaseTypography.buttonTextSize,
            fontWeight = FontWeight.Bold,
            fontFamily = PurchaseTheme.fontFamily,
            letterSpacing = 0.01f.em,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The rectangular background is drawn after the circle clip, so it shows as a circle, and the tap
 * ripple is clipped the same way. Unlike the decorative icons elsewhere, this icon has a content
 * description.
 */
@Composable
fun PurchaseCloseButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    val colors = PurchaseTheme.colors()
    Box(
        modifier = modifier
            .size(PurchaseDimens.closeButtonSize)
            .clip(CircleShape)
            .background(colors.closeBackground, RectangleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(2131231315),
            contentDescription = stringResource(2131951753),
            modifier = Modifier.size(PurchaseDimens.closeIconSize),
            tint = colors.closeIcon
        )
    }
}

/**
 * Uses the same fixed width as FeatureAvailabilityIcon's box, so each header sits directly above
 * its column of icons.
 */
@Composable
fun PlanColumnHeader(text: String, color: Color) {
    Text(
        text = text,
        modifier = Modifier.width(PurchaseDimens.planColumnWidth),
        color = color,
        fontSize = PurchaseTypography.columnHeaderSize,
        fontWeight = FontWeight.SemiBold,
        fontFamily = PurchaseTheme.fontFamily,
        letterSpacing = 0.12f.em,
        textAlign = TextAlign.Center
    )
}

/**
 * Shows a header row and then one FeatureComparisonRow per PurchaseV2Feature entry, in declaration
 * order. The first header uses the accent color, matching the always-available icons below it.
 */
@Composable
fun FeatureComparisonTable(modifier: Modifier) {
    val colors = PurchaseTheme.colors()
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(PurchaseDimens.tableRowSpacing)
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(bottom = PurchaseDimens.tableHeaderBottomPadding)) {
            // The weighted spacer takes the width of the label column, pushing the two fixed-width
            // headers over the icon columns.
            Spacer(Modifier.weight(1f))
            PlanColumnHeader(stringResource(2131952539), colors.accent)
            PlanColumnHeader(stringResource(2131952527), colors.secondaryAccent)
        }
        for (feature in PurchaseV2Feature.entries) {
            FeatureComparisonRow(feature)
        }
    }
}

/**
 * The row merges its descendants and takes its description from a format string filled with the
 * title, the first plan's "included" and the second plan's value, which depends on inBasic. The
 * icons have null descriptions, so the availability is read from that sentence.
 */
@Composable
fun FeatureComparisonRow(feature: PurchaseV2Feature) {
    val colors = PurchaseTheme.colors()
    val included = stringResource(2131952537)
    val excluded = stringResource(2131952538)
    val description = stringResource(
        2131952546,
        stringResource(getFeatureTitleRes(feature)),
        included,
        if (feature.inBasic) included else excluded
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = PurchaseDimens.featureRowPadding)
            .semantics(mergeDescendants = true) { contentDescription = description },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(PurchaseDimens.featureIconSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val iconRes = when (feature) {
                PurchaseV2Feature.COMPRESS -> 2131231316
                PurchaseV2Feature.CONVERT -> 2131231317
                PurchaseV2Feature.ADVANCED_OPTIONS -> 2131231312
                PurchaseV2Feature.BATCH -> 2131231313
                PurchaseV2Feature.REMOVE_ADS -> 2131231319
            }
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(PurchaseDimens.featureIconSize),
                tint = colors.accent
            )
            Text(
                text = stringResource(getFeatureTitleRes(feature)),
                color = colors.textPrimary,
                fontSize = PurchaseTypography.featureTextSize,
                fontFamily = PurchaseTheme.fontFamily
            )
        }
        // The first column is always true and the second follows inBasic, in the same order as the
        // headers in FeatureComparisonTable.
        FeatureAvailabilityIcon(true)
        FeatureAvailabilityIcon(feature.inBasic)
    }
}

/**
 * Stacks a pill badge with an image and a label above a centered title and subtitle. The badge
 * label uses the same string resource as the first column header in FeatureComparisonTable.
 */
@Composable
fun PurchaseHeader(modifier: Modifier) {
    val colors = PurchaseTheme.colors()
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(PurchaseDimens.headerSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .clip(CircleShape)
                .background(colors.badgeBackground, RectangleShape)
                .padding(
                    start = PurchaseDimens.badgePaddingStart,
                    top = PurchaseDimens.badgePaddingVertical,
                    end = PurchaseDimens.badgePaddingEnd,
                    bottom = PurchaseDimens.badgePaddingVertical
                ),
            horizontalArrangement = Arrangement.spacedBy(PurchaseDimens.badgeContentSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(2131231309),
                contentDescription = null,
                modifier = Modifier.size(PurchaseDimens.badgeImageSize),
                contentScale = ContentScale.Fit
            )
            Text(
                text = stringResource(2131952539),
                color = colors.accent,
                fontSize = PurchaseTypography.badgeTextSize,
                fontWeight = FontWeight.Bold,
                fontFamily = PurchaseTheme.fontFamily,
                letterSpacing = 0.12f.em
            )
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(PurchaseDimens.titleSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(2131952548),
                color = colors.textPrimary,
                fontSize = PurchaseTypography.titleSize,
                fontWeight = FontWeight.Bold,
                fontFamily = PurchaseTheme.fontFamily,
                letterSpacing = (-0.02f).em
            )
            Text(
                text = stringResource(2131952547),
                color = colors.textSecondary,
                fontSize = PurchaseTypography.subtitleSize,
                fontFamily = PurchaseTheme.fontFamily
            )
        }
    }
}

/**
 * Available and unavailable differ in both drawable and tint. The fixed-width box keeps the icon
 * centered under its plan header, and it has no description because the enclosing row supplies
 * one.
 */
@Composable
fun FeatureAvailabilityIcon(available: Boolean) {
    val colors = PurchaseTheme.colors()
    Box(
        modifier = Modifier.width(PurchaseDimens.planColumnWidth),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(if (available) 2131231314 else 2131231318),
            contentDescription = null,
            modifier = Modifier.size(PurchaseDimens.availabilityIconSize),
            tint = if (available) colors.accent else colors.inactiveIcon
        )
    }
}
