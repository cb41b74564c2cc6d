/*
 * Builds AppComponentHolder instances from a size and a state provider, all sharing one
 * CompletionHandler.
 */
package app.channel;

import app.compression.CompressionSettings;
import app.feature.media.AppComponentHolder;
import app.media.picker.CompletionHandler;

public abstract class ChannelFactory {
    /**
     * Created once and passed to every holder this factory builds, rather than one per call.
     */
    public static final CompletionHandler bufferPool = new CompletionHandler(4);

    /**
     * The size is wrapped in a new CompressionSettings before the holder is built.
     */
    public static AppComponentHolder createChannel(int size, ValueProvider provider) {
        CompressionSettings settings = new CompressionSettings(size);
        return new AppComponentHolder(settings, provider, bufferPool);
    }
}
