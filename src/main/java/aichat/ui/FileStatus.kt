/*
 * A mutable per-file record. status starts as "queued", and the sizes and error stay null until
 * they are filled in.
 */
package aichat.ui

/** Where one file of a running job stands: queued, running, then its outcome with sizes or error. */
class FileStatus(val fileId: String, val name: String) {
    var status: String = "queued"
    var outputSize: Long? = null
    var originalSize: Long? = null
    var error: String? = null
}
