/*
 * Stores and reads battery level records through the DAO obtained from
 * BatteryLevelDatabase.getInstance, filtering reads by a time window and pruning rows by age.
 */
package battery.monitor

import android.content.Context
import app.battery.BatteryLevelEntity
import battery.dao.BatteryLevelDao
import com.ws1.telemetrysdk.storage.database.battery.BatteryLevelDatabase

class BatteryLevelRepository(val context: Context) {
    private val levelDao: BatteryLevelDao =
        BatteryLevelDatabase.getInstance(context).batteryLevelDao

    suspend fun insert(entity: BatteryLevelEntity) {
        levelDao.insert(entity)
    }

    /**
     * The defaults span from epoch 0 to the call time, so a call with no arguments uses the widest
     * window up to now; the flag only picks which DAO query runs.
     */
    suspend fun queryLevels(
        startTime: Long = 0,
        endTime: Long = System.currentTimeMillis(),
        detectStateChange: Boolean = true
    ): List<BatteryLevelEntity> =
        if (detectStateChange) {
            levelDao.queryLevelsBetween(startTime, endTime)
        } else {
            levelDao.queryAllLevelsBetween(startTime, endTime)
        }

    suspend fun deleteOlderThan(days: Long) {
        // 86 400 000 ms per day
        val cutoff = System.currentTimeMillis() - days * 86_400_000L
        // For days = 7 the cutoff is now minus 604,800,000 ms; a negative days value puts the
        // cutoff in the future.
        levelDao.deleteLevelsBefore(cutoff)
    }
}
