/*
 * Storage location kinds: DEFAULT or CUSTOM, with no other constants.
 */
package com.draranor.editor.data.enums

enum class StorageLocationType {
    DEFAULT,
    CUSTOM,
}
