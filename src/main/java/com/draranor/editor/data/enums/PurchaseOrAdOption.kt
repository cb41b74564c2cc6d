/*
 * Three choices: show an ad, make a purchase, or Nothing.
 */
package com.draranor.editor.data.enums

enum class PurchaseOrAdOption {
    ShowAd,
    Purchase,
    Nothing,
}
