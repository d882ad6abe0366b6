package permissions

import android.Manifest

/** The calendar permission the event editor asks for (READ_CALENDAR, as com.jalvidor.permissions.PermissionUtils names it). */
object CalendarPermissionHelper {
    @JvmStatic
    fun getPermissionKey(): String = Manifest.permission.READ_CALENDAR
}
