/*
 * Groups compile-time string constants for a cross-promotion event name and the action, display,
 * engagement and click-area values that go with it.
 */
package org.draranor.cross_promo.helpers

object Keys {
    const val CROSS_PROMOTION_EVENT = "cross_promo_event"
    const val OPEN = "open"
    const val INSTALL = "install"
    const val LAYOUT_DISPLAYED = "layout_displayed"
    const val PRODUCT_DISPLAYED = "product_displayed"
    const val LAYOUT_ENGAGEMENT = "layout_engagement"
    const val DISPLAYED = "displayed"
    const val ENGAGEMENT = "engagement"
    const val CLICK_AREA = "click_area"
}
