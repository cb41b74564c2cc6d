/*
 * Lists eight menu and dialog kinds, ending with a None constant.
 */
package com.draranor.editor.data.enums

enum class MenuType {
    Languages,
    About,
    RateUs ,
    PlayStoreRateUs,
    ReportIssues,
    MoreFromUs,
    ThankYouDialog,
    None
}
