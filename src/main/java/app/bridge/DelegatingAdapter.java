package app.bridge;

/** Holds an object that is used through this holder, such as the Gson builder of the saved job. */
public final class DelegatingAdapter {
    public final Object delegate;

    public DelegatingAdapter(Object delegate) {
        this.delegate = delegate;
    }
}
