package app.compression.ui;

/** The screen that hosts the compression settings (VidCompInputScreenActivity). */
public interface CompressionScreen {
}
