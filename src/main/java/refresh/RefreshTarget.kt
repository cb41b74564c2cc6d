/*
 * A single callback interface; each implementer decides what a refresh redraws.
 */
package refresh

/** What DelegatingDataObserver of kind 0 refreshes on every adapter change. */
interface RefreshTarget {
    fun refresh()
}
