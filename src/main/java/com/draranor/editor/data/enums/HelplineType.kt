/*
 * Help-line channels: none, WhatsApp, Messenger or email.
 */
package com.draranor.editor.data.enums

enum class HelplineType {
    None,
    WhatsApp,
    Messenger,
    Email
}
