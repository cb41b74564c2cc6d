/*
 * Pairs each billing product kind with a short lowercase title string.
 */
package com.draranor.billing.model

enum class ProductType (val title: String) {
    IN_APP("inapp"),
    SUBSCRIPTION("subs")
}
