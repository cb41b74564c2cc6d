/*
 * Feeds a BugReporter three failure logs the way the compression service does, then submits them
 * and reads back the JSON the reporter writes to firebase_database.json in the app's files folder.
 * Reports are held in the reporter until submitReports(), which empties them; the test then walks
 * the JSON down to the single stored report.
 */
package bugreport

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BugReporterTest {
    private fun fail(reporter: BugReporter, log: String) {
        // As the compression service reports a failed job.
        reporter.currentReport.errorMessage = BugReporter.scrubSensitive(BugReporter.truncateLog(log))
        reporter.recordReport()
    }

    @Test
    fun failedJobsAreGroupedScrubbedAndWrittenToTheRealtimeDatabase() {
        val app = RuntimeEnvironment.getApplication()
        val reporter = BugReporter()
        val noSpace = "Error writing /storage/emulated/0/Movies/My Clip.mp4: No space left on device"
        fail(reporter, noSpace)
        fail(reporter, noSpace)
        fail(reporter, "Received cancel request")
        // A cancelled job is no bug, and the same failure twice is one report seen twice.
        assertEquals(1, reporter.reportCount)

        reporter.submitReports()
        assertEquals(0, reporter.reportCount)

        val root = JsonParser.parseString(File(app.filesDir, "firebase_database.json").readText()).asJsonObject
        // The report sits under production, bug_report and V6000373, then one child key, one
        // pushed key and one report, each level holding exactly one entry.
        val days = root.getAsJsonObject("production").getAsJsonObject("bug_report").getAsJsonObject("V6000373")
        val pushed = days.entrySet().single().value.asJsonObject.entrySet().single().value.asJsonObject
        val report = pushed.entrySet().single().value as JsonObject
        assertEquals("no_space_left", report["errorType"].asString)
        assertEquals(2, report["occurrenceCount"].asInt)
        assertTrue(report["isEnvironmental"].asBoolean)
        val message = report["errorMessage"].asString
        // The file name in the path is masked, leaving ____.mp4 in place of My Clip.mp4, while the
        // error text stays as it was.
        assertTrue(message, message.contains("____.mp4") && message.contains("No space left on device"))
        assertFalse(message, message.contains("My Clip"))
    }
}
