/*
 * Holds the privacy screen settings, read from JSON through Moshi and passed between Android
 * components as a Parcelable. The Json annotations map properties to wire keys that can differ
 * from the property names, for example appdata and apppermissions. The Parcel constructor and
 * writeToParcel must handle the fields in the same order, and that order is not the order in which
 * the fields are declared.
 */
package com.lanrilor.privacy.datamodels

import android.content.pm.ActivityInfo
import android.os.Parcel
import android.os.Parcelable
import com.lanrilor.privacy.AWPrivacyContent
import com.lanrilor.privacy.AWPrivacyCustomizations
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ap.readNullableBoolean
import ap.writeNullableBoolean

/**
 * No generated Moshi adapter is requested for this class, and the no-argument constructor leaves
 * every field at the default shown.
 */
@JsonClass(generateAdapter = false)
class AWPrivacyDataModel(): Parcelable {

    @Json(name = "mdmText")
    var mdmText: String = String()

    @Json(name = "mdmUrl")
    var mdmUrl: String = String()

    @Json(name = "appdata")
    var appData: ArrayList<AWPrivacyContent> = ArrayList()

    @Json(name = "apppermissions")
    var appPermissions: ArrayList<AWPrivacyContent> = ArrayList()

    @Json(name = "custPrivacyText")
    var custPrivacyText: String = String()

    @Json(name = "custPrivacyUrl")
    var custPrivacyUrl: String = String()

    @Json(name = "allowFeatureAnalytics")
    var allowFeatureAnalytics: Boolean = true

    @Json(name = "appSettingsRootPath")
    var appSettingsRootPath: String = String()

    @Json(name = "appName")
    var appName: String = String()

    /**
     * Defaults to the platform value for an unspecified orientation.
     */
    @Json(name = "screenOrientation")
    var screenOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    @Json(name = "allowCancel")
    var allowCancel: Boolean = false

    @Json(name = "hideCustomerPrivacyPolicy")
    var hideCustomerPrivacyPolicy: Boolean = false

    @Json(name = "ignoreConfigChanges")
    var ignoreConfigChanges: Boolean = false

    @Json(name = "previewPrivacy")
    var previewPrivacy: Boolean = false

    @Json(name = "awPrivacyCustomizations")
    var awPrivacyCustomizations: AWPrivacyCustomizations? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null string becomes empty,
     * and a null boolean falls back to the same default as its field.
     */
    constructor(parcel: Parcel) : this() {
        mdmText = parcel.readString() ?: ""
        mdmUrl = parcel.readString() ?: ""
        // Fills the lists that were already created by the primary constructor instead of
        // replacing them.
        parcel.readTypedList(appData, AWPrivacyContent.CREATOR)
        parcel.readTypedList(appPermissions, AWPrivacyContent.CREATOR)
        custPrivacyText = parcel.readString() ?: ""
        custPrivacyUrl = parcel.readString() ?: ""
        allowFeatureAnalytics = parcel.readNullableBoolean()?:true
        allowCancel = parcel.readNullableBoolean()?:false
        hideCustomerPrivacyPolicy = parcel.readNullableBoolean()?:false
        ignoreConfigChanges = parcel.readNullableBoolean()?:false
        previewPrivacy = parcel.readNullableBoolean()?:false
        // These strings and the int come after the booleans in the parcel, even though they are
        // declared earlier.
        appSettingsRootPath = parcel.readString() ?: ""
        appName = parcel.readString() ?: ""
        screenOrientation = parcel.readInt()
        // The class loader comes from the CREATOR object's class so that the nested Parcelable can
        // be found.
        awPrivacyCustomizations = parcel.readParcelable(AWPrivacyCustomizations.CREATOR.javaClass.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added here must also be read at the matching position in the Parcel constructor,
     * or every later read shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mdmText)
        parcel.writeString(mdmUrl)
        parcel.writeTypedList(appData)
        parcel.writeTypedList(appPermissions)
        parcel.writeString(custPrivacyText)
        parcel.writeString(custPrivacyUrl)
        parcel.writeNullableBoolean(allowFeatureAnalytics)
        parcel.writeNullableBoolean(allowCancel)
        parcel.writeNullableBoolean(hideCustomerPrivacyPolicy)
        parcel.writeNullableBoolean(ignoreConfigChanges)
        parcel.writeNullableBoolean(previewPrivacy)
        parcel.writeString(appSettingsRootPath)
        parcel.writeString(appName)
        parcel.writeInt(screenOrientation)
        parcel.writeParcelable(awPrivacyCustomizations, flags)
    }

    companion object CREATOR : Parcelable.Creator<AWPrivacyDataModel> {
        override fun createFromParcel(parcel: Parcel): AWPrivacyDataModel {
            return AWPrivacyDataModel(parcel)
        }

        override fun newArray(size: Int): Array<AWPrivacyDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
