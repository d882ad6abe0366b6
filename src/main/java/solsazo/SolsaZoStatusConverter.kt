package solsazo

import androidx.room.TypeConverter
import com.jalvidor.analytics.push.SolsaZoStatus

/**
 * A converter that converts data from [SolsaZoStatus] to [Int] and vice versa.
 */
internal object SolsaZoStatusConverter {
    @JvmStatic
    @TypeConverter
    fun toStatusCode(status: SolsaZoStatus): Int {
        // Anything other than PUSHED is stored as SYNCED. Codes are enum ordinals, so reordering
        // SolsaZoStatus changes the meaning of stored rows.
        return if (status == SolsaZoStatus.TRACKED_MESSAGE_PUSHED)
            SolsaZoStatus.TRACKED_MESSAGE_PUSHED.ordinal
        else
            SolsaZoStatus.TRACKED_MESSAGE_SYNCED.ordinal
    }

    @JvmStatic
    @TypeConverter
    fun fromStatusCode(statusCode: Int): SolsaZoStatus {
        // Every code other than PUSHED's ordinal, including unknown ones, reads back as SYNCED.
        return if (statusCode == SolsaZoStatus.TRACKED_MESSAGE_PUSHED.ordinal)
            SolsaZoStatus.TRACKED_MESSAGE_PUSHED
        else
            SolsaZoStatus.TRACKED_MESSAGE_SYNCED
    }
}
