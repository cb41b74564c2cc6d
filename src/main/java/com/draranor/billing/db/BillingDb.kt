/*
 * Declares the Room database behind BillingDao and keeps one shared instance, built lazily under
 * lock.
 */
package com.draranor.billing.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import data.db.BillingDao

abstract class BillingDb : RoomDatabase() {
    abstract fun billingDao(): BillingDao

    companion object {
        @Volatile
        @JvmField
        var instance: BillingDb? = null

        @JvmField
        val lock = Any()

        /** The one billing.db of the app, built on first use (as MediaHelper.getDatabase does). */
        @JvmStatic
        fun getInstance(context: Context): BillingDb {
            instance?.let { return it }
            synchronized(lock) {
                // The second check stops two threads that both missed the first check from each
                // building a database.
                instance?.let { return it }
                // Without a migration, a version change drops and rebuilds the tables, losing
                // stored rows.
                instance = Room.databaseBuilder(context.applicationContext, BillingDb::class.java, "billing.db")
                    .fallbackToDestructiveMigration()
                    .build()
                return instance!!
            }
        }
    }
}
