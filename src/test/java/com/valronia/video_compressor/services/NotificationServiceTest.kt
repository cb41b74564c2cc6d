/*
 * Feeds hand-built push messages to NotificationService and reads what it posted from
 * Robolectric's shadow NotificationManager. A message with notification fields must post exactly
 * one notification; its tap opens the launcher screen with the message's data as extras, or the
 * store page when the message names an app. A message holding only data must post nothing. Each
 * test builds and creates a fresh service and calls onMessageReceived directly, with no messaging
 * backend involved.
 */
package com.valronia.video_compressor.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.valronia.video_compressor.screens.splashScreen.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {
    /**
     * Every pair becomes a string in the Bundle that RemoteMessage wraps; keys with the "gcm.n."
     * prefix form the notification part and the others are data.
     */
    private fun message(vararg entries: Pair<String, String>) =
        RemoteMessage(Bundle().apply { entries.forEach { putString(it.first, it.second) } })

    private fun posted(): List<Notification> =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    private fun receive(message: RemoteMessage) {
        Robolectric.buildService(NotificationService::class.java).create().get().onMessageReceived(message)
    }

    @Test
    fun pushPostsNotificationWhoseTapOpensTheLauncher() {
        receive(message("gcm.n.title" to "Weekend sale", "gcm.n.body" to "Premium at half price", "campaign" to "sale"))

        val notification = posted().single()
        assertEquals("Weekend sale", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Premium at half price", notification.extras.getString(Notification.EXTRA_TEXT))
        // savedIntent is the Intent the PendingIntent was built from, so its target, action and
        // extras can be checked.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashScreenActivity::class.java.name, tap.component!!.className)
        assertEquals(Intent.ACTION_MAIN, tap.action)
        assertTrue(tap.hasCategory(Intent.CATEGORY_LAUNCHER))
        // The data entry "campaign" must be carried over as an extra of the tap.
        assertEquals("sale", tap.getStringExtra("campaign"))
    }

    @Test
    fun messageNamingAnAppOpensItsStorePage() {
        receive(message("gcm.n.title" to "Try our editor", "target_app_package_name" to "com.examplestudio.vidart_video_editor"))

        val tap = shadowOf(posted().single().contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, tap.action)
        // The named package goes into the store's details URI as its id.
        assertEquals("market://details?id=com.examplestudio.vidart_video_editor", tap.dataString)
    }

    @Test
    fun dataOnlyMessageShowsNothing() {
        receive(message("campaign" to "silent"))

        assertTrue(posted().isEmpty())
    }
}
