/*
 * Response body that returns the media type, length and buffered source given to its constructor
 * unchanged. It does not read or check any of them.
 */
package http;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public final class StreamResponseBody extends ResponseBody {
    public final MediaType contentType;
    public final long contentLength;
    public final BufferedSource source;

    /**
     * The value j is returned as-is by contentLength(), so a negative value such as -1 passes
     * through untouched.
     */
    public StreamResponseBody(BufferedSource source, MediaType mediaType, long j) {
        this.contentType = mediaType;
        this.contentLength = j;
        this.source = source;
    }

    @Override // http.ResponseBody
    public final long contentLength() {
        return this.contentLength;
    }

    @Override // http.ResponseBody
    public final MediaType contentType() {
        return this.contentType;
    }

    @Override // http.ResponseBody
    public final BufferedSource source() {
        return this.source;
    }
}
