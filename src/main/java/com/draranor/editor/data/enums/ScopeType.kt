/*
 * Five scopes: local or global, each singular or multiple, plus NONE.
 */
package com.draranor.editor.data.enums

enum class ScopeType {
     LOCAL_SINGULAR,
     LOCAL_MULTIPLE,
     GLOBAL_SINGULAR,
     GLOBAL_MULTIPLE,
     NONE
}
