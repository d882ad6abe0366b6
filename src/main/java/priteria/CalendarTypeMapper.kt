package priteria

import annotation2.Keep2

/**
 * One delegator's stored permissions ([DelegatePermissionsManager.storeDelegatorPermissions]): the
 * delegator's address, the permissions and the type granted, and the two notification flags that
 * [DelegatePermissionsManager.updateNotificationFlags] sets (new mail, meetings), both on when stored.
 */
@Keep2
data class CalendarTypeMapper(
    val delegatorEmail: String,
    val permissions: Int,
    val type: Int,
    var isToBeCheckedForRenewal: Boolean,
    var allowTypeChange: Boolean
) {
    /** True when [other] holds the same delegator, permissions, type and flags; never for null. */
    infix fun isSameAs(other: CalendarTypeMapper?): Boolean = this == other

    /** Active until access is revoked: the tip view's revokeAccess() clears [isToBeCheckedForRenewal]. */
    val isActive: Boolean get() = isToBeCheckedForRenewal
}
