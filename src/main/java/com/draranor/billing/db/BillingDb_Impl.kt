package com.draranor.billing.db

import common.EnableA
import data.db.BillingDao
import dao.ThumbnailAdapter
import db.coroutines.DatabaseTracker
import database.OpenDelegate
import we.FragmentUtils

class BillingDb_Impl : BillingDb() {
    private val daoLazy by FragmentUtils.createLazy(EnableA(this@BillingDb_Impl,5))
    override fun getRequiredTypeConverters(): LinkedHashMap<Any, Any> {
        val map = LinkedHashMap<Any, Any>()
        // BillingDao is registered with an empty list of required type converters.
        map[BillingDao::class] = emptyList<Any>()
        return map
    }

    /**
     * The map argument is ignored and a new empty list is returned on each call.
     */
    override fun createAutoMigrations(map: LinkedHashMap<Any, Any>) : List<Any> = ArrayList()

    override fun getRequiredAutoMigrationSpecs(): Set<Any> {
        val l1 = LinkedHashSet<Any>()
        return l1
    }

    override fun createInvalidationTracker(): DatabaseTracker {
        val l1 = LinkedHashMap<Any, Any>()
        val l2 = LinkedHashMap<Any, Any>()
        // Only these two table names go to the tracker, and both maps are passed empty.
        return DatabaseTracker(this, l1, l2, "product_table", "purchase_table")
    }

    override fun createOpenDelegate (): OpenDelegate {
        return ThumbnailAdapter(this)
    }


    override fun billingDao(): BillingDao {
        // The lazy value is cast on every call and throws ClassCastException if it is not a
        // BillingDao.
        return daoLazy as BillingDao
    }
}
