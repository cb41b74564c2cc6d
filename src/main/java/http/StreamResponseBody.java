package http;

/**
 * Every getter returns the value fixed at construction, so source() hands out the same instance on
 * each call.
 */
public final class StreamResponseBody extends ResponseBody {
    public final MediaType contentType;
    public final long contentLength;
    public final streams.Source source;

    public StreamResponseBody(streams.Source source, MediaType mediaType, long j) {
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
    public final streams.Source source() {
        return this.source;
    }
}
