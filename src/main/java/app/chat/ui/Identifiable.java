package app.chat.ui;

/**
 * Implementers expose a long identity through getId.
 */
public interface Identifiable {
    long getId();
}
