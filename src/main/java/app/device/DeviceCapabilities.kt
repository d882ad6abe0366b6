package app.device

/**
 * What the device can do, as the compliance tasks ask it (EnrollmentStatusTask).
 */
object DeviceCapabilities {

    /**
     * Whether the device supports the capability EnrollmentStatusTask checks before its
     * emm-not-enabled branch. Nothing in the tree states which devices have it, so it answers no.
     */
    @JvmStatic
    fun isSupported(): Boolean = false
}
