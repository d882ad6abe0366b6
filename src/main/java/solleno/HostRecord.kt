/*
 * Room entity for the host rows that certificate pin rows reference through host_id. New rows
 * default to pin source DS and pin version V1.
 */
package solleno

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanrilor.storage.entity.PinSource
import com.lanrilor.storage.entity.PinVersion

@Entity(tableName = "CertificatePinningHost")
data class HostRecord(
    val host: String,
    @ColumnInfo(name = "pin_source") val pinSource: PinSource? = PinSource.DS,
    @ColumnInfo(name = "pin_version") val pinVersion: PinVersion = PinVersion.V1
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var rowId: Long = 0
}
