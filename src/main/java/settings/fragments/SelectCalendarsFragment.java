/*
 * Lists calendars that have event sync enabled and lets the user toggle each one's visibility. On
 * activity creation it builds the adapter, controller and query handler, then starts a
 * CalendarLoader filtered on SYNC_EVENTS, requesting calendar permission first if it is missing
 * and retrying the load in onRequestPermissionsResult. Loaded rows fill the adapter, the empty
 * view is attached once, and an impression records calendar and account counts. A click flips the
 * VISIBLE column through an async update and shows the new value in the adapter at once; the
 * header button opens the multi-account sync activity.
 */
package settings.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.selectcalendars.CalendarListRefresher;
import com.jalvidor.calendar.selectcalendars.SelectCalendarsSimpleAdapter;
import com.jalvidor.calendar.selectcalendars.SelectSyncedCalendarsMultiAccountActivity;
import com.jalvidor.email.R;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import app.calendar.ui.CalendarLoader;
import app.calendar.ui.CalendarRecord;
import app.calendar.ui.ListenerQueryHandler;
import app.di4.AppComponent;
import app.extensions.EdgeToEdgeExtKt;
import app.permissions.PermissionUtils;
import app.ui.binding.SelectCalendarsFragmentBinding;

import java.util.List;

import androidx.loader.app.LoaderManager;

public class SelectCalendarsFragment extends TitledFragment2 implements AdapterView.OnItemClickListener,
        CalendarListRefresher.Callback {

    //only load calendars that can be synced
    public static final String SYNC_EVENTS_SELECTION = CalendarContract.Calendars.SYNC_EVENTS + "=?";
    /**
     * Bound to the single placeholder; CalendarContract stores booleans as integers, so "1"
     * selects calendars whose SYNC_EVENTS flag is set.
     */
    public static final String[] SYNC_EVENTS_ARGS = new String[] {"1"};

    @Keep2
    public ListView listView;
    @Keep2
    public EmptyViewHelper emptyViewHelper;

    public Activity activity;
    public SelectCalendarsSimpleAdapter adapter;
    public int calendarCount;
    @Keep2
    public CalendarController calendarController;
    public ListenerQueryHandler calendarResolver;
    public CalendarLoader calendarLoader;

    /**
     * Also reports changes made by this app itself, since deliverSelfNotifications returns true,
     * and forwards each change to calendarController as an event.
     */
    public final ContentObserver calendarObserver = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            calendarController.sendEvent(this, 128L, null, null, null, 0);
        }
    };

    public final CalendarLoader.Callback loaderCallbacks = new CalendarLoader.Callback() {
        @Override
        public void onLoaderReset(int id) {}

        @Override
        public void onLoadFinished(int id, List<CalendarRecord> data) {
            adapter.setCalendars(data);
            // Attached only after the first load, so the empty view isn't shown while the list is
            // still empty because data has not arrived yet.
            emptyViewHelper.attachEmptyView(listView);
            calendarCount = data.size();

            createImpression("Visible Calendars View")
                .putProperty("Number Of Calendars", adapter.getCount())
                .putProperty("Number Of Calendar Accounts", adapter.getAccountCount())
                .send();
        }
    };

    @Override
    @Nullable
    public String getTitle() {
        return getString(R.string.select_visible_calendars_title);
    }

    @Override
    public void onActivityCreatedCompat(final Bundle savedInstanceState) {
        // Order matters: activity and the adapter must be set before initLoader, because the
        // loader uses this.activity and onLoadFinished fills the adapter.
        super.onActivityCreatedCompat(savedInstanceState);

        activity = getActivity();
        adapter = new SelectCalendarsSimpleAdapter(activity, null, getActivity().getFragmentManager());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        calendarController = CalendarController.getInstance(activity);
        calendarResolver = new ListenerQueryHandler(activity, null);
        initLoader(getLoaderManager(),1);
    }

    @Override
    public View onCreateViewCompat(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        SelectCalendarsFragmentBinding view
                = SelectCalendarsFragmentBinding.inflate(inflater, container, false);
        listView = view.list;
        emptyViewHelper = new EmptyViewHelper(view.emptyView);
        view.manageSyncSet.setOnClickListener(v -> onAddAccountClick(v));
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(view.getRoot().getRootView(), true, true);
        return view.getRoot();
    }

    /**
     * The loader gets two consecutive ids, 1 and 2 for the call in onActivityCreatedCompat.
     * Without calendar permission it only requests it with request code 0 and returns;
     * onRequestPermissionsResult starts the load.
     */
    private void initLoader(@NonNull2 final LoaderManager loaderManager, final int id) {
        calendarLoader = new CalendarLoader(this.activity, loaderManager,
                id, id + 1);

        if(!AppComponent.get().permissionManager().hasCalendarPermission(getActivity())) {
            requestPermissions(PermissionUtils.getCalendarPermissions(), 0);
            return;
        }

        calendarLoader.load(loaderCallbacks, SYNC_EVENTS_SELECTION, SYNC_EVENTS_ARGS);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (calendarController != null) {
            // The layout resource id serves as the key under which this screen's event handler is
            // deregistered.
            calendarController.deregisterEventHandler(R.layout.select_calendars_fragment);
        }
        // Clears adapter data only when a load has filled it, then resets the count so it isn't
        // cleared twice.
        if (calendarCount != 0) {
            adapter.setCalendars(null);
            calendarCount = 0;
        }
    }

    @Override
    public void onDestroyView() {
        // Drops view references once the view is gone; onCreateViewCompat creates a new list and
        // EmptyViewHelper on the next view.
        listView = null;
        emptyViewHelper = null;
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks before the adapter exists or on positions beyond its current count.
        if (adapter != null && adapter.getCount() > position) {
            toggleCalendarVisibility(position);
        }
    }

    private void onAddAccountClick(View view) {
        openSyncedCalendars();
    }

    /**
     * Toggles the visibility of the calendar shown at the given position.
     *
     * @param position position of the clicked item in list
     */
    public void toggleCalendarVisibility(int position) {
        // The token is taken before the row-type check, so a click on a group row still consumes
        // one.
        final int id = calendarResolver.nextToken();

        // retrieve the entry of the calendar to perform the operation on
        final SelectCalendarsSimpleAdapter.CalendarRow entry
                = (SelectCalendarsSimpleAdapter.CalendarRow) adapter.getItem(position);
        // only perform the change on single calendars, not for groups
        if (entry.rowType != SelectCalendarsSimpleAdapter.RowType.CALENDAR) {
            return;
        }
        final Uri uri = entry.uri;

        final ContentValues values = new ContentValues(1);

        // toggle visibility
        final int oldVisible = adapter.getVisible(position);
        // XOR with 1 flips the flag, for example 1 becomes 0 and 0 becomes 1.
        final int visible = oldVisible ^ 1; // toggle
        values.put(CalendarContract.Calendars.VISIBLE, visible);
        calendarResolver.startUpdate(id, null, uri, values, null, null, 0);
        // The adapter is updated right away instead of waiting for the async write, so the row
        // reflects the click at once.
        adapter.setVisible(position, visible);
    }

    /**
     * Holds an attached flag so setEmptyView runs once per view; a fresh instance is made with
     * each new view, so a recreated list gets its empty view again.
     */
    @Keep2
    public static class EmptyViewHelper {

        private final View emptyView;
        private boolean emptyViewAttached = false;

        EmptyViewHelper(View emptyView) {
            this.emptyView = emptyView;
        }

        void attachEmptyView(ListView listView) {
            if (!emptyViewAttached) {
                listView.setEmptyView(emptyView);
                emptyViewAttached = true;
            }
        }
    }

    public void openSyncedCalendars() {
        Intent selectMultipleAccountSyncIntent =
                new Intent("android.intent.action.VIEW");
        selectMultipleAccountSyncIntent.setClass(getContext(), SelectSyncedCalendarsMultiAccountActivity.class);
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing instance of the sync activity
        // forward instead of stacking another one.
        selectMultipleAccountSyncIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(selectMultipleAccountSyncIntent);
    }

    @Override
    public void refreshList() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull2 String[] permissions, @NonNull2 int [] grantResults){
        // Loads whatever the result and without checking requestCode, since 0 is the only
        // permission request this fragment makes.
        calendarLoader.load(loaderCallbacks, SYNC_EVENTS_SELECTION, SYNC_EVENTS_ARGS);
    }

    
    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

}
