package http;

public interface HttpConstants {
    /**
     * One shared empty body instance, created when the interface is initialized.
     */
    public static final EmptyResponseBody EMPTY = new EmptyResponseBody();
}
