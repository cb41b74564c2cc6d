/*
 * One shared Json that ignores unknown keys and writes default values.
 */
package jsonutil

import kotlinx.serialization.json.Json

object JsonProvider {
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    fun getJson(): Json = json
}
