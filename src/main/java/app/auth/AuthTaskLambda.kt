/*
 * Runs one of four suspend jobs chosen by the case number passed at construction: a frame loop
 * that lasts as long as the given scope is active, a product fetch that fills DataHolder, account
 * deletion, and session restore. The last two read and update the shared AuthManager state and
 * report an AuthResult. Cases 0 and 1 return Unit. Any case number above 2 selects session
 * restore.
 */
package app.auth

import androidx.compose.runtime.withFrameNanos
import appprefs.PrefsHolder
import app.network.denoise.DenoiseApiRepository
import app.processing.ReviewAndAuthCoroutine
import app.processing.callbacks.ProductSuccess
import app.state.AuthFailure
import app.state.AuthManager
import app.state.AuthResult
import app.state.DataHolder
import app.state.EmptyState
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.ProductModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Suspend task whose work is selected by caseId.
class AuthTaskLambda(private val caseId: Int) : suspend (CoroutineScope) -> Any {

    /** The form the callers use: the block's arity, no continuation, and the case. */
    constructor(arity: Int, continuation: Continuation<*>?, caseId: Int) : this(caseId)

    /**
     * Dispatches on caseId once per call, so the same instance can be invoked more than once.
     */
    override suspend operator fun invoke(scope: CoroutineScope): Any {
        return when (this.caseId) {
            0 -> keepRunning(scope)
            1 -> fetchProducts()
            2 -> deleteAccount()
            else -> restoreSession()
        }
    }

    /**
     * Each withFrameNanos call suspends until the next frame, so the loop idles one frame at a
     * time and ends only when the scope is cancelled.
     */
    private suspend fun keepRunning(scope: CoroutineScope) {
        while (scope.coroutineContext.isActive) {
            withFrameNanos { }
        }
    }

    /**
     * Any result that is not ProductSuccess leaves DataHolder.products as a new empty list rather
     * than keeping the previous contents.
     */
    private suspend fun fetchProducts() {
        val result = DenoiseApiRepository().fetchProduct()
        val products = if (result is ProductSuccess) {
            result.products as ArrayList<ProductModel>
        } else {
            ArrayList<ProductModel>()
        }
        DataHolder.products = products
    }

    /**
     * Requires an initialized AuthManager and a stored token. An error from the deletion call or
     * any thrown Exception becomes an AuthFailure whose message starts with "Account deletion
     * failed".
     */
    private suspend fun deleteAccount(): AuthResult {
        if (!AuthManager.initialized || AuthManager.authToken == null) {
            return AuthFailure("Not initialized or no auth token", null)
        }
        return try {
            val bridge = AuthManager.apiClient
            val token = AuthManager.authToken!!
            val deletion = bridge.deleteAccount(token)
            val error = deletion.exceptionOrNull()
            if (error != null) {
                return AuthFailure("Account deletion failed: " + error.message, error)
            }
            // Runs only after the server deletion succeeded. An EmptyState result is normalised to
            // EmptyState.INSTANCE, and any other result is returned unchanged.
            val failure = withContext(Dispatchers.IO, ReviewAndAuthCoroutine(2, 1)) as AuthResult
            when (failure) {
                is EmptyState -> EmptyState.INSTANCE
                is AuthFailure -> failure
                else -> failure
            }
        } catch (e: Exception) {
            AuthFailure("Account deletion failed", e)
        }
    }

    /**
     * Marks AuthManager busy for the whole attempt and clears the flag in finally, including on
     * exceptions. A stored token yields EmptyState, and a thrown Exception sets isLoggedIn to
     * false.
     */
    private suspend fun restoreSession(): AuthResult {
        if (!AuthManager.initialized) {
            return AuthFailure("AuthManager not initialized", null)
        }
        var failure: AuthResult = EmptyState.INSTANCE
        AuthManager.busy = true
        try {
            val prefs = PrefsHolder.preferences
            val token = prefs?.getString("auth_token", null)
            if (token != null) {
                AuthManager.authToken = token
                AuthManager.isLoggedIn = true
                AuthManager.refresh()
            } else {
                // With no stored token, the guest login's result (EmptyState or its failure) is
                // returned.
                failure = withContext(Dispatchers.IO) { AuthManager.loginAsGuest() }
            }
        } catch (e: Exception) {
            AuthManager.isLoggedIn = false
            failure = AuthFailure("Authentication failed", e)
        } finally {
            AuthManager.busy = false
        }
        return failure
    }
}
