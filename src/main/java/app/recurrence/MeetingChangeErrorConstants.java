/*
 * Holds one non-null String constant, a tag whose text names a service-unavailable dialog.
 */
package app.recurrence;

import annotations.NonNull2;

public final class MeetingChangeErrorConstants {
    @NonNull2
    public static final String SERVICE_UNAVAILABLE_TAG = "ServiceNotAvailableForChangingMeetingDialogFragment";
}
