/*
 * Mode 0 returns the output file count and their total size; any other mode calls updateState(0)
 * and returns Unit.
 */
package aichat.ui

import app.actions.AppOutputInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope

class StorageStatsTask(
    val owner: BatchProcessor,
    val mode: Int,
) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any {
        if (mode == 0) {
            val files = BatchProcessor.collectOutputFiles(owner)
            val count = files.size
            var total = 0L
            for (element in files) {
                total += (element as File).length()
            }
            // The size given to roundTo is bytes divided by one million; for example, 2,500,000
            // bytes gives 2.5.
            val gb = BatchProcessor.roundTo(2, total / 1_000_000.0)
            return AppOutputInfo(count, gb)
        }
        owner.updateState(0)
        return Unit
    }
}
