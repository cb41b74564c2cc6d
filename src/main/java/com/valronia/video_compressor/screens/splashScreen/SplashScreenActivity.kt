package com.valronia.video_compressor.screens.splashScreen

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.launcher.LaunchRouter
import com.valronia.video_compressor.screens.main.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import settings.CompressionSettingsFragment
import settings.EventSink

/**
 * The launcher screen. After the splash delay its [router] resumes a job left running (the
 * processing or batch screen), forwards a shared video to the picker, or ends the launch session;
 * the session's end asks for the home screen, and the splash hands the start on to the home
 * activity with the intent it was started with (action, categories, data, type, clip data and
 * extras), so a launcher start, a notification tap, a deep link or a share reaches the home
 * routing unchanged, and then closes.
 */
class SplashScreenActivity : AppCompatActivity() {
    @JvmField
    val router = LaunchRouter(this)

    private val homeRequests = EventSink { openHome() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CompressionSettingsFragment.screenEvents = homeRequests
        lifecycleScope.launch {
            delay(1500)
            router.handleLaunch()
        }
    }

    override fun onDestroy() {
        if (CompressionSettingsFragment.screenEvents === homeRequests) {
            CompressionSettingsFragment.screenEvents = null
        }
        super.onDestroy()
    }

    private fun openHome() {
        val incoming = intent
        val home = Intent(this, MainActivity::class.java)
        if (incoming != null) {
            home.action = incoming.action
            incoming.categories?.forEach { home.addCategory(it) }
            home.setDataAndType(incoming.data, incoming.type)
            home.clipData = incoming.clipData
            incoming.extras?.let { home.putExtras(it) }
            home.addFlags(incoming.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(home)
        finish()
    }
}
