/*
 * Adds two transaction entry points to PageHandle: runInTransaction takes a transaction type plus
 * a two-argument block, performTransaction takes only the SuspendLambda continuation, and both
 * return untyped results.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package db.coroutines

import androidx.room.Transactor
import functions.BiCallback
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * A [PageHandle] that can also run transactions.
 */
interface TransactionRunner : PageHandle {
    fun runInTransaction(
        type: Transactor.SQLiteTransactionType,
        block: BiCallback<Any?, Any?, Any?>,
        continuation: SuspendLambda,
    ): Any?

    fun performTransaction(continuation: SuspendLambda): Any?
}
