/*
 * Carries advanced search criteria between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel read and write the same nine fields in the same order, with booleans
 * stored as 0/1 ints and the period stored by its enum name. Only id is mutable, defaulting to 0.
 */
package com.jalvidor.unified.ui.advancedsearch

import android.os.Parcel
import android.os.Parcelable

data class AdvancedSearchObject(
    val from: String?,
    val to: String?,
    val subject: String?,
    val keyword: String?,
    val hasAttachment: Boolean,
    val flagged: Boolean,
    val unread: Boolean,
    val period: AdvancedSearchPeriod,
    var id: Long = 0L
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel field by field; reordering or adding a field on
     * one side only shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(from)
        dest.writeString(to)
        dest.writeString(subject)
        dest.writeString(keyword)
        dest.writeInt(if (hasAttachment) 1 else 0)
        dest.writeInt(if (flagged) 1 else 0)
        dest.writeInt(if (unread) 1 else 0)
        dest.writeString(period.name)
        dest.writeLong(id)
    }

    class Creator : Parcelable.Creator<AdvancedSearchObject> {

        override fun createFromParcel(parcel: Parcel): AdvancedSearchObject {
            val from = parcel.readString()
            val to = parcel.readString()
            val subject = parcel.readString()
            val keyword = parcel.readString()
            // Any nonzero int reads back as true, matching the 1/0 written above.
            val hasAttachment = parcel.readInt() != 0
            val flagged = parcel.readInt() != 0
            val unread = parcel.readInt() != 0
            // valueOf throws if the stored name is not a current AdvancedSearchPeriod constant,
            // and the !! throws if the string is null.
            val period =
                AdvancedSearchPeriod.valueOf(parcel.readString()!!)
            val id = parcel.readLong()
            return AdvancedSearchObject(from, to, subject, keyword, hasAttachment, flagged, unread, period, id)
        }

        override fun newArray(size: Int): Array<AdvancedSearchObject?> =
            arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AdvancedSearchObject> = Creator()
    }
}
