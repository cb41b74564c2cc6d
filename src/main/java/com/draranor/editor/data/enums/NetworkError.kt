/*
 * Four network failure kinds: bad token, transport, server and unknown errors.
 */
package com.draranor.editor.data.enums

enum class NetworkError {
    BadToken,
    TransportError,
    UnknownError,
    ServerError,
}
