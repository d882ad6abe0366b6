/*
 * Room row in ETAG_ENTITY that pairs a URI with its etag.
 */
package data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ETAG_ENTITY")
data class ETagEntity(
    @PrimaryKey
    @ColumnInfo(name = "HASH_CODE") val hashCode: Long? = null,
    @ColumnInfo(name = "URI") val uri: String?,
    @ColumnInfo(name = "ETAG") val etag: String?
)
