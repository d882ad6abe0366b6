/*
 * Room entity for one certificate pin row, tied to a CertificatePinningHost row through host_id,
 * holding the pin string and optional certificate bytes.
 */
package solleno

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    tableName = "CertificatePinningKeys",
    foreignKeys = [ForeignKey(entity = HostRecord::class, parentColumns = ["_id"], childColumns = ["host_id"])]
)
data class CertificateRecord(
    @ColumnInfo(name = "host_id") val hostId: Long,
    @ColumnInfo(name = "key") val pin: String,
    @ColumnInfo(name = "cert", typeAffinity = ColumnInfo.BLOB) var certificate: ByteArray?,
) {
    /**
     * Declared in the body, so equals and hashCode ignore it; at 0, Room assigns it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var rowId: Long = 0
}
