/*
 * Receives the outcome of an HttpCall: either an IOException or a response.
 */
package http;

import java.io.IOException;

import okhttp3.Response;

public interface HttpCallback {
    void onFailure(HttpCall httpCall, IOException iOException);

    void onResponse(HttpCall httpCall, Response httpResponse);
}
