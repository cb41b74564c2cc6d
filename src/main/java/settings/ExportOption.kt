/*
 * Implementers expose these read-only; only comment may be null.
 */
package settings

/** A choice of the export settings: its label, its value and a line that explains it. */
interface ExportOption {
    val tag: String
    val value: Float
    val comment: String?
}
