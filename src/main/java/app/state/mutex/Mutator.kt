/*
 * A contract for a suspending mutation driven by one request value.
 */
package app.state.mutex

interface Mutator {
    suspend fun mutate(value: MutateRequest)
}
