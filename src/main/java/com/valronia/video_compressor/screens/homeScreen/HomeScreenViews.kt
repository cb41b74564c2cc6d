/*
 * Holds the home's views, which are assigned from outside before use, and turns clicks into
 * events: each bound view sends one fixed event to every registered listener.
 */
package com.valronia.video_compressor.screens.homeScreen

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.valronia.video_compressor.screens.common.Event

/** The views of the legacy home; a click on a bound view tells the registered listeners its event. */
class HomeScreenViews {
    interface Listener {
        fun onEvent(event: Event)
    }

    /**
     * Every field is lateinit: reading one that is not yet assigned throws.
     */
    lateinit var rootView: View
    lateinit var compressorItem: LinearLayout
    lateinit var outputsItem: LinearLayout
    lateinit var videoEditorItem: LinearLayout
    lateinit var premiumIcon: ImageView
    lateinit var bottomLayout: LinearLayout
    lateinit var premiumCard: ConstraintLayout
    lateinit var premiumContent: LinearLayout
    lateinit var removeAdButton: Button
    lateinit var batchStatusContainer: LinearLayout
    lateinit var drawerLayout: DrawerLayout
    lateinit var homeButton: ImageView
    lateinit var themeToggle: ImageButton
    lateinit var languageButton: ImageView
    lateinit var composeView: ComposeView
    lateinit var composeView2: ComposeView
    lateinit var drawerToggle: ActionBarDrawerToggle
    lateinit var versionText: TextView

    /**
     * A set kept in insertion order: a listener added twice is kept once, and listeners are called
     * in the order they registered.
     */
    private val listeners = LinkedHashSet<Listener>()

    /**
     * Replaces any click listener already on the view; the event is fixed when the view is bound.
     */
    fun bindClick(view: View, event: Event) {
        // Walks a copy, so listeners may unregister while an event is delivered.
        view.setOnClickListener { listeners.toList().forEach { it.onEvent(event) } }
    }

    fun registerListener(listener: Listener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: Listener) {
        listeners.remove(listener)
    }
}
