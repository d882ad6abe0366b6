/*
 * Carries one sensitivity label between components as a Parcelable, together with its permissions,
 * restrictions, default flag and optional nested child labels. writeToParcel and the Parcel
 * constructor walk the fields in one fixed order, and child labels recurse through CREATOR. equals
 * and hashCode are overridden by hand.
 */
package com.lanrilor.contentviewer.polarisView.sensitivity

import android.os.Parcel
import android.os.Parcelable

/**
 * Model class for SensitivityLabel data
 *
 */
data class SensitivityData (
    val labelId: String,
    val labelName: String,
    val labelDesc: String,
    val templateId: String,
    val owner: String,
    val permissions: Array<String>,
    val restrictions: Array<String>,
    var isDefault: Boolean = false,
    var childData: MutableList<SensitivityData>? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later field. A null string or string array fails the !! with
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArray()!!,
        parcel.createStringArray()!!,
        parcel.readInt() == 1,
        parcel.createTypedArrayList(CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(labelId)
        parcel.writeString(labelName)
        parcel.writeString(labelDesc)
        parcel.writeString(templateId)
        parcel.writeString(owner)
        parcel.writeStringArray(permissions)
        parcel.writeStringArray(restrictions)
        // isDefault is stored as the int 1 or 0, and the constructor treats only 1 as true.
        parcel.writeInt(if (isDefault) 1 else 0)
        // A null childData list is written as a -1 length, which createTypedArrayList reads back
        // as null, so null survives the round trip.
        parcel.writeTypedList(childData)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SensitivityData) return false
        return labelId == other.labelId && labelName == other.labelName && labelDesc == other.labelDesc &&
                templateId == other.templateId && owner == other.owner && permissions == other.permissions &&
                restrictions == other.restrictions && isDefault == other.isDefault && childData == other.childData
    }

    override fun hashCode(): Int {
        var result = labelId.hashCode()
        result = 31 * result + labelName.hashCode()
        result = 31 * result + labelDesc.hashCode()
        result = 31 * result + templateId.hashCode()
        result = 31 * result + owner.hashCode()
        result = 31 * result + permissions.contentHashCode()
        result = 31 * result + restrictions.contentHashCode()
        result = 31 * result + (if (isDefault) 1 else 0)
        // childData may be null, and Kotlin's nullable hashCode gives 0 for it.
        result = 31 * result + childData.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<SensitivityData> {
        override fun createFromParcel(parcel: Parcel): SensitivityData {
            return SensitivityData(parcel)
        }

        override fun newArray(size: Int): Array<SensitivityData?> {
            return arrayOfNulls(size)
        }
    }
}
