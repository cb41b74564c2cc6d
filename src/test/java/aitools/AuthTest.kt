/*
 * Runs AuthManager's sign-in paths against a local DenoiseServer under Robolectric and checks what
 * each path leaves in AuthManager's fields and in the shared preferences. setUp starts the server
 * before each test, points PrefsHolder at the NRV3_MODULE_DATA preferences and clears the token,
 * and tearDown stops the server. AuthManager's state outlives a single test, so each test sets
 * initialized itself. The three tests cover a failed Google sign-in followed by a working guest
 * login, a guest login against a shut-down server, and a refresh after sign-out.
 */
package aitools

import app.processing.ReviewAndAuthCoroutine
import app.state.AuthFailure
import app.state.AuthManager
import app.state.AuthResult
import app.state.EmptyState
import appprefs.PrefsHolder
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.GoogleSignInManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.denoise.DenoiseServer
import testsupport.TestMedia
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

/** Sign-in of the AI tools: Google sign-in through the stand-in has no account, the guest session works. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private lateinit var server: DenoiseServer

    @Before
    fun setUp() {
        server = DenoiseServer.start()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NRV3_MODULE_DATA", 0)
        PrefsHolder.preferences = prefs
        PrefsHolder.editor = prefs.edit()
        // Clears any token an earlier test left in AuthManager, so every test starts signed out.
        AuthManager.authToken = null
    }

    @After
    fun tearDown() = DenoiseServer.stop()

    @Test
    fun googleSignInHasNoAccountAndTheGuestSessionCarriesTheBalance() {
        // Before the sign-in manager exists nothing is tried.
        AuthManager.initialized = false
        // The cast throws ClassCastException if any result other than an AuthFailure comes back,
        // which fails the test.
        assertEquals("Not initialized", (runBlocking { AuthManager.loginAsGuest() } as AuthFailure).message)

        AuthManager.googleSignInManager = GoogleSignInManager(RuntimeEnvironment.getApplication())
        AuthManager.initialized = true
        // The sign-in runs on the main thread, which the test keeps turning while it waits.
        val google = AtomicReference<AuthResult?>()
        // The AtomicReference carries signIn's result back across threads, and null means signIn
        // has not returned yet.
        thread { google.set(runBlocking { AuthManager.signIn(null) }) }
        // If signIn does not return within 30,000 ms, google stays null and the cast below fails.
        TestMedia.waitUntil(30_000) { google.get() != null }
        assertEquals("Google sign-in failed", (google.get() as AuthFailure).message)
        assertNull(AuthManager.authToken)

        // The success result is compared by identity with EmptyState.INSTANCE.
        assertSame(EmptyState.INSTANCE, runBlocking { AuthManager.loginAsGuest() })
        // The guest login must create exactly one server user, and single throws if there are none
        // or several.
        val user = server.users.values.single()
        assertEquals(user.token, AuthManager.authToken)
        assertEquals(user.token, PrefsHolder.preferences!!.getString("auth_token", null))
        assertEquals(user.id.toString(), AuthManager.userId)
        // The balance is shown in minutes.
        assertEquals((user.balanceSeconds / 60).toInt(), PrefsHolder.preferences!!.getInt("userBalance", -1))
    }

    @Test
    fun aRefusedGuestLoginLeavesNoSession() {
        AuthManager.initialized = true
        // With the server shut down before the call, the guest request cannot succeed, so no token
        // and no logged-in flag may be set.
        server.shutdown()
        val result = runBlocking { AuthManager.loginAsGuest() }
        assertEquals("Guest login failed", (result as AuthFailure).message)
        assertNull(AuthManager.authToken)
        assertEquals(false, AuthManager.isLoggedIn)
    }

    @Test
    fun afterSignOutARefreshLoadsNoProfile() {
        AuthManager.initialized = true
        runBlocking { AuthManager.loginAsGuest() }
        // ReviewAndAuthCoroutine kind 2 runs between the guest login and the refresh, and the
        // assertions below expect no user id afterwards.
        runBlocking { ReviewAndAuthCoroutine(2, null, 1).invoke(this) }
        runBlocking { AuthManager.refresh() }
        assertNull(AuthManager.userId)
        // A balance of 0 instead of the default -1 shows that the key was written, not merely left
        // absent.
        assertEquals(0, PrefsHolder.preferences!!.getInt("userBalance", -1))
    }
}
