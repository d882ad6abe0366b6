package msgraph.request

import logging.Logger2

/*
 * Microsoft Graph known issue 13644 ("Error attaching large files to events"):
 * with delegated permissions large attachments cannot be uploaded to shared or
 * delegated containers, and there is no workaround. The upload fails with HTTP 403.
 *
 * https://learn.microsoft.com/en-us/graph/known-issues#error-attaching-large-files-to-events
 */

/** Microsoft Graph known-issue ID (see the known-issues page). */
const val KNOWN_ISSUE_ID = "13644"

/** The known-issues page anchor for this issue (linked in the logged message). */
const val KNOWN_ISSUE_URL =
    "https://learn.microsoft.com/en-us/graph/known-issues#error-attaching-large-files-to-events"

/**
 * Only this status produces the hint. Any other status makes logForbidden log nothing.
 */
const val HTTP_FORBIDDEN = 403

/**
 * Logs the Graph known-issue-13644 hint when [statusCode] is [HTTP_FORBIDDEN], and
 * nothing otherwise. A blank [graphCode] is left out of the message.
 *
 * [entityLabel] names the attached entity; [containerLabel] is the plural
 * container it cannot reach.
 */
fun logForbidden(
    log: Logger2,
    logTag: String,
    entityLabel: String,
    containerLabel: String,
    stage: String,
    statusCode: Int,
    graphCode: String?,
) {
    if (statusCode != HTTP_FORBIDDEN) return
    // Null, empty or whitespace-only codes give an empty suffix. A code "abc" gives "
    // graphCode=abc" right after "HTTP 403".
    val code = graphCode?.takeIf { it.isNotBlank() }?.let { " graphCode=$it" }.orEmpty()
    log.error(
        logTag,
        "Large $entityLabel attachment upload failed with HTTP 403$code on $stage. " +
            "Microsoft Graph known issue $KNOWN_ISSUE_ID: with delegated permissions large " +
            "attachments cannot be uploaded to shared or delegated $containerLabel; no workaround " +
            "exists. See $KNOWN_ISSUE_URL",
    )
}
