package email.exchange.sync

import android.content.Context
import annotation2.Annotated
import annotation2.Keep2
import app.logging11.Logger2
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.HostAuth
import concurrency.Tasks
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import microsoft.exchange.webservices.data.core.enumeration.misc.ExchangeVersion

/**
 * Pool of [EwsExchangeService] instances for a single account.
 *
 * Services are borrowed, returned or discarded under a lock, so that instances are reused instead of being
 * created for every call. Leak checks are submitted through [Tasks].
 */
open class EwsServicePool constructor(context: Context, private val coreSize: Int = ServicePoolConstants.CORE_SIZE,
                                      private val maxSize: Int = ServicePoolConstants.MAX_SIZE,
                                      private val maxIdleTime: Long = ServicePoolConstants.IDLE_TIMEOUT_MS.toLong(),
                                      private val accountId: Long) {

    @Keep2
    val idCounter: AtomicLong = AtomicLong(0)

    @Keep2
    val idleServices = LinkedBlockingQueue<EwsServicePool.TrackedService>(maxSize)
    @Keep2
    val busyServices = HashSet<EwsServicePool.TrackedService>(maxSize)
    /**
     * Guards busyServices, a plain HashSet.
     */
    private val lock: ReentrantLock = ReentrantLock()

    private val context: Context = context.applicationContext

    @Keep2
    lateinit var hostAuth: HostAuth
    @Keep2
    lateinit var account: Account
    var requestedServerVersion: ExchangeVersion? = null

    /**
     * Core services are built here, before requestedServerVersion can be set, so they get null.
     * borrowService applies the version later.
     */
    init {
        initializePool()
    }

    /**
     * The service goes back to the pool even when block throws.
     */
    fun useService(block: (EwsExchangeService) -> Unit) {
        val managedService = borrowService()

        try {
            block(managedService)
        } finally {
            returnService(managedService)
        }
    }

    @Keep2
    fun checkLeakedServices() {
        // Only logs. Index is the HashSet iteration order, so it doesn't identify the same service
        // from one check to the next.
        lock.withLock {
            var index = 0
            busyServices.forEach {
                val workingFor = System.currentTimeMillis() - it.workStartTime
                if (workingFor > ServicePoolConstants.LEAK_THRESHOLD_MS) {
                    Logger2.wtf(ServicePoolConstants.LOG_TAG,
                            "EwsService#instance at index $index is leaked, working for ${workingFor / 1000} secs!"
                    )
                }

                index++
            }
        }
    }

    /**
     * Runs on every borrow, asynchronously, so the check may run before or after this borrow is
     * recorded.
     */
    fun scheduleLeakCheck() {
        Tasks.submitHighPriority {
            checkLeakedServices()
        }
    }

    @Annotated
    open fun createTrackedService(): TrackedService {
        val id = idCounter.getAndIncrement()

        val trackedService = TrackedService(
                EwsExchangeService(
                        requestedServerVersion,
                        context,
                        loadAccount(),
                        loadHostAuth(),
                        "EwsExchangeService-$id"
                ),
                id)
        return trackedService
    }

    /**
     * Closes and removes idle instances that have been idle longer than [maxIdleTime],
     * except the first [coreSize] instances of the idle queue.
     */
    fun evictIdleServices() {
        val servicesToDiscard = mutableListOf<TrackedService>()
        // Keeps the first coreSize queue entries whatever their age. Example: with coreSize 2 and
        // four services each idle over 60 s, indexes 2 and 3 are closed.
        idleServices.forEachIndexed { index, it ->
            if ((System.currentTimeMillis() - it.idleStartTime) > maxIdleTime && index > (coreSize - 1)) {
                // We are exceeding maxIdleTime and this instance is beyond the first coreSize idle instances.
                // Therefore discard this instance, a new one will be created in later calls when needed.
                servicesToDiscard.add(it)
            }
        }

        servicesToDiscard.forEach {
            it.service.close()
            idleServices.remove(it)
        }
    }

    fun loadAccount(): Account {
        if (!::account.isInitialized) {
            account = Account.findById(context, accountId) ?: throw IllegalStateException(
                    "Unable to restore account with id $accountId!"
            )
        }

        return account
    }

    fun loadHostAuth(): HostAuth {
        if (!::hostAuth.isInitialized) {
            hostAuth = loadAccount().getIncomingAuth(context) ?: throw IllegalStateException(
                            "Unable to restore host auth for account id $accountId!"
            )
        }

        return hostAuth
    }

    /**
     * Obtain a service instance. A new instance is created when none is idle and the pool isn't full,
     * otherwise the caller waits on the queue until a service is returned through [returnService].
     */
    @Annotated
    open fun borrowService(): EwsExchangeService {
        scheduleLeakCheck()

        lock.withLock {
            Logger2.verbose(ServicePoolConstants.LOG_TAG,
                    "Requested for instance, in use services: ${busyServices.size}," +
                            "idle services: ${idleServices.size}"
            )

            // A new service is created only when nothing is idle. In that case the busy count is
            // the whole pool, so the total never goes past maxSize.
            if (idleServices.isEmpty() && busyServices.size < maxSize) {
                val managedService = createTrackedService().apply {
                    busyServices.add(this)
                }
                // This returns early, so the version step below is skipped. It isn't needed here
                // because createTrackedService already passed requestedServerVersion.
                return managedService.service
            }
        }

        // Waiting happens outside the lock, because returnService needs the lock before it can put
        // a service back. After a timeout or an interrupt, this logs and then waits on take() with
        // no time limit.
        val managedService = try {
            idleServices.poll(borrowTimeoutMinutes, TimeUnit.MINUTES)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            null
        } ?: run {
            // No service was returned within borrowTimeoutMinutes and no more instances may be created,
            // therefore block until there is one returned!
            Logger2.wtf(ServicePoolConstants.LOG_TAG,
                    "EwsServicePool#getService() is blocked more than $borrowTimeoutMinutes mins!"
            )
            idleServices.take()
        }

        // Resets the start time so the leak check measures this borrow, not the time since the
        // service was created.
        managedService.workStartTime = System.currentTimeMillis()

        // Move to busy list
         return lock.withLock {
            busyServices.add(managedService)
             managedService
        }.apply {
            requestedServerVersion?.let {
                service.setRequestedServerVersion(it)
            }
        }.service
    }

    @get:Keep2
    internal val borrowTimeoutMinutes: Long
        get() = ServicePoolConstants.BORROW_TIMEOUT_MINUTES

    /**
     * Create all requested instances for initial core size.
     */
    fun initializePool() {
        Logger2.verbose(ServicePoolConstants.LOG_TAG, "Object pool created for account (id=" + accountId +
                "), core size: " + coreSize + ",\n" +
                "max pool size: " + maxSize + ",\n" +
                "max idle time: " + maxIdleTime + ",\n")

        // An empty range when coreSize is 0. It throws IllegalStateException if the account or its
        // host auth can't be loaded.
        for (id in 1..coreSize) {
            idleServices.put(createTrackedService())
        }
    }

    /**
     * The service is closed and dropped rather than made idle, which frees a slot for a new
     * service in a later borrow.
     */
    fun discardService(service: EwsExchangeService) {
        lock.withLock {
            val inUseServices = mutableListOf<TrackedService>()
            busyServices.forEach {
                if (it.service == service) {
                    inUseServices.add(it)
                }
            }

            inUseServices.forEach {
                busyServices.remove(it)
                it.service.close()
            }
        }
    }

    open fun returnService(service: EwsExchangeService) {
        lock.withLock {
            val inUseServices = mutableListOf<TrackedService>()
            with(busyServices) {
                forEach {
                    if (it.service == service) {
                        inUseServices.add(it)
                    }
                }
            }

            inUseServices.forEach {
                // This is the time the idle eviction measures against.
                it.idleStartTime = System.currentTimeMillis()
                busyServices.remove(it)

                // The idle queue holds at most maxSize, and put() would block when it is full, so
                // the extra service is closed instead.
                if (idleServices.size < maxSize) {
                    idleServices.put(it)
                } else {
                    it.service.close()
                }
            }
        }

        // Runs after the lock is released.
        evictIdleServices()
    }

    @Keep2
    data class TrackedService(

            val service: EwsExchangeService,
            val uid: Long,
            var idleStartTime: Long = System.currentTimeMillis(),
            var workStartTime: Long = System.currentTimeMillis()
    ) {
        /**
         * Equality and hash use only uid, because the timestamps change while the instance sits in
         * busyServices. Otherwise remove() could fail to find it.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            // Properties might get updated so check with uid.
            if (other !is EwsServicePool.TrackedService) return false

            return other.uid == uid
        }

        override fun hashCode(): Int {
            // Properties might get updated so use once assigned id to identify instances so it won't depend on
            // properties of the instance.
            return uid.hashCode()
        }
    }
}
