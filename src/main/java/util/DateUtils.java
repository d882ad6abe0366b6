package util;

import androidx.annotation.NonNull;

import java.util.Date;

import app.util2.DateUtils2;

/**
 * Dates as stored in the SDK's preferences.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * The date in the form the SDK stores its update times in ("ShiftBasedAccessUpdatedTime" is
     * written with {@link DateUtils2#toGmtString}), so a default read back matches a stored value.
     */
    @NonNull
    public static String formatDate(@NonNull Date date) {
        return DateUtils2.toGmtString(date);
    }
}
