package li

import com.lanrilor.storage.databases.UnSecureDB
import com.lanrilor.storage.entity.PinSource
import sec.ServiceLocator
import solleno.CertificateRecord
import solleno.HostRecord

/**
 * The pinned hosts as the pinning trust services read them, over the Room store of the
 * CertificatePinningHost and CertificatePinningKeys tables.
 */
class PinStore {

    // UnSecureDB's two DAOs, reached as PinningState and SslPinningFailureRepository reach them
    private val hostStore get() = ServiceLocator.get(UnSecureDB::class.java).getSecureStorageDao()
    private val keyStore get() = ServiceLocator.get(UnSecureDB::class.java).getCertificateDao()

    /** The stored record of [host] (name compared without regard to case); null if none. */
    fun findHostRecord(host: String): PinnedHost? = hostStore.getByHost(host)?.let { PinnedHost(it) }

    /** The host row of [host] (name compared without regard to case); null if none. */
    fun findHost(host: String): HostRecord? = hostStore.getByHost(host)

    /** Stores a new host row; its row id. */
    fun insert(record: HostRecord): Long = hostStore.insert(record)

    /** The key rows stored under the pin [pin]. */
    fun findCertificates(pin: String): List<CertificateRecord> = keyStore.getByKeys(listOf(pin))

    /** The key rows of the host row [hostId]. */
    fun findCertificatesByHostId(hostId: Long): List<CertificateRecord> = keyStore.getByHostIds(listOf(hostId))

    /** Writes the key row back (its certificate included); the number of rows changed. */
    fun persistCertificate(record: CertificateRecord): Int = keyStore.update(record)

    /** The pins stored for [host]. */
    fun getPins(host: String): List<String> = keyStore.getKeysByHosts(listOf(host))

    /** A stored host row. */
    class PinnedHost(private val record: HostRecord) {
        /** Where the host's pins came from (column pin_source). */
        fun getPinSourceValue(): PinSource? = record.pinSource
    }
}
