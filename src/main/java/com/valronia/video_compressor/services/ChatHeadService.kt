/*
 * Ties the floating head's lifetime to a sticky foreground service. onCreate raises the shared
 * isRunning flag, posts an ongoing minimum-importance notification, promotes the service to the
 * foreground and asks ChatHeadManager to show the head. Every later start command repeats that
 * request. onDestroy lowers the flag and hides the head, so isRunning is true for exactly the
 * service's life.
 */
package com.valronia.video_compressor.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.bubble.ChatHeadManager
import com.valronia.video_compressor.R

/**
 * Foreground service that keeps the floating IVA chat head over other apps: it shows the head
 * while it runs and removes it when it stops. ChatHeadManager.syncChatHeadService starts and
 * stops it.
 */
class ChatHeadService : Service() {

    override fun onCreate() {
        super.onCreate()
        // The flag is set first, so it already reads true while the rest of onCreate runs.
        isRunning = true
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The version check comes first in the &&, so getNotificationChannel, which exists only
        // from API 26, is never called on older systems. Below 26 the builder's channel id goes
        // unused.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.iva_chathead_channel), NotificationManager.IMPORTANCE_MIN)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_compress)
            .setContentTitle(getString(R.string.iva_chathead_notification))
            .setOngoing(true)
            .build()
        // Promoting with the ongoing notification makes this a foreground service, which the
        // system keeps running while other apps are in front.
        startForeground(NOTIFICATION_ID, notification)
        ChatHeadManager.showHeadIfEligible(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // onStartCommand also runs right after onCreate, so a first start asks for the head twice.
        // A later start re-asks without recreating anything.
        ChatHeadManager.showHeadIfEligible(this)
        // START_STICKY makes the system recreate the service after killing it, then deliver a null
        // intent, which is why intent is nullable and never read.
        return START_STICKY
    }

    override fun onDestroy() {
        isRunning = false
        // The head is hidden before super.onDestroy, while the service is still a valid context
        // for ChatHeadManager.
        ChatHeadManager.hideHead(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val CHANNEL_ID = "iva_chat_head"
        private const val NOTIFICATION_ID = 4107

        @Volatile
        @JvmStatic
        var isRunning: Boolean = false
    }
}
