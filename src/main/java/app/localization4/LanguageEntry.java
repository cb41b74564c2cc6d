package app.localization4;

import androidx.compose.runtime.MutableState;

/**
 * Pairs a display label with a MutableState value; both fields are public and mutable, and may be null.
 */
public final class LanguageEntry {
    public String label;
    public MutableState config;
}
