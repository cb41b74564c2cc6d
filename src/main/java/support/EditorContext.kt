/*
 * A global slot that stays null until a provider such as ContextProvider is assigned.
 */
package support

/** App-wide slot for the provider of the editor activity's context. */
object EditorContext {
    @JvmField
    var contextProvider: (() -> Any?)? = null
}
