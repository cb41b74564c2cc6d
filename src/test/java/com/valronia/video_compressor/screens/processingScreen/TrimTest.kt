package com.valronia.video_compressor.screens.processingScreen

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.valronia.video_compressor.model.ProcessingInfo
import compress.CompressFlow
import compress.TestVideos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class TrimTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** The slider thumbs (start, end) of the trim editor. */
    private fun thumbs(activity: Activity): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun node(n: SemanticsNode) {
            if (n.config.getOrNull(SemanticsActions.SetProgress) != null) out += n
            n.children.forEach(::node)
        }
        fun walk(v: View) {
            if (v is RootForTest) node(v.semanticsOwner.rootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        Ui.windows(activity).forEach(::walk)
        return out
    }

    /** "Trim" keeps the part between the marks: the first half of a 4 s clip gives a 2 s output. */
    @Test
    fun trimKeepsThePartBetweenTheMarks() {
        val input = TestVideos.make(tmp.root, "walk.mp4", seconds = 4)
        val intent = CompressFlow.processingIntentFor(tmp.newFolder("storage"), input) { settings ->
            assertTrue(Ui.click(settings, "Trim"))
            val end = thumbs(settings).last()
            end.config[SemanticsActions.SetProgress].action!!(50f)
            Ui.idle()
            assertTrue(Ui.click(settings, "Apply"))
        }
        @Suppress("DEPRECATION")
        val info = intent.getSerializableExtra(ProcessingScreenActivity.PROCESSING_INFO_KEY) as ProcessingInfo
        val screen = CompressFlow.processing(intent)
        CompressFlow.waitUntil(screen, 120, "the job finishes") { Ui.texts(screen).any { it.startsWith("Saved ") } }
        val seconds = TestVideos.probe(File(info.getOutputPath()!!))!!.substringAfterLast(' ').toDouble()
        assertEquals(2.0, seconds, 0.3)
    }
}
