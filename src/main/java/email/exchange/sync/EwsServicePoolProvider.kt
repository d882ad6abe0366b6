package email.exchange.sync

import android.content.Context
import annotation2.Annotated
import annotation2.Keep2
import app.logging4.LoggerProvider
import app.ralbenix.EwsHttpLogger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class EwsServicePoolProvider @Inject constructor(context: Context) {
    private val poolsByAccountId = mutableMapOf<Long, EwsServicePool>()

    private val context = context

    @Keep2
    open fun createPool(accountId: Long): EwsServicePool {
        return EwsServicePool(context, accountId = accountId)
    }

    @Annotated
    @Synchronized
    fun getOrCreatePool(accountId: Long): EwsServicePool {
        var pool = poolsByAccountId.get(accountId)
        if (pool == null) {
            // The HTTP logger is set only if none exists, and only when a pool is first created.
            if (LoggerProvider.getLogger(this.javaClass) == null) {
                LoggerProvider.setLogger(EwsHttpLogger())
            }

            pool = createPool(accountId)
            poolsByAccountId.put(accountId, pool)
        }

        return pool
    }

    /**
     * Drops every account's pool, closing its idle services, so that the next [getOrCreatePool]
     * builds a fresh pool on the account's current host auth (connection.ConnectionManager.reset,
     * after the console changed an account's connection values).
     */
    @Synchronized
    fun clearPools() {
        poolsByAccountId.values.forEach { pool ->
            pool.idleServices.forEach { it.service.close() }
            pool.idleServices.clear()
        }
        poolsByAccountId.clear()
    }
}
