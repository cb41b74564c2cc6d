/*
 * An implementer supplies a stable key and a composable body; the interface has no default
 * behaviour.
 */
package app.screens

import androidx.compose.runtime.Composable

/** An in-app screen: a key that tells it apart on the navigator's stack, and its content. */
interface AdResult {
    val key: String

    @Composable
    fun Content()
}
