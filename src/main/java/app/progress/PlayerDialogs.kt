/*
 * Builds ExoPlayer-backed dialogs. Each video gets its own player from player, shown in a
 * PlayerView. The dialog's dismiss listener releases every player the dialog made, so closing the
 * dialog in any way frees them.
 */
package app.progress

import android.app.Activity
import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.valronia.video_compressor.R

/** The app's media3 player for a result: one video, or the original above the output to compare. */
object PlayerDialogs {

    /** Plays the video in a dialog; the player is released when the dialog closes. */
    @JvmStatic
    fun play(activity: Activity, uri: Uri, title: String): AlertDialog {
        val player = player(activity, uri)
        val view = PlayerView(activity)
        view.player = player
        // Minimum height in pixels from 240 dp: at density 2.0 that is 480 px.
        view.minimumHeight = (activity.resources.displayMetrics.density * 240).toInt()
        return AlertDialog.Builder(activity).setTitle(title).setView(view)
            .setPositiveButton(R.string.processing_close, null)
            .setOnDismissListener { player.release() }
            .show()
    }

    /** Plays both videos, each under its label, paused together until the user starts them. */
    @JvmStatic
    fun compare(activity: Activity, original: Uri, output: Uri, originalLabel: String, outputLabel: String): AlertDialog {
        val players = listOf(player(activity, original), player(activity, output))
        val column = LinearLayout(activity)
        column.orientation = LinearLayout.VERTICAL
        // zip pairs the first player with originalLabel and the second with outputLabel, and each
        // label is added above its own player view.
        for ((player, label) in players.zip(listOf(originalLabel, outputLabel))) {
            val text = TextView(activity)
            text.text = label
            column.addView(text)
            val view = PlayerView(activity)
            view.player = player
            // 160 dp here, 320 px at density 2.0, against play's 240.
            view.minimumHeight = (activity.resources.displayMetrics.density * 160).toInt()
            column.addView(view)
        }
        return AlertDialog.Builder(activity).setTitle(R.string.processing_compare).setView(column)
            .setPositiveButton(R.string.processing_close, null)
            .setOnDismissListener { players.forEach { it.release() } }
            .show()
    }

    private fun player(activity: Activity, uri: Uri): Player {
        val player = ExoPlayer.Builder(activity).build()
        player.setMediaItem(MediaItem.fromUri(uri))
        // prepare starts loading but leaves playWhenReady false, so nothing plays until the user
        // presses play.
        player.prepare()
        return player
    }
}
