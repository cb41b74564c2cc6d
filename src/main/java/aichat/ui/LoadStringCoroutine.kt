/*
 * Runs the string fetch on the IO dispatcher, turning any failure into null.
 */
package aichat.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadStringCoroutine(extra: String, prefix: String): String? {
    return runCatching {
        withContext(Dispatchers.IO, FetchStringCoroutine(extra, prefix, null, 1)) as String
    }.getOrNull()
}
