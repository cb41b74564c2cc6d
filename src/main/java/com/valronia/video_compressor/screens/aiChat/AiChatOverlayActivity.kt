/*
 * Adds to the chat a record of the open instance, plus control of the chat head. onCreate records
 * itself and asks ChatHeadManager to show the head. onDestroy undocks the head only if this is
 * still the recorded instance.
 */
package com.valronia.video_compressor.screens.aiChat

import android.os.Bundle
import app.bubble.ChatHeadManager
import java.lang.ref.WeakReference

/**
 * The IVA chat shown over whatever is on screen, opened from the in-app bubble. While it is open
 * the system chat head docks at the top, and a tap on the head closes it.
 */
open class AiChatOverlayActivity : AiChatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentInstance = WeakReference(this)
        ChatHeadManager.requestShow(this)
    }

    /** A tap on the chat head while this chat is open closes it. */
    fun handleChatHeadTap() = closeOverlay()

    fun closeOverlay() {
        // The isFinishing check keeps a repeated tap from finishing the activity twice.
        if (!isFinishing) finish()
    }

    override fun onDestroy() {
        // An older instance destroyed after a newer one opened must not clear the newer record or
        // undock the newer head.
        if (currentInstance.get() === this) {
            currentInstance = WeakReference(null)
            ChatHeadManager.undockHead()
        }
        super.onDestroy()
    }

    companion object {
        /** The open overlay chat, if any. */
        @JvmStatic
        var currentInstance: WeakReference<AiChatOverlayActivity> = WeakReference(null)
    }
}
