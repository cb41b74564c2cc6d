/*
 * Process-wide export state read across threads: an atomic running flag, an observable status and
 * a volatile file name.
 */
package appdata

import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Whether an export runs, the last status code an export reported (null before any) and the name
 * of the file it wrote.
 */
object ExportFlags {
    val isExporting = AtomicBoolean(false)
    val exportStatus = MutableStateFlow<Int?>(null)
    @Volatile
    var lastOutputFileName: String? = null
}
