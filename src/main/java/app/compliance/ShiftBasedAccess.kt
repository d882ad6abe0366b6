/*
 * Defines two string constants and has no other state or behavior.
 */
package app.compliance

class ShiftBasedAccess {
    companion object {
        const val SHIFT_BASED_ACCESS = "ShiftBasedAccess"
        const val SHIFT_BASED_ACCESS_RESTRICTED = "ShiftBasedAccessRestricted"

    }
}
