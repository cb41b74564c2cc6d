// Stand-in for the editor's native SDL player library (com.draranor.sdl, loaded by JNI in the
// original; not served by any registry). It only records the context and the activity that host
// the player, so the editor can start; no video is rendered.
package com.draranor.sdl

import android.app.Activity
import android.content.Context

object SDLUtility {
    var context: Context? = null
    var activity: Activity? = null

    fun initSDL(context: Context, activity: Activity) {
        this.context = context
        this.activity = activity
    }
}
