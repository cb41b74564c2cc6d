package app.state

/**
 * Outcome of a sign-in, guest login or account call: [EmptyState] on success, else [AuthFailure].
 */
abstract class AuthResult
