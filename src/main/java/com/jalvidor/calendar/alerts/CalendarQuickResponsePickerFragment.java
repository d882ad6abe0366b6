package com.jalvidor.calendar.alerts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.jalvidor.calendarcommon.CalendarUtils;
import com.jalvidor.common.fragment.LockSafeSupportListFragment;
import com.jalvidor.email.R;
import app.di4.AppComponent;
import com.jalvidor.common.logging.Logging;

import i.a.b1.p_2;
import i.u.b.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A fragment for the placing / picking a text base quick response.
 */

public class CalendarQuickResponsePickerFragment extends LockSafeSupportListFragment {

    public static final String TAG = "CalendarQuickResponsePicker";
    public static final String EXTRA_EVENT_URI = "event_uri_key";
    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";
    public static final String LOG_TAG = Logging.makeTag("CalendarQuickResponse");

    /**
     * The list backing the adapter; a clicked position indexes straight into it, so it must stay
     * in the same order the adapter shows.
     */
    public List<String> responses;

    public Uri eventUri;
    public boolean fromNotification;

    @NonNull
    public static String getLogTag() {
        return LOG_TAG;
    }


    /**
     * A helper method for adding delegation.
     * @param fragment to launch send email intent
     * @param emailIntent intent for sending email to all guests
     */
    public static void handleIntent(@NonNull CalendarQuickResponsePickerFragment fragment, @Nullable Intent emailIntent) {
        fragment.launchIntent(emailIntent);
    }

    /**
     * Callable that is used to construct a {@link android.content.Intent} to email all
     * guests.
     */
    public static class QuickResponseCallable implements Callable<Intent> {

        public final Context context;
        public final Uri eventUri;
        public final String eventData;
        public final boolean fromNotification;

        /**
         * Constructs a callable that generates an intent that can be used to email all guests
         * @param context Context
         * @param eventUri Calendar Event Uri
         * @param eventData The quick response text to send
         * @param fromNotification Indicates if this email was launched from a calendar notification
         */
        public QuickResponseCallable(@NonNull Context context, @NonNull Uri eventUri,
                @NonNull String eventData, boolean fromNotification) {
            // Keeps only the application context, so a callable that finishes after the fragment
            // is gone does not hold on to the activity.
            this.context = context.getApplicationContext();
            this.eventUri = eventUri;
            this.eventData = eventData;
            this.fromNotification = fromNotification;
        }

        @Override
        public Intent call() throws Exception {
            //return the appropriate instance based on where this request came from
            if (fromNotification) {
                return AlertReceiver.buildEmailIntentFromNotification(context, eventUri, eventData);
            }
            return AlertReceiver.buildEmailIntent(context, eventUri, eventData);
        }
    }

    /**
     * Send quick response to all guests.
     * @param quickResponseTitle The title of the quick response
     */
    private void sendQuickResponse(@NonNull String quickResponseTitle) {
        // Taken once so the failure toast can use it after the fragment has detached.
        final FragmentActivity activity = getActivity();
        AppComponent.getInstance().getTaskQueue().b(0,
                new QuickResponseCallable(activity, eventUri, quickResponseTitle, fromNotification))
                .a(new p_2<Intent>() {
            @Override
            public void onSuccess(@Nullable Intent fallbackIntent) {
                // A null intent is passed on as is; launchIntent leaves the screen open in that
                // case.
                handleIntent(CalendarQuickResponsePickerFragment.this, fallbackIntent);
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                Toast.makeText(activity, R.string.emailing_guests_failed, Toast.LENGTH_LONG).show();
                i_2.b(getLogTag(), "send email using a quick response failed. Exception : %s",
                        exception.getMessage());
            }
        });
    }

    /**
     * Loads all quick response defaults as well as the "Use Custom" quick response option
     * @param context Context
     * @return A List of Strings backed by an Array List
     */
    @NonNull
    private List<String> loadResponses(@NonNull Context context) {
        // The strings are copied into an ArrayList because the list is appended to below and
        // sorted in place later.
        String[] defaultResponses = CalendarUtils.getDefaultQuickResponses(context);
        List<String> defaultQuickResponses = new ArrayList<>();
        Collections.addAll(defaultQuickResponses, defaultResponses);

        // Add the "Use Custom" quick response option to the loaded responses
        defaultQuickResponses.add(getString(R.string.quick_response_custom_msg));
        return defaultQuickResponses;
    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
        // Positions line up with responses because the adapter wraps this same list object.
        String response = responses.get(position);
        sendQuickResponse(response);
    }

    /**
     * Creates a new instance
     * @return a new instance of a {@link CalendarQuickResponsePickerFragment}
     */
    @NonNull
    public static CalendarQuickResponsePickerFragment newInstance(@NonNull Uri eventUri, boolean fromNotification) {
        // The event URI and the flag travel as arguments so they are still there when the
        // framework recreates the fragment.
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_EVENT_URI, eventUri);
        args.putBoolean(EXTRA_FROM_NOTIFICATION, fromNotification);

        CalendarQuickResponsePickerFragment calendarQuickResponseFragment =
                new CalendarQuickResponsePickerFragment();
        calendarQuickResponseFragment.setArguments(args);
        return calendarQuickResponseFragment;

    }

    @Override
    public void onActivityCreatedSafe(Bundle savedInstanceState) {
        super.onActivityCreatedSafe(savedInstanceState);

        responses = loadResponses(getActivity().getApplicationContext());
        // The sort runs after the custom option has been added, so that option takes its
        // alphabetical place rather than staying last.
        Collections.sort(responses);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.quick_response_item, responses);

        // newInstance always sets both values; without a stored flag, false is used.
        eventUri = getArguments().getParcelable(EXTRA_EVENT_URI);
        fromNotification = getArguments().getBoolean(EXTRA_FROM_NOTIFICATION, false);

        setListAdapter(adapter);
    }

    private void launchIntent(@Nullable Intent emailIntent) {
        // The host activity is finished only after an intent has been started; a null intent
        // leaves the picker open.
        if (emailIntent != null) {
            startActivity(emailIntent);
            getActivity().finish();
        } else {
            i_2.f(LOG_TAG,
                    "cannot email guests, intent null");
        }
    }
}
