package app.solleno

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The hosts (name and port) on which SSL pinning failed (table sslPinningFailureHostTable);
 * [FailureHostDaoImpl] is its generated implementation.
 */
@Dao
interface FailureHostDao {

    /** The new row id; a host and port already stored make it fail. */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(host: SslPinningFailureHostRecord): Long

    @Query("DELETE FROM sslPinningFailureHostTable")
    fun deleteAll()

    @Query("DELETE FROM sslPinningFailureHostTable WHERE _id IN (:ids)")
    fun deleteByIds(ids: List<Long>)

    /** The record of the host (name compared without regard to case) and port; null if none. */
    @Query("SELECT * FROM sslPinningFailureHostTable WHERE lower(hostName) = lower(:hostName) AND port = :port")
    fun findRecord(hostName: String, port: Int): SslPinningFailureHostRecord?

    @Query("SELECT * FROM sslPinningFailureHostTable")
    fun getAll(): List<SslPinningFailureHostRecord>
}
