/*
 * Room row in CATEGORY_FILE_ENTITY_MAPPING that links one category id to one file id.
 */
package data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CATEGORY_FILE_ENTITY_MAPPING")
data class CategoryFileEntityMapping(
    @PrimaryKey
    @ColumnInfo(name = "_id") val uid: Long?,
    @ColumnInfo(name = "CATEGORY_ID") val categoryId: Int?,
    @ColumnInfo(name = "FILE_ID") val fileId: Int?
)
