/*
 * Collects the type string of every VideoFormat, AudioFormat and PhotoFormat entry into three
 * arrays, in entry order, once at class initialization. The same list-building steps repeat for
 * each enum, and two extra fields point at the video and audio arrays.
 */
package app.media2;

import com.draranor.mediaPicker.data.enums.AudioFormat;
import com.draranor.mediaPicker.data.enums.PhotoFormat;
import com.draranor.mediaPicker.data.enums.VideoFormat;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public abstract class FormatTypeNames {

    public static final String[] videoTypes;
    public static final String[] audioTypes;
    public static final String[] photoTypes;
    // Same array as videoTypes
    public static final String[] videoTypeNames;

    // Same array as audioTypes
    public static final String[] audioTypeNames;

    static {
        Iterable entries = VideoFormat.getEntries();

        // collectionSizeOrDefault returns the entries' size when they form a Collection and 10
        // otherwise; it only presizes the list.
        ArrayList<String> types = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (Object item : entries) {
            types.add(((VideoFormat) item).getType());
        }

        // toArray copies the list into a new array, so reusing the types variable for the next
        // enum leaves this array unchanged.
        videoTypes = types.toArray(new String[0]);

        entries = AudioFormat.getEntries();

        types = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (Object item : entries) {
            types.add(((AudioFormat) item).getType());
        }
        audioTypes = types.toArray(new String[0]);

        entries = PhotoFormat.getEntries();

        types = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (Object item : entries) {
            types.add(((PhotoFormat) item).getType());
        }
        photoTypes = types.toArray(new String[0]);
        // No copy is made, so writing an element through either field changes what both fields
        // show.
        videoTypeNames = videoTypes;
        audioTypeNames = audioTypes;
    }
}
