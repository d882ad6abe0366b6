package app.contacts;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date and time formats shared by the meeting and reminder code.
 */
public final class DateFormats {

    /**
     * A local date-time without zone, sent beside a separate time-zone field (ZoomMeetingCreator's
     * start_time + timezone), in the pattern graphutils uses for the same dateTime + timeZone pair.
     */
    public static final SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private DateFormats() {
    }

    /**
     * The time-of-day pattern for the device's 12/24-hour setting, as ConversationListView picks it.
     */
    public static String getDatePattern(Context context) {
        return DateFormat.is24HourFormat(context)
                ? DateFormat.getBestDateTimePattern(Locale.getDefault(), "HH:mm")
                : DateFormat.getBestDateTimePattern(Locale.getDefault(), "h:mm a");
    }
}
