package app.actions

import app.work.WorkHandle
import app.work.WorkInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// Runs the job on the default dispatcher inside its own coroutine scope.
internal suspend fun JobManager.runOnDefault(
    input: WorkInput,
    first: WorkHandle,
    second: WorkHandle,
) = withContext(Dispatchers.Default) {
    // coroutineScope makes the call wait for any children processJob starts, and a failure in one
    // cancels the rest.
    coroutineScope {
        processJob(input, first, second)
    }
}
