/*
 * One process-wide OfferManager hands out one OfferViewModel per activity through
 * ViewModelProvider. Every observer in that activity therefore shares one offerLiveData, which is
 * kept across configuration changes.
 */
package com.valronia.video_compressor.offers

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The sale offers (Black Friday, mega sale) the legacy home observes. An offer comes from the
 * store's product query; with no store here none is posted, so observers see no offer.
 */
class OfferManager private constructor() {

    /** One per activity: the offer currently on sale, if any. */
    class OfferViewModel : ViewModel() {
        /**
         * Starts with no value; observers get nothing until something posts to it.
         */
        val offerLiveData = MutableLiveData<Any?>()
    }

    fun getViewModel(activity: FragmentActivity): OfferViewModel =
        ViewModelProvider(activity)[OfferViewModel::class.java]

    companion object {
        private val INSTANCE = OfferManager()

        @JvmStatic
        fun getInstance(): OfferManager = INSTANCE
    }
}
