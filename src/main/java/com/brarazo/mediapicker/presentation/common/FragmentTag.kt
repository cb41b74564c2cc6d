/*
 * Declares five fixed tag constants, each identified only by its enum name.
 */
package com.brarazo.mediapicker.presentation.common

enum class FragmentTag {
    MEDIA_PICKER_FRAGMENTS,
    SEARCH_FRAGMENT_TAG,
    FOLDER_FRAGMENT_TAG,
    MEDIA_LIST_FRAGMENT_TAG,
    MEDIA_PICKER_FRAGMENT_TAG,
}
