package eventdialog

import com.jalvidor.core.permissions.PermissionListener

/**
 * Where the event editor registers for the result of a permission it needs (its field
 * mCalendarEventModelListener: "notified when the calendar permission is needed"). Only the members
 * RedesignedEditEventFragment calls; the key is the permission's name (CalendarPermissionHelper).
 */
interface PermissionRegistry {
    fun register(permissionKey: String, listener: PermissionListener)

    fun unregister(listener: PermissionListener)

    fun requestPermission(permissionKey: String)
}
