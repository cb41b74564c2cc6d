/*
 * Holds ad-related references declared lateinit, so each must be assigned before it is read or
 * Kotlin throws; construction only forces the value from FragmentUtils.lazily.
 */
package app.di

import android.content.Context
import app.ads.AdController
import callback.NoOpCallback
import app.ads.slot.AdSession
import app.ads5.AdHolder
import util.FragmentUtils

class DependencyHolder(context: Context) {

    lateinit var cache: AdSession
    lateinit var renderer: AdController
    lateinit var previewRenderer: AdController
    lateinit var thumbnailRenderer: AdController
    lateinit var dataSource: AdHolder

    init {
        FragmentUtils.lazily(NoOpCallback(15)).value.javaClass
    }

}
