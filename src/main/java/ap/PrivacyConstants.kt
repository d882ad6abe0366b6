/*
 * Holds shared string constants in a companion object, so callers read them as
 * PrivacyConstants.NAME without an instance; the class itself keeps no state and has no behavior.
 */
package ap

class PrivacyConstants {
    // Constants at common level
    companion object {
        const val PRIVACY_DATA_KEY = "privacydata"
        const val PRIVACY_CONFIG_DATA_KEY = "privacyconfigdata"
        const val PRIVACY_ACCEPTED_KEY = "privacyaccpted"
        const val DATA_SHARING_OPT_IN_STATUS_KEY = "datasharingoptinstatus"
        const val DATA_SHARING_DIALOG_PRESENTED_KEY = "datasharingdiapresnted"
        /**
         * PrivacySettingsStore uses this, the accepted configuration key and both mitano keys as
         * preference keys. Changing any of these strings, spelling included, hides values already
         * saved under the old text.
         */
        const val CONFIG_DATA_HASH_KEY = "configdatahash"
        const val USER_CONSENT_REQUIRED_KEY = "userconsentrequired"
        const val URL_KEY = "url"
        const val WEBVIEW_HEADER_KEY = "Webviewheader"
        const val PRIVACY_NOTICES_URL = "https://www.vendor.example/trust-center/#privacy-notices"
        const val PREVIEW_PRIVACY_POLICY_KEY = "PREVIEW_PRIVACY_POLICY"
        /**
         * PrivacySettingsStore stores the accepted AWPrivacyConfig here as Moshi JSON and parses
         * it back in getPrivacyConfig; with no entry, that method returns null.
         */
        const val PRIVACY_CONFIG_ACCEPTED_CONFIGURATION_KEY = "PRIVACY_CONFIG_ACCEPTED_CONFIGURATION"
        /**
         * Holds the latest downloaded PrivacyAPIResponse as JSON; when one is present,
         * savePrivacyConfig copies it to the accepted key below and clears the consent flag.
         */
        const val PRIVACY_MITANO_JSON_LATEST_DOWNLOADED_KEY = "PRIVACY_MITANO_JSON_LATEST_DOWNLOADED"
        /**
         * getAcceptedMitaNo reads this key, so currentResponse stays null until a response has
         * been saved here.
         */
        const val PRIVACY_MITANO_JSON_ACCEPTED_KEY = "PRIVACY_MITANO_JSON_ACCEPTED"
        const val PRIVACY_AW_CONFIG_ACCEPTED_HASH_KEY = "PRIVAVY_AW_CONFIG_ACCEPTED_HASH"
        const val DEVICE_MANAGEMENT_DETAILS_TITLE_KEY = "DEVICE_MANAGEMENT_DETAILS_TITLE"
        const val DEVICE_MANAGEMENT_ITEM_TYPE_KEY = "DEVICE_MANAGEMENT_ITEM_TYPE"
        const val VENDOR_NAME = "Vendor"
        const val VENDOR_DOMAIN = "vendor.example"
        const val PRIVACY_POLICY_FILE_NAME = "PrivacyPolicy.pdf"
        const val PRIVACY_POLICY_TITLE = "Vendor Privacy Policy"
        const val ENABLE_LEGAL_TEXT_SELECTION_KEY = "enable_legal_text_selection"
        const val COPYRIGHT_START_YEAR_KEY = "copyrightStartYear"
        const val COPYRIGHT_END_YEAR_KEY = "copyrightEndYear"
    }
}
