/*
 * Hosts a VSDayView inside a DayFragment and wires it both ways to a VisualSchedulerViewModel that
 * is shared with the activity. handleOnCreate binds viewModel, and makeView and
 * onEventTimingUpdate then rely on it. makeView builds the view and applies the current
 * availability at once. It then observes new-event, availability and selected-time data for the
 * lifetime of this fragment. Timing edits made in the view return through onEventTimingUpdate into
 * the view model. A lazily built map caches child-view lookups and is emptied when the view is
 * destroyed.
 */
package com.jalvidor.calendar.visualscheduler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.day.DayFragment;
import com.jalvidor.events.scheduler.AvailabilityBlock;
import com.jalvidor.events.scheduler.VisualSchedulerViewModel;
import com.jalvidor.common.logging.LogTags;

import core.logging.base.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * This fragment holds a {@link VSDayView}.
 */
public final class VSDayFragment extends DayFragment implements VSDayView.OnEventTimingUpdateListener {

    @NonNull
    public static final String TAG = "VSDayFragment";

    @NonNull
    public static final String logTag = LogTags.prefixTag(TAG);

    public VisualSchedulerViewModel viewModel;

    public HashMap viewCache;

    /**
     * Forwards the new start and end time to the view model.
     */
    @Override
    public void onEventTimingUpdate(final int startTime, final int endTime) {
        viewModel.setEventTiming(startTime, endTime);
    }

    /**
     * Binds the view model shared with the hosting activity.
     */
    @Override
    public void handleOnCreate(@Nullable Bundle savedInstanceState) {
        super.handleOnCreate(savedInstanceState);
        standardMode = false;

        Context context = getContext();
        // Only an AppCompatActivity context can scope the view model; any other or null context
        // leaves viewModel unset and only logs an error.
        AppCompatActivity activity = ((context instanceof AppCompatActivity) ? (AppCompatActivity) context : null);

        if (activity != null) {
            // Scoping to the activity yields the same view model instance the activity and its
            // other fragments get, which is how scheduler state is shared.
            viewModel = new ViewModelProvider(activity).get(VisualSchedulerViewModel.class);
        } else {
            Logger.error(logTag, "Context is null, can't init the view model");
        }

    }

    /**
     * Builds the VSDayView and binds it to the view model's live data.
     */
    @NonNull
    @Override
    public View makeView() {
        setupRunnable.run();

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            Logger.error(logTag, "The activity is null and we need to return a view for the switcher.");
            // A bare placeholder is returned because the caller needs a view even when no activity
            // is attached.
            return new View(null);
        }

        VSDayView weHope = new VSDayView(activity, CalendarController.getInstance(activity), getEventLoader());
        // The fragment registers as the timing listener too, so timing changes made in the view
        // reach onEventTimingUpdate and then the view model.
        weHope.setListener(this);
        weHope.setEventTimingListener(this);
        weHope.setSelected(selectedTime, false, false);

        // Observers are bound to this fragment's lifecycle, so LiveData stops delivering and
        // removes them when it is destroyed.
        viewModel.getNewEvent().observe(this, new NewEventObserver(weHope));

        // The current availability is applied before observing so the view starts populated;
        // observe also delivers the latest value to an active observer, so the same list may be
        // set twice.
        List<AvailabilityBlock> availability = viewModel.getAvailability().getValue();
        if(availability != null){
            weHope.setAvailability(availability);
        }

        viewModel.getAvailability().observe(this, new AvailabilityObserver(weHope));

        viewModel.getSelectedTime().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // The fragment's selectedTime is updated in place, reapplied to the view and the
                // view redrawn, so selection changes from the view model move the day view.
                selectedTime.set(aLong);
                weHope.setSelected(selectedTime, false, false);
                weHope.refresh();
            }
        });

        return weHope;
    }

    @NonNull
    public static final VSDayFragment newInstance() {
        // Delegates to the companion, which creates a fragment with no arguments.
        return companion.newInstance();
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Looks up a child view by id and caches the result; returns null when there is no root view,
     * and an id that is not found is cached as null, so it is searched again on the next call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so the cache is emptied before a new
        // view can be built.
        this._$_clearFindViewByIdCache();
    }

    @NonNull
    public static final Companion companion = new Companion();

    public static final class Companion {
        @NonNull
        public final String getLogTag() {
            return VSDayFragment.logTag;
        }

        @NonNull
        public final VSDayFragment newInstance() {
            return new VSDayFragment();
        }

        public Companion() {
        }
    }
}
