/*
 * Compile-time constants: their values are inlined into callers, so changing one needs those
 * callers rebuilt.
 */
package storage

/**
 * Fixed values of the noise-reducer module: the app's package and the server's refusal text for a
 * file the balance does not cover. The folders saved outputs go to are in
 * app/config2/OutputDirectoryConstants.
 */
object OutputDirectoryConstants {
    const val packageName = "com.valronia.video_compressor"

    const val notPermitted = "Not enough balance for this file."

}
