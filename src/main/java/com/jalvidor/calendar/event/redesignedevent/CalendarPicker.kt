/*
 * Holds one row of a calendar choice list, either a calendar or a header, and writes it to and
 * reads it from a Parcel field by field in one fixed order.
 */
package com.jalvidor.calendar.event.redesignedevent

import android.os.Parcel
import android.os.Parcelable

data class CalendarPicker(
    val id: Long,
    val accountName: String,
    val ownerName: String,
    val name: String?,
    val color: Int?,
    var isSelected: Boolean,
    var isHeader: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(accountName)
        dest.writeString(ownerName)
        dest.writeString(name)
        // A presence flag precedes the optional color
        if (color == null) {
            // Example: a null color writes only 0, while color 5 writes 1 and then 5. The reader
            // takes the flag first and reads a value only when the flag is non-zero.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(color)
        }
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(if (isHeader) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CalendarPicker> = object :
            Parcelable.Creator<CalendarPicker> {
            override fun createFromParcel(source: Parcel): CalendarPicker {
                // Kotlin evaluates the arguments left to right, so the reads follow the write
                // order. accountName and ownerName must have been written non-null.
                return CalendarPicker(
                    source.readLong(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readInt() != 0,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<CalendarPicker?> {
                return arrayOfNulls(size)
            }
        }
    }
}
