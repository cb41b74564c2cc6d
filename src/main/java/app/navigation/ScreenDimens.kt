/*
 * Copies ScreenScale's height and width ratios once, when this object is first used, so later
 * changes there are not seen here.
 */
package app.navigation

import app.ui.dimens.ScreenScale

/** The screen's size against the 375 x 812 dp reference layout that every scaled size uses. */
object ScreenDimens {
    @JvmField
    val heightRatio: Double = ScreenScale.heightRatio

    @JvmField
    val widthRatio: Double = ScreenScale.widthRatio
}
