package app.pinning2

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import solleno.HostRecord

/**
 * The hosts whose certificates are pinned (table CertificatePinningHost); [CertificateHostDao]
 * is its generated implementation.
 */
@Dao
interface CertificateHostStore {

    @Query("SELECT * FROM CertificatePinningHost")
    fun getAll(): List<HostRecord>

    @Query("SELECT * FROM CertificatePinningHost WHERE host IN (:host)")
    fun getByHosts(host: List<String>): List<HostRecord>

    /** The host's record, its name compared without regard to case; null if none. */
    @Query("SELECT * FROM CertificatePinningHost WHERE lower(host) = lower(:host)")
    fun getByHost(host: String): HostRecord?

    @Delete
    fun delete(entity: HostRecord)

    /** The new row id. */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(entity: HostRecord): Long

    @Query("DELETE FROM CertificatePinningHost")
    fun deleteAll()
}
