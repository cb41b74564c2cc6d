/*
 * Checks that a feedback report is stored in the local database file under a fixed path of keys
 * ending with the feature name and a version node. The body built by buildReportBody is submitted,
 * then filesDir/firebase_database.json is parsed and walked key by key. The stored string must
 * match the body exactly.
 */
package app.feedback

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackReporterTest {
    @Test
    fun feedbackIsWrittenToTheRealtimeDatabaseUnderTheModelAndVersion() {
        val body = FeedbackReporter.buildReportBody(2, "Too quiet", arrayListOf("Audio is still noisy", "Volume is low"))
        FeedbackReporter().submitReport("DE_NOISE_WITH_V3", body)

        val root = JsonParser.parseString(
            File(RuntimeEnvironment.getApplication().filesDir, "firebase_database.json").readText()
        ).asJsonObject
        var node = root
        // Each getAsJsonObject step fails if a key is missing, so any change to the path shows up
        // here.
        for (key in listOf("android", "VideoCompressor", "production", "Review", "DE_NOISE_WITH_V3", "V6000373")) {
            node = node.getAsJsonObject(key)
        }
        // Under the version node there must be exactly one child holding exactly one string;
        // single() fails on a second report.
        val saved = node.entrySet().single().value.asJsonObject.entrySet().single().value.asString
        assertEquals(body, saved)
        // Every issue is followed by ", ", including the last one, and the custom message comes
        // after a blank line.
        assertTrue(saved, saved.startsWith("Rating: 2\nIssues: Audio is still noisy, Volume is low, \n\nCustomMessage: Too quiet"))
    }
}
