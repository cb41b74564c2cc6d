package app.runhistory;

/**
 * An event for the workflow history's single writer: load the file (WrappedKey), append a line
 * (NamedSource) or trim (EmptySource).
 */
public interface BatchItemListener {
}
