package com.vmware.informationprotection

import android.os.Parcel
import android.os.Parcelable
import com.vmware.informationprotection.model.Label

/**
 * Represents a label being applied to file, along with any client's extra information (e.g. metadata)
 * Implements [Parcelable] to have its instance passed between the app components
 *
 * @property metadataToRemoveKey A key of a metadata key-value pair to remove. Null if nothing is to be removed.
 * @property metadataToAddPair A metadata key-value pair to add. Null if nothing is to be added.
 */
class AppliedLabel(
    private val metadataToRemoveKey: String? = null,
    private val metadataToAddPair: Array<String>? = null
): Parcelable {
    /**
     * A label being applied.
     */
    var label : Label? = null

    /**
     * @return metadataToRemoveKey
     */
    fun getMetadataToRemoveKey(): String? = metadataToRemoveKey

    /**
     * @return metadataToAddPair
     */
    fun getMetadataToAddPair(): Array<String>? = metadataToAddPair

    /**
     * Reads the key, then the array, then the label, in the order writeToParcel writes them.
     * Changing one order without the other mixes up the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArray()
    ) {
        label = parcel.readParcelable(Label::class.java.classLoader)
    }


    /**
     * Null key, array and label are written as nulls and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(metadataToRemoveKey)
        parcel.writeStringArray(metadataToAddPair)
        parcel.writeParcelable(label, flags)
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * The companion is named CREATOR because Android looks up the Parcelable creator by that field
     * name.
     */
    companion object CREATOR : Parcelable.Creator<AppliedLabel> {
        override fun createFromParcel(parcel: Parcel): AppliedLabel {
            return AppliedLabel(parcel)
        }

        override fun newArray(size: Int): Array<AppliedLabel?> {
            return arrayOfNulls(size)
        }
    }
}
