package com.valronia.video_compressor.screens.splashScreen

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valronia.video_compressor.screens.main.MainActivity

/**
 * The launcher screen. It hands the start on to the home activity with the intent it was started
 * with (action, categories, data, type, clip data and extras), so a launcher start, a notification
 * tap, a deep link or a share reaches the home routing unchanged, and then closes.
 */
class SplashScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
