/*
 * Atomic references give every thread the latest path; both stay empty until set.
 */
package store

import java.util.concurrent.atomic.AtomicReference

/** The app's files and cache folders, set by the editor activity before anything uses them. */
object AppPaths {
    val filesDirPath = AtomicReference("")
    val cacheDirPath = AtomicReference("")
}
