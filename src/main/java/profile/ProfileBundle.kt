package profile

/**
 * A managed profile as the console hands it to the app: the app-wide settings and the settings of
 * each managed account. A profile without account settings counts as empty.
 */
interface ProfileBundle {
    /** The app-wide settings of the profile. */
    fun getAppSettings(): AppSettingsProfile

    /** How many accounts the profile configures. */
    fun getAccountCount(): Int

    /** The settings of each account, in the order the profile lists them. */
    fun getAccountSettings(): List<AccountSettingsProfile>

    /** Whether the profile carries no settings. */
    fun isEmpty(): Boolean

    /** The profile's format version (BundleAccountProfile 1, AppProfile 2). */
    fun getVersion(): Int
}
