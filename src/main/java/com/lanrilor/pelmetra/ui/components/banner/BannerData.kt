/*
 * Immutable description of one banner that can travel in a Parcel. writeToParcel and the Parcel
 * constructor must handle the nine fields in the same order and with the same types, because
 * Parcel values are read back by position. CREATOR is how the framework rebuilds an instance.
 */
package com.lanrilor.pelmetra.ui.components.banner

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.lanrilor.pelmetra.core.R

data class BannerData(
    val id: String = "",
    val type: Int = 0,
    val title: String = "",
    val message: String = "",
    @DrawableRes val iconRes: Int = 0,
    val primaryActionText: String? = null,
    val secondaryActionText: String? = null,
    @ColorRes val primaryActionColor: Int = R.color.default_color,
    @ColorRes val secondaryActionColor: Int = R.color.default_color
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(type)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeInt(iconRes)
        parcel.writeString(primaryActionText)
        parcel.writeString(secondaryActionText)
        parcel.writeInt(primaryActionColor)
        parcel.writeInt(secondaryActionColor)
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BannerData> {
            override fun createFromParcel(parcel: Parcel): BannerData {
                return BannerData(parcel)
            }

            override fun newArray(size: Int): Array<BannerData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
