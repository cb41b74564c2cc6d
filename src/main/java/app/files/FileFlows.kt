/*
 * Exposes two cold flows that each emit one File for a path, either found or newly created, with
 * the work moved onto a dispatcher capped at three parallel tasks. The two functions differ only
 * in the sign given to FileLoadFlow.
 */
package app.files

import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object FileFlows {

    @JvmField
    val IO_DISPATCHER: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(3)

    @JvmStatic
    fun observeFiles(context: Context, filePath: String?): Flow<File> = flow {
        with(FileLoadFlow(sign = 0, context, filePath)) {
            run()
        }
    }.flowOn(IO_DISPATCHER)

    @JvmStatic
    fun observeFilesAlt(context: Context, filePath: String?): Flow<File> = flow {
        with(FileLoadFlow(sign = 1,context = context, filePath = filePath)) { run() }
    }.flowOn(IO_DISPATCHER)

}
