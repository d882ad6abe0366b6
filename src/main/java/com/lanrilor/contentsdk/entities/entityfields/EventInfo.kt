/*
 * Holds an event's optional date and status. It converts to and from JSON through Gson with
 * USDateTypeAdapter for Date fields, and to and from an Android Parcel. Parcel order matters:
 * writeToParcel writes the date as a Serializable and then the status name, and CREATOR reads them
 * back in that same order.
 */
package com.lanrilor.contentsdk.entities.entityfields

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelModel
import common.DateDefaults
import com.lanrilor.contentsdk.enums.EventStatus
import com.lanrilor.contentsdk.util.USDateTypeAdapter
import com.google.gson.GsonBuilder
import java.util.Date

@ParcelModel
class EventInfo(val date: Date? = DateDefaults.DEFAULT_DATE, val status: EventStatus = EventStatus.NONE) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A new Gson is built on each call so that Date fields go through USDateTypeAdapter.
     */
    fun toJSON(): String {
        return GsonBuilder()
            .registerTypeAdapter(Date::class.java, USDateTypeAdapter())
            .create().toJson(this, EventInfo::class.java)
    }

    override fun toString(): String = "date: $date , status: $status"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(date)
        dest.writeString(status.name)
    }

    companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EventInfo> = object : Parcelable.Creator<EventInfo> {
                override fun createFromParcel(parcel: Parcel): EventInfo {
                    // valueOf throws if the stored name matches no EventStatus constant, and the
                    // !! throws on a null string.
                    return EventInfo(parcel.readSerializable() as Date?, EventStatus.valueOf(parcel.readString()!!))
                }
                override fun newArray(size: Int): Array<EventInfo?> {
                    return arrayOfNulls(size)
                }
            }
        /**
         * Gson returns null for null or empty input, which falls back to an EventInfo with the
         * default date and NONE status.
         */
        fun fromJSON(str: String?): EventInfo {
            return GsonBuilder()
                    .registerTypeAdapter(Date::class.java, USDateTypeAdapter())
                    .create().fromJson(str, EventInfo::class.java) ?: EventInfo()
        }
    }
}
