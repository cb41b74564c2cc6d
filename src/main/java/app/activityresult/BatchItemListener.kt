/*
 * Joins or leaves a push topic by running FileAndTopicTask on the IO dispatcher: enableTag passes
 * 1, disableTag passes 2. Each call starts in its own scope and is not awaited.
 */
package app.activityresult

import app.config2.FileAndTopicTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Push-topic membership by user tier ("free", "pro").
 */
object BatchItemListener {
    fun enableTag(topic: String) {
        CoroutineScope(Dispatchers.IO).launch { FileAndTopicTask(topic, 1).run() }
    }

    fun disableTag(topic: String) {
        CoroutineScope(Dispatchers.IO).launch { FileAndTopicTask(topic, 2).run() }
    }
}
