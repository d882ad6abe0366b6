/*
 * Holds one app's name, type, id, icon URL, disabled-render flag.
 */
package app.newapps

data class NewAppsModel(
    var appName: String,
    var appType: String,
    var appId: String,
    var iconUrl: String,
    var shouldRenderDisabled: Boolean = false,
)
