/*
 * Keeps SSL pinning failures grouped by host, using two DAOs of the UnSecureDB: hosts come from
 * revocationStatusDao and failure times from sslPinningFailureDao. shouldRecordFailure adds a host
 * row when none matches and then a timestamped failure. getFailureGroups pairs each host with its
 * failures. The delete methods prune failures by id, by age or all at once.
 */
package app.solleno

import com.lanrilor.storage.databases.UnSecureDB
import sec.ServiceLocator

class SslPinningFailureRepository {

    /**
     * Looked up from the ServiceLocator on every read, so each method fetches the database again.
     */
    val database: UnSecureDB
        get() = ServiceLocator.get(UnSecureDB::class.java)

    fun deleteByIds(failureEvents: List<FailureEvent>) {
        val failureDao = database.sslPinningFailureDao
        val eventsForAllHosts =
            failureEvents.map { failureEvent ->
                failureEvent.events.map { it.id }
            }.flatten()
        failureDao.deleteByIds(eventsForAllHosts)
    }

    fun clearAll() {
        val hostDao = database.revocationStatusDao
        val failureDao = database.sslPinningFailureDao
        failureDao.deleteAll()
        // Hosts are removed after all failures are deleted
        hostDao.deleteAll()
    }

    fun deleteOlderThanDays(days: Int) {
        val failureDao = database.sslPinningFailureDao
        // Converting with toLong before multiplying keeps the product from overflowing Int; for
        // days = 7 the cutoff is the current time minus 604800000 ms.
        val cutoff = System.currentTimeMillis() - days.toLong() * MILLIS_PER_DAY
        failureDao.deleteOlderThan(cutoff)
    }

    fun getFailureGroups(): List<FailureEvent> {
        val hostDao = database.revocationStatusDao
        val failureDao = database.sslPinningFailureDao

        val result = mutableListOf<FailureEvent>()
        // Hosts with no failures are collected and then deleted in one call after the loop, so
        // reading the groups also prunes empty hosts.
        val orphanedHosts = mutableListOf<Long>()
        val hosts = hostDao.getAllHosts()
        hosts.forEach { host ->
            val times = failureDao.getByHostId(host.idValue)
            if (times.isNotEmpty()) {
                result.add(FailureEvent(host, times))
            } else {
                orphanedHosts.add(host.idValue)
            }
        }
        if (orphanedHosts.isNotEmpty()) {
            hostDao.deleteByIds(orphanedHosts)
        }
        return result
    }

    fun shouldRecordFailure(record: SslPinningFailureHostRecord): Boolean {
        val hostDao = database.revocationStatusDao
        val failureDao = database.sslPinningFailureDao

        var hostId: Long
        val existing = hostDao.findByHostAndPort(
            record.hostNameValue,
            record.portValue
        )
        return if (existing == null) {
            hostId = hostDao.insert(record)
            // If the host insert gives no positive id, the method stops here and writes no failure
            // row.
            if (hostId <= 0) return false
            val insertedFailureId = failureDao.insert(
                FailureTimeRecord(hostId, System.currentTimeMillis())
            )
            insertedFailureId > 0L
        } else {
            hostId = existing.idValue
            val insertedFailureId = failureDao.insert(
                FailureTimeRecord(hostId, System.currentTimeMillis())
            )
            insertedFailureId > 0L
        }
    }

    companion object {
        const val MILLIS_PER_DAY = 86400000
    }
}
