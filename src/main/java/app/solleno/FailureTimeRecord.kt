/*
 * Room entity for one failure timestamp, stored in sslPinningFailureTimeTable and tied by hostId
 * to the _id column of SslPinningFailureHostRecord.
 */
package app.solleno

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    tableName = "sslPinningFailureTimeTable",
    foreignKeys = [
        ForeignKey(
            entity = SslPinningFailureHostRecord::class,
            parentColumns = ["_id"],
            childColumns = ["hostId"]
        )
    ]
)
data class FailureTimeRecord(
    val hostId: Long,
    val time: Long,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id")
    val id: Long = 0
) {
    override fun toString(): String {
        return "SSLPinningFailureTimeRecord(hostId=$hostId, time=" + time.toString() + id.toString() + ")"
    }
}
