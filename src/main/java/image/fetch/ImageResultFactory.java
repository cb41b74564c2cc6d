/*
 * Turns an in-memory image object into a fetch result, with the kind code choosing how the data is
 * read. Kind 0 treats the data as a Bitmap, kind 1 as a ByteBuffer, and any other value as a
 * Drawable. Data and load context are fixed at construction and read again on every fetch call,
 * and each result is tagged as coming from memory.
 */
package image.fetch;

import app.imaging.ImageUtils;
import app.screens2.LoadContext;
import coil.decode.DataSource;
import coil.decode.throttle.BufferedImageSource;
import storage.DataBuffer;
import vectors.CompatVectorDrawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import kotlin.coroutines.Continuation;

public final class ImageResultFactory implements Fetcher {
    /**
     * This code selects the branch in fetch. A data object of the wrong type for its kind fails
     * with ClassCastException at the cast.
     */
    public final int kind;
    public final Object data;
    public final LoadContext options;

    public ImageResultFactory(Object obj, LoadContext loadContext, int i) {
        this.kind = i;
        this.data = obj;
        this.options = loadContext;
    }

    @Override
    public final Object fetch(Continuation continuation) {
        int i = this.kind;
        LoadContext loadContext = this.options;
        Object obj = this.data;
        switch (i) {
            case 0:
                // The bitmap is wrapped with the context's resources and passed false, the same
                // flag that the drawable branch sets to true only for vectors.
                return new BufferedSink(new BitmapDrawable(loadContext.context.getResources(), (Bitmap) obj), false, DataSource.MEMORY);
            case 1:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                DataBuffer dataBuffer;
                // Copies the buffer's remaining bytes into a new data buffer. The finally block
                // resets the source position to 0, even if the copy throws, so the caller can read
                // the buffer again.
                try {
                    dataBuffer = new DataBuffer();
                    dataBuffer.write(byteBuffer);
                } finally {
                    ((Buffer) byteBuffer).position(0);
                }
                Context context = loadContext.context;
                // The MIME type is left null for raw bytes.
                return new CompressionSettingsFragment(new BufferedImageSource(dataBuffer, null), null, DataSource.MEMORY);
            default:
                Drawable drawable = (Drawable) obj;
                boolean z = false;
                Bitmap.Config[] supportedConfigs = ImageUtils.SUPPORTED_CONFIGS;
                // Only platform and compat vector drawables are flagged. For example, a
                // BitmapDrawable keeps z false and is returned unchanged.
                if ((drawable instanceof VectorDrawable) || (drawable instanceof CompatVectorDrawable)) {
                    z = true;
                }
                // Vector drawables are rasterized to a bitmap.
                if (z) {
                    // The load context passes its width, height, config and scale to the helper,
                    // and the resulting bitmap is wrapped with the context's resources.
                    drawable = new BitmapDrawable(loadContext.context.getResources(), com.bumptech.glide.d_2.h(drawable, loadContext.width, loadContext.height, loadContext.config, loadContext.scale));
                }
                // The flag records whether the drawable was produced here from a vector.
                return new BufferedSink(drawable, z, DataSource.MEMORY);
        }
    }
}
