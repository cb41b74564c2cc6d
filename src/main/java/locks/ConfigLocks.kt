/*
 * Both are plain objects held in a singleton, so each lock exists once per process.
 */
package locks

/** Locks shared by every project config: one for the operation list, one for whole copies. */
object ConfigLocks {
    val OPERATION_LOCK = Any()
    val COPY_LOCK = Any()
}
