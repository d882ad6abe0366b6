package app.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import app.analytics4.PromptPreferences
import app.di4.AppComponent
import app.logging11.Logger2
import app.utils.DatabaseUtils2
import com.jalvidor.common.logging.LogTags
import androidx.core.content.ContextCompat

/** Checks the different permission groups and has helper methods.  */
open class PermissionUtils {

    /** All the requested permissions are granted.  */
    fun allPermissionsGranted(
        permissions: Array<String>, grantResults: IntArray,
        permissionsToCheck: Array<String>
    ): Boolean {
        // grantResults[i] is read as the result for permissions[i], so both arrays must be the
        // same length; a mismatch throws instead of being reported as not granted.
        if (permissions.size != grantResults.size) {
            throw IllegalArgumentException("Permissions and grant results do not match up")
        }

        // if permissionsToCheck is longer than permissions then you have a guarantee
        // that not all requested permissions are granted
        if (permissionsToCheck.size > permissions.size) return false

        // ignore case may not be needed but keeping this just in case.
        outer@ for (permissionToCompare in permissionsToCheck) {
            // Names match ignoring case, and with duplicate names any granted entry is enough. An
            // empty permissionsToCheck skips this loop and returns true.
            for (x in permissions.indices) {
                // A matching permission that is granted satisfies this one.
                if (permissionToCompare.equals(permissions[x], ignoreCase = true)
                    && grantResults[x] == PackageManager.PERMISSION_GRANTED
                ) {
                    continue@outer
                }
            }
            // No granted match was found.
            return false
        }
        return true
    }

    /**
     * Returns true if a notification permission check needs to be done (we reached an asking threshold).
     * Returns false if a notification permission check not needed (not a sensible asking threshold).
     */
    fun checkNotificationPermissionStatus(mode: Int = MODE_ALWAYS): Boolean {
        // The status and the time of the last ask are both persisted in promptPreferences, so this
        // state machine survives restarts.
        val promptPreferences = AppComponent.component().promptPreferences
        var status = promptPreferences.notificationPermissionStatus
        // This is the time elapsed since the last ask, not a timestamp. If nothing was ever
        // stored, the elapsed time is the whole current clock value, which passes any interval.
        val lastAsked = System.currentTimeMillis() - promptPreferences.lastNotificationPermissionAsked

        /*
        First, the status saved is used to determine the current number of times this permission
        has been asked. If a sensible and automatically display-able threshold is reached,
        true is returned so that the caller shows the permission request UI. If an automatically
        display-able threshold is not reached, false is returned and a permission check should
        not occur.
         */
        when (status) {
            // The first call only records the ask and starts the clock; it still returns false at
            // the end.
            STATUS_NOT_ASKED -> {
                // The user has been asked to see this alert for the first time. Update the status.
                promptPreferences.notificationPermissionStatus = STATUS_ASKED_ONCE
                promptPreferences.lastNotificationPermissionAsked = System.currentTimeMillis()
            }
            // Asks two to four each need at least ONE_DAY_MILLIS (86,400,000 ms) since the
            // previous ask.
            STATUS_ASKED_ONCE -> {
                // Once has been asked. Ask twice at this 1 day interval.
                return shouldShowNotificationDialog(
                    promptPreferences, STATUS_ASKED_TWICE, lastAsked, ONE_DAY_MILLIS, mode
                )
            }
            STATUS_ASKED_TWICE -> {
                // Twice has been asked, ask thrice at this 1 day interval.
                return shouldShowNotificationDialog(
                    promptPreferences, STATUS_ASKED_THREE_TIMES, lastAsked, ONE_DAY_MILLIS, mode
                )
            }
            STATUS_ASKED_THREE_TIMES -> {
                // Thrice has been asked, ask four times at this 1 day interval.
                return shouldShowNotificationDialog(
                    promptPreferences, STATUS_ASKED_FOUR_TIMES, lastAsked, ONE_DAY_MILLIS, mode
                )
            }
            // Asks five to seven each need THIRTY_DAYS_MILLIS (2,592,000,000 ms); the seventh
            // moves the status to STATUS_DONE.
            STATUS_ASKED_FOUR_TIMES -> {
                // Four times has been asked, ask five times at 30 day interval
                return shouldShowNotificationDialog(
                    promptPreferences, STATUS_ASKED_FIVE_TIMES, lastAsked, THIRTY_DAYS_MILLIS, mode
                )
            }
            STATUS_ASKED_FIVE_TIMES -> {
                // Five times has been asked, ask six times at 30 day interval
                return shouldShowNotificationDialog(
                    promptPreferences, STATUS_ASKED_SIX_TIMES, lastAsked, THIRTY_DAYS_MILLIS, mode
                )
            }
            STATUS_ASKED_SIX_TIMES -> {
                // Six times has been asked, ask seven times at 30 day interval
                return shouldShowNotificationDialog(
                    promptPreferences, STATUS_DONE, lastAsked, THIRTY_DAYS_MILLIS, mode
                )
            }
            STATUS_DONE -> {
                // Done has been asked. Done asking, ever.
                // Don't ask.
                Logger2.debug(
                    TAG, "Notification permission status is $status so we are not showing a dialog."
                )
            }
            else -> Logger2.warn(
                TAG, "Unknown notification permission status saved! Status is: $status"
            )
        }
        // Reached for STATUS_NOT_ASKED, STATUS_DONE and any unknown stored value.
        return false
    }

    /** Both calendar permissions are granted.  */
    fun hasCalendarPermissions(context: Context): Boolean {
        return (hasReadCalendarPermission(context)
            && hasWriteCalendarPermission(context))
    }

    /** We have READ_CALENDAR permission.  */
    fun hasReadCalendarPermission(context: Context): Boolean {
        return hasPermission(context, readCalendarPermission)
    }

    /** We have WRITE_CALENDAR permission.  */
    fun hasWriteCalendarPermission(context: Context): Boolean {
        return hasPermission(context, writeCalendarPermission)
    }

    /** Both calendar permissions are granted: [hasCalendarPermissions] under its callers' name. */
    fun hasCalendarPermission(context: Context): Boolean = hasCalendarPermissions(context)

    /** [hasReadCalendarPermission] under its callers' name. */
    fun hasCalendarReadPermission(context: Context): Boolean = hasReadCalendarPermission(context)

    /** [hasWriteCalendarPermission] under its callers' name. */
    fun hasCalendarWritePermission(context: Context): Boolean = hasWriteCalendarPermission(context)

    /** [hasWriteExternalStoragePermission] under its callers' name. */
    fun hasStoragePermission(context: Context): Boolean = hasWriteExternalStoragePermission(context)

    /** [hasContactsPermissions] under its callers' name. */
    fun hasContactsPermission(context: Context): Boolean = hasContactsPermissions(context)

    /** [hasPermission] under its callers' name. */
    fun isGranted(context: Context, permission: String): Boolean = hasPermission(context, permission)

    /** We have CALL_PHONE permission.  */
    fun hasCallPhonePermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.CALL_PHONE)
    }

    /** We have CAMERA permission.  */
    fun hasCameraPermission(context: Context): Boolean {
        return hasPermission(context, cameraPermission)
    }

    /** All contacts permissions are granted.  */
    fun hasContactsPermissions(context: Context): Boolean {
        return (hasReadContactsPermission(context)
            && hasWriteContactsPermission(context))
    }

    /** We have READ_CONTACTS permission.  */
    fun hasReadContactsPermission(context: Context): Boolean {
        return hasPermission(context, readContactsPermission)
    }

    /** We have WRITE_CONTACTS permission.  */
    fun hasWriteContactsPermission(context: Context): Boolean {
        return hasPermission(context, writeContactsPermission)
    }

    /** We have POST_NOTIFICATIONS permission; if so, the permission status is recorded as done.  */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun hasPostNotificationsPermission(context: Context): Boolean {
        // Once granted, the status is forced to STATUS_DONE, so checkNotificationPermissionStatus
        // returns false from then on. It is written only when it differs, which avoids a redundant
        // preference write.
        if (hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)) {
            val promptPreferences = AppComponent.component().promptPreferences

            if (promptPreferences.notificationPermissionStatus != STATUS_DONE) {
                promptPreferences.notificationPermissionStatus = STATUS_DONE
            }
            return true
        }
        return false
    }

    /** We have the specified permission.  */
    open fun hasPermission(context: Context, permission: String): Boolean {
        return try {
            // A SecurityException counts as not granted rather than reaching the caller.
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        } catch (e: SecurityException) {
            Logger2.errorWithThrowable(TAG, e, "A security exception occurred checking for permission %s", permission)
            false
        }
    }

    /** We have READ_PHONE_STATE permission.  */
    fun hasReadPhoneStatePermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE)
    }

    /** We have read permission for the alias share provider.  */
    fun hasAliasReadPermission(context: Context): Boolean {
        return hasPermission(context, aliasReadPermission)
    }

    /**
     * Write permission to the external storage is either not needed or has been granted.
     */
    fun hasWriteExternalStoragePermission(context: Context): Boolean {
        // When storage is exempt, the permission is not checked at all.
        return (DatabaseUtils2.isStoragePermissionExempt()
            || hasPermission(context, writeExternalStoragePermission))
    }

    /**
     * Advances the stored status to incrementTimesAskedStatus and restamps the ask time only when
     * it returns true. A false result leaves both untouched, so the same step is tried again on
     * the next call.
     */
    fun shouldShowNotificationDialog(
        promptPreferences: PromptPreferences,
        incrementTimesAskedStatus: Int, lastAsked: Long, interval: Long, mode: Int
    ): Boolean {
        // && binds tighter than ||. In MODE_RATIONALE_LIMIT only the step to STATUS_ASKED_TWICE
        // can succeed, and any mode other than the two named ones never does. Example: lastAsked
        // of 90,000,000 ms against ONE_DAY_MILLIS passes; 80,000,000 does not.
        if ((mode == MODE_RATIONALE_LIMIT) && (lastAsked >= interval)
            && (incrementTimesAskedStatus == STATUS_ASKED_TWICE)
            || ((mode == MODE_ALWAYS) && (lastAsked >= interval))
        ) {
            // Stamping the time here means repeated calls within the same interval return false.
            promptPreferences.notificationPermissionStatus = incrementTimesAskedStatus
            promptPreferences.lastNotificationPermissionAsked = System.currentTimeMillis()
            return true
        }
        return false
    }

    companion object PermissionNames {
        /**
         * These ordinals are stored in preferences and compared by value, so renumbering them
         * changes the meaning of saved statuses.
         */
        const val STATUS_NOT_ASKED = 0

        /** Once has been seen by the user. */
        const val STATUS_ASKED_ONCE = 1

        /** Twice has been seen by the user. */
        const val STATUS_ASKED_TWICE = 2

        /** Three times has been seen by the user. */
        const val STATUS_ASKED_THREE_TIMES = 3

        /** Four times has been seen by the user. */
        const val STATUS_ASKED_FOUR_TIMES = 4

        /** Five times has been seen by the user. */
        const val STATUS_ASKED_FIVE_TIMES = 5

        /** Six times has been seen by the user. */
        const val STATUS_ASKED_SIX_TIMES = 6

        /** Done showing dialogs to the user. */
        const val STATUS_DONE = 7

        // In mode rationale limit, one time asks after it has been rationaled once.
        const val MODE_RATIONALE_LIMIT = 10

        // In mode always, always asks.
        const val MODE_ALWAYS = 11

        // A day in milliseconds.
        const val ONE_DAY_MILLIS = 1000 * 60 * 60 * 24L

        // 30 days in milliseconds.
        const val THIRTY_DAYS_MILLIS = 1000 * 60 * 60 * 24 * 30L

        @JvmField
        val TAG: String = LogTags.prefixTag("PermissionUtils")

        /** Calendar permissions.  */
        @JvmStatic
        val calendarPermissions: Array<String>
            get() = arrayOf(
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
            )

        @JvmStatic
        val readCalendarPermission: String
            get() = Manifest.permission.READ_CALENDAR

        @JvmStatic
        val writeCalendarPermission: String
            get() = Manifest.permission.WRITE_CALENDAR

        /** Camera permissions.  */
        @JvmStatic
        val cameraPermission: String
            get() = Manifest.permission.CAMERA

        /** Contacts permissions.  */
        @JvmStatic
        val contactsPermissions: Array<String>
            get() = arrayOf(
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
            )

        @JvmStatic
        val readContactsPermission: String
            get() = Manifest.permission.READ_CONTACTS

        @JvmStatic
        val writeContactsPermission: String
            get() = Manifest.permission.WRITE_CONTACTS

        /** Phone State permission.  */
        @JvmStatic
        val phoneStatePermission: String
            get() = Manifest.permission.READ_PHONE_STATE

        /** Notifications permission.  */
        @JvmStatic
        @get:RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
        val postNotificationsPermission: String
            get() = Manifest.permission.POST_NOTIFICATIONS

        /** Alias Provider permissions.  */
        val aliasReadPermission: String
            get() = "red.hound.aliasshareprovider.READ_ALIAS"

        /** Storage permissions.  */
        @JvmStatic
        val writeExternalStoragePermission: String
            get() = Manifest.permission.WRITE_EXTERNAL_STORAGE
    }
}
