package app.uri

import android.net.Uri
import app.result.ErrorState
import app.result.ListState
import app.result.ResultState
import app.screens.host.HomeScreenHost

/**
 * Wraps readUri so callers always get a ResultState and never see the exception; the list state
 * carries no error.
 */
class UriResolver(val source: HomeScreenHost) {

    // Any failure while reading the uri is reported as an error state with code 4.
    fun resolveUri(params: Uri): ResultState {
        return try {
            ListState(source.readUri(params), null)
        } catch (e: Exception) {
            ErrorState(4, e, e.message)
        }
    }
}
