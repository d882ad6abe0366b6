/*
 * Bundles an optional error code, event slots and two flags; isCorrectViewType defaults to true.
 */
package app.availability

public data class BoxerAttendeeAvailability internal constructor(
    internal val errorCode: String?,
    val isCorrectViewType: Boolean = true,
    val slots: MutableCollection<BoxerEventSlot>,
    val shouldApplyBiasCorrection: Boolean,
)
