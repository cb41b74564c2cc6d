/*
 * Holds a job's track choices in a mutable TrackSelectionState and turns them into StreamSelection
 * lists. It also derives an audio bitrate from a percentage. Callers assign state and
 * sourceAudioBitrate directly, and each call reads whatever values they hold at that moment.
 */
package app.tracks

import app.compressor.TrackOption
import app.compressor.TrackSelectionState
import com.valronia.video_compressor.model.StreamSelection

/** Which audio and subtitle streams a job keeps, and its audio bitrate. */
class TrackSelectionSettings {

    @JvmField
    var state = TrackSelectionState()

    /** The source's audio bitrate in kbps, 0 when unknown. */
    @JvmField
    var sourceAudioBitrate = 0

    /**
     * Every audio track is passed on, selected or not, and each StreamSelection carries its own
     * isSelected flag. Metadata options, by contrast, are filtered to the selected ones.
     */
    fun audioSelection(): ArrayList<StreamSelection> = toSelections(state.audioTracks)

    fun subtitleSelection(): ArrayList<StreamSelection> = toSelections(state.subtitleTracks)

    fun metadataSelection(): ArrayList<StreamSelection> = toSelections(state.metadataOptions.filter { it.isSelected })

    /** Keeping the source's chapters and metadata, on by default. */
    fun defaultMetadataOptions(): List<TrackOption> = listOf(TrackOption("Metadata", "_metadata", null, true))

    /** The audio bitrate at a percent of the source's, even, in kbps; 128 when the source's is unknown. */
    fun audioBitrateFor(percent: Int): Int {
        val source = if (sourceAudioBitrate > 0) sourceAudioBitrate else 128
        // The infix and binds after the arithmetic, so it clears the lowest bit of the quotient.
        // With the source unknown, 37% gives 128*37/100 = 47, which rounds down to 46.
        return source * percent / 100 and 1.inv()
    }

    private fun toSelections(options: List<TrackOption>): ArrayList<StreamSelection> =
        options.mapTo(ArrayList()) { StreamSelection(it.label, it.key, null, false, it.isSelected) }
}
