package li

import app.pinning2.CertificateHostStore
import com.lanrilor.storage.entity.PinSource
import solleno.HostRecord

/**
 * The pinned hosts as the pinning trust services read them, over the Room store of the
 * CertificatePinningHost table.
 */
class PinStore(private val hostStore: CertificateHostStore) {

    /** The stored record of [host] (name compared without regard to case); null if none. */
    fun findHostRecord(host: String): PinnedHost? = hostStore.getByHost(host)?.let { PinnedHost(it) }

    /** A stored host row. */
    class PinnedHost(private val record: HostRecord) {
        /** Where the host's pins came from (column pin_source). */
        fun getPinSourceValue(): PinSource? = record.pinSource
    }
}
