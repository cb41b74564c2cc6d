package com.valronia.video_compressor.screens.splashScreen

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity
import com.valronia.video_compressor.screens.main.MainActivity
import prefs.AssistantPrefs
import java.io.File

/**
 * The launcher screen. A batch still marked running goes back to the batch screen; otherwise it
 * hands the start on to the home activity with the intent it was started
 * with (action, categories, data, type, clip data and extras), so a launcher start, a notification
 * tap, a deep link or a share reaches the home routing unchanged, and then closes.
 */
class SplashScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A batch that was still running when the app was last closed: its screen comes back with
        // the saved state, as the launcher's resume route does.
        if (AssistantPrefs.getBoolean("batch_active") && File(AdConstants.batchFilePath()).exists()) {
            startActivity(Intent(this, BatchScreenActivity::class.java).putExtra("FROM_NOTIFICATION_KEY", true))
            finish()
            return
        }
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
