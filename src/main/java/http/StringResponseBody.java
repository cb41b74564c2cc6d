/*
 * Builds a response body from a raw response plus header strings. The body bytes come from the raw
 * response's source at index 1. That source is wrapped in a ThrottledSource that receives this
 * body, then buffered once at construction. Every call to source() therefore returns the same
 * buffer. The length and media type are parsed from the stored strings on each call.
 */
package http;

import media.MediaTypes;

import responses.RawResponse;

import sources.ThrottledSource;

import support.HttpUtil;

import text.TextPattern;

public final class StringResponseBody extends ResponseBody {
    public final streams.SourceBuffer bodySource;
    public final String contentLengthText;
    public final String mediaType;
    public final RawResponse rawSource;

    public StringResponseBody(RawResponse rawResponse, String str, String str2) {
        this.rawSource = rawResponse;
        this.mediaType = str;
        this.contentLengthText = str2;
        streams.RawSource delegate = (streams.RawSource) rawResponse.sources.get(1);
        streams.SourceBuffer bufferedSource = streams.Streams.buffer(new ThrottledSource(delegate, this));
        this.bodySource = bufferedSource;
    }

    @Override // http.ResponseBody
    public final long contentLength() {
        long length;
        String str = this.contentLengthText;
        // A missing length string and text that is not a valid long both give -1. For example,
        // "1024" gives 1024, while "12kb" gives -1.
        if (str != null) {
            byte[] emptyBytes = HttpUtil.EMPTY_BYTES;
            try {
                length = Long.parseLong(str);
            } catch (NumberFormatException unused) {
                return -1L;
            }
        } else {
            length = -1;
        }
        return length;
    }

    @Override // http.ResponseBody
    public final MediaType contentType() {
        String str = this.mediaType;
        // A null media type string gives null. Any other string is parsed again by
        // MediaTypes.parse on every call.
        if (str != null) {
            TextPattern typePattern = MediaType.TYPE_PATTERN;
            return MediaTypes.parse(str);
        }
        return null;
    }

    @Override // http.ResponseBody
    public final streams.SourceBuffer source() {
        return this.bodySource;
    }
}
