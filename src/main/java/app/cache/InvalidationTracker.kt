package app.cache

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * One session of the workflow history: the app context, the channel its single writer reads
 * ([primary]) and the scope that writer runs in.
 */
class InvalidationTracker(val context: Context, val primary: Any, val scope: CoroutineScope)
