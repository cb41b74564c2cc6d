/*
 * Supplies the hooks Room needs for BillingDb: no type converters or auto-migrations, an
 * invalidation tracker over product_table and purchase_table, and an open helper whose callback
 * delegates to a ThumbnailAdapter built on this database. Room opens the file through
 * createOpenHelper, then onDatabaseOpened records the connection and starts tracking, and
 * billingDao hands out one lazily built DAO.
 */
package com.draranor.billing.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import data.db.BillingDao
import dao.ThumbnailAdapter

class BillingDb_Impl : BillingDb() {
    /**
     * Built on the first billingDao call and then reused; lazy's default mode synchronizes, so
     * concurrent callers share one DAO.
     */
    private val daoLazy by lazy { BillingDao(this@BillingDb_Impl) }
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val map = LinkedHashMap<Class<*>, List<Class<*>>>()
        map[BillingDao::class.java] = emptyList<Class<*>>()
        return map
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>) : List<Migration> = ArrayList()

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val l1 = LinkedHashSet<Class<out AutoMigrationSpec>>()
        return l1
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val l1 = LinkedHashMap<String, String>()
        val l2 = LinkedHashMap<String, Set<String>>()
        // Writes to these two tables notify observers; the empty maps mean there are no shadow
        // tables or views.
        return InvalidationTracker(this, l1, l2, "product_table", "purchase_table")
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, ThumbnailAdapter(this), "billing_db_1", "billing_db_1")
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /** Called by the schema delegate each time the file is opened. */
    fun onDatabaseOpened(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    override fun clearAllTables() {
        // Runs in one transaction, so both tables are emptied together or neither is.
        runInTransaction {
            openHelper.writableDatabase.execSQL("DELETE FROM `product_table`")
            openHelper.writableDatabase.execSQL("DELETE FROM `purchase_table`")
        }
    }


    override fun billingDao(): BillingDao {
        return daoLazy as BillingDao
    }
}
