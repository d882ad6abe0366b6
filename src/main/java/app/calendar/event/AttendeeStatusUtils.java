/*
 * Maps attendee availability to one of four int status codes, and maps those codes to display text
 * and icons from the app's resources. Any code outside the four falls back to the unknown text and
 * icon.
 */
package app.calendar.event;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.jalvidor.email.R;
import com.jalvidor.exchange.adapter.AvailabilityInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AttendeeStatusUtils {

    /**
     * Source-only annotation, discarded at compile time, that marks ints meant to hold one of the
     * STATUS_ codes below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusDef {}

    public static final int STATUS_FETCHING = 0;
    public static final int STATUS_UNAVAILABLE = 1;
    public static final int STATUS_AVAILABLE = 2;
    public static final int STATUS_UNKNOWN = 3;

    public static String getStatusText(@NonNull final Context context, @StatusDef final int status) {
        switch (status) {
            case STATUS_AVAILABLE:
                return context.getString(R.string.invitee_available);

            case STATUS_UNAVAILABLE:
                return context.getString(R.string.invitee_unavailable);

            case STATUS_FETCHING:
                return context.getString(R.string.fetching_invitee_status);

            // Falls through to default, so STATUS_UNKNOWN and any unlisted code share the unknown
            // text.
            case STATUS_UNKNOWN:

            default:
                return context.getString(R.string.invitee_status_unknown);
        }
    }

    public static Drawable getStatusIcon(@NonNull final Context context, @StatusDef final int status) {
        switch (status) {
            case STATUS_AVAILABLE:
                return context.getDrawable(R.drawable.ic_icon_available);

            case STATUS_UNAVAILABLE:
                return context.getDrawable(R.drawable.ic_icon_unavailable);

            // Fetching has its own text but shares the unknown icon with STATUS_UNKNOWN and any
            // unlisted code.
            case STATUS_UNKNOWN:
            case STATUS_FETCHING:

            default:
                return context.getDrawable(R.drawable.ic_icon_unknown);
        }
    }

    @StatusDef
    public static int toStatusCode(final AvailabilityInfo.Availability availability) {
        // Only FREE and BUSY map to definite codes; every other value gives STATUS_UNKNOWN, so
        // STATUS_FETCHING never comes from here. A null argument throws NullPointerException from
        // the switch.
        switch (availability) {
            case FREE:
                return AttendeeStatusUtils.STATUS_AVAILABLE;

            case BUSY:
                return AttendeeStatusUtils.STATUS_UNAVAILABLE;

            default:
                return AttendeeStatusUtils.STATUS_UNKNOWN;
        }
    }
}
