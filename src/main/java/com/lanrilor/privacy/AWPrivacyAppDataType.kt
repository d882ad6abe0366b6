package com.lanrilor.privacy

/**
 * Specifies the category type of data
 */
enum class AWPrivacyAppDataType {

    APP_DATA_DEVICE_HARDWARE, //Device Hardware
    APP_DATA_USER_INFORMATION, //User information such as name, email info
    APP_DATA_NOTIFICATIONS, //Notification information
    APP_DATA_APP_INFORMATION, //General app related information.
    APP_DATA_DIAGNOSTICS //Any diagnostics logs that the app generates.
}
