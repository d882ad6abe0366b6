/*
 * Carries a folder name and an integer permission through Android parcels. writeToParcel writes
 * the name and then the permission, and CREATOR reads them back in that same order, so the two
 * must change together.
 */
package com.jalvidor.settings.delegatedaccounts.delegatedinfo

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds the name of the folder and the permission.
 */
data class FolderPermission(val name: String?, val permission: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(permission)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FolderPermission> = object : Parcelable.Creator<FolderPermission> {

            // The reads follow the write order, string first and then int; swapping them would
            // mismatch the fields.
            override fun createFromParcel(parcel: Parcel) = FolderPermission(
                    parcel.readString(),
                    parcel.readInt())

            override fun newArray(size: Int): Array<FolderPermission?> {
                return arrayOfNulls(size)
            }
        }
    }
}
