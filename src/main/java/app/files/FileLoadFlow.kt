/*
 * Emits exactly one File per run: the result of looking up filePath, or a newly created file when
 * the lookup returns null. A sign of 0 uses findFile and createFile, and any other value uses the
 * alternate pair. run extends FlowCollector, so it must be called inside a flow builder, as
 * FileFlows does through with.
 */
package app.files

import android.content.Context
import java.io.File
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import storage.createAltFile
import storage.createFile
import storage.findAltFile
import storage.findFile

class FileLoadFlow(private val sign: Int, private val context: Context, private val filePath: String?) {

    suspend fun FlowCollector<File>.run() {
        when(sign) {
            0->{
                // Only the lookup runs inside withContext, and emit stays in the collector's
                // context, as Flow requires.
                val file = withContext(FileFlows.IO_DISPATCHER) { findFile(context, filePath) }
                if (file != null) {
                    emit(file)
                } else {
                    emit(withContext(FileFlows.IO_DISPATCHER) { createFile(filePath, context) })
                }
            }
            else->{
                val file = withContext(FileFlows.IO_DISPATCHER) { findAltFile(context, filePath) }
                if (file != null) {
                    emit(file)
                } else {
                    emit(withContext(FileFlows.IO_DISPATCHER) { createAltFile(context, filePath) })
                }
            }
        }
    }

}
