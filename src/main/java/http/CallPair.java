package http;

/**
 * Pairs a request with its response. Both fields are final, and neither is checked for null.
 */
public final class CallPair {
    public final TagList request;
    public final ResponseContent response;

    public CallPair(TagList request, ResponseContent response) {
        this.request = request;
        this.response = response;
    }
}
