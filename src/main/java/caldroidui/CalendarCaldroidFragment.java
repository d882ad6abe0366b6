package caldroidui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidView;

import java.util.TimeZone;

/**
 * The calendar screen's month picker (AllInOneActivity): the date picker calendar with the
 * screen's arguments ("timezone", "flags", "startDayOfWeek"), read and set through the library's
 * shrunk members.
 */
public class CalendarCaldroidFragment extends CaldroidFragment {

    private static final String ARG_TIMEZONE = "timezone";
    private static final String ARG_FLAGS = "flags";
    private static final String ARG_START_DAY_OF_WEEK = "startDayOfWeek";

    /** Sets the picker's time zone: the days are shown in it from the next selection on. */
    public void d5(@NonNull TimeZone timeZone) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable(ARG_TIMEZONE, timeZone);
        if (getArguments() == null && !isStateSaved()) {
            setArguments(args);
        }
    }

    /** The picker's time zone (its argument), or null when none is set. */
    @Nullable
    public TimeZone o5() {
        final Bundle args = getArguments();
        return args == null ? null : (TimeZone) args.getSerializable(ARG_TIMEZONE);
    }

    /** The flags the screen gave the picker (0 when none). */
    public int n5() {
        final Bundle args = getArguments();
        return args == null ? 0 : args.getInt(ARG_FLAGS, 0);
    }

    /** The first day of the week the screen gave the picker (1 = Sunday, the default). */
    public int q5() {
        final Bundle args = getArguments();
        return args == null ? 1 : args.getInt(ARG_START_DAY_OF_WEEK, 1);
    }

    /** The calendar view's current bottom edge in pixels (0 before the view is made). */
    public float E4() {
        final View view = getView();
        return view instanceof CaldroidView ? ((CaldroidView) view).getCurrentBottomPosition() : 0f;
    }
}
