/*
 * Row of the RecentFiles table, where id stays null until insert so Room assigns it, and both
 * flags are stored as text defaulting to "false".
 */
package com.privenex.common.room.recent

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "RecentFiles")
data class HomeRecentDBEntity (
    @PrimaryKey(autoGenerate = true) var id: Long? = null,
    var fileName: String = "",
    var path: String = "",
    var size: Long = 0L,
    var lastAccessed: Long = 0L,
    var thumbnailDrawableId: Int = 0,
    var isDirectory: String = "false",
    var isFavorite: String = "false"
)
