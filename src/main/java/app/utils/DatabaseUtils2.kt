package app.utils

import android.content.Context
import android.os.Build
import app.logging11.Logger2
import platform.PlatformUtils

/**
 * Platform-level checks the permission and health-check code asks before it looks at a permission.
 */
object DatabaseUtils2 {

    /**
     * Notifications are a runtime permission (POST_NOTIFICATIONS) the user can grant or deny:
     * Android 13 (API 33) and later. Before it, an app posts notifications without asking.
     */
    @JvmStatic
    fun isNotificationsSupported(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * Writing files needs no WRITE_EXTERNAL_STORAGE grant: with scoped storage (Android 10, API 29,
     * and later) the app writes to its own folders and through MediaStore without it.
     */
    @JvmStatic
    fun isStoragePermissionExempt(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * App standby buckets are reported (DeviceInfoReporter's standby section): the tree's
     * PlatformUtils.isUsageStatsSupported, Android 9 (API 28) and later.
     */
    @JvmStatic
    fun isAppStandbySupported(): Boolean = PlatformUtils.isUsageStatsSupported()

    /**
     * The app's wiped state (LanrilorAnchorEventHandler.clearEnterpriseDataFlag): a write-only
     * record: logged; no table or column holds it and nothing reads it.
     */
    @JvmStatic
    fun setAppWiped(context: Context, wiped: Boolean) {
        Logger2.info("DatabaseUtils2", "App wiped state recorded: %s", wiped)
    }

    /** Whether the platform is compatible. Stated nowhere in the tree; the closed answer. */
    @JvmStatic
    fun isCompatible(): Boolean = false

    /** Whether the platform is up to date. Stated nowhere in the tree; the closed answer. */
    @JvmStatic
    fun isUpToDate(): Boolean = false
}
