package app.pinning2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import solleno.CertificateRecord

/**
 * The pinned keys and certificates of the pinned hosts (table CertificatePinningKeys, each row
 * tied to a CertificatePinningHost row); [CertificateKeyDao] is its generated implementation.
 */
@Dao
interface CertificateKeyStore {

    /** The pins of the given hosts. */
    @Query("SELECT `key` FROM CertificatePinningKeys JOIN CertificatePinningHost ON CertificatePinningHost._id=CertificatePinningKeys.host_id  WHERE host IN (:host)")
    fun getKeysByHosts(host: List<String>): List<String>

    /** The number of rows deleted. */
    @Query("DELETE FROM CertificatePinningKeys WHERE host_id = :hostId")
    fun deleteByHostId(hostId: Long): Int

    /** The number of rows changed. */
    @Update(onConflict = OnConflictStrategy.ABORT)
    fun update(entity: CertificateRecord): Int

    @Query("SELECT * FROM CertificatePinningKeys WHERE `key` IN (:key)")
    fun getByKeys(key: List<String>): List<CertificateRecord>

    @Query("DELETE FROM CertificatePinningKeys")
    fun deleteAll()

    /** The new row id. */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(entity: CertificateRecord): Long

    @Query("SELECT * FROM CertificatePinningKeys WHERE host_id IN (:hostId)")
    fun getByHostIds(hostId: List<Long>): List<CertificateRecord>
}
