/*
 * Holds one sub item: a required identifier and title and an optional subtitle, each mapped to its
 * own JSON key. It exposes these through the ListItem accessors and travels in a Parcel as three
 * strings written and read in the same order.
 */
package com.lanrilor.privacy.datamodels

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.privacy.ListItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
@Keep
data class PrivacySubItem(
    @Json(name = "SubItemName") val identifier: String,
    @Json(name = "Label") val title: String,
    @Json(name = "Description") val subTitle: String?
) : ListItem, Parcelable {

    override fun itemIdentifier(): String = identifier

    override fun itemTitle(): String = title

    override fun itemSubTitle(): String? = subTitle

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order identifier, title, subTitle must match the reads in createFromParcel.
        dest.writeString(identifier)
        dest.writeString(title)
        dest.writeString(subTitle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrivacySubItem> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<PrivacySubItem> {
        /**
         * The !! makes a null identifier or title in the parcel throw a NullPointerException; only
         * the subtitle may come back null.
         */
        override fun createFromParcel(parcel: Parcel): PrivacySubItem =
            PrivacySubItem(parcel.readString()!!, parcel.readString()!!, parcel.readString())

        override fun newArray(size: Int): Array<PrivacySubItem?> = arrayOfNulls(size)
    }
}
