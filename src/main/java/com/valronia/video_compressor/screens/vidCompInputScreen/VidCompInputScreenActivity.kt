package com.valronia.video_compressor.screens.vidCompInputScreen

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import app.functions.ProfileScreen
import app.videocompressor.ui.ProcessingModelHolder

/**
 * The compression settings of the previous profile_screen_ab_variant: the files the picker handed
 * over, compressed with a chosen profile. Its own view controller (CompressionScreenController and
 * the classes around it) is not in the tree in a form that builds, so it shows the same settings
 * content as the profile screen.
 */
class VidCompInputScreenActivity : AppCompatActivity() {
    /** The screen's model: the profile view model the settings below show. */
    @JvmField
    var modelHolder: ProcessingModelHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        modelHolder = ProcessingModelHolder(this)
        setContent {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) { ProfileScreen("VidCompInputScreen").Content() }
            }
        }
    }
}
