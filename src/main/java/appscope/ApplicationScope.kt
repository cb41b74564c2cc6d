/*
 * With SupervisorJob, one failing child doesn't cancel its siblings; all work runs on the Default
 * dispatcher.
 */
package appscope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Scope that lives as long as the process, for work that must outlive a service. */
object ApplicationScope {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
