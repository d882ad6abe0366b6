package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.month.MonthListView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A binding class for the {@code month_by_week} layout.
 */
public final class MonthByWeekBinding implements ViewBinding {

    /**
     * Root of the layout and the same object as month. bind casts the root to LinearLayout.
     */
    @NonNull2
    public final LinearLayout rootView;

    /**
     * The {@code day_names} ID of this layout.
     */
    @NonNull2
    public final MiniMonthHeaderBinding dayNames;

    /**
     * The {@code list} ID of this layout.
     */
    @NonNull2
    public final MonthListView list;

    /**
     * The top level {@link LinearLayout} of this layout.
     */
    @NonNull2
    public final LinearLayout month;

    /**
     * The {@code month_name} ID of this layout.
     */
    @NonNull2
    public final AWTextView monthName;

    /**
     * rootView and month are passed the same instance by bind.
     */
    public MonthByWeekBinding(@NonNull2 LinearLayout rootView,
                              @NonNull2 MiniMonthHeaderBinding dayNames,
                              @NonNull2 MonthListView list, @NonNull2 LinearLayout month,
                              @NonNull2 AWTextView monthName) {
        this.rootView = rootView;
        this.dayNames = dayNames;
        this.list = list;
        this.month = month;
        this.monthName = monthName;
    }

    @Override
    @NonNull2
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout without a parent.
     * @param layoutInflater the layout inflater.
     * @return the binding for the inflated view.
     */
    @NonNull2
    public static MonthByWeekBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflate the layout into view {@code parent}.
     * @param layoutInflater the layout inflater.
     * @param parent the parent ViewGroup in which the view should be inserted.
     * @param attachToParent whether to attach to parent.
     * @return the binding for the inflated view.
     */
    @NonNull2
    public static MonthByWeekBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching happens below, so true requires a
        // non-null parent.
        View root = layoutInflater.inflate(R.layout.month_by_week, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static MonthByWeekBinding bind(@NonNull2 View rootView) {
        // id holds the ID looked up last, so the error names the first view not found.
        int id;
        missingId:
        {
            id = R.id.day_names;
            View dayNames = ViewBindings.findChildViewById(rootView, id);
            if (dayNames == null) {
                break missingId;
            }
            // day_names is an included layout. The view found is handed to the nested binding's
            // bind before the next lookup runs.
            MiniMonthHeaderBinding dayNames2 = MiniMonthHeaderBinding.bind(dayNames);

            // A platform ID, so the layout must declare this list with the platform's list ID.
            id = android.R.id.list;
            MonthListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // No lookup and no ID change. A root that is not a LinearLayout throws
            // ClassCastException here, not the missing-view error.
            LinearLayout month = (LinearLayout) rootView;

            id = R.id.month_name;
            AWTextView monthName = ViewBindings.findChildViewById(rootView, id);
            if (monthName == null) {
                break missingId;
            }

            return new MonthByWeekBinding((LinearLayout) rootView, dayNames2, list, month, monthName);
        }
        // Reached only through a break, with id naming the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
