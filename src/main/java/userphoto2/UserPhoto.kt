/*
 * Room entity for the user_photos table. The unique index allows at most one row per accountId and
 * contactEmail pair, and an id of 0 lets the database assign one.
 */
package userphoto2

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
	tableName = "user_photos",
	indices = [Index(value = ["accountId", "contactEmail"], unique = true)],
)
data class UserPhoto(
	@PrimaryKey(autoGenerate = true) val id: Long = 0,
	val photoId: String,
	val accountId: Int,
	val contactEmail: String,
	val recordCreated: Long,
)
