/*
 * Stand-in for the app's Google sign-in wrapper. Google sign-in (play-services-auth) is not served and this
 * machine has no Google account, so there is no account to give: no sign-in screen is offered (signInIntent is
 * null), a silent or interactive sign-in reports failure, and sign-out has nothing to clear. The app then stays on
 * its guest session.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api

import android.content.Context
import android.content.Intent

class GoogleSignInManager(private val context: Context) {

    /** The account chooser to launch; there is none here. */
    val signInIntent: Intent? = null

    /** Silent sign-in (intent null) or the chooser's result: no account, so always false. */
    fun signIn(intent: Intent?, onResult: (Boolean) -> Unit) {
        onResult(false)
    }

    /** Hands the chooser's result to the server login; returns whether a sign-in was started (never here). */
    fun signInwithGoogle(intent: Intent, authToken: String?, onResult: (Boolean) -> Unit): Boolean = false

    fun signOut() {}
}
