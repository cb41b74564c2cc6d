// Stand-in for the listener interface of the editor's native player/exporter (com.draranor.iPlayer,
// not served by any registry): the exporter reports progress in percent and, at the end, the
// return code (0 = success).
package com.draranor.iPlayer.listeners

interface ListenerExport {
    fun onExportProgress(progress: Int)
    fun onExportFinished(returnCode: Int)
}
