package app.localization4;

import g0.Y_2;

/**
 * Pairs a display label with a Y_2 value; both fields are public and mutable, and may be null.
 */
public final class LanguageEntry {
    public String label;
    public Y_2 config;
}
