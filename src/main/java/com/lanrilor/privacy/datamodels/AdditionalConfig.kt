/*
 * Holds one extra privacy entry, with a title, description and link, all nullable. It can be read
 * from JSON or passed as a Parcelable. Its data class equality and hashCode cover all three
 * fields, which lets the lists be compared without regard to order.
 */
package com.lanrilor.privacy.datamodels

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class AdditionalConfig(
    @Json(name = "title")
    private val title : String?,
    @Json(name = "description")
    private val description : String?,
    @Json(name = "link")
    private val link : String?
) : Parcelable {

    /**
     * The fields are private, so these getters are the only way to read them from outside.
     */
    fun getTitleValue(): String? {
        return title
    }

    fun getDescriptionValue(): String? {
        return description
    }

    fun getLinkValue(): String? {
        return link
    }

    /**
     * Writes in the same order that the Parcel constructor reads; a null string is written as null
     * and comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    companion object CREATOR : Parcelable.Creator<AdditionalConfig> {
        override fun createFromParcel(parcel: Parcel): AdditionalConfig {
            return AdditionalConfig(parcel)
        }

        override fun newArray(size: Int): Array<AdditionalConfig?> {
            return arrayOfNulls(size)
        }
    }
}
