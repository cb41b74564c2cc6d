/*
 * The start command (README "Start"): mvn -q test -Pstart -Dsteps="tap:Output Files;back" [-Dfiles=a.mp4,b.mp3]
 * Robolectric is the device and this class does the system's part only, no app logic: it starts the stand-in
 * servers named in src/test/resources/start/servers.txt, launches the manifest's MAIN/LAUNCHER activity (the app's
 * own Application comes from the manifest), follows what the app asks of the system (activities, services, pickers,
 * MediaStore), runs the steps, and after each prints the visible texts and saves target/run/step-N.png.
 * Steps, separated by ';' (write '\;' for a ';' inside a step):
 *   tap:TEXT            tap what shows TEXT or has it as content description
 *   type:LABEL=TEXT     type TEXT into the field labelled LABEL;  type:TEXT  into the focused (else the first) field
 *   back                the back key (a dialog or popup first, else the activity)
 *   wait:MS             let MS milliseconds of real time pass (main looper and background threads run)
 *   link:URI            open URI as an ACTION_VIEW intent to the app
 *   open:CLASS          start the app's activity CLASS by its explicit intent
 *   share:PATH[,PATH]   share files to the app (ACTION_SEND / ACTION_SEND_MULTIPLE with content uris)
 * Permission requests are granted, as a user who taps Allow.
 */
package start

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.KeyEvent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import testsupport.Media
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File
import java.lang.reflect.Modifier

/**
 * Plays the system's side of a scripted run. NATIVE graphics mode renders views with real pixels
 * for the screenshots. LazyApplication ON creates the app's Application only when start first asks
 * RuntimeEnvironment for it, which happens after the storage directory, the choreographer and the
 * servers are set up.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w393dp-h851dp-xhdpi", shadows = [ServiceHost::class])
class StartApp {
    /**
     * One entry on the back stack that this class keeps itself. The request, requestCode and
     * caller let the result of a finishing activity go back to the activity that asked for it; a
     * requestCode of -1 means no result is expected.
     */
    private class Screen(val controller: ActivityController<out Activity>, val request: Intent, val requestCode: Int, val caller: Activity?) {
        val activity: Activity get() = controller.get()
        /**
         * True from setup until another screen covers this one. pause and stop are called only
         * while it is true, and restart only while it is false, so the lifecycle calls stay
         * paired.
         */
        var resumed = true
    }

    /**
     * Screenshots and the external storage go here; the directory is emptied at the start of each
     * run.
     */
    private val runDir = File(System.getProperty("run.dir") ?: "target/run")
    /**
     * The last element is the top activity, the one steps act on and the one report shows.
     */
    private val stack = ArrayList<Screen>()
    /**
     * Content uris of the -Dfiles media, in the order given; pickers answer from this list.
     */
    private val files = ArrayList<Uri>()
    /**
     * Counts single-file picks, so repeated picks go through the files in turn.
     */
    private var picks = 0
    private lateinit var app: Application

    @Test
    fun start() {
        // The storage directory lives inside runDir, so deleting it also drops the media of
        // earlier runs.
        runDir.deleteRecursively()
        ShadowEnvironment.setExternalStorageDirectory(File(runDir, "storage").absoluteFile.toPath())
        ShadowChoreographer.setPaused(true) // see Ui.step
        val servers = startServers()
        try {
            app = RuntimeEnvironment.getApplication()
            // -Dremote: Remote Config values as the console delivers them, over the defaults the app set in onCreate
            val remote = System.getProperty("remote").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.associate { kv ->
                if ('=' !in kv) fail("-Dremote: no key=value in $kv")
                val v = kv.substringAfter('=').trim()
                kv.substringBefore('=').trim() to (v.toLongOrNull() ?: v.toBooleanStrictOrNull() ?: v)
            }
            if (remote.isNotEmpty()) FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote).also { println("[system] remote config $remote") }
            Media.install()
            for (path in System.getProperty("files").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
                val f = File(path)
                if (!f.isFile) fail("-Dfiles: no file $path")
                // Media.add gives a content uri for the file, and that uri is what pickers and
                // shares hand to the app.
                files += Media.add(f).also { println("[system] media ${f.name} -> $it") }
            }
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // The launcher activity is looked up in the manifest, and its explicit name replaces
            // the implicit intent.
            val info = app.packageManager.resolveActivity(main, 0)?.activityInfo ?: error("no MAIN/LAUNCHER activity in the manifest")
            // -1 and no caller: the launch expects no result.
            open(main.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1, null)
            // About 500 ms of running and following requests before the launch screen is printed
            // as step 0.
            settle()
            report(0, "launch")
            // Splits on ';' except where a backslash comes before it. For example, tap:A\;B;back
            // gives tap:A;B and back.
            val steps = System.getProperty("steps").orEmpty().split(Regex("(?<!\\\\);")).map { it.replace("\\;", ";").trim() }
            steps.filter { it.isNotEmpty() }.forEachIndexed { i, step ->
                val problem = run(step)
                settle()
                report(i + 1, step)
                if (problem != null) fail("step ${i + 1} ($step): $problem")
            }
        } finally {
            // Servers stop in reverse order of starting. runCatching keeps one failing stop from
            // skipping the others or hiding the test's own failure.
            servers.asReversed().forEach { runCatching { call(it, "stop") } }
        }
    }

    /** Does one step; returns what went wrong, or null. */
    private fun run(step: String): String? {
        // With no ':' the whole step is the kind and the argument is empty, as for back.
        val kind = step.substringBefore(':').trim()
        val arg = step.substringAfter(':', "")
        val top = stack.lastOrNull()?.activity
        // These three need a shown activity; link, open and share can start the app again after it
        // closed.
        if (top == null && kind in setOf("tap", "type", "back")) return "no activity is shown (the app is closed)"
        when (kind) {
            "tap" -> if (!patiently { Ui.click(it, arg) }) return "nothing shows \"$arg\""
            "type" -> {
                // type:Name=Bob gives label Name and text Bob. type:Bob gives no label and text
                // Bob, because substringAfter returns the whole string when there is no '='.
                val label = if ('=' in arg) arg.substringBefore('=') else null
                if (!patiently { Ui.type(it, label, arg.substringAfter('=')) }) return "no editable field" + (label?.let { " labelled \"$it\"" } ?: "")
            }
            "back" -> {
                // Ui.windows' last window, a dialog or popup, gets the key first; otherwise the
                // activity's decor view gets it.
                val window = Ui.windows(top!!).lastOrNull() ?: top.window.decorView
                // A down event and then an up event, as a real key press delivers.
                for (a in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.dispatchKeyEvent(KeyEvent(a, KeyEvent.KEYCODE_BACK))
            }
            "wait" -> Ui.waitFor(arg.trim().toLongOrNull() ?: return "wait needs milliseconds") { follow() }
            "link" -> open(toApp(Intent(Intent.ACTION_VIEW, Uri.parse(arg.trim()))), -1, null)
            "open" -> open(Intent().setClassName(app.packageName, arg.trim()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1, null)
            "share" -> {
                // The return inside the inline map leaves run itself, so a missing path ends the
                // step with that message.
                val uris = arg.split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { p ->
                    File(p).takeIf { it.isFile }?.let { Media.add(it) } ?: return "no file $p"
                }
                if (uris.isEmpty()) return "share needs a file"
                val types = uris.map { app.contentResolver.getType(it) ?: "*/*" }.distinct()
                val type = types.singleOrNull() ?: (types.map { it.substringBefore('/') }.distinct().singleOrNull()?.let { "$it/*" } ?: "*/*")
                // One file is sent as ACTION_SEND with a single stream; several are sent as
                // ACTION_SEND_MULTIPLE with a list.
                val send = if (uris.size == 1) Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
                else Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
                // The ClipData carries every uri along with the read grant.
                send.setType(type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).clipData = clip(uris)
                open(toApp(send), -1, null)
            }
            else -> return "unknown step (tap: type: back wait: link: open: share:)"
        }
        // Null means the step succeeded.
        return null
    }

    /** Tries action on the top activity for up to 5 s of real time, the app running meanwhile. */
    private fun patiently(action: (Activity) -> Boolean): Boolean {
        // Retries every 100 ms until 5 s of real time have passed. The top activity is read again
        // each round, since the app may open a new one meanwhile.
        val end = System.currentTimeMillis() + 5000
        while (true) {
            stack.lastOrNull()?.activity?.let { if (action(it)) return true }
            if (System.currentTimeMillis() > end) return false
            Ui.waitFor(100) { follow() }
        }
    }

    /** An intent from outside the app: to the app's activity that declares a matching filter, else its launcher. */
    private fun toApp(intent: Intent): Intent {
        // Filters are matched only among the app's own activities. When none matches, the launcher
        // activity gets the intent.
        val info = app.packageManager.queryIntentActivities(Intent(intent).setPackage(app.packageName), 0).firstOrNull()?.activityInfo
            ?: app.packageManager.resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)!!.activityInfo
        return intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * The first uri opens the ClipData and the rest are added as items, so the list must not be
     * empty; both callers pass at least one.
     */
    private fun clip(uris: List<Uri>) = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }

    /** Lets the main looper and background threads run, following the app's requests, until things settle. */
    private fun settle() = Ui.waitFor(500) { follow() }

    /** The system's part: started activities come up, finished ones go, stopped services stop. */
    private fun follow() {
        // Services are advanced first, so requests they make are seen in this same round.
        ServiceHost.get().follow()
        // The drained list is reversed so the intents open oldest first, each on top of the
        // activity that was top when it opened.
        val started = generateSequence { shadowOf(app).nextStartedActivityForResult }.toList().asReversed()
        // The queue is emptied, so no intent is opened twice by a later follow.
        shadowOf(app).clearNextStartedActivities()
        for (s in started) open(s.intent, s.requestCode, stack.lastOrNull()?.activity)
        // A copy of the stack is walked, because close removes entries from it.
        for (s in stack.toList()) if (s.activity.isFinishing) close(s)
    }

    /**
     * Actions handled by pick when the intent names no component; the last entry is a plain action
     * string the code matches as it stands.
     */
    private val pickers = setOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_PICK,
        MediaStore.ACTION_PICK_IMAGES, "com.google.android.gms.provider.action.PICK_IMAGES")

    private fun open(request: Intent, requestCode: Int, caller: Activity?) {
        @Suppress("DEPRECATION")
        val intent = if (request.action == Intent.ACTION_CHOOSER) request.getParcelableExtra(Intent.EXTRA_INTENT) ?: request else request
        // The picker check comes before the chooser check, so a chooser around a picker is still
        // answered by pick.
        if (intent.action in pickers && intent.component == null) return pick(request, intent, requestCode, caller)
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            // the permission dialog: the user allows
            val names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).orEmpty()
            // Every requested permission is granted, and the caller gets RESULT_OK with each
            // result set to PERMISSION_GRANTED.
            shadowOf(app).grantPermissions(*names)
            println("[system] permissions ${names.toList()} granted")
            val result = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED })
            // A result goes back only when the request asked for one and a caller is known.
            if (requestCode >= 0 && caller != null) shadowOf(caller).receiveResult(request, Activity.RESULT_OK, result)
            return
        }
        if (intent.action == Media.DELETE_REQUEST) {
            // the system's delete dialog: the user allows
            println("[system] delete dialog for ${intent.clipData}: allowed")
            // The answer goes to the top activity, which is taken to be the one that asked.
            Media.answerDeleteRequest(stack.last().activity, true)
            return
        }
        // A chooser around anything else is dismissed, since no other app is present to pick.
        if (intent !== request) {
            println("[system] chooser for $intent: no other app on this device, dismissed")
            if (requestCode >= 0 && caller != null) shadowOf(caller).receiveResult(request, Activity.RESULT_CANCELED, null)
            return
        }
        // Only the app's own activities are started; anything else is cancelled for the caller.
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }
        if (info == null) {
            println("[system] no activity of the app handles $intent")
            if (requestCode >= 0 && caller != null) shadowOf(caller).receiveResult(request, Activity.RESULT_CANCELED, null)
            return
        }
        val name = info.name
        val flags = intent.flags
        // CLEAR_TASK removes every screen, top first, before the new one is built.
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.toList().asReversed().forEach { remove(it) }
        // Any launch mode other than standard, so singleTop, singleTask and singleInstance, counts
        // as single top.
        val singleTop = flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE
        // singleTask and the modes above it clear the screens over an existing instance, as the
        // CLEAR_TOP flag does.
        val clearTop = flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || info.launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK
        // The newest live instance of the same class, if there is one.
        val existing = stack.lastOrNull { it.activity.javaClass.name == name && !it.activity.isFinishing }
        // With clear top, an instance anywhere in the stack is reused. With single top alone, it
        // is reused only if it is the top.
        if (existing != null && (clearTop || singleTop && existing === stack.last())) {
            // Screens above the reused one are taken away.
            while (stack.last() !== existing) remove(stack.last())
            if (singleTop) {
                println("[system] new intent to ${name.substringAfterLast('.')}: $intent")
                // The existing activity gets onNewIntent between a pause and a resume. restart is
                // called only if it had been stopped.
                if (existing.resumed) existing.controller.pause()
                existing.controller.newIntent(intent)
                if (!existing.resumed) existing.controller.restart()
                existing.controller.resume()
                existing.resumed = true
                dropLeaving()
                return
            }
            // Clear top without single top: the old instance goes and a new one is built in its
            // place.
            remove(existing)
        }
        val previous = stack.lastOrNull()
        // As on a device, the old top pauses before the new activity is created and stops only
        // after the new one is resumed.
        if (previous?.resumed == true) previous.controller.pause()
        println("[system] start ${name.substringAfterLast('.')}: $intent")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<Activity>
        // The activity is built from a copy of the intent with its component set, so the caller's
        // request stays unchanged for result delivery.
        val controller = Robolectric.buildActivity(cls, Intent(intent).setComponent(ComponentName(info.packageName, name)))
        // The screen joins the stack before setup, so requests made during setup see it as the
        // top.
        stack += Screen(controller, request, requestCode, caller)
        controller.setup()
        if (previous?.resumed == true) previous.controller.stop()
        previous?.resumed = false
        // Screens that were taken away stop and are destroyed now that the new top is up.
        dropLeaving()
    }

    /**
     * Screens taken off the stack that are paused but not yet stopped and destroyed.
     */
    private val leaving = mutableListOf<Screen>()

    /** An activity that the system takes away (clear top, clear task) pauses now, and stops once the next one is up, as on a device. */
    private fun remove(s: Screen) {
        stack.remove(s)
        if (s.resumed) s.controller.pause()
        leaving += s
    }

    private fun dropLeaving() {
        // Only a screen that was still resumed was paused in remove, so stop is called only for
        // those; destroy runs for all.
        leaving.forEach { if (it.resumed) it.controller.stop(); it.controller.destroy() }
        leaving.clear()
    }

    /** An activity that finished: the one below comes back and gets its result. */
    private fun close(s: Screen) {
        stack.remove(s)
        println("[system] finished ${s.activity.javaClass.simpleName}")
        if (s.resumed) s.controller.pause()
        // The caller gets the result code and data the activity set, unless no result was asked
        // for or the caller is already destroyed.
        if (s.requestCode >= 0 && s.caller != null && !s.caller.isDestroyed) {
            shadowOf(s.caller).receiveResult(s.request, shadowOf(s.activity).resultCode, shadowOf(s.activity).resultIntent)
        }
        val below = stack.lastOrNull()
        // The screen below comes back only if the closing one was in front; a screen that finished
        // while covered changes nothing.
        if (s.resumed && below != null && !below.resumed) {
            below.controller.restart().resume()
            below.resumed = true
        }
        // Stopped after the one below is resumed, as on a device.
        if (s.resumed) s.controller.stop()
        s.controller.destroy()
        // An empty stack means the app is closed; tap, type and back then report that no activity
        // is shown.
        if (stack.isEmpty()) println("[system] no activity left: the app is closed")
    }

    /** A system picker: answered with a file given by -Dfiles whose type it accepts (all of them if it takes several). */
    private fun pick(request: Intent, intent: Intent, requestCode: Int, caller: Activity?) {
        // A picker without a caller has nowhere to send its answer and is ignored.
        caller ?: return
        val collection = intent.data?.pathSegments?.getOrNull(1)?.let { mapOf("video" to "video/*", "audio" to "audio/*", "images" to "image/*")[it] }
        // Types come from EXTRA_MIME_TYPES, else from the intent's type or collection. Otherwise
        // PICK_IMAGES pickers take images and videos and all other pickers take anything. Entries
        // may hold several types separated by commas.
        val accepted = intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)?.toList()
            ?: listOfNotNull(intent.type ?: collection).ifEmpty { listOf(if (intent.action?.endsWith("PICK_IMAGES") == true) "image/*,video/*" else "*/*") }
        val types = accepted.flatMap { it.split(',') }
        val offered = files.filter { f -> val m = app.contentResolver.getType(f) ?: ""; types.any { t -> t == "*/*" || t == m || t.endsWith("/*") && m.startsWith(t.dropLast(1)) } }
        val c = stack.first { it.activity === caller }.controller
        // The caller is paused while the result arrives and resumed afterwards, as
        // onActivityResult comes before onResume.
        c.pause()
        if (offered.isEmpty()) {
            println("[system] picker ${intent.action} ($types): no such file given with -Dfiles; cancelled")
            shadowOf(caller).receiveResult(request, Activity.RESULT_CANCELED, null)
        } else {
            // A multiple-choice picker receives every matching file; a single one rotates. With
            // two files, picks go to the first, the second, then the first again.
            val several = intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false) || intent.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 1) > 1
            val chosen = if (several) offered else listOf(offered[picks++ % offered.size])
            println("[system] picker ${intent.action} ($types) answered with $chosen")
            // The first chosen uri is the data, and with several files all of them go in the
            // ClipData.
            val data = Intent().setData(chosen[0]).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (several) data.clipData = clip(chosen)
            shadowOf(caller).receiveResult(request, Activity.RESULT_OK, data)
        }
        c.resume()
    }

    private fun report(n: Int, step: String) {
        val top = stack.lastOrNull()?.activity
        val png = File(runDir, "step-$n.png")
        // Step 0 is the launch; a screenshot path is printed only when an activity is shown.
        println("== step $n: $step -> ${top?.javaClass?.simpleName ?: "(no activity)"}" + if (top != null) "  [$png]" else "")
        if (top == null) return
        Ui.texts(top).forEach { println("   $it") }
        Ui.screenshot(top, png)
    }

    private fun startServers(): List<Class<*>> {
        // Text after '#' on a line is ignored, and blank lines are skipped.
        val names = javaClass.getResourceAsStream("/start/servers.txt")?.bufferedReader()?.readLines().orEmpty()
            .map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }
        // Servers start in file order, and that list is returned so start can stop them in
        // reverse.
        return names.map { n -> Class.forName(n).also { call(it, "start"); println("[system] server $n started") } }
    }

    /** Calls a static method, or the method of a Kotlin object. */
    private fun call(cls: Class<*>, method: String) {
        val m = cls.getMethod(method)
        // A Kotlin object's methods are not static, so they are called on its INSTANCE field.
        m.invoke(if (Modifier.isStatic(m.modifiers)) null else cls.getField("INSTANCE").get(null))
    }
}
