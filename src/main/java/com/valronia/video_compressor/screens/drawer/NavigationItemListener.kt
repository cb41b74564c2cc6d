/*
 * Any drawer item just closes the home drawer from its start edge; the item itself is not
 * examined.
 */
package com.valronia.video_compressor.screens.drawer

import android.view.MenuItem
import androidx.core.view.GravityCompat
import com.google.android.material.navigation.NavigationView
import com.valronia.video_compressor.screens.homeScreen.HomeScreenViews

/** A drawer item was chosen: the drawer closes. */
class NavigationItemListener(private val views: HomeScreenViews) : NavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        views.drawerLayout.closeDrawer(GravityCompat.START)
        // Returning true marks the item as the selected one.
        return true
    }
}
