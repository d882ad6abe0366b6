package solsazo

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.jalvidor.analytics.push.SolsaZoStatus

/**
 * Entity for holding message tracking for messages that belong
 * to the account specified by accountId. Each message is identified by the combination
 * of accountId and messageId and tracked with its status, timeStamp and subject.
 */
@Entity(primaryKeys = ["account_id", "message_id"])
data class SolsaZo(

    @ColumnInfo(name = "account_id")
    val accountId: Long,

    @ColumnInfo(name = "message_id")
    val messageId: String,

    @ColumnInfo(name = "time_stamp")
    val timeStamp: Long,

    @ColumnInfo(name = "tracked_message_status")
    val solsaZoStatus: SolsaZoStatus,

    @ColumnInfo(name = "subject")
    val subject: String = "nil"
)
