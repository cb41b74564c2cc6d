/*
 * A failed auth result with a message and an optional cause, compared by both.
 */
package app.state

class AuthFailure(val message: String, val exception: Throwable?) : AuthResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthFailure) return false
        if (message != other.message) return false
        if (exception != other.exception) return false
        return true
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        // A null cause adds 0, so the hash then depends only on the message.
        result = 31 * result + (exception?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Error(message=$message, exception=$exception)"
}
