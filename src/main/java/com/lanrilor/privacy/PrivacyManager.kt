package com.lanrilor.privacy

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import ap.PrivacyResultHandler
import ap.PrivacySettingsStore
import ap.PrivacyStatusResult
import ap.SharedPrefsPreferenceProvider
import com.lanrilor.privacy.changeNotification.ChangeEvent
import com.lanrilor.privacy.changeNotification.ChangeSet
import com.lanrilor.privacy.changeNotification.ConfigurationChangeValidator
import com.lanrilor.privacy.ui.AWPrivacyLegalActivity
import com.lanrilor.privacy.ui.AWPrivacyMainActivity
import com.squareup.moshi.JsonEncodingException
import privacy.networking.APIEndpoint
import privacy.networking.APIManager

/**
 * The **PrivacyManager** class provides APIs to call the Privacy Client SDK.
 * The main functionalities include launch the Main view, show privacy and data sharing policy.
 * @see [com.lanrilor.privacy.ui.AWPrivacyMainActivity]
 */
object PrivacyManager {

    private var callback: PrivacyResultHandler? = null
    var prefs: SharedPreferences? = null
    internal var dataSharingManager: APIManager? = null
    private var changeSet: ChangeSet? = null
    var privacyConfig: AWPrivacyConfig? = null
    lateinit var privacySettings: PrivacySettingsStore

    /**
     * This function will start the privacy legal activity.
     *
     * @param activity Activity
     * @param copyrightStartYear start year of the copyright notice
     * @param copyrightEndYear end year of the copyright notice
     * @param enableLegalTextSelection flag to indicate whether text should be selectable or not (default set to true)
     * @see [com.lanrilor.privacy.ui.AWPrivacyLegalActivity]
     */
    fun startLegalActivity(activity: Activity, copyrightStartYear: Int, copyrightEndYear: Int, enableLegalTextSelection: Boolean = true) {
        val intent = Intent()
        intent.setClass(activity, AWPrivacyLegalActivity::class.java)
        // Reuses an existing legal activity on top of the stack instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("enable_legal_text_selection", enableLegalTextSelection)
        intent.putExtra("copyrightStartYear", copyrightStartYear)
        intent.putExtra("copyrightEndYear", copyrightEndYear)
        activity.startActivity(intent)
    }

    /**
     * This function will start the privacy main activity.
     *
     * @param context the context to use
     * @param awPrivacyConfig the configuration data for the Privacy SDK
     * @param callback object to dispatch result back into the activity it was called from
     */
    fun startMainActivity(context: Context, awPrivacyConfig: AWPrivacyConfig, callback: PrivacyResultHandler) {
        privacyConfig = awPrivacyConfig
        this.callback = callback

        // Runs before the activity starts so the activity reads already-updated consent flags.
        initConsentState(awPrivacyConfig)

        val intent = Intent()
        intent.setClass(context, AWPrivacyMainActivity::class.java)
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Fills in the app label on the caller's config object itself, so the fallback persists on
        // it.
        awPrivacyConfig.applicationName =
            awPrivacyConfig.applicationName ?: context.applicationInfo.loadLabel(
                context.packageManager
            ).toString()
        intent.putExtra("privacyconfigdata", awPrivacyConfig)
        intent.putExtra("PREVIEW_PRIVACY_POLICY", false)
        context.startActivity(intent)
    }

    fun deliverResult(result: PrivacyStatusResult, activityContext: Activity) {
        // Does nothing if no handler was registered. Only the most recently registered handler
        // receives results.
        callback?.dispatchResult(result, activityContext)
    }

    fun saveConfigHash(hash: String) {
        prefs?.edit()?.putString("configdatahash", hash)?.apply()
    }

    /**
     * Checks if configuration has changed and save sharedprefs values
     * accordingly for users consent and configuration hash
     */
    @SuppressLint("CommitPrefEdits")
    fun initConsentState(config: AWPrivacyConfig) {
        val configHash = config.computeContentHash()
        // A missing hash key reads back as the current hash, so the config counts as unchanged.
        // After initDefaults the stored value is "default", which makes the first real config
        // count as changed. With prefs unset the result is null, which also counts as changed, but
        // the writes below are then no-ops.
        val previousConfigHash = prefs?.getString("configdatahash", configHash)

        if (configHash != previousConfigHash) {
            // config has changed, configuration changes are not ignored and we don't have a changeset
            if (!config.ignoreConfigurationChanges && changeSet == null) {
                prefs?.edit()
                        ?.putBoolean("userconsentrequired", true)
                        ?.putBoolean("datasharingdiapresnted", false)
                        ?.putBoolean("privacyaccpted", false)
                        ?.apply()
            }
        } else if(config.dataSharingShow && config.dataSharingShow && !getPrefBoolean("datasharingdiapresnted" ,false)){
            // Even when the config is unchanged, consent is required again until the data sharing
            // dialog has been presented.
            saveBoolean("userconsentrequired", true)
        }
    }

    @JvmStatic
    fun prepare() {
        // No functionality is handled for prepare
    }

    fun updatePrivacyPolicy(config: AWPrivacyConfig) {
        if (config.deviceManagementLink != null) {
            // Without a link, privacyPolicy keeps whatever endpoint was set earlier.
            privacyPolicy = APIEndpoint.UrlEndpoint(config.deviceManagementLink!!)
            // Before init, dataSharingManager is null and no request is sent.
            dataSharingManager?.request(privacyPolicy!!)
        }
    }

    internal var privacyPolicy: APIEndpoint.UrlEndpoint? = null

    /**
     * This function returns the AWPrivacyContent object for the given app data type.
     *
     * @param context context
     * @param awPrivacyAppDataType data type for which consent is required which should be one from the AWPrivacyAppDataType class
     * @return AWPrivacyContent
     */
    fun getAppDataContent(
        context: Context,
        awPrivacyAppDataType: AWPrivacyAppDataType
    ): AWPrivacyContent? {
        AWPrivacyContent()
        return when (awPrivacyAppDataType) {
                AWPrivacyAppDataType.APP_DATA_DEVICE_HARDWARE -> AWPrivacyContent.createFromTitleAndSummary(
                    context.getString(R.string.privacy_device_hardware_title),
                    context.getString(R.string.privacy_device_hardware_description),
                    AWPrivacyPermissionType.APP_DATA_DEVICE_HARDWARE,
                    AWPrivacyConfig.hardwareType
                )

                AWPrivacyAppDataType.APP_DATA_APP_INFORMATION -> AWPrivacyContent.createFromTitleAndSummary(
                    context.getString(R.string.privacy_app_information_title),
                    context.getString(R.string.privacy_app_information_description),
                    AWPrivacyPermissionType.APP_DATA_APP_INFORMATION,
                    AWPrivacyConfig.appInformationType
                )

                AWPrivacyAppDataType.APP_DATA_USER_INFORMATION -> AWPrivacyContent.createFromTitleAndSummary(
                    context.getString(R.string.privacy_user_information_title),
                    context.getString(R.string.privacy_user_information_description),
                    AWPrivacyPermissionType.APP_DATA_USER_INFORMATION,
                    AWPrivacyConfig.userInformationType
                )

                AWPrivacyAppDataType.APP_DATA_DIAGNOSTICS -> AWPrivacyContent.createFromTitleAndSummary(
                    context.getString(R.string.privacy_diagnostics_title),
                    context.getString(R.string.privacy_diagnostics_description),
                    AWPrivacyPermissionType.APP_DATA_DIAGNOSTICS,
                    AWPrivacyConfig.diagnosticsType
                )

                AWPrivacyAppDataType.APP_DATA_NOTIFICATIONS -> AWPrivacyContent.createFromTitleAndSummary(
                    context.getString(R.string.app_data_notifications_title),
                    context.getString(R.string.app_data_notifications_summary),
                    AWPrivacyPermissionType.PERMISSION_NOTIFICATION,
                    AWPrivacyConfig.permissionType2
                )
            }
    }


    @Deprecated(
        "This method is deprecated and will be removed in future versions.",
        ReplaceWith("AWPrivacyConfig.dataCollectionDefaultItems(:)")
    )
    fun getDataCollectionDefaultItems(context: Context): ArrayList<AWPrivacyContent> =
        AWPrivacyConfig.getDefaultPrivacyItems(context)


    fun isUserConsentRequired(): Boolean {
        // Defaults to true so an unset key means consent must be asked.
        return getPrefBoolean("userconsentrequired", true)
    }

    fun shouldRequestConsent(awPrivacyConfig: AWPrivacyConfig): Boolean {
        // Side effect: re-issues the privacy policy request whenever consent is checked.
        updatePrivacyPolicy(awPrivacyConfig)
        if (isUserConsentRequired()){
            return  true
        }
        else{ when (val changeEvent =
            ConfigurationChangeValidator(privacySettings, awPrivacyConfig).validate()) {
            is ChangeEvent.ChangeEventPending -> if (awPrivacyConfig.dataSharingShow) {
                // Pending change: ask only if the data sharing dialog is shown but was never
                // presented.
                return awPrivacyConfig.dataSharingShow && !getPrefBoolean(
                    "datasharingdiapresnted",
                    false
                )
            } else {
                return false
            }
            is ChangeEvent.ChangeEventWithChanges -> {
                // Kept for createMainIntent, which sends it as CHANGE_SET, and for
                // initConsentState, where it blocks the consent reset.
                changeSet = changeEvent.changes
            }
            is ChangeEvent.ChangeEventEmpty -> {
                // No changes left: stored acceptance is withdrawn and consent is required again.
                markDeclined()
            }
            else -> throw IllegalArgumentException(java.lang.Exception("Illegal argument type passed $changeEvent"))
        }}
        // Reached for both the change-list and empty cases; ignoring configuration changes
        // suppresses the request.
        return !awPrivacyConfig.ignoreConfigurationChanges
    }

    fun getPrefString(prefKey: String, defaultValue: String?): String? {
        return prefs?.getString(prefKey, defaultValue)
    }

    fun getPrefBoolean(prefKey: String, defaultValue: Boolean): Boolean {
        // Before init, prefs is null and this returns false whatever the default, so
        // isUserConsentRequired reports false then.
        return prefs?.getBoolean(prefKey, defaultValue) ?: false
    }

    fun createMainIntent(context: Context,
                         awPrivacyConfig: AWPrivacyConfig,
                         callback: PrivacyResultHandler
    ): Intent {

        privacyConfig = awPrivacyConfig
        this.callback = callback

        val intent = Intent()
        intent.setClass(context, AWPrivacyMainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        awPrivacyConfig.applicationName = awPrivacyConfig.applicationName ?: context.applicationInfo.loadLabel(context.packageManager).toString()
        intent.putExtra("privacyconfigdata", awPrivacyConfig)
        intent.putExtra("PREVIEW_PRIVACY_POLICY", false)
        // Must be added before initConsentState runs, since that check reads the same changeSet.
        // The intent is returned unstarted; the caller launches it.
        intent.putExtra("CHANGE_SET", changeSet)

        initConsentState(awPrivacyConfig)
        return intent
    }


    /**
     * This function saves the default privacy values in shared preferences.
     * If already present in shared preferences, no action will be performed.
     */
    fun initDefaults() {
        // One editor collects all defaults and applies once. Keys already present keep their
        // values; with prefs unset nothing is written.
        val editor: SharedPreferences.Editor? = prefs?.edit()
        if (prefs == null || !prefs!!.contains("privacyaccpted")) {
            if (editor != null) {
                editor.putBoolean("privacyaccpted", false)
            }
        }
        if (prefs == null || !prefs!!.contains("datasharingoptinstatus")) {
            if (editor != null) {
                editor.putBoolean(
                    "datasharingoptinstatus", false)
            }
        }
        if (prefs == null || !prefs!!.contains("datasharingdiapresnted")) {
            if (editor != null) {
                editor.putBoolean(
                    "datasharingdiapresnted",
                    false
                )
            }
        }
        if (prefs == null || !prefs!!.contains("userconsentrequired")) {
            if (editor != null) {
                editor.putBoolean(
                    "userconsentrequired", true)
            }
        }
        if (prefs == null || !prefs!!.contains("configdatahash")) {
            if (editor != null) {
                editor.putString("configdatahash", "default")
            }
        }
        editor?.apply()
    }

    fun init(pref: SharedPreferences) {
        // prefs must be set first; initDefaults and isConfigAccepted both read it.
        prefs = pref
        initDefaults()
        // privacySettings is lateinit and isConfigAccepted uses it, so it has to be assigned
        // before that call.
        privacySettings = PrivacySettingsStore(SharedPrefsPreferenceProvider(pref))
        // May wipe and re-seed the privacy preferences; the boolean result is not needed here.
        isConfigAccepted()
        dataSharingManager = APIManager(privacySettings)
    }

    /**
     * This function will check data sharing is opted-in or not based on preference values.
     */
    fun isDataSharingOptedIn(): Boolean {
        return getPrefBoolean("datasharingoptinstatus", false)
    }

    /**
     * Unlike startMainActivity, preview does not touch consent state.
     */
    fun startPreview(context: Context, awPrivacyConfig: AWPrivacyConfig, callback: PrivacyResultHandler) {
        privacyConfig = awPrivacyConfig
        this.callback = callback

        val intent = Intent()
        intent.setClass(context, AWPrivacyMainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        awPrivacyConfig.applicationName =
            awPrivacyConfig.applicationName ?: context.applicationInfo.loadLabel(
                context.packageManager
            ).toString()
        intent.putExtra("privacyconfigdata", awPrivacyConfig)
        intent.putExtra("PREVIEW_PRIVACY_POLICY", true)
        context.startActivity(intent)
    }


    /**
     * This function clears the preferences related to the configuration and privacy.
     * And then initializes the preferences with default values.
     */
    fun clearPreferences() {
        // Removing then calling initDefaults leaves userconsentrequired true and the hash at
        // "default", so the next config is treated as changed.
        prefs?.edit()?.remove("configdatahash")?.remove("userconsentrequired")?.remove(
            "privacyaccpted"
        )?.remove("datasharingdiapresnted")?.remove("datasharingoptinstatus")
            ?.apply()
        initDefaults()
    }

    /**
     * Clears the preferences when the stored accepted configuration has no enterprise
     * policy description or cannot be parsed; returns true when they were cleared.
     */
    fun isConfigAccepted(): Boolean {
        val configStr: String? = prefs?.getString("PRIVACY_CONFIG_ACCEPTED_CONFIGURATION", null)
        // An absent or empty stored configuration leaves preferences untouched.
        if (configStr == null || configStr.isEmpty()) {
            return false
        }

        return try {
            val data = privacySettings.parsePrivacyConfig(configStr)?.enterprisePolicyDescription
            // Parsable config without an enterprise policy description is treated as invalid and
            // cleared.
            if (data != null) {
                false
            } else {
                clearPreferences()
                true
            }
        } catch (et: JsonEncodingException) {
            // Unparsable stored JSON is also cleared rather than propagated.
            PrivacyManager.clearPreferences()
            true
        }
    }

    /**
     * This function saves privacy preference value for declined case
     */
    fun markDeclined() {
        // Both flags are written so the next isUserConsentRequired check asks again.
        saveBoolean("privacyaccpted", false)
        saveBoolean("userconsentrequired", true)
    }

    /**
     * This function saves string value in shared preference
     */
    fun saveString(prefKey: String, value: String?) {
        prefs?.edit()?.putString(prefKey, value)?.apply()
    }

    /**
     * This function saves boolean value in shared preference
     */
    fun saveBoolean(prefKey: String, value: Boolean) {
        prefs?.edit()?.putBoolean(prefKey, value)?.apply()
    }


}
