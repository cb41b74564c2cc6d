/*
 * Declares a guest-credential store with a write, a nullable read and a clear, also reachable as
 * RecordFactory.
 */
package app.chat

/** Where the guest credentials are kept between runs. */
interface AuthStore {
    fun put(auth: AuthCredentials)

    fun getCurrent(): AuthCredentials?

    fun clear()
}

/** ChatAuthManager's name for its credential store. */
typealias RecordFactory = AuthStore
