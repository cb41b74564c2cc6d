/*
 * Fetches an image from a local file. The file is converted to a storage path and wrapped as a
 * file image source on the system file system. The result is returned with a MIME type guessed
 * from the file extension and is tagged as coming from disk.
 */
package image.fetch;

import app.ui.mediapicker.MediaHelper;
import coil.decode.DataSource;
import decoding.FileImageSource;
import files.FileNames;
import storage.FileSystem;
import storage.FileSystems;
import storage.Path;

import android.webkit.MimeTypeMap;

import java.io.File;

import kotlin.coroutines.Continuation;

public final class FileFetcher implements Fetcher {
    public final File file;

    public FileFetcher(File file) {
        this.file = file;
    }

    @Override
    public final Object fetch(Continuation continuation) {
        String segments = Path.segments;
        Path fileToOkioPath = MediaHelper.fileToOkioPath(this.file);
        FileSystem fileSystem = FileSystems.SYSTEM;
        // MimeTypeMap returns null for unknown or missing extensions, so the result can carry a
        // null MIME type.
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileNames.getExtension(this.file));
        return new CompressionSettingsFragment(new FileImageSource(fileToOkioPath, fileSystem, null, null), mimeTypeFromExtension, DataSource.DISK);
    }
}
