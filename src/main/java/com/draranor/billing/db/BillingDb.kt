package com.draranor.billing.db

import data.db.BillingDao
import db.coroutines.AppDatabase
import app.ui.mediapicker.MediaHelper

abstract class BillingDb : AppDatabase() {
    abstract fun billingDao(): BillingDao

    companion object {
        /**
         * Volatile, so a value written by one thread is seen by other threads.
         */
        @Volatile
        @JvmField
        var instance: BillingDb? = null

        @JvmField
        val lock = MediaHelper(9)
    }
}
