/*
 * User tiers: FREE or SUBSCRIBED, the only two constants.
 */
package com.draranor.editor.data.enums

enum class UserType {
    FREE,
    SUBSCRIBED
}
