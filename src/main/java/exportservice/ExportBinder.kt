package exportservice

import android.os.Binder
import com.draranor.editor.export.service.ExportService

/** Binder through which the editor reaches its bound export service. */
class ExportBinder(val service: ExportService) : Binder()
