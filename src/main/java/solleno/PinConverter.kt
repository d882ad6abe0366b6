package solleno

import androidx.room.TypeConverter
import com.lanrilor.storage.entity.PinSource
import com.lanrilor.storage.entity.PinVersion

/**
 * Room type converter for CertificatePinningHost's pin_source / pin_version columns: each enum is
 * stored as its getValue() code and read back by that code (an unknown or NULL code reads as null).
 */
class PinConverter {
    @TypeConverter
    fun fromPinSource(source: PinSource?): Int? = source?.getValue()

    @TypeConverter
    fun toPinSource(value: Int?): PinSource? = PinSource.values().firstOrNull { it.getValue() == value }

    @TypeConverter
    fun fromPinVersion(version: PinVersion?): Int? = version?.getValue()

    @TypeConverter
    fun toPinVersion(value: Int?): PinVersion? = PinVersion.values().firstOrNull { it.getValue() == value }
}
