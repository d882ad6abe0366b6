package solsazo

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalvidor.analytics.push.SolsaZoStatus

/**
 * The tracked messages of the ENS push analytics (table SolsaZo of InsecureBoxerDatabase): one row
 * per account and message id, waiting for its synced or pushed counterpart.
 * [com.jalvidor.common.database.insecure.SolsaZoDao_Impl] is its generated implementation.
 */
@Dao
interface SolsaZoDao {

    /** The tracked message of the account with that message id; null if none. */
    @Query("SELECT * FROM solsaZo WHERE account_id = :accountId AND message_id = :messageId")
    fun getSolsaZo(accountId: Long, messageId: String): SolsaZo?

    /** Removes the row with the message's key; the number of rows removed (0 or 1). */
    @Delete
    fun deleteMessage(solsaZo: SolsaZo): Int

    /** Stores the message; a row with the same account and message id is kept as it is. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertMessage(solsaZo: SolsaZo)

    @Query("DELETE FROM solsaZo")
    fun deleteAll()

    @Query("SELECT COUNT(*) from solsaZo")
    fun count(): Int

    /** Removes every tracked message of the account; the number of rows removed. */
    @Query("DELETE FROM solsaZo WHERE account_id = :accountId")
    fun deleteByAccountId(accountId: Long): Int

    /** Removes the account's messages of that status stored before [timeStamp]; the number removed. */
    @Query("DELETE FROM solsaZo WHERE account_id = :accountId AND tracked_message_status = :solsaZoStatus AND time_stamp < :timeStamp")
    fun deleteOlderThan(accountId: Long, solsaZoStatus: SolsaZoStatus, timeStamp: Long): Int

    @Query("SELECT * FROM solsaZo WHERE account_id = :accountId AND tracked_message_status = :solsaZoStatus")
    fun getMessagesByStatus(accountId: Long, solsaZoStatus: SolsaZoStatus): List<SolsaZo>
}
