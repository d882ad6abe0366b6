/*
 * Holds ten customizable privacy-screen strings that can be filled from the JSON keys named in
 * each @Json annotation and passed between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR's CustomizationsCreator calls that constructor to rebuild an instance. Every
 * field starts as an empty string.
 */
package com.lanrilor.privacy

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * [AWPrivacyCustomizations] holds the customized texts for the privacy screens.
 * Note: [CREATOR] is used for parcelization.
 */
@JsonClass(generateAdapter = false)
class AWPrivacyCustomizations() : Parcelable {

    @Json(name = "privacySummary")
    var privacySummary: String = String()

    @Json(name = "dataCollectedSummary")
    var dataCollectedSummary: String = String()

    @Json(name = "permissionsSummary")
    var permissionsSummary: String = String()

    @Json(name = "mdmSummary")
    var mdmSummary: String = String()

    @Json(name = "dataCollectedTitle")
    var dataCollectedTitle: String = String()

    @Json(name = "permissionsTitle")
    var permissionsTitle: String = String()

    @Json(name = "mdmTitle")
    var mdmTitle: String = String()

    @Json(name = "yourCompanyPrivacyPolicyTitle")
    var yourCompanyPrivacyPolicyTitle: String = String()

    @Json(name = "dataSharingTextTitle")
    var dataSharingTextTitle: String = String()

    @Json(name = "dataSharingTextSummary")
    var dataSharingTextSummary: String = String()

    /**
     * [Parcelable] Creates the customization object from the passed in [Parcel]
     */
    constructor(parcel: Parcel) : this() {
        // Reads must follow the exact sequence of writeToParcel; because every field is a plain
        // string, swapping two lines would silently put one text into another field. A null read
        // becomes an empty string, so the non-null properties stay valid.
        privacySummary = parcel.readString() ?: ""
        dataCollectedSummary = parcel.readString() ?: ""
        permissionsSummary = parcel.readString() ?: ""
        mdmSummary = parcel.readString() ?: ""
        dataCollectedTitle = parcel.readString() ?: ""
        permissionsTitle = parcel.readString() ?: ""
        mdmTitle = parcel.readString() ?: ""
        yourCompanyPrivacyPolicyTitle = parcel.readString() ?: ""
        dataSharingTextTitle = parcel.readString() ?: ""
        dataSharingTextSummary = parcel.readString() ?: ""
    }

    /**
     * [Parcelable] Will always be 0
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * [Parcelable] Writes the customization object fields to the [Parcel]
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order defines the Parcel layout that the Parcel constructor relies on, so a new
        // field must be added at the same position in both places.
        parcel.writeString(privacySummary)
        parcel.writeString(dataCollectedSummary)
        parcel.writeString(permissionsSummary)
        parcel.writeString(mdmSummary)
        parcel.writeString(dataCollectedTitle)
        parcel.writeString(permissionsTitle)
        parcel.writeString(mdmTitle)
        parcel.writeString(yourCompanyPrivacyPolicyTitle)
        parcel.writeString(dataSharingTextTitle)
        parcel.writeString(dataSharingTextSummary)
    }

    companion object {

        @JvmField
        val CREATOR = CustomizationsCreator()
    }

    class CustomizationsCreator : Parcelable.Creator<AWPrivacyCustomizations> {

        override fun createFromParcel(parcel: Parcel): AWPrivacyCustomizations {
            return AWPrivacyCustomizations(parcel)
        }

        /**
         * Returns an all-null array of the requested size for the caller to fill.
         */
        override fun newArray(size: Int): Array<AWPrivacyCustomizations?> {
            return arrayOfNulls(size)
        }
    }
}
