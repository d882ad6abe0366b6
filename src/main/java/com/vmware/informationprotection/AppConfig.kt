/*
 * Holds client, app and storage settings; language defaults to en-US.
 */
package com.vmware.informationprotection

data class AppConfig (
    val clientId: String,
    val appName: String,
    var appVersion: String,
    var language: String = "en-US",
    var storagePath: String
)
