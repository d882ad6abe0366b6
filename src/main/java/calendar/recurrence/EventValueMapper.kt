package calendar.recurrence

import com.jalvidor.common.logging.LogTags
import com.jalvidor.msprotocols.models.FreeBusyStatusTORTERO
import com.jalvidor.msprotocols.models.SensitivityTypeTORTERO

/**
 * Maps EWS enum values to Calendar Provider integer codes, and holds the shared
 * constants used by [EventContentValues].
 */
object EventValueMapper {

    val TAG: String = LogTags.prefixTag("EwsEventToCV")

    /** Calendar Provider availability value used when the free/busy status has no specific mapping. */
    const val DEFAULT_AVAILABILITY = 2
    /**
     * This is a string because it fills text sync columns (sync_data2, sync_data4) when their
     * source value is missing.
     */
    const val DEFAULT_CODE = "0"

    // ── Enum value mapping ────────────────────────────────────────────────────

    fun sensitivityToCode(sensitivity: SensitivityTypeTORTERO): Int = when (sensitivity) {
        // The when has no else branch. Adding a SensitivityTypeTORTERO constant stops this compiling
        // until the constant is mapped.
        SensitivityTypeTORTERO.Normal        -> 0
        SensitivityTypeTORTERO.Personal      -> 4
        SensitivityTypeTORTERO.Private       -> 2
        SensitivityTypeTORTERO.Confidential  -> 1
    }

    fun freeBusyToCode(freeBusy: FreeBusyStatusTORTERO): Int = when (freeBusy) {
        // Any status not listed here falls through to DEFAULT_AVAILABILITY (2).
        FreeBusyStatusTORTERO.Free    -> 1
        FreeBusyStatusTORTERO.Busy    -> 0
        FreeBusyStatusTORTERO.OOF     -> 3
        FreeBusyStatusTORTERO.WorkingElsewhere -> 4
        else -> DEFAULT_AVAILABILITY
    }

}
