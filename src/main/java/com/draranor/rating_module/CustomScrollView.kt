/*
 * Wraps ScrollView so a resize that throws is retried once after the Activity's focused view is
 * cleared, and a second failure is logged instead of rethrown.
 */
package com.draranor.rating_module

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ScrollView

class CustomScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {

    private val logTag = "CustomScrollView"

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        try {
            super.onSizeChanged(w, h, oldw, oldh)
        } catch (e: Exception) {
            try {
                // Drop the current focus and retry the resize once
                val focusedView: View? = (context as Activity).currentFocus
                focusedView?.clearFocus()
                super.onSizeChanged(w, h, oldw, oldh)
            } catch (e: Exception) {
                Log.e(logTag, "onSizeChanged: ", e)
            }
        }
    }
}
