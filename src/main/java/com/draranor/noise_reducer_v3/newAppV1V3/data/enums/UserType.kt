/*
 * A free user plus subscription and lifetime types, each with a MINUTES or MINUTE variant.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

enum class UserType {
    FREE, SUBSCRIBED, SUBSCRIBED_MINUTES, LIFE_TIME, LIFE_TIME_MINUTE
}
