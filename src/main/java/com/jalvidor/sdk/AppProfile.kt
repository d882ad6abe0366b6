/*
 * Wraps one app-settings Bundle and a list of per-account Bundles as a version-2 ProfileBundle.
 * The constructor wraps the app bundle once, and init wraps each account bundle in its own
 * AccountProfileBundle, keeping list order.
 */
package com.jalvidor.sdk

import android.os.Bundle
import profile.AccountSettingsProfile
import profile.AppSettingsProfile
import profile.ProfileBundle

class AppProfile(val appSettings: Bundle,
                 val accountSettingsList: List<Bundle>
): ProfileBundle {
    private val globalSettings: AppProfileBundle = AppProfileBundle(appSettings)
    private val accounts: ArrayList<AccountProfileBundle> = ArrayList()

    init {
        accountSettingsList.forEach {
            accounts.add(AccountProfileBundle(it))
        }
    }
    override fun getAppSettings(): AppSettingsProfile = globalSettings

    /** The V2 payload (BoxerProfileFactory: "Current Profile is V2 version"). */
    override fun getVersion(): Int = 2

    override fun getAccountCount(): Int = accounts.size

    override fun getAccountSettings(): List<AccountSettingsProfile> = accounts

    /**
     * Checks the input list rather than the wrappers; the two have the same size because init adds
     * one wrapper per bundle.
     */
    override fun isEmpty(): Boolean {
        return accountSettingsList.isEmpty()
    }

}
