package com.jalvidor.calendar.agenda;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.AppRestrictions;

import com.jalvidor.calendar.CalendarUtils;

import app.calendar.ui.CalendarEvent2;

import app.di4.AppComponent;

import app.calendar.event.AttendeeGrouper;

import annotation2.NonNull2;

import app.category.EventCategory;

import app.eventcategory.EventCategoryContract;

import app.calendar.categories.EventCategoryColorMapper;

import app.logging11.Logger2;

import timezones.CalendarTimeZones;

import com.jalvidor.common.calendar.contract.CalendarUris;

import lifecycle.CalendarNamesProvider;

/**
 *  Threaded loader of calendar events for the agenda adapter.
 */
public class AgendaEventLoader extends Handler {

    //  Constants.
    private static final String TAG = LogTags.prefixTag("AgendaEventLoader");

    /**
     * Carried in Message.arg1. Message.what holds the caller's msgId, and both are echoed in the
     * reply.
     */
    private static final int LOAD_EVENTS = 1;

    //  Static variables
    private static Looper workerLooper = null;

    //  Global shared preferences for app.
    private final SharedPreferences preferences;

    //  Reference to agenda adapter context.
    private final Context context;

    //  Cached calendar names.
    private List<String> calendarNames = null;

    //  Handler member variable.
    private final Handler handler;


    /**
     * Constructs an AgendaEventLoader instance.
     *
     * @param context Context for current session.
     */
    public AgendaEventLoader(@NonNull2 Context context) {

        //  Keep a reference to the context passed in.
        this.context = context;

        //  Cache the application global shared preferences.
        preferences = CalendarUtils.getSharedPreferences(this.context.getApplicationContext());

        //  If needed create a background looping thread.
        synchronized (AgendaEventLoader.class) {
            if (workerLooper == null) {
                final HandlerThread loaderThread =
                          new HandlerThread("AgendaEventLoader");

                loaderThread.start();
                workerLooper = loaderThread.getLooper();
            }
        }

        //  Spawn handler to process background loading requests.
        handler = createHandler(workerLooper);
    }

    /**
     * Removes all scheduled messages from the message queue with the specified
     * message id.
     *
     * @param id    The id of the messages to remove.
     */
    private void cancelMessages(int id) {
        // Removes only requests still queued on the worker with this what; a load already running
        // still replies.
        handler.removeMessages(id);
    }

    /**
     * Creates a handler object that will be used to schedule incoming
     * event loading requests.
     *
     * @param looper    The looper of the background worker thread.
     * @return          a handler object used to schedule loading
     *                  requests from other handlers.
     */
    private Handler createHandler(@NonNull2 Looper looper) {
        return new LoadHandler(looper);
    }

    /**
     * Schedules an event loading request with the specified id.
     *
     * @param msgId             A identifier to associate with this request.
     * @param data              An object containing information parameters for this load request.
     * @param listener          Used to post a reply when the requested load operation has completed.
     */
    public void loadEvents(int msgId, @NonNull2 AgendaWindow.AgendaQueryData data, @NonNull2 LoadListener listener) {
        // The caller's msgId goes in what so cancelMessages can target it and the reply carries it
        // back.
        final Message msg = handler.obtainMessage(msgId);
        msg.arg1 = LOAD_EVENTS;

        final LoadRequest request = new LoadRequest();
        // Replies go to this loader, which as a Handler belongs to the thread that constructed it.
        // The listener is therefore called on that thread, not the worker.
        LoadRequest.setReplyHandler(request, this);
        LoadRequest.setQueryData(request, data);
        LoadRequest.setListener(request, listener);

        msg.obj = request;
        handler.sendMessage(msg);
    }

    /**
     * Runs on the constructing thread. The listener is only called for LOAD_EVENTS replies.
     */
    @Override
    public void handleMessage(Message msg) {

        final LoadRequest request = (LoadRequest) msg.obj;
        final int msgId = msg.what;
        final int token = msg.arg1;
        final LoadListener listener = (LoadListener) LoadRequest.getListener(request);

        if (token == LOAD_EVENTS) {
            listener.onLoadComplete(msgId, LoadRequest.getQueryData(request),
                    (List<CalendarEvent2>) LoadRequest.getResult(request));
        }
    }

    /**
     * The interface that is used to post event loading results.
     */
    public interface  LoadListener {

        /**
         * Posts the result of a load operation on the specified query data object
         * with the matching events data.
         *
         * @param msgId     The identifier of the message that was requested to be processed.
         * @param reqObj    The query data of the request.
         * @param result    The loaded events.
         */
        public void onLoadComplete(int msgId, @NonNull2 Object reqObj,
                                   @NonNull2 List<CalendarEvent2> result);
    }

    /**
     * This is a structure for the queue of events to be loaded.
     */
    private static final class LoadRequest {

        //  Handler that receives the reply message.
        private Handler replyHandler;

        //  Given request parameters.
        private Object queryData;
        private Object listener;
        private Object result;

        //  Private constructor.
        private LoadRequest() { };

        //  Accessors for the request fields.
        private static Object getQueryData(LoadRequest m) {
            return m.queryData;
        }

        private static Handler getReplyHandler(LoadRequest m) {
            return m.replyHandler;
        }

        private static Object getListener(LoadRequest m) {
            return m.listener;
        }

        private static Object getResult(LoadRequest m) {
            return m.result;
        }

        private static void setQueryData(LoadRequest m, Object type) {
            m.queryData = type;
        }

        private static void setReplyHandler(LoadRequest m, Handler handler) {
            m.replyHandler = handler;
        }

        private static void setListener(LoadRequest m, Object type) {
            m.listener = type;
        }

        private static void setResult(LoadRequest m, Object result) {
            m.result = result;
        }
    }

    /**
     * This handler class processes message requests to load event data required
     * by the agenda view.
     */
    public class LoadHandler extends Handler {

        /**
         * Constructor.
         *
         * @param looper    This is the background loop thread that we use
         *                  to load our events in.
         */
        public LoadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Queries the non managed provider for events requested in agenda view query data.
         * This method checks for the calendar permission before calling into the
         * non managed provider for events.
         *
         * @param eventList The list that the matching non managed calendar events are added to;
         *                  left empty if there is no calendar permission.
         * @param queryData Contains the date range for a given query.
         */
        private void queryNonManagedEvents(@NonNull2 List<CalendarEvent2> eventList,
                                           @NonNull2 AgendaWindow.AgendaQueryData queryData) {
            //Check for calendar permission before attempting to query the non managed calendar provider.
            if (!AppComponent.get().getPermissionsHelper().hasCalendarPermission(context)) {
                // Without the permission the list is left unchanged, so the agenda shows managed
                // events only.
                Logger2.warn(LogTags.BASE_TAG, "Failed to add non managed events. Missing calendar permission");
                return;
            }

            Cursor cursor = null;
            try {
                final AppRestrictions appRestrictions;

                //  If there is no user search filter then do the more general query.
                if (TextUtils.isEmpty(queryData.searchQuery)) {
                    // The range is inclusive: startDay 100 to endDay 106 asks for 7 days.
                    appRestrictions = CalendarEvent2.buildNonManagedQuery(preferences,
                            queryData.startDay,
                            queryData.endDay - queryData.startDay + 1,
                            false, calendarNames);
                } else {
                    appRestrictions = CalendarEvent2.buildNonManagedSearchQuery(preferences,
                            queryData.startDay,
                            queryData.endDay - queryData.startDay + 1,
                            queryData.searchQuery,
                            false, calendarNames);
                }

                final Uri eventsUri = appRestrictions.getUri();
                final String[] projection = appRestrictions.getProjection();
                final String selection = appRestrictions.getSelection();
                final String selectionArgs[] = appRestrictions.getSelectionArgs();
                final String sort = appRestrictions.getSortOrder();

                // With no Uri there is nothing to query and the list is left unchanged.
                if (eventsUri == null) {
                    return;
                }

                cursor = context.getContentResolver().query(eventsUri, projection, selection,
                            selectionArgs, sort);

                if (cursor != null) {
                    CalendarEvent2.addEventsFromCursor(context, eventList, cursor,
                            CalendarUris.getNonManagedEventsUri(), null);
                }

            } finally {
                // Runs on every path after the query, including when adding events throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        /**
         * Queries the managed provider for events requested in agenda view query data
         *
         * @param eventList The list that the matching managed calendar events are added to.
         * @param queryData Contains the date range for a given query.
         */
        private void queryManagedEvents(@NonNull2 List<CalendarEvent2> eventList,
                                           @NonNull2 AgendaWindow.AgendaQueryData queryData) {
            // Unlike the non managed query, there is no permission check and no calendar name
            // filter.
            Cursor cursor = null;
            try {
                final AppRestrictions appRestrictions;

                // If there is no user search filter then do the more general query.
                if (TextUtils.isEmpty(queryData.searchQuery)) {
                    appRestrictions = CalendarEvent2.buildManagedQuery(preferences,
                            queryData.startDay,
                            queryData.endDay - queryData.startDay + 1,
                            false);
                } else {
                    appRestrictions = CalendarEvent2.buildManagedSearchQuery(preferences,
                            queryData.startDay,
                            queryData.endDay - queryData.startDay + 1,
                            queryData.searchQuery,
                            false);
                }

                final Uri eventsUri = appRestrictions.getUri();
                final String[] projection = appRestrictions.getProjection();
                final String selection = appRestrictions.getSelection();
                final String selectionArgs[] = appRestrictions.getSelectionArgs();
                final String sort = appRestrictions.getSortOrder();

                if (eventsUri == null) {
                    return;
                }

                cursor = context.getContentResolver().query(eventsUri, projection, selection,
                        selectionArgs, sort);

                if (cursor != null) {
                    CalendarEvent2.addEventsFromCursor(context, eventList, cursor,
                            CalendarUris.getManagedEventsUri(), null);
                }

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        private Map<String, List<EventCategory>> loadAccountCategories() {

            final Map<String, List<EventCategory>> accountToCategoriesMap = new HashMap<>();
            // Any failure, including a null cursor, is logged, and the map is returned with
            // whatever it holds so far.
            try {
                final Cursor cursor = context.getContentResolver().query(
                        EventCategoryContract.CONTENT_URI, EventCategoryContract.PROJECTION, null, null, null);

                try {
                    if (cursor.moveToFirst()) {
                        do {
                            AttendeeGrouper.groupAttendeesByKey(accountToCategoriesMap, cursor);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                Logger2.error(TAG, "Error loading categories for accounts", e);
            }

            return accountToCategoriesMap;
        }

        private void applyCategories(List<CalendarEvent2> events, Map<String, List<EventCategory>> accountToCategoriesMap) {
            for (CalendarEvent2 event : events) {
                final List<EventCategory> categories = accountToCategoriesMap.get(event.accountName);
                final String categoryNames = event.getCategoryNames();
                // Events without category names, or whose account has no categories, keep their
                // categories as they are.
                if (categoryNames != null && categories != null) {
                     event.setCategories(EventCategoryColorMapper.pickAccountCategories(categoryNames, categories));
                }
            }
        }

        private void addManagedCategories(List<CalendarEvent2> managedEventList,
                                          Map<String, List<EventCategory>> accountToCategoriesMap) {
            // Names must be loaded from extended properties first, because applyCategories reads
            // them through getCategoryNames.
            loadExtendedCategories(managedEventList, CalendarUris.getManagedExtendedPropertiesUri());
            applyCategories(managedEventList, accountToCategoriesMap);
        }

        private void addNonManagedCategories(List<CalendarEvent2> eventList,
                                             Map<String, List<EventCategory>> accountToCategoriesMap) {
            loadExtendedCategories(eventList, CalendarUris.getNonManagedExtendedPropertiesUri());
            applyCategories(eventList, accountToCategoriesMap);
        }

        private void loadExtendedCategories(List<CalendarEvent2> eventList, Uri customUri) {
            // An empty id list would make an invalid selection.
            if (eventList.isEmpty()) {
                return;
            }
            String eventIds[] = new String[eventList.size()];
            // One "?" per event, bound to the ids as selection args. Example: 3 events give
            // "event_id in (?, ?, ?) AND name='categories'" once the trailing ", " is cut.
            StringBuilder where = new StringBuilder("event_id in (");
            for (int i = 0; i < eventIds.length; i++) {
                eventIds[i] = String.valueOf(eventList.get(i).id);
                where.append("?, ");
            }
            where = new StringBuilder(where.substring(0, where.length() - 2) + ") AND name='categories'");
            final String[] projection = {"event_id", "name", "value"};
            try {
                final Cursor cursor = context.getContentResolver().query(
                        customUri, projection, where.toString(), eventIds, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // Each row is matched against the list in order, and only the first
                            // event with that id gets the names, so events sharing an id are not
                            // all filled.
                            for (CalendarEvent2 event : eventList) {
                                final int event_id = cursor.getColumnIndex("event_id");
                                if (event.id == cursor.getInt(event_id)) {
                                    final int categories = cursor.getColumnIndex("value");
                                    event.setCategoryNames(cursor.getString(categories));
                                    break;
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                Logger2.error(TAG, "Error loading categories from ext properties", e);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            // Returns without a reply, so the listener is never called for this request.
            if (context.getContentResolver() == null) {
                return;
            }

            final LoadRequest request = (LoadRequest) msg.obj;
            final int msgId = msg.what;
            final int token = msg.arg1;
            final AgendaWindow.AgendaQueryData query
                   = (AgendaWindow.AgendaQueryData) LoadRequest.getQueryData(request);

            if (!CalendarTimeZones.shouldSkipCalendarNames(context)) {
                calendarNames = CalendarNamesProvider.getCalendarNames(context);
            }

            //  If we are processing a query then perform the necessary load operation.
            if (token == LOAD_EVENTS) {

                // Loaded once per request and shared by the managed and non managed lists.
                Map<String, List<EventCategory>> accountToCategories = loadAccountCategories();

                //Load managed events
                List<CalendarEvent2> managedEvents = new ArrayList<>();
                queryManagedEvents(managedEvents, query);
                addManagedCategories(managedEvents, accountToCategories);

                // Managed events come first and non managed are appended, but the final order is
                // set only by sortEvents.
                List<CalendarEvent2> eventList = new ArrayList<>(managedEvents);

                //Load nonmanaged events and merge the list with managed events
                List<CalendarEvent2> nonManagedEventList = new ArrayList<>();
                queryNonManagedEvents(nonManagedEventList, query);
                addNonManagedCategories(nonManagedEventList, accountToCategories);

                eventList.addAll(nonManagedEventList);

                //Sort the merged list
                CalendarEvent2.sortEvents(eventList);

                // Only LOAD_EVENTS sets a result. Other tokens are replied to with a null result.
                LoadRequest.setResult(request, eventList);
            }

            final Message reply =
                    LoadRequest.getReplyHandler(request).obtainMessage(msgId);

            reply.obj = request;
            // The token is echoed so the reply side only reports LOAD_EVENTS results.
            reply.arg1 = msg.arg1;
            reply.sendToTarget();
        }
    }

}
