/*
 * Holds the settings of a privacy screen as a mutable object that Moshi can read from JSON and
 * Android can pass between components as a Parcelable. Callers either set the public properties
 * directly or go through the deprecated legacy setters and applyCustomizations, which write into
 * those same properties. The Parcel constructor and writeToParcel must handle the parcelled fields
 * in the same order, because a parcel carries no field names. The companion supplies the
 * Parcelable creator, the integer content-type codes and a builder of four default privacy items.
 * computeContentHash reduces the links and item summaries to a hex SHA-256 digest.
 */
package com.lanrilor.privacy

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import ap.readNullableBoolean
import ap.writeNullableBoolean
import com.lanrilor.core.R
import com.lanrilor.privacy.datamodels.AWPrivacyDataModel
import com.lanrilor.privacy.datamodels.AdditionalConfig
import com.lanrilor.sdk.SdkScope
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.security.MessageDigest
import java.util.Locale

/**
 * AWPrivacyConfig class is used to configure the Privacy screen.
 *
 * @property privacyRejectShow Use to show or hide the Privacy Reject list item.
 * @property aboutPrivacyTitle Use to set the title of the About Privacy section.
 *
 */
@SdkScope(scope = 2)
@JsonClass(generateAdapter = false)
class AWPrivacyConfig() : Parcelable {


    /**
     * Set from the device's default locale as a language code when the object is constructed, and
     * replaced only if JSON or a caller supplies another value.
     */
    @Json(name = "locale")
    var locale = Locale.getDefault().language


    /**
     * Never null: both the initializer and the Parcel constructor fall back to a fresh
     * AWPrivacyDataModel.
     */
    @Json(name = "awPrivacyDataModel")
    var awPrivacyDataModel: AWPrivacyDataModel = AWPrivacyDataModel()

    /**
     * Defaults to true, and the Parcel constructor also uses true when the stored flag reads back
     * as null.
     */
    @Json(name = "dataSharingShow")
    var dataSharingShow: Boolean = true

    @Json(name = "enterprisePolicyShow")
    var enterprisePolicyShow: Boolean = true

    /**
     * A plain Int with -1 as its default; it is parcelled with writeInt, so unlike the Boolean
     * flags it carries no null marker.
     */
    @Json(name = "preferredScreenOrientation")
    var preferredScreenOrientation = -1

    /**
     * Non-null list that writeToParcel always writes with writeTypedList, which lets the Parcel
     * constructor assert that the list it reads back is present.
     */
    @Json(name = "additionalConfig")
    var additionalConfig: List<AdditionalConfig> = listOf()

    @Json(name = "applicationName")
    var applicationName: String? = null

    @Json(name = "privacyRejectShow")
    var privacyRejectShow: Boolean = false


    @Json(name = "aboutPrivacyTitle")
    var aboutPrivacyTitle: String? = null


    @Json(name = "aboutPrivacyDescription")
    var aboutPrivacyDescription: String? = null


    @Json(name = "dataSharingTitle")
    var dataSharingTitle: String? = null


    @Json(name = "dataSharingDescription")
    var dataSharingDescription: String? = null


    @Json(name = "deviceManagementLink")
    var deviceManagementLink: String? = null


    @Json(name = "deviceManagementTitle")
    var deviceManagementTitle: String? = null


    @Json(name = "deviceManagementDescription")
    var deviceManagementDescription: String? = null


    @Json(name = "appPermissionTitle")
    var appPermissionTitle: String? = null


    @Json(name = "appPermissionDescription")
    var appPermissionDescription: String? = null


    /**
     * Nullable, and null survives a parcel round trip: writeTypedList writes a -1 length for null,
     * and createTypedArrayList turns that back into null.
     */
    @Json(name = "appPermissionItems")
    var appPermissionItems: ArrayList<AWPrivacyContent>? = null


    @Json(name = "dataCollectionDescription")
    var dataCollectionDescription: String? = null


    @Json(name = "dataCollectionItems")
    var dataCollectionItems: ArrayList<AWPrivacyContent>? = null


    @Json(name = "dataCollectionTitle")
    var dataCollectionTitle: String? = null


    @Json(name = "dataSharingNavigation")
    var dataSharingNavigation: String? = null


    @Json(name = "enterprisePolicyLink")
    var enterprisePolicyLink: String? = null


    @Json(name = "enterprisePolicyTitle")
    var enterprisePolicyTitle: String? = null


    @Json(name = "enterprisePolicyDescription")
    var enterprisePolicyDescription: String? = null


    @Json(name = "ignoreConfigurationChanges")
    var ignoreConfigurationChanges: Boolean = false


    /**
     * Optional; it is parcelled with writeParcelable, so a null theme is written and read back as
     * null.
     */
    @Json(name = "theme")
    var theme: AWPrivacyTheme? = null


    @Json(name = "dataSharingPolicyLink")
    var dataSharingPolicyLink: String? = null

    // applyCustomizations stores the customizations' privacySummary in aboutPrivacyDescription: that field holds it.
    fun getPrivacySummary(): String? = aboutPrivacyDescription

    // No field or JSON key holds a back-navigation flag: "no" (a consent screen is a gate).
    fun isBackNavigationEnabled(): Boolean = false


    /**
     * Restores an instance from a parcel written by writeToParcel. Values are consumed in
     * sequence, so every read must sit at the same position as its matching write. Adding,
     * removing or reordering a field on one side only shifts every later read onto the wrong
     * value. Nullable Boolean reads fall back to a default when they return null.
     */
    constructor(parcel: Parcel) : this() {
        awPrivacyDataModel =
            parcel.readParcelable(AWPrivacyDataModel::class.java.classLoader)
                ?: AWPrivacyDataModel()
        applicationName = parcel.readString()
        privacyRejectShow = parcel.readNullableBoolean() ?: false
        aboutPrivacyTitle = parcel.readString()
        aboutPrivacyDescription = parcel.readString()
        dataSharingShow = parcel.readNullableBoolean() ?: true
        dataSharingTitle = parcel.readString()
        dataSharingDescription = parcel.readString()
        deviceManagementLink = parcel.readString()
        deviceManagementTitle = parcel.readString()
        deviceManagementDescription = parcel.readString()
        appPermissionTitle = parcel.readString()
        appPermissionDescription = parcel.readString()
        appPermissionItems = parcel.createTypedArrayList(AWPrivacyContent.CREATOR)
        dataCollectionDescription = parcel.readString()
        dataCollectionItems = parcel.createTypedArrayList(AWPrivacyContent.CREATOR)
        dataCollectionTitle = parcel.readString()
        dataSharingNavigation = parcel.readString()
        enterprisePolicyLink = parcel.readString()
        enterprisePolicyShow = parcel.readNullableBoolean() ?: false
        enterprisePolicyTitle = parcel.readString()
        enterprisePolicyDescription = parcel.readString()
        preferredScreenOrientation = parcel.readInt()
        ignoreConfigurationChanges = parcel.readNullableBoolean() ?: false
        theme = parcel.readParcelable(AWPrivacyTheme::class.java.classLoader)
        // Passing AdditionalConfig here hands over its companion object as the creator. The !!
        // holds for parcels from writeToParcel, which always writes this list, and it throws if a
        // null marker is found here instead.
        additionalConfig = parcel.createTypedArrayList(AdditionalConfig)!!
        dataSharingPolicyLink = parcel.readString()
    }


    @Deprecated(
        message = "This method is deprecated and will be removed in future versions.",
        replaceWith = ReplaceWith(
            "aboutPrivacyDescription,dataCollectionDescription,appPermissionDescription,deviceManagementDescription,dataCollectionTitle,appPermissionTitle " +
                    ",deviceManagementTitle,enterprisePolicyTitle,dataSharingTitle,dataSharingDescription"
        )
    )

    /**
     * Copies ten texts from the customizations object onto the matching title and description
     * properties and overwrites whatever those held. The mdm values feed the device management
     * fields, and yourCompanyPrivacyPolicyTitle feeds enterprisePolicyTitle. Nothing keeps a link
     * to the customizations object, so changing it afterwards has no effect here.
     */
    fun applyCustomizations(awPrivacyCustomizations: AWPrivacyCustomizations) {
        aboutPrivacyDescription = awPrivacyCustomizations.privacySummary
        dataCollectionDescription = awPrivacyCustomizations.dataCollectedSummary
        appPermissionDescription =
            awPrivacyCustomizations.permissionsSummary
        deviceManagementDescription = awPrivacyCustomizations.mdmSummary
        dataCollectionTitle = awPrivacyCustomizations.dataCollectedTitle
        appPermissionTitle = awPrivacyCustomizations.permissionsTitle
        deviceManagementTitle = awPrivacyCustomizations.mdmTitle
        enterprisePolicyTitle = awPrivacyCustomizations.yourCompanyPrivacyPolicyTitle
        dataSharingTitle =
            awPrivacyCustomizations.dataSharingTextTitle
        dataSharingDescription =
            awPrivacyCustomizations.dataSharingTextSummary
    }


    @Deprecated(
        message = "This method is deprecated and will be removed in future versions.",
        replaceWith = ReplaceWith("preferredScreenOrientation")
    )

    /**
     * Same effect as assigning preferredScreenOrientation directly, and the value is not checked.
     */
    fun setPreferredOrientationLegacy(y: Int) {
        preferredScreenOrientation = y
    }




    companion object Companion {
        @JvmField
        val CREATOR: Parcelable.Creator<AWPrivacyConfig> = object : Parcelable.Creator<AWPrivacyConfig> {
            override fun createFromParcel(parcel: Parcel): AWPrivacyConfig {
                return AWPrivacyConfig(parcel)
            }

            // Used when a parcel holds an array of configs; every slot starts as null.
            override fun newArray(size: Int): Array<AWPrivacyConfig?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Content-type codes 0 to 6 given to AWPrivacyContent items. They stay private and are
         * reached only through the read-only getters below, which return them unchanged.
         */
        private val HARDWARE_PERMISSION_TYPE = 0
        private val USER_INFORMATION_PERMISSION_TYPE = 1
        private val PERMISSION_TYPE_2 = 2
        private val APP_INFORMATION_PERMISSION_TYPE = 3
        private val DIAGNOSTICS_PERMISSION_TYPE = 4
        private val PERMISSION_TYPE_5 = 5
        private val PERMISSION_TYPE_6 = 6

        val appInformationType: Int
            get() = APP_INFORMATION_PERMISSION_TYPE
        val hardwareType: Int
            get() = HARDWARE_PERMISSION_TYPE
        val diagnosticsType: Int
            get() = DIAGNOSTICS_PERMISSION_TYPE
        val permissionType2: Int
            get() = PERMISSION_TYPE_2
        val userInformationType: Int
            get() = USER_INFORMATION_PERMISSION_TYPE
        val permissionType5: Int
            get() = PERMISSION_TYPE_5
        val permissionType6: Int
            get() = PERMISSION_TYPE_6

        // The type of an item whose kind is not given: the one no builder of items passes.
        fun defaultContentType(): Int = PERMISSION_TYPE_6


        @Deprecated(
            message = "This api is deprecated and will be removed in future versions.",
            replaceWith = ReplaceWith("")
        )
        fun legacyNoOp() {
            return
        }

        /**
         * Builds a new list of four items from string resources on every call, in the order
         * diagnostics, app information, user information, device hardware. Each item pairs a
         * permission type with one of the codes above: the first gets diagnosticsType, 4, and the
         * last gets hardwareType, 0. Codes 2, 5 and 6 are not used here. The context serves only
         * to resolve strings, so the texts follow that context's resource configuration.
         */
        @JvmStatic
        fun getDefaultPrivacyItems(context: Context): ArrayList<AWPrivacyContent> {
            val items = ArrayList<AWPrivacyContent>()
            items.add(
                AWPrivacyContent.createFromTitleAndSummary(
                    context.getString(R.string.privacy_diagnostics_title),
                    context.getString(R.string.privacy_diagnostics_description),
                    AWPrivacyPermissionType.APP_DATA_DIAGNOSTICS,
                    diagnosticsType
                )
            )
            items.add(
                AWPrivacyContent.createFromTitleAndSummary(
                    context.getString(R.string.privacy_app_information_title),
                    context.getString(R.string.privacy_app_information_description),
                    AWPrivacyPermissionType.APP_DATA_APP_INFORMATION,
                    appInformationType
                )
            )
            items.add(
                AWPrivacyContent.createFromTitleAndSummary(
                    context.getString(R.string.privacy_user_information_title),
                    context.getString(R.string.privacy_user_information_description),
                    AWPrivacyPermissionType.APP_DATA_USER_INFORMATION,
                    userInformationType
                )
            )
            items.add(
                AWPrivacyContent.createFromTitleAndSummary(
                    context.getString(R.string.privacy_device_hardware_title),
                    context.getString(R.string.privacy_device_hardware_description),
                    AWPrivacyPermissionType.APP_DATA_DEVICE_HARDWARE,
                    hardwareType
                )
            )
            return items
        }
    }

    /**
     * Returns 0, declaring no file descriptors among the written contents.
     */
    override fun describeContents(): Int {
        return 0

    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them. Booleans go
     * through writeNullableBoolean so they line up with readNullableBoolean on the reading side,
     * and nested parcelables and lists carry their own null markers.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(awPrivacyDataModel, flags)
        dest.writeString(applicationName)
        dest.writeNullableBoolean(privacyRejectShow)
        dest.writeString(aboutPrivacyTitle)
        dest.writeString(aboutPrivacyDescription)
        dest.writeNullableBoolean(dataSharingShow)
        dest.writeString(dataSharingTitle)
        dest.writeString(dataSharingDescription)
        dest.writeString(deviceManagementLink)
        dest.writeString(deviceManagementTitle)
        dest.writeString(deviceManagementDescription)
        dest.writeString(appPermissionTitle)
        dest.writeString(appPermissionDescription)
        dest.writeTypedList(appPermissionItems)
        dest.writeString(dataCollectionDescription)
        dest.writeTypedList(dataCollectionItems)
        dest.writeString(dataCollectionTitle)
        dest.writeString(dataSharingNavigation)
        dest.writeString(enterprisePolicyLink)
        dest.writeNullableBoolean(enterprisePolicyShow)
        dest.writeString(enterprisePolicyTitle)
        dest.writeString(enterprisePolicyDescription)
        dest.writeInt(preferredScreenOrientation)
        dest.writeNullableBoolean(ignoreConfigurationChanges)
        dest.writeParcelable(theme, flags)
        dest.writeTypedList(additionalConfig)
        dest.writeString(dataSharingPolicyLink)


    }



    @Deprecated(
        message = "This method is deprecated and will be removed in future versions.",
        replaceWith = ReplaceWith("deviceManagementLink,deviceManagementTitle  and deviceManagementDescription ")
    )


    fun setDeviceManagementLegacy(mdmText: String, mdmUrl: String) {
        this.deviceManagementLink = mdmUrl
    }

    @Deprecated(
        message = "This method is deprecated and will be removed in future versions.",
        replaceWith = ReplaceWith("enterprisePolicyShow")

    )


    /**
     * Only switches the flag off. No legacy method turns it back on, so that needs a direct
     * assignment to enterprisePolicyShow.
     */
    fun hideEnterprisePolicy() {
        this.enterprisePolicyShow = false
    }


    @Deprecated(
        message = "This method is deprecated and will be removed in future versions.",
        replaceWith = ReplaceWith("ignoreConfigurationChanges")
    )
    fun setIgnoreConfigurationChangesLegacy(z: Boolean) {
        ignoreConfigurationChanges = z
    }

    // SHA-256 of the policy links and item summaries, lowercased with the default locale.
    fun computeContentHash(): String {
        // Pieces are appended with no separator. The two links come first, with null treated as
        // empty, then every permission item summary, then every data collection item summary, in
        // list order; a null list adds nothing.
        val content = buildString {
            append(deviceManagementLink.orEmpty())
            append(enterprisePolicyLink.orEmpty())

            appPermissionItems?.forEach { item ->
                append(item.summary)
            }

            dataCollectionItems?.forEach { item ->
                append(item.summary)

            }

        }.lowercase(Locale.getDefault())

        // The text was lowercased with the device's default locale before hashing, so the digest
        // of the same content follows that locale's case rules.
        return sha256Hex(content)
    }

    /**
     * Hashes the input's bytes in UTF-8, which is Kotlin's toByteArray default, and renders the
     * 32-byte digest as 64 uppercase hex characters, two per byte, high nibble first.
     */
    private fun sha256Hex(input: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        val hashBytes = md.digest(input.toByteArray())
        val hexChars = "0123456789ABCDEF"
        val result = StringBuilder(hashBytes.size * 2)
        hashBytes.forEach { byte ->
            val value = byte.toInt()
            result.append(hexChars[value shr 4 and 0x0f])
            result.append(hexChars[value and 0x0f])
        }
        return result.toString()
    }


    @Deprecated(
        message = "This method is deprecated and will be removed in future versions.",
        replaceWith = ReplaceWith("privacyRejectShow")
    )
    fun setPrivacyRejectLegacy(d: Boolean) {
        this.privacyRejectShow = d
    }

    @Deprecated(
        message = "This method is deprecated and will be removed in future versions.",
        replaceWith = ReplaceWith("dataSharingShow")
    )
    fun setDataSharingShowLegacy(g: Boolean) {
        this.dataSharingShow = g
    }

    @Deprecated(
        message = "This method is deprecated and will be removed in future versions.",
        replaceWith = ReplaceWith("dataCollectionItems")
    )


    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up in this config.
     */
    fun setDataCollectionItemsLegacy(appdatainfo: ArrayList<AWPrivacyContent>) {
        this.dataCollectionItems = appdatainfo
    }


    @Deprecated(
        message = "This method is deprecated and will be removed in future versions.",
        replaceWith = ReplaceWith("applicationName")
    )
    fun setApplicationNameLegacy(name: String) {
        this.applicationName = name
    }

    @Deprecated(
        message = "This method is deprecated and will be removed in future versions.",
        replaceWith = ReplaceWith("appPermissionItems")
    )
    fun setAppPermissionItemsLegacy(permissionsinfo: ArrayList<AWPrivacyContent>) {
        this.appPermissionItems = permissionsinfo
    }


    @Deprecated(
        message = "This method is deprecated and will be removed in future versions.",
        replaceWith = ReplaceWith("dataSharingNavigation")
    )
    fun setDataSharingNavigationLegacy(path: String) {
        this.dataSharingNavigation = path
    }

    @Deprecated(
        message = "This method is deprecated and will be removed in future versions.",
        replaceWith = ReplaceWith("enterprisePolicyDescription and enterprisePolicyLink")
    )
    /**
     * Sets both the enterprise policy description and its link in one call, replacing any earlier
     * values.
     */
    fun setEnterprisePolicyLegacy(
        custPrivacyText: String,
        custPrivacyUrl: String
    ) {
        this.enterprisePolicyDescription = custPrivacyText
        this.enterprisePolicyLink = custPrivacyUrl
    }

}
