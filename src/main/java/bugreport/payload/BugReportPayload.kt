/*
 * Wraps bug reports in a list that Gson writes under bugReportList.
 */
package bugreport.payload

import com.google.gson.annotations.SerializedName
import com.draranor.bugreport.model.BugReport

class BugReportPayload {
    @SerializedName("bugReportList")
    private var bugReports = ArrayList<BugReport>()
}
