package app.noise.listener;

/**
 * A download step of a conversion, reported while the output is fetched.
 */
public abstract class DownloadState {
}
