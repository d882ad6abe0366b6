/*
 * Builds the consent configurations handed to AWPrivacyManager, opens its preview and main consent
 * screens, and stores the user's choices in the same preferences object the library is initialised
 * with. Two local flags live there: whether the dialog was presented and whether the user allowed
 * analytics. The analytics-update flag and the privacyDialog value come from securePrefs instead.
 * privacyMode and privacyStatus combine these values behind a feature toggle, and privacyStatus
 * also asks the library whether the current employer config needs fresh consent. Both screen
 * launchers first clear the analytics-update flag, then save the result on a low-priority task and
 * report back through a weakly held callback.
 */
package app.privacy3

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import concurrency.Tasks
import ap.PrivacyResultHandler
import ap.PrivacyStatusResult
import app.di4.AppComponent
import app.logging11.Logger2
import app.ui2.sharedPreferences
import com.lanrilor.privacy.AWPrivacyConfig
import com.lanrilor.privacy.AWPrivacyContent
import com.lanrilor.privacy.AWPrivacyPermissionType
import com.lanrilor.privacy.AWPrivacyUserOptInStatus
import com.lanrilor.privacy.PrivacyManager as AWPrivacyManager
import com.jalvidor.email.R
import com.jalvidor.sdk.SdkCustomKeyValueReader
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.properties.Delegates

@Singleton
class PrivacyManager @Inject constructor(
    context: Context
) {
    /**
     * Assigned once in init. Delegates.notNull throws only if this is read before that, which
     * cannot happen once construction is done.
     */
    private var prefs: SharedPreferences by Delegates.notNull()

    /**
     * This is public and mutable, so every string in a config is resolved from whichever context
     * is set when the config is built.
     */
    var context: Context = context

    init {
        prefs = context.sharedPreferences("AndroidMail.Main.Normal", 0)
        // Runs at construction, so it comes before every AWPrivacyManager call this class makes,
        // and the library gets the same preferences object the local flags are written to.
        AWPrivacyManager.init(prefs)
    }

    private fun addContent(
        title: String,
        summary: String,
        permissionType: AWPrivacyPermissionType,
        contentType: Int,
        contents: ArrayList<AWPrivacyContent>
    ) {
        val content = AWPrivacyContent.createFromTitleAndSummary(title, summary, permissionType, contentType)
        // Inserting at index 0 puts items in reverse call order. Adding A, then B, then C leaves
        // the list as C, B, A, ahead of any earlier contents.
        contents.add(0, content)
    }

    /**
     * Notified once the save-opt-in task ends, whether it succeeded or failed.
     */
    interface PrivacyCallback {
        fun onComplete()
    }

    val privacyMode: Int
        get() {
            // With the feature toggle off, both privacyMode and privacyStatus return 0 without
            // reading securePrefs.
            if (!AppComponent.get().featureToggles.isEnabled) {
                return 0
            }
            val sharedPrefs = AppComponent.get().securePrefs
            // Unlike privacyStatus, this never asks whether consent must be requested again.
            // Presented=true with isAnalyticsUpdateAllowed=false gives 0, and any other pair gives
            // privacyDialog.
            return if (hasPresentedPrivacyDialog() && !sharedPrefs.isAnalyticsUpdateAllowed) {
                0
            } else sharedPrefs.privacyDialog
        }

    @SuppressLint("ApplySharedPref")
    fun saveUserOptIn(result: PrivacyStatusResult) {
        // Only ENABLE_ANALYTICS stores true; every other status stores false. commit writes
        // synchronously, and the analytics flag is written before the presented flag, so an
        // interruption between the two leaves the dialog counted as not presented.
        prefs.edit()
            .putBoolean(
                PrivacyConstants.analyticsAllowedKey,
                result.privacyUserOptInStatus == AWPrivacyUserOptInStatus.ENABLE_ANALYTICS
            )
            .commit()
        prefs.edit().putBoolean(PrivacyConstants.presentedDialogKey, true).commit()
    }

    fun createEmployerConfig(): AWPrivacyConfig {
        val awPrivacyConfig = AWPrivacyConfig()
        val sdkComponent = AppComponent.get().sdkComponent
        val customConfig = sdkComponent.sdkState
        val policyLink = sdkComponent.sdkSettings.privacyPolicyLink
        // True only when the SDK state and the account settings both permit it; see
        // isAnalyticsAllowedByPolicy.
        awPrivacyConfig.dataSharingShow = isAnalyticsAllowedByPolicy(customConfig)

        // TODO This title should probably change depending on the contents of the document
        // referenced by the document link.
        if (TextUtils.isEmpty(policyLink)) {
            // This branch runs when the link is null or empty, and it stores an empty link with
            // the default description.
            awPrivacyConfig.enterprisePolicyDescription = context.getString(R.string.gdpr_employer_privacy_policy_default)
            awPrivacyConfig.enterprisePolicyLink = ""
        } else {
            awPrivacyConfig.enterprisePolicyDescription = context.getString(R.string.gdpr_employer_privacy_policy_with_link)
            // TextUtils.isEmpty is true for null, so policyLink is non-null here and the !! cannot
            // throw.
            awPrivacyConfig.enterprisePolicyLink = policyLink!!
        }
        // Both item lists are rebuilt from scratch and assigned, so repeated calls never
        // accumulate items.
        addPermissionContents(awPrivacyConfig)
        addStoragePermissionContents(awPrivacyConfig)

        awPrivacyConfig.applicationName = context.getString(R.string.boxer_app_name)
        return awPrivacyConfig
    }

    fun createDefaultConfig(): AWPrivacyConfig {
        val awPrivacyConfig = AWPrivacyConfig()
        // Unlike the employer config, the data-sharing section is always shown, and neither the
        // SDK state nor a policy link is consulted.
        awPrivacyConfig.dataSharingShow = true
        awPrivacyConfig.enterprisePolicyDescription = context.getString(R.string.gdpr_employer_privacy_policy_default)
        awPrivacyConfig.enterprisePolicyLink = ""
        addPermissionContents(awPrivacyConfig)
        addStoragePermissionContents(awPrivacyConfig)

        awPrivacyConfig.applicationName = context.getString(R.string.boxer_app_name)
        return awPrivacyConfig
    }

    /**
     * Turns off the stored analytics-update flag, then builds the employer config.
     */
    fun createConfigOptedOut(): AWPrivacyConfig {
        // This is written before the config is built. previewPrivacy and startPrivacy both go
        // through here, so once the dialog is marked presented, privacyMode returns 0 until
        // something sets this flag back to true.
        AppComponent.get().securePrefs.isAnalyticsUpdateAllowed = false
        return createEmployerConfig()
    }

    val privacyStatus: Int
        get() {
            if (!AppComponent.get().featureToggles.isEnabled) {
                return 0
            }
            // status ends true only when the dialog was presented and the library reports that no
            // new consent is needed.
            var status = hasPresentedPrivacyDialog()
            // Builds a full employer config on every read, including all resource string lookups.
            val changedMode = checkPrivacyStatus()
            if (changedMode && status) {
                // there are changes to the privacy mode and we need to show the dialog
                status = false
            }
            val sharedPrefs = AppComponent.get().securePrefs
            // Two examples. Presented=true with consent required makes status=false, so
            // privacyDialog is returned even if updates are disallowed. Presented=true with no
            // change and updates disallowed returns 0.
            return if (status && !sharedPrefs.isAnalyticsUpdateAllowed) {
                0
            } else sharedPrefs.privacyDialog
        }

    fun checkPrivacyStatus(): Boolean {
        return AWPrivacyManager.shouldRequestConsent(createEmployerConfig())
    }

    fun hasPresentedPrivacyDialog(): Boolean {
        // Defaults to false when the key was never written, or after resetPrivacy.
        return prefs.getBoolean(PrivacyConstants.presentedDialogKey, false)
    }

    fun isAnalyticsAllowedByUser(): Boolean {
        // Also defaults to false; only saveUserOptIn and setAnalyticsAllowedByUser write this key.
        return prefs.getBoolean(PrivacyConstants.analyticsAllowedKey, false)
    }

    fun isAnalyticsAllowedByPolicy(privacySettingsConfiguration: SdkCustomKeyValueReader): Boolean {
        val boxerAccount =
            AppComponent.get().accountComponent.accountSettings
        // isSecondaryOne must be true. After that, missing account settings count as allowed;
        // otherwise the account must be managed. For example, isSecondaryOne=true with an
        // unmanaged account gives false.
        return privacySettingsConfiguration.isSecondaryOne && (boxerAccount == null || boxerAccount.isManagedAccount)
    }

    fun resetPrivacy() {
        // Both local flags are then cleared with apply, so hasPresentedPrivacyDialog and
        // isAnalyticsAllowedByUser read false at once while the disk write finishes later.
        AWPrivacyManager.clearPreferences()
        setPresentedPrivacyDialog(false)
        setAnalyticsAllowedByUser(false)
    }

    fun clearAwPrivacy() {
        // Leaves the two local flags untouched, unlike resetPrivacy.
        AWPrivacyManager.clearPreferences()
    }

    private fun addPermissionContents(awPrivacyConfig: AWPrivacyConfig) {
        val sourceList = AWPrivacyConfig.getDefaultPrivacyItems(context)
        val itr: Iterator<AWPrivacyContent> = sourceList.iterator()
        // Clone so we can still iterate through that list while removing elements
        val resultList = sourceList.clone() as ArrayList<AWPrivacyContent>
        while (itr.hasNext()) {
            val i: AWPrivacyContent = itr.next()
            // Removed here; added back below with this app's own texts.
            if (i.contentType == AWPrivacyConfig.appInformationType ||
                i.contentType == AWPrivacyConfig.hardwareType
            ) {
                resultList.remove(i)
            }
        }

        // Because addContent inserts at the front, the final order is hardware, app information,
        // notifications, then the surviving default items.
        addContent(
            context.getString(R.string.gdpr_title_notifications),
            context.getString(R.string.gdpr_notification_description),
            AWPrivacyPermissionType.PERMISSION_NOTIFICATION,
            AWPrivacyConfig.permissionType2,
            resultList
        )
        addContent(
            context.getString(R.string.gdpr_boxer_app_information),
            context.getString(R.string.gdpr_boxer_app_information_txt),
            AWPrivacyPermissionType.APP_DATA_APP_INFORMATION,
            AWPrivacyConfig.appInformationType,
            resultList
        )
        addContent(
            context.getString(R.string.gdpr_boxer_device_hardware),
            context.getString(R.string.gdpr_boxer_device_hardware_txt),
            AWPrivacyPermissionType.APP_DATA_DEVICE_HARDWARE,
            AWPrivacyConfig.hardwareType,
            resultList
        )
        awPrivacyConfig.dataCollectionItems = resultList
    }

    private fun addStoragePermissionContents(awPrivacyConfig: AWPrivacyConfig) {
        // A fresh list is made on each call. After the seven front inserts the order is calendar,
        // contacts, notifications, phone, camera, fingerprint, storage.
        val permissionList: ArrayList<AWPrivacyContent> = ArrayList()
        var description = context.getString(R.string.gdpr_storage_perm_header)
        var summary = context.getString(R.string.gdpr_storage_perm_txt)
        addContent(
            description,
            summary,
            AWPrivacyPermissionType.PERMISSION_STORAGE,
            AWPrivacyConfig.permissionType5,
            permissionList
        )
        description = context.getString(R.string.gdpr_fingerprint_title)
        summary = context.getString(R.string.gdpr_fingerprint_summary)
        addContent(
            description,
            summary,
            AWPrivacyPermissionType.PERMISSION_FINGERPRINT,
            AWPrivacyConfig.permissionType5,
            permissionList
        )
        description = context.getString(R.string.gdpr_camera_perm_header)
        summary = context.getString(R.string.gdpr_camera_perm_text)
        addContent(
            description,
            summary,
            AWPrivacyPermissionType.PERMISSION_CAMERA,
            AWPrivacyConfig.permissionType5,
            permissionList
        )
        description = context.getString(R.string.gdpr_phone_perm_header)
        summary = context.getString(R.string.gdpr_phone_perm_txt)
        addContent(
            description,
            summary,
            AWPrivacyPermissionType.PERMISSION_PHONE,
            AWPrivacyConfig.permissionType5,
            permissionList
        )
        description = context.getString(R.string.gdpr_notifications_title)
        summary = context.getString(R.string.gdpr_notifications_summary)
        addContent(
            description,
            summary,
            AWPrivacyPermissionType.PERMISSION_NOTIFICATION,
            AWPrivacyConfig.permissionType5,
            permissionList
        )
        description = context.getString(R.string.gdpr_contacts_title)
        summary = context.getString(R.string.gdpr_contacts_summary)
        addContent(
            description,
            summary,
            AWPrivacyPermissionType.PERMISSION_CONTACTS,
            AWPrivacyConfig.permissionType5,
            permissionList
        )
        description = context.getString(R.string.gdpr_calendar_title)
        summary = context.getString(R.string.gdpr_calendar_summary)
        addContent(
            description,
            summary,
            AWPrivacyPermissionType.PERMISSION_CALENDAR,
            AWPrivacyConfig.permissionType5,
            permissionList
        )
        awPrivacyConfig.appPermissionItems = permissionList
    }

    fun setAnalyticsAllowedByUser(allowed: Boolean) {
        // apply updates memory at once and persists asynchronously, unlike the commit used in
        // saveUserOptIn.
        prefs.edit().putBoolean(PrivacyConstants.analyticsAllowedKey, allowed).apply()
    }

    fun setPresentedPrivacyDialog(presentedPrivacyDialog: Boolean) {
        prefs.edit().putBoolean(PrivacyConstants.presentedDialogKey, presentedPrivacyDialog)
            .apply()
    }

    fun previewPrivacy(callback: PrivacyCallback?) {
        Logger2.info(PrivacyConstants.logTag, "GDPR previewPrivacy")

        // Held weakly so the pending handler and task do not keep the caller alive. If the caller
        // was collected, or was null, no completion is reported.
        val callbackReference = WeakReference(callback)
        AWPrivacyManager.startPreview(
            context, createConfigOptedOut(),
            object : PrivacyResultHandler() {
                override fun handleResult(result: PrivacyStatusResult) {
                    // saveUserOptIn runs through Tasks.submitLowPriority rather than inside
                    // handleResult. PreviewCallback calls onComplete after success and failure
                    // alike.
                    Tasks.submitLowPriority { saveUserOptIn(result) }.addCallback(
                        PreviewCallback(callbackReference)
                    )
                }
            })
    }

    fun startPrivacy(callback: PrivacyCallback?) {
        Logger2.info(PrivacyConstants.logTag, "GDPR startPrivacy")
        val callbackReference = WeakReference(callback)
        // Same flow as previewPrivacy, but it opens the library's main screen and reports through
        // StartCallback.
        AWPrivacyManager.startMainActivity(
            context, createConfigOptedOut(),
            object : PrivacyResultHandler() {
                override fun handleResult(result: PrivacyStatusResult) {
                    Tasks.submitLowPriority { saveUserOptIn(result) }.addCallback(
                        StartCallback(callbackReference)
                    )
                }
            })
    }
}
