package app.compression.ui;

/** What the compression settings tell the screen that hosts them: the chosen profile, the estimate, the result panel. */
public interface CompressionCallback {
}
