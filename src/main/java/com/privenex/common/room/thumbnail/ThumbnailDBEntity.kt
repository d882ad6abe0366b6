/*
 * Describes one row of the ThumbnailFiles Room table: a generated id, the file's location and
 * storage, document metadata, page and word counts, modification time and an optional thumbnail
 * bitmap, all starting empty or zero.
 */
package com.privenex.common.room.thumbnail

import android.graphics.Bitmap
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ThumbnailFiles")
data class ThumbnailDBEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,
    var fileName: String = "",
    var path: String = "",
    var storageId: String = "",
    var storageName: String = "",
    var title: String = "",
    var writer: String = "",
    var lastEditor: String = "",
    var page: Int = 0,
    var word: Int = 0,
    var lastModified: Long = 0,
    var bitmapThumbnail: Bitmap? = null,
)
