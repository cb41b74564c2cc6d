/*
 * Shares OkHttp's empty response body as the constant EMPTY.
 */
package http;

public interface HttpConstants {
    public static final okhttp3.ResponseBody EMPTY = okhttp3.ResponseBody.EMPTY;
}
