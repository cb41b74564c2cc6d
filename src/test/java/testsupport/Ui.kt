/*
 * Shared test support: the screen as a user sees it, without androidx ui-test (not served here).
 * Used by the start command (src/test/java/start) and by tests.
 *   Ui.idle()                   run the paused main looper: posted tasks, Compose frames and recomposition
 *   Ui.waitFor(ms) { }          idle for ms of real time (background threads run meanwhile); the block runs each tick
 *   Ui.windows(activity)        the activity's root views in z-order: its decor view, then its dialogs and popups
 *   Ui.texts(activity)          visible texts: Compose semantics (Text, EditableText, ContentDescription) and Views
 *                               (TextView text or hint, contentDescription)
 *   Ui.click(activity, text)    taps what shows text or content description (exact, else ignoring case, else a part)
 *   Ui.type(activity, label, s) types s into the editable field labelled label (null: the focused one, else the first)
 *   Ui.screenshot(activity, f)  draws the windows into a PNG file (the test class needs @GraphicsMode(NATIVE))
 */
package testsupport

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

object Ui {
    /** Frames come at vsync steps as the clock advances (not at once), so an endless animation can't hang idling. */
    private fun step() {
        ShadowChoreographer.setPaused(true)
        resumeComposeDispatcher()
        // Hands snapshot state written outside composition, such as by test code, to the
        // recomposer so it recomposes in this step.
        Snapshot.sendApplyNotifications()
        // Advances the looper clock one 16 ms frame, running the tasks and frame callbacks due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        // Runs after idling, so changes made in this step are laid out.
        drawWindows()
    }

    /**
     * Compose's main dispatcher posts its work to the main looper once and waits for it to run. A test that
     * ends while that post waits loses it when the looper is reset for the next test, and no screen of this
     * process would recompose again: the lost posts are made again (and the state writes handed on, which
     * Compose does from such a post).
     */
    private fun resumeComposeDispatcher() {
        // The private fields are read by name; the lock is the dispatcher's own, so its scheduled
        // flags and queued posts are read together.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun <T> field(name: String): T = ReflectionHelpers.getField(dispatcher, name)
        val callback = field<Any>("dispatchCallback")
        val handler = field<Handler>("handler")
        synchronized(field<Any>("lock")) {
            // Posted again only when the flag says a dispatch is scheduled but the handler holds
            // no such callback, so a live post is not doubled.
            if (field("scheduledTrampolineDispatch") && !handler.hasCallbacks(callback as Runnable)) handler.post(callback)
            // Likewise for the frame callback, when its Choreographer has no frame scheduled.
            if (field("scheduledFrameDispatch") && !ReflectionHelpers.getField<Boolean>(dispatcher.choreographer, "mFrameScheduled")) {
                dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
            }
        }
    }

    /**
     * Compose lays out a changed subtree when its view draws (dispatchDraw), and nothing draws here
     * unless asked: each shown window draws into a scratch canvas, as the display would.
     */
    private fun drawWindows() {
        // made for each frame: a canvas kept from an earlier test's device no longer draws, and the views it
        // should lay out stay unmeasured
        val scratch = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // Every attached root view, copied because drawing may add or remove windows; a window
        // whose draw throws is skipped.
        for (v in ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").toList()) {
            if (v.visibility == View.VISIBLE && v.isLaidOut) runCatching { v.draw(scratch) }
        }
    }

    /**
     * Ten steps advance the looper clock a fixed 160 ms, so an endless animation cannot keep idle
     * from returning.
     */
    fun idle() = repeat(10) { step() }

    /**
     * Steps at least once, even for ms of 0; each tick sleeps 16 ms of real time and advances the
     * looper clock 16 ms, so both clocks move about together.
     */
    fun waitFor(ms: Long, tick: () -> Unit = {}) {
        val end = System.currentTimeMillis() + ms
        do {
            Thread.sleep(16)
            step()
            tick()
        } while (System.currentTimeMillis() < end)
    }

    /** Lets the app run until [done] holds, for at most [ms]: background work is slow on a loaded machine. */
    fun waitUntil(ms: Long = 15_000, tick: () -> Unit = {}, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        // done() is checked before each 50 ms round, so a condition that already holds returns
        // without stepping; at the deadline it returns silently, leaving the caller to check.
        while (!done() && System.currentTimeMillis() < end) waitFor(50, tick)
    }

    fun windows(activity: Activity): List<View> {
        // mViews lists root views in the order they were added, which serves as z-order.
        val all = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").toList()
        // Keeps the activity's decor, windows whose context unwraps to this activity, and windows
        // of no activity unless they are a DecorView, which leaves out other activities' decors.
        return all.filter { v ->
            v.visibility == View.VISIBLE && (v === activity.window.decorView || owner(v) === activity ||
                (owner(v) == null && v.javaClass.name != "com.android.internal.policy.DecorView"))
        }
    }

    private fun owner(v: View): Activity? {
        // Follows baseContext through the wrappers; a chain that ends without reaching an Activity
        // gives null.
        var c = v.context
        while (c is ContextWrapper) { if (c is Activity) return c; c = c.baseContext }
        return null
    }

    fun texts(activity: Activity): List<String> = windows(activity).flatMap { w -> items(w).flatMap { it.texts } }

    /** Something shown: a Compose node or a View, with its texts and its bounds in its window. */
    class Item(val texts: List<String>, val bounds: Rect, val node: SemanticsNode?, val view: View?, val window: View) {
        val editable get() = node?.config?.getOrNull(SemanticsActions.SetText) != null || view is EditText
        val focused get() = node?.config?.getOrNull(SemanticsProperties.Focused) == true || view?.isFocused == true
    }

    fun items(window: View): List<Item> {
        val out = ArrayList<Item>()
        // An item whose bounds miss the window's own rectangle is dropped, but its children are
        // still visited.
        val frame = Rect(0, 0, window.width, window.height)
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            // A Compose root is read through its semantics tree; its child views are still walked
            // below.
            if (v is RootForTest) {
                fun node(n: SemanticsNode) {
                    // A node marked invisible to the user is skipped with its whole subtree.
                    if (n.config.getOrNull(SemanticsProperties.InvisibleToUser) != null) return
                    // Float bounds are cut toward zero: 10.7 becomes 10.
                    val b = n.boundsInWindow.let { Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()) }
                    val c = n.config
                    // Texts come in this order: content descriptions, shown texts, then the
                    // editable text.
                    val t = c.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
                        c.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                        listOfNotNull(c.getOrNull(SemanticsProperties.EditableText)?.text)
                    // Blank texts are dropped, but the item stays, so an unlabelled field can
                    // still be found as editable.
                    if (Rect.intersects(b, frame)) out += Item(t.filter { it.isNotBlank() }, b, n, null, window)
                    n.children.forEach(::node)
                }
                node(v.semanticsOwner.rootSemanticsNode)
            } else {
                val t = when {
                    // A TextView gives its text, else its hint; its content description counts
                    // only when it has neither.
                    v is TextView && !v.text.isNullOrEmpty() -> listOf(v.text.toString())
                    v is TextView && !v.hint.isNullOrEmpty() -> listOf(v.hint.toString())
                    else -> listOfNotNull(v.contentDescription?.toString())
                }
                val loc = IntArray(2).also { v.getLocationInWindow(it) }
                val b = Rect(loc[0], loc[1], loc[0] + v.width, loc[1] + v.height)
                if (Rect.intersects(b, frame)) out += Item(t.filter { it.isNotBlank() }, b, null, v, window)
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(window)
        return out
    }

    /**
     * The item showing text in the topmost window: exact match first, then ignoring case, then a part of a text;
     * at each of these, one in prefer first.
     */
    fun find(activity: Activity, text: String, prefer: (Item) -> Boolean = { true }, where: (Item) -> Boolean = { true }): Item? {
        // Topmost window first, each in tree pre-order; where narrows the candidates before any
        // text test.
        val all = windows(activity).reversed().flatMap { items(it) }.filter(where)
        // Looser tests run only when stricter ones find nothing: for "save", an item "Save"
        // matches at the second test and "Save all" would match only at the third.
        val tests = listOf<(String) -> Boolean>({ it == text }, { it.equals(text, true) }, { it.contains(text, true) })
        for (t in tests) {
            val found = all.filter { it.texts.any(t) }
            (found.firstOrNull(prefer) ?: found.firstOrNull())?.let { return it }
        }
        return null
    }

    fun click(activity: Activity, text: String): Boolean {
        // Prefers an item that has, or sits inside, a clickable node or view over plain text drawn
        // on top of it.
        val item = find(activity, text, prefer = { clickNode(it) != null || clickView(it) != null }) ?: return false
        tap(item)
        idle()
        return true
    }

    private fun clickNode(item: Item): SemanticsNode? {
        var n = item.node
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        return n
    }

    private fun clickView(item: Item): View? {
        var v = item.view
        while (v != null && !v.isClickable) v = v.parent as? View
        return v
    }

    /** Clicks through the item's click action (or its nearest clickable parent's; a disabled view takes no tap); else a touch at its centre. */
    fun tap(item: Item) {
        // A click action is invoked directly and its result is ignored.
        clickNode(item)?.config?.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); return }
        // Returns even when the view is disabled, so a disabled view gets no touch fallback
        // either.
        clickView(item)?.let { if (it.isEnabled) it.performClick(); return }
        // With no click target, a down and an up go to the bounds' centre with one frame step
        // between, both carrying the same down time.
        val x = item.bounds.exactCenterX(); val y = item.bounds.exactCenterY()
        val t = SystemClock.uptimeMillis()
        item.window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        step()
        item.window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    }

    fun type(activity: Activity, label: String?, text: String): Boolean {
        // A label that matches no editable item gives false rather than falling back to the
        // focused field.
        val item = (if (label != null) find(activity, label, where = { it.editable }) else null)
            ?: if (label != null) null else {
                val fields = windows(activity).reversed().flatMap { items(it) }.filter { it.editable }
                // Without a label: the focused field in the topmost window first, else the first
                // field found.
                fields.firstOrNull { it.focused } ?: fields.firstOrNull()
            }
            ?: return false
        // SetText replaces the whole text, as setText does for an EditText.
        item.node?.config?.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text))
        (item.view as? EditText)?.setText(text)
        idle()
        return true
    }

    fun screenshot(activity: Activity, file: File) {
        val decor = activity.window.decorView
        // The decor's size sets the image, at least 1x1 because Bitmap.createBitmap rejects a zero
        // side before layout.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (w in windows(activity)) {
            val lp = w.layoutParams as? WindowManager.LayoutParams
            // A dimming window darkens everything drawn before it: dimAmount 0.6 paints black at
            // alpha 153.
            if (w !== decor && lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // Robolectric lays windows out at the origin: place each as the window manager would, by its gravity
            val at = Rect()
            // A window with CENTER gravity, 200x100 on a 480x800 decor, is placed at left 140, top
            // 350; lp.x and lp.y shift it.
            Gravity.apply(lp?.gravity ?: 0, w.width, w.height, Rect(0, 0, bitmap.width, bitmap.height), lp?.x ?: 0, lp?.y ?: 0, at)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            w.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
