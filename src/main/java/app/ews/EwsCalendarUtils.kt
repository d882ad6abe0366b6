package app.ews

import com.jalvidor.common.logging.LogTags
import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType

/**
 * Constants and helpers for the EWS Calendar DownSync handler. Holds the
 * `"EwsCalDownSync"` log tag, the page and batch size constants, and the
 * [BodyFormatTORTERO.toBodyType] extension.
 */
object EwsCalendarUtils {

    // =========================================================================
    // Logging
    // =========================================================================

    /** Log tag for EWS Calendar DownSync operations, with the common log tag prefix. */
    val logTag: String = LogTags.prefixTag("EwsCalDownSync")

    // =========================================================================
    // Tuning Constants
    // =========================================================================

    /**
     * Multiplier applied to the calendar sync window to compute the batch size used
     * when loading item properties and when loading exception events via
     * [EwsGetEventsHandler].
     */
    internal const val REFETCH_SIZE_STEP = 8

    /**
     * Hard ceiling on the batch size computed from [REFETCH_SIZE_STEP].
     */
    internal const val MAX_REFETCH_SIZE = 32

    /**
     * Multiplier applied to the calendar sync window to compute the page size passed
     * to the SyncFolderItems handler.
     */
    internal const val PAGE_SIZE_STEP = REFETCH_SIZE_STEP * 4

    /**
     * Hard ceiling on the page size computed from [PAGE_SIZE_STEP], regardless of
     * the calendar sync window length.
     */
    internal const val MAX_PAGE_SIZE = PAGE_SIZE_STEP * 4

    // =========================================================================
    // Extension Functions
    // =========================================================================

    /**
     * Extension function on [BodyFormatTORTERO] to convert to EWS [BodyType].
     *
     * Maps:
     * - [BodyFormatTORTERO.HTML] → [BodyType.HTML]
     * - [BodyFormatTORTERO.TEXT] → [BodyType.Text]
     */
    internal fun BodyFormatTORTERO.toBodyType(): BodyType = when (this) {
        // The when has no else branch, so adding a value to BodyFormatTORTERO stops this from
        // compiling until the new value is mapped. For the constants above, windowCount 3 gives a
        // page size of min(3 * 32, 128) = 96 and a batch size of min(3 * 8, 32) = 24.
        BodyFormatTORTERO.HTML -> BodyType.HTML
        BodyFormatTORTERO.TEXT -> BodyType.Text
    }
}
