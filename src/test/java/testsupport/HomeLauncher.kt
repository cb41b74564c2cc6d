/*
 * Launches the app through the intent the manifest resolves, then follows it to the home activity.
 * launchController builds and sets up the resolved launcher activity and advances the main looper
 * past its delay. It then takes the intent that activity started, destroys the launcher and builds
 * MainActivity from that intent. launch returns only the activity.
 */
package testsupport

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.time.Duration
import com.valronia.video_compressor.screens.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts the app as the system does: the launcher activity with [intent] (destroyed once it has finished),
 * then the home it opens.
 * The notification permission is granted first unless [askPermission], so the home does not ask.
 */
object HomeLauncher {
    fun launch(intent: Intent? = null): MainActivity = launchController(intent).get()

    fun launchController(intent: Intent? = null, askPermission: Boolean = false): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        if (!askPermission) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With no intent given, the package's launcher intent is used; the non-null assertion
        // fails the test if none is declared.
        val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val resolved = app.packageManager.resolveActivity(launch, 0)!!.activityInfo
        val launcherClass = Class.forName(resolved.name).asSubclass(Activity::class.java)
        // setClassName pins the intent to the resolved class, so Robolectric builds exactly that
        // component.
        val splash = Robolectric.buildActivity(launcherClass, launch.setClassName(app, resolved.name)).setup()
        // The splash routes after its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // The activity the splash started is read from the shadow; its intent carries any routing
        // extras to the home.
        val next = shadowOf(splash.get()).nextStartedActivity
        // The finished splash screen is destroyed, as the system does.
        splash.destroy()
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // Posted work from setup runs before the caller inspects the screen.
        Ui.idle()
        return home
    }
}
