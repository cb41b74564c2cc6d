/*
 * clipToOutline makes the view's outline, such as a rounded background shape, clip what it draws.
 */
package com.brarazo.mediapicker.presentation.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The picker's thumbnail view; its content is clipped to its bounds. */
class ClippedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    init {
        clipToOutline = true
    }
}
