/*
 * Binds the calendar_sync_item layout, a LinearLayout row with a calendar name, a colour circle, a
 * status text and a sync switch, to typed fields. The inflate overloads inflate that layout and
 * pass its root to bind. bind finds the four children by id in a fixed order and builds the
 * binding, or throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.selectcalendars.CalendarColorCircle;
import com.jalvidor.email.R;

public final class CalendarSyncItemBinding implements ViewBinding {
    @NonNull2
    public final LinearLayout rootView;

    @NonNull2
    public final AWTextView calendar;

    @NonNull2
    public final CalendarColorCircle color;

    @NonNull2
    public final AWTextView status;

    @NonNull2
    public final Switch sync;

    public CalendarSyncItemBinding(@NonNull2 LinearLayout rootView, @NonNull2 AWTextView calendar,
                                    @NonNull2 CalendarColorCircle color,
                                    @NonNull2 AWTextView status, @NonNull2 Switch sync) {
        this.rootView = rootView;
        this.calendar = calendar;
        this.color = color;
        this.status = status;
        this.sync = sync;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull2
    public static CalendarSyncItemBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static CalendarSyncItemBinding inflate(@NonNull2 LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent supplies layout parameters here; attachment is done separately below,
        // and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.calendar_sync_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static CalendarSyncItemBinding bind(@NonNull2 View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // With more than one view absent, only the first in the order calendar, color, status,
        // sync is named; e.g. missing status and sync reports status.
        missingId: {
            id = R.id.calendar;
            AWTextView calendar = (AWTextView) ViewBindings.findChildViewById(rootView, id);
            if (calendar == null) {
                break missingId;
            }

            id = R.id.color;
            CalendarColorCircle color = (CalendarColorCircle) ViewBindings.findChildViewById(rootView, id);
            if (color == null) {
                break missingId;
            }

            id = R.id.status;
            AWTextView status = (AWTextView) ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.sync;
            // The cast requires the platform android.widget.Switch or a subclass; another toggle
            // widget under this id throws ClassCastException.
            Switch sync = (Switch) ViewBindings.findChildViewById(rootView, id);
            if (sync == null) {
                break missingId;
            }

            // The root is cast, not looked up, so the layout's top element must be a LinearLayout.
            return new CalendarSyncItemBinding((LinearLayout) rootView, calendar, color, status, sync);
        }
        // Converts the numeric id held when the block was left into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
