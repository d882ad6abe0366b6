/*
 * Gives typed access to the calendar_view layout, whose root is itself a CaldroidView. The inflate
 * overloads produce the tree and pass it to bind, which uses the root as both root and
 * caldroidView and then finds eight descendants: two footers, month and week pager containers, two
 * InfiniteViewPager instances, the weekday grid and a sync text view. A missing descendant stops
 * binding with an exception naming its id; otherwise the constructor stores all references in
 * final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.RefreshTextView;
import com.roomorama.caldroid.CaldroidView;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * <p>The binding class for the layout <code>layout/calendar_view</code>.</p>
 */
public final class CalendarViewBinding implements ViewBinding {
    /**
     * root and caldroidView refer to the same object, since bind derives both from the view it was
     * given.
     */
    @NonNull2
    public final CaldroidView root;

    @NonNull2
    public final CaldroidView caldroidView;

    /**
     * Kept as a plain View; bind applies no cast to either footer lookup, so any view type
     * carrying that id is accepted.
     */
    @NonNull2
    public final View monthDateFooter;

    @NonNull2
    public final InfiniteViewPager monthsInfinitePager;

    @NonNull2
    public final LinearLayout monthsPagerContainer;

    @NonNull2
    public final RefreshTextView tvCalendarSync;

    @NonNull2
    public final View weekDateFooter;

    @NonNull2
    public final LinearLayout weekPagerContainer;

    @NonNull2
    public final GridView weekdayGridview;

    @NonNull2
    public final InfiniteViewPager weeksInfinitePager;

    public CalendarViewBinding(@NonNull2 CaldroidView root, @NonNull2 CaldroidView caldroidView,
            @NonNull2 View monthDateFooter, @NonNull2 InfiniteViewPager monthsInfinitePager,
            @NonNull2 LinearLayout monthsPagerContainer, @NonNull2 RefreshTextView tvCalendarSync,
            @NonNull2 View weekDateFooter, @NonNull2 LinearLayout weekPagerContainer,
            @NonNull2 GridView weekdayGridview, @NonNull2 InfiniteViewPager weeksInfinitePager) {
        this.root = root;
        this.caldroidView = caldroidView;
        this.monthDateFooter = monthDateFooter;
        this.monthsInfinitePager = monthsInfinitePager;
        this.monthsPagerContainer = monthsPagerContainer;
        this.tvCalendarSync = tvCalendarSync;
        this.weekDateFooter = weekDateFooter;
        this.weekPagerContainer = weekPagerContainer;
        this.weekdayGridview = weekdayGridview;
        this.weeksInfinitePager = weeksInfinitePager;
    }

    @Override
    @NonNull2
    public CaldroidView getRoot() {
        return root;
    }

    @NonNull2
    public static CalendarViewBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static CalendarViewBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable2 ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching keeps the returned view the CaldroidView root; a parent,
        // when given, only contributes layout params until addView below.
        View root = inflater.inflate(R.layout.calendar_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static CalendarViewBinding bind(@NonNull2 View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        missingId: {
            // Cast before any id is recorded, so a root that is not a CaldroidView throws
            // ClassCastException here and never reaches the missing-view message.
            CaldroidView caldroidView = (CaldroidView) rootView;

            // From here each lookup first stores its id; the block is left on the first null, so
            // every later lookup is skipped once one fails.
            id = R.id.month_date_footer;
            View monthDateFooter = ViewBindings.findChildViewById(rootView, R.id.month_date_footer);
            if (monthDateFooter == null) {
                break missingId;
            }

            id = R.id.months_infinite_pager;
            InfiniteViewPager monthsInfinitePager = (InfiniteViewPager) ViewBindings.findChildViewById(rootView,
                    R.id.months_infinite_pager);
            if (monthsInfinitePager == null) {
                break missingId;
            }

            id = R.id.months_pager_container;
            LinearLayout monthsPagerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView,
                    R.id.months_pager_container);
            if (monthsPagerContainer == null) {
                break missingId;
            }

            id = R.id.tv_calendar_sync;
            RefreshTextView tvCalendarSync = (RefreshTextView) ViewBindings.findChildViewById(rootView,
                    R.id.tv_calendar_sync);
            if (tvCalendarSync == null) {
                break missingId;
            }

            id = R.id.week_date_footer;
            View weekDateFooter = ViewBindings.findChildViewById(rootView, R.id.week_date_footer);
            if (weekDateFooter == null) {
                break missingId;
            }

            id = R.id.week_pager_container;
            LinearLayout weekPagerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView,
                    R.id.week_pager_container);
            if (weekPagerContainer == null) {
                break missingId;
            }

            id = R.id.weekday_gridview;
            GridView weekdayGridview = (GridView) ViewBindings.findChildViewById(rootView, R.id.weekday_gridview);
            if (weekdayGridview == null) {
                break missingId;
            }

            id = R.id.weeks_infinite_pager;
            InfiniteViewPager weeksInfinitePager = (InfiniteViewPager) ViewBindings.findChildViewById(rootView,
                    R.id.weeks_infinite_pager);
            if (weeksInfinitePager == null) {
                break missingId;
            }

            return new CalendarViewBinding((CaldroidView) rootView, caldroidView, monthDateFooter,
                    monthsInfinitePager, monthsPagerContainer, tvCalendarSync, weekDateFooter, weekPagerContainer,
                    weekdayGridview, weeksInfinitePager);
        }
        // Example: with every view present except weekday_gridview, id equals
        // R.id.weekday_gridview when the block ends, and that resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
