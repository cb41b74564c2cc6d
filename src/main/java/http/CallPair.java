/*
 * Immutable holder that pairs an OkHttp request with a response.
 */
package http;

import okhttp3.Request;
import okhttp3.Response;

public final class CallPair {
    public final Request request;
    public final Response response;

    public CallPair(Request request, Response response) {
        this.request = request;
        this.response = response;
    }
}
