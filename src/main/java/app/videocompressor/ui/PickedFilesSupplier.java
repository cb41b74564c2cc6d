/*
 * A ClickAction whose kind picks what invoke returns, based on the input screen activity's
 * ProcessingModelHolder. Kind 0 returns a one-line text summary of the picked videos and chosen
 * settings, or null when there is nothing to report. Any other kind returns a list of
 * MediaFileInfo records for the picked files. Both paths treat a non-empty selectedFiles list as
 * the selection and otherwise fall back to the single selectedFile.
 */
package app.videocompressor.ui;

import app.chat.MediaFileInfo;
import app.compression.ui.CompressionScreenController;
import app.functions.ClickAction;
import app.text.PercentFormatter;

import com.valronia.video_compressor.constants.Preset;
import com.valronia.video_compressor.model.MediaFile;
import com.valronia.video_compressor.screens.vidCompInputScreen.VidCompInputScreenActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PickedFilesSupplier implements ClickAction {
    public final int kind;
    public final VidCompInputScreenActivity activity;

    public PickedFilesSupplier(VidCompInputScreenActivity vidCompInputScreenActivity, int i) {
        this.kind = i;
        this.activity = vidCompInputScreenActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        VidCompInputScreenActivity vidCompInputScreenActivity = this.activity;
        switch (i) {
            case 0:
                ProcessingModelHolder processingModelHolder = vidCompInputScreenActivity.modelHolder;
                processingModelHolder.getClass();
                StringBuilder sb2 = new StringBuilder();
                try {
                    List list = processingModelHolder.selectedFiles;
                    // The count is the size of a non-empty selectedFiles, else 1 if selectedFile
                    // is set, else 0. For example, three files give "3 videos picked", and 0 adds
                    // nothing. Exceptions here are swallowed, so the settings part still runs.
                    int size = (list == null || list.isEmpty()) ? processingModelHolder.selectedFile != null ? 1 : 0 : processingModelHolder.selectedFiles.size();
                    if (size > 0) {
                        sb2.append(size);
                        sb2.append(size == 1 ? " video picked" : " videos picked");
                    }
                } catch (Exception unused) {
                }
                // The try body always throws, because throw null raises NullPointerException, so
                // the rest of the summary is always built in the catch block.
                try {
                    processingModelHolder.screenView.getClass();
                    throw null;
                } catch (Exception unused2) {
                    String profileSummary = CompressionScreenController.profileSummary;
                    // A non-null static profileSummary from CompressionScreenController takes
                    // priority. Otherwise the holder's profile constant name is turned into
                    // lowercase words, so a constant named X_Y would read "profile: x y".
                    if (profileSummary == null && processingModelHolder.profile != null) {
                        profileSummary = "profile: " + processingModelHolder.profile.name().replace('_', ' ').toLowerCase();
                    }
                    if (profileSummary != null) {
                        ProcessingModelHolder.appendPart(profileSummary, sb2);
                    }
                    Preset preset = processingModelHolder.preset;
                    if (preset != null) {
                        // NORMAL reads "Normal", ULTRAFAST reads "Fastest", and any other preset
                        // reads "Fast".
                        ProcessingModelHolder.appendPart("speed: ".concat(preset == Preset.NORMAL ? "Normal" : preset == Preset.ULTRAFAST ? "Fastest" : "Fast"), sb2);
                    }
                    if (processingModelHolder.format != null) {
                        ProcessingModelHolder.appendPart("format: " + ((Object) processingModelHolder.format.name().toLowerCase()), sb2);
                    }
                    if (processingModelHolder.codec != null) {
                        ProcessingModelHolder.appendPart("codec: " + ((Object) processingModelHolder.codec.name().toLowerCase()), sb2);
                    }
                    // An empty builder means there was no count and no settings, so null is
                    // returned rather than an empty string.
                    if (sb2.length() == 0) {
                        return null;
                    }
                    return sb2.toString();
                }
            default:
                ProcessingModelHolder processingModelHolder2 = vidCompInputScreenActivity.modelHolder;
                List list2 = processingModelHolder2.selectedFiles;
                // A null or empty selectedFiles falls back to a one-element list holding
                // selectedFile. With neither present, an empty list is returned, never null.
                if (list2 == null || list2.isEmpty()) {
                    MediaFile mediaFile = processingModelHolder2.selectedFile;
                    list2 = mediaFile != null ? Collections.singletonList(mediaFile) : null;
                } else {
                    list2 = processingModelHolder2.selectedFiles;
                }
                if (list2 == null || list2.isEmpty()) {
                    return Collections.EMPTY_LIST;
                }
                ArrayList arrayList = new ArrayList(list2.size());
                for (int i2 = 0; i2 < list2.size(); i2++) {
                    MediaFile mediaFile2 = (MediaFile) list2.get(i2);
                    if (mediaFile2 != null) {
                        String name = mediaFile2.fileName;
                        if (name == null) {
                            name = "";
                        }
                        // The extension is the text after the last '.' (character 46), lowercased,
                        // and only when that dot is past the first character. For example,
                        // "Clip.MP4" gives "mp4", while ".mp4" and "clip" give null.
                        String lowerCase = name.lastIndexOf(46) > 0 ? name.substring(name.lastIndexOf(46) + 1).toLowerCase() : null;
                        // The id comes from the position in the source list, so a skipped null
                        // entry still uses up an index. Duration goes from milliseconds to
                        // seconds, so 90500 becomes 90.5. The extension fills both of the last two
                        // slots.
                        arrayList.add(new MediaFileInfo(PercentFormatter.join("app-", i2), name, "video", mediaFile2.getFilePath(), mediaFile2.durationMs / 1000.0d, null, null, null, null, null, null, null, null, lowerCase, lowerCase));
                    }
                }
                return arrayList;
        }
    }
}
