package org.draranor.cross_promo.helpers

import android.content.Context

object CrossPref {
    /**
     * Checks if there is any cross-promotion ad available to show.
     *
     * @param context The application context.
     * @return `true` if there is an ad to show, `false` otherwise.
     */
    fun hasCrossAdToShow(context: Context): Boolean {
        // False until a background parse has stored a non-empty list, so it can be false right
        // after loading starts.
        return LanviTecManager.hasAdToShow(context)
    }
}
