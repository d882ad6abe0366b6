/*
 * Swaps in AvailabilityDayView for the day views this fragment builds and keeps each one in a
 * list. Once the activity exists and implements AvailabilityHost, every view in the list gets the
 * host's availability mode and collection. makeView runs the inherited setup runnable first. It
 * then gives each view an increasing id, this fragment as listener, the border flag, a full-size
 * layout and the selected day.
 */
package com.jalvidor.calendar.availability;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.day.DayFragment;
import com.jalvidor.calendarcommon.availability.AvailabilityHost;

import java.util.ArrayList;

/**
 * Calendars' Day view fragment for showing the availability data.
 */

public class AvailabilityDayFragment extends DayFragment {

    public ArrayList<AvailabilityDayView> availabilityViews;
    /**
     * Ids start at 0 and go up by one for each view made, so views from one fragment get distinct
     * ids.
     */
    public int nextViewId = 0;

    @SuppressLint("ValidFragment")
    public AvailabilityDayFragment(long timeMillis, int viewType) {
        super(timeMillis, viewType);
    }

    public AvailabilityDayFragment() {
        super();
    }

    @Override
    public void onActivityCreatedSafe(Bundle savedInstanceState) {
        super.onActivityCreatedSafe(savedInstanceState);
        if (getActivity() instanceof AvailabilityHost) {
            AvailabilityHost host = (AvailabilityHost) getActivity();
            for (AvailabilityDayView view : availabilityViews) {
                view.setAvailabilityMode(host.getAvailabilityMode());
                view.setAvailabilityCollection(host.getAvailabilityCollection());
            }
        }
    }

    @Override
    public View makeView() {
        // The list is created on the first makeView call and then keeps every view made after it.
        if (availabilityViews == null) {
            availabilityViews = new ArrayList<>();
        }

        setupRunnable.run();
        AvailabilityDayView view = new AvailabilityDayView(getActivity(),
                CalendarController.getInstance(getActivity()), mViewSwitcher, getEventLoader(),
                numDays);
        view.setId(nextViewId++);
        view.setListener(this);
        view.setShowRightBorder(showRightBorder);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setSelected(selectedDay, false, false);
        availabilityViews.add(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        long restoreTime = getRestoreTime();
        // -1 means there is no restore time, so the key is left out of the saved state.
        if (restoreTime != -1) {
            outState.putLong("key_restore_time", restoreTime);
        }
    }
}
