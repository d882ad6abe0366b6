/*
 * Room row in FEATURED_CONTENT that holds a shortcut type and an ORDER value.
 */
package data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "FEATURED_CONTENT")
data class FeaturedContent(
    @PrimaryKey
    @ColumnInfo(name = "_id") val featuredContentId: Long? = null,
    @ColumnInfo(name = "SHORTCUT_TYPE") val shortcutType: Int = 0,
    @ColumnInfo(name = "ORDER") val order: Int = 0
)
