package dialog;

/**
 * The view part of a View-based screen or list row: the root view it inflated. Callers cast
 * rootView to View.
 */
public abstract class DialogEvent {
    public Object rootView;
}
