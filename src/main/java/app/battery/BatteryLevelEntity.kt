/*
 * Room row for one battery level reading, stored in BatteryLevelEntityTable. The timestamp is
 * taken when the object is built, and Room generates the id when it is left at 0.
 */
package app.battery

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "BatteryLevelEntityTable")
data class BatteryLevelEntity(
    val level: Float,
    val timestampMs: Long = System.currentTimeMillis(), // default to "now"
    val pluggedIn: Boolean = false,
    @PrimaryKey(autoGenerate = true) val id: Int = 0, // unique id for each row, Room.
) {
    override fun toString(): String =
        "BatteryLevelEntity(level=$level, timestampMs=$timestampMs, pluggedIn=$pluggedIn, id=$id)"
}
