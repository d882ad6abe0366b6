package com.lanrilor.privacy.ui

/**
 * Enum class for the Privacy feature fragments.
 */
enum class AWPrivacyFragmentsType {
    //Privacy landing page
    PRIVACY_LANDING_FRAGMENT,

    // View which shows information about the data shared or not shared. Shown, when the user taps on data shared option in the privacy landing page.
    DATA_SHARING_FRAGMENT,

    // It is shown when the user taps on how to adjust privacy settings option in the privacy landing page.
    PRIVACY_SETTING_FRAGMENT,

    // View which shows information about the data being collected. It is shown when the user taps on data being collected option in the privacy landing page.
    DATA_COLLECTED_FRAGMENT,

    // It shows the app permissions section on the device.
    APP_PERMISSION_FRAGMENT,

    // It is the web view for URL's
    WEBVIEW_FRAGMENT,

    // The device management page (AWPrivacyDeviceManagementFragment).
    DEVICE_MANAGEMENT_FRAGMENT,

    // The details of one device management item (AWPrivacyDeviceManagementDetailsFragment).
    DEVICE_MANAGEMENT_DETAILS_FRAGMENT,

    // The device management changes since the last consent (DeviceManagementDetailChangeFragment).
    DEVICE_MANAGEMENT_DETAIL_CHANGE_FRAGMENT
}
