/*
 * A serializable, mutable holder of one stream's fields; getLocation returns the id unchanged,
 * e.g. "0:1".
 */
package streams;

import java.io.Serializable;

/** One stream of a probed file: its ffmpeg id ("0:1"), codec, title and language. */
public final class StreamInfo implements Serializable {
    public String id;
    public String codec;
    public String name;
    public String language;

    /** The stream specifier -map takes. */
    public String getLocation() {
        return id;
    }
}
