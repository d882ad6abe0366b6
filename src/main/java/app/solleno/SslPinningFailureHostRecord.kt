/*
 * Room entity for one host name and port pair, unique as a pair, whose id the database assigns
 * when it is left at 0.
 */
package app.solleno

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "sslPinningFailureHostTable",
    indices = [Index("hostName", "port", unique = true)]
)
data class SslPinningFailureHostRecord(
    val hostName: String,
    val port: Int,

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long = 0
) {
    override fun toString(): String = "SSLPinningFailureHostRecord(hostName=$hostName, port=$port, id=$id)"
}
