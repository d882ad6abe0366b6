/*
 * Keeps one controller per context and uses it both as shared calendar state (shown time, selected
 * time, view type, last event URI, title date flags) and as an event bus. Handlers register under
 * integer keys, and one of them may also be marked as the first handler. sendEvent first updates
 * the state for GO_TO, VIEW_EVENT and UPDATE_TITLE events, then calls the first handler and then
 * the other handlers in registration order, all while holding the controller's lock. Any
 * registration or removal made during a dispatch is held back and applied once the outermost
 * dispatch ends. RefreshRequest syncs each calendar account and reports data changes and the end
 * of the sync.
 */
package com.jalvidor.calendar;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

import com.jalvidor.calendar.event.EditEventActivity;
import com.jalvidor.common.calendar.contract.CalendarUris;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The calendar screens' event bus and state, one per activity: the selected time and view, and
 * the handlers (the activity, its views and fragments) that are sent the events (go to a date,
 * view, create or edit an event, search ...).
 */
public class CalendarController {

    /** Event types (bits, so a handler can take several). */
    public static final long CREATE_EVENT = 1L;
    /**
     * Each type is a single bit so that handlers can be matched with a mask: a handler that
     * returns GO_TO | VIEW_EVENT (0x22) gets a VIEW_EVENT (0x2), because 0x2 & 0x22 is not 0. The
     * state update in sendEvent compares the type with ==, so an event that carries several bits
     * updates no state.
     */
    public static final long VIEW_EVENT = 1L << 1;
    public static final long VIEW_EVENT_DETAILS = 1L << 2;
    public static final long EDIT_EVENT = 1L << 3;
    public static final long DELETE_EVENT = 1L << 4;
    public static final long GO_TO = 1L << 5;
    public static final long LAUNCH_SETTINGS = 1L << 6;
    public static final long EVENTS_CHANGED = 1L << 7;
    public static final long SEARCH = 1L << 8;
    public static final long USER_HOME = 1L << 9;
    public static final long UPDATE_TITLE = 1L << 10;

    /** The view type that keeps the current view. */
    public static final int VIEW_CURRENT = 0;

    /**
     * Weak keys let an entry go once its context is no longer otherwise reachable, and
     * removeInstance drops it directly. WeakHashMap is not thread-safe, so every access
     * synchronizes on the map.
     */
    private static final WeakHashMap<Context, CalendarController> instances = new WeakHashMap<>();

    private Context context;
    /**
     * Insertion order fixes the order in which handlers are called. Putting an existing key again
     * replaces the handler but keeps its original place in that order.
     */
    private final LinkedHashMap<Integer, EventHandler> eventHandlers = new LinkedHashMap<>(5);
    /**
     * Registrations and removals made while a dispatch is running wait here until
     * applyPendingHandlerChanges, so the maps are never changed while they are being iterated.
     */
    private final LinkedHashMap<Integer, EventHandler> toBeAddedEventHandlers = new LinkedHashMap<>();
    private final ArrayList<Integer> toBeRemovedEventHandlers = new ArrayList<>();
    /**
     * The first handler is also stored in eventHandlers, because registerFirstEventHandler
     * registers it there too; the dispatch loop skips this key so the handler is not called twice.
     */
    private Integer firstEventHandlerKey;
    private EventHandler firstEventHandler;
    private EventHandler toBeAddedFirstEventHandler;
    private Integer toBeAddedFirstEventHandlerKey;
    /**
     * Counts nested dispatches. A handler that sends an event re-enters the lock on the same
     * thread and raises the count to 2, so pending changes are applied only when the count drops
     * back to 0.
     */
    private volatile int dispatchInProgressCounter = 0;

    /**
     * -1 means no view has been chosen yet; setViewType and sendEvent move the old value into
     * previousViewType whenever the view changes.
     */
    private int viewType = -1;
    private int previousViewType = -1;
    private Uri eventUri;
    /**
     * Millis of the selected moment; the constructor sets it to the current time.
     */
    private long selectedTime;
    /**
     * Set only from the extraLong of an UPDATE_TITLE event.
     */
    private long dateFlags = 0;
    /**
     * The shown time, in the default time zone because it is built with new Time().
     */
    private final Time time = new Time();

    /** Handles the events of the types it supports. */
    public interface EventHandler {
        /**
         * A mask of the event-type bits this handler accepts; sendEvent ANDs it with each event's
         * type.
         */
        long getSupportedEventTypes();

        void handleEvent(EventInfo event);

        /** The calendar's events changed; reload them. */
        void eventsChanged();
    }

    /**
     * An event sent to the handlers. The editor takes it in its arguments (RedesignedEditEventFragment
     * puts it under "key_event"), so it is Parcelable: each Time travels as its millis and time zone.
     */
    public static class EventInfo implements Parcelable {

        /**
         * The low four bits of extraLong hold the attendee response and bit 4 holds the all-day
         * flag.
         */
        private static final long ATTENDEE_STATUS_MASK = 0xF;
        private static final long ALL_DAY_MASK = 0x10;

        public long eventType;
        public int viewType;
        public long id = -1;
        public Uri uri;
        public Time selectedTime;
        public Time startTime;
        public Time endTime;
        public int x;
        public int y;
        public String query;
        public ComponentName componentName;
        /** For view events: the attendee status and the all-day flag; for go-to: view flags. */
        public long extraLong;
        public String title;
        public String location;
        public long calendarId = -1;
        public Uri calendarUri;
        public String attachmentsJson;
        public String protocolVersion;
        /** For the editor: what it opens in (EditEventActivity.EditMode). */
        public int editMode;
        public String description;
        /** For the editor: the attachments to copy (as Attachment.parseList reads them). */
        public String attachments;
        /** For the editor: the event a new event is copied from; -1 if none. */
        public long sourceEventId = -1;

        /** The extraLong of a view event: the attendee's answer and whether it lasts all day. */
        public static long buildViewExtraLong(int response, boolean allDay) {
            // Example: a response of 2 with allDay true gives 0x10 | 0x2 = 0x12 (18), so
            // getResponse returns 2 and isAllDay returns true. A response above 15 is cut to its
            // low bits, so 17 is stored as 1.
            return (allDay ? ALL_DAY_MASK : 0) | (response & ATTENDEE_STATUS_MASK);
        }

        public boolean isAllDay() {
            return (extraLong & ALL_DAY_MASK) != 0;
        }

        /** The attendee's answer of a view event. */
        public int getResponse() {
            return (int) (extraLong & ATTENDEE_STATUS_MASK);
        }

        public EventInfo() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; a field added to one
         * method must be added at the same place in the other.
         */
        protected EventInfo(Parcel in) {
            eventType = in.readLong();
            viewType = in.readInt();
            id = in.readLong();
            // Parcelable fields are read with their own class loader; a null written by
            // writeParcelable comes back as null.
            uri = in.readParcelable(Uri.class.getClassLoader());
            selectedTime = readTime(in);
            startTime = readTime(in);
            endTime = readTime(in);
            x = in.readInt();
            y = in.readInt();
            query = in.readString();
            componentName = in.readParcelable(ComponentName.class.getClassLoader());
            extraLong = in.readLong();
            title = in.readString();
            location = in.readString();
            calendarId = in.readLong();
            calendarUri = in.readParcelable(Uri.class.getClassLoader());
            attachmentsJson = in.readString();
            protocolVersion = in.readString();
            editMode = in.readInt();
            description = in.readString();
            attachments = in.readString();
            sourceEventId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(eventType);
            dest.writeInt(viewType);
            dest.writeLong(id);
            dest.writeParcelable(uri, flags);
            writeTime(dest, selectedTime);
            writeTime(dest, startTime);
            writeTime(dest, endTime);
            dest.writeInt(x);
            dest.writeInt(y);
            dest.writeString(query);
            dest.writeParcelable(componentName, flags);
            dest.writeLong(extraLong);
            dest.writeString(title);
            dest.writeString(location);
            dest.writeLong(calendarId);
            dest.writeParcelable(calendarUri, flags);
            dest.writeString(attachmentsJson);
            dest.writeString(protocolVersion);
            dest.writeInt(editMode);
            dest.writeString(description);
            dest.writeString(attachments);
            dest.writeLong(sourceEventId);
        }

        /**
         * Writes a 0/1 presence flag, then the zone and the instant in millis. Only these two
         * values travel, so other Time fields such as allDay are rebuilt from them and not copied.
         */
        private static void writeTime(Parcel dest, Time time) {
            dest.writeInt(time == null ? 0 : 1);
            if (time != null) {
                dest.writeString(time.timezone);
                dest.writeLong(time.toMillis(false));
            }
        }

        private static Time readTime(Parcel in) {
            if (in.readInt() == 0) {
                return null;
            }
            // Rebuilds the Time in its original zone and sets it from the millis, so its
            // wall-clock fields are recomputed for that zone.
            final Time time = new Time(in.readString());
            time.set(in.readLong());
            return time;
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        /**
         * Parcelable requires this static CREATOR so the framework can rebuild an EventInfo from a
         * Parcel.
         */
        public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
            @Override
            public EventInfo createFromParcel(Parcel in) {
                return new EventInfo(in);
            }

            @Override
            public EventInfo[] newArray(int size) {
                return new EventInfo[size];
            }
        };
    }

    /** A refresh of the calendars: a sync of each calendar account. */
    public static class RefreshRequest {

        /** Hears that the calendar's data changed, and when the sync finished. */
        public interface RefreshCallback {
            void onDataChanged();

            void onSyncFinished();
        }

        private final Context context;
        private final RefreshCallback callback;
        /**
         * Both the observed URI tree and the syncs use this one authority.
         */
        private final String authority = CalendarUris.getBoxerAuthority();
        private Object syncStatusHandle;
        /**
         * Bound to the main looper, so onDataChanged runs on the main thread.
         */
        private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                callback.onDataChanged();
            }
        };

        RefreshRequest(Context context, RefreshCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * Order matters: the observer and the status listener are set up before any sync is
         * requested, so changes and the end of a quick sync are not missed. The sync is manual and
         * expedited. When no account is syncable for the authority, finish runs at once and the
         * callback still hears onSyncFinished.
         */
        void start() {
            final ContentResolver resolver = context.getContentResolver();
            // Passing true also observes every URI below the authority root.
            resolver.registerContentObserver(Uri.parse("content://" + authority), true, observer);
            syncStatusHandle = ContentResolver.addStatusChangeListener(
                    ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, new SyncStatusObserver() {
                        @Override
                        public void onStatusChanged(int which) {
                            // Called on sync activity changes. The request finishes only once no
                            // account has a sync of this authority active or pending.
                            if (!isSyncActive()) {
                                finish();
                            }
                        }
                    });
            final Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            boolean requested = false;
            for (Account account : AccountManager.get(context).getAccounts()) {
                // getIsSyncable returns a positive value for syncable, 0 for not syncable and a
                // negative value for unknown; only positive values get a sync.
                if (ContentResolver.getIsSyncable(account, authority) > 0) {
                    ContentResolver.requestSync(account, authority, extras);
                    requested = true;
                }
            }
            if (!requested) {
                finish();
            }
        }

        /**
         * Counts pending syncs as well as active ones, so a sync that is queued but not yet
         * started keeps the request open.
         */
        private boolean isSyncActive() {
            for (Account account : AccountManager.get(context).getAccounts()) {
                if (ContentResolver.isSyncActive(account, authority)
                        || ContentResolver.isSyncPending(account, authority)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Synchronized because it can be reached both from start and from the status listener.
         * Clearing the handle means the listener is removed only once.
         */
        private synchronized void finish() {
            if (syncStatusHandle != null) {
                ContentResolver.removeStatusChangeListener(syncStatusHandle);
                syncStatusHandle = null;
            }
            context.getContentResolver().unregisterContentObserver(observer);
            callback.onSyncFinished();
        }
    }

    /** The controller of the context (its activity); made on first use. */
    public static CalendarController getInstance(Context context) {
        // Get-or-create runs under the map's lock, so two threads asking for the same context
        // share one controller.
        synchronized (instances) {
            CalendarController controller = instances.get(context);
            if (controller == null) {
                controller = new CalendarController(context);
                instances.put(context, controller);
            }
            return controller;
        }
    }

    /** Drops the controller of the context (when its activity is destroyed). */
    public static void removeInstance(Context context) {
        synchronized (instances) {
            instances.remove(context);
        }
    }

    /**
     * An intent that opens the event editor on a new event.
     * @param endMillis the end; 0 or less lets the editor choose it
     */
    public static Intent buildCreateEventIntent(Context context, long startMillis, long endMillis,
            boolean allDay, String title, String description) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, EditEventActivity.class);
        intent.putExtra("beginTime", startMillis);
        // The end is put only when positive; with no "endTime" extra the editor picks the end
        // itself. A null title or description adds no extra.
        if (endMillis > 0) {
            intent.putExtra("endTime", endMillis);
        }
        intent.putExtra("allDay", allDay);
        if (title != null) {
            intent.putExtra("title", title);
        }
        if (description != null) {
            intent.putExtra("description", description);
        }
        return intent;
    }

    /**
     * Starts with the shown time and the selected time both set to now; viewType stays -1 until
     * the first view is chosen.
     */
    private CalendarController(Context context) {
        this.context = context;
        time.setToNow();
        selectedTime = time.toMillis(false);
    }

    /**
     * Changes only the context that refreshCalendars uses; the instances map stays keyed by the
     * original context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    // --- Sending events

    public void sendEvent(Object sender, long eventType, Time start, Time end, Uri eventUri,
            int viewType) {
        // The start time is also passed as the selected time.
        sendEvent(sender, eventType, start, end, start, eventUri, viewType, 0L, null, null);
    }

    public void sendEvent(Object sender, long eventType, Time start, Time end, Uri eventUri,
            int viewType, long extraLong, String query, ComponentName componentName) {
        sendEvent(sender, eventType, start, end, start, eventUri, viewType, extraLong, query,
                componentName);
    }

    public void sendEvent(Object sender, long eventType, Time start, Time end, Time selected,
            Uri eventUri, int viewType, long extraLong, String query, ComponentName componentName) {
        final EventInfo info = new EventInfo();
        info.eventType = eventType;
        info.startTime = start;
        info.endTime = end;
        info.selectedTime = selected;
        info.uri = eventUri;
        // Example: a URI ending in /events/42 gives id 42. Without a URI the id is -1.
        info.id = eventUri != null ? parseId(eventUri) : -1;
        info.viewType = viewType;
        info.extraLong = extraLong;
        info.query = query;
        info.componentName = componentName;
        sendEvent(sender, info);
    }

    /** Announces that the events between the two times changed (the editor after a save). */
    public void sendEventsChanged(Object sender, long startMillis, long endMillis, int viewType) {
        // Both Times use the default zone. The event URI is null, so the event's id is -1.
        final Time start = new Time();
        start.set(startMillis);
        final Time end = new Time();
        end.set(endMillis);
        sendEvent(sender, EVENTS_CHANGED, start, end, null, viewType);
    }

    /** Sends an event about one calendar event with no extra value (AllInOneActivity's new event). */
    public void sendEventRelatedEvent(Object sender, long eventType, Uri eventUri,
            long startMillis, long endMillis, int x, int y, long selectedMillis) {
        sendEventRelatedEventWithExtra(sender, eventType, eventUri, startMillis, endMillis, x, y,
                0L, selectedMillis);
    }

    /** Sends an event about one calendar event (view, edit, delete ...). */
    public void sendEventRelatedEventWithExtra(Object sender, long eventType, Uri eventUri,
            long startMillis, long endMillis, int x, int y, long extraLong, long selectedMillis) {
        final EventInfo info = new EventInfo();
        info.eventType = eventType;
        info.uri = eventUri;
        info.id = eventUri != null ? parseId(eventUri) : -1;
        info.startTime = new Time();
        info.startTime.set(startMillis);
        // -1 means the selected time is the same Time object as the start, not a copy.
        if (selectedMillis != -1) {
            info.selectedTime = new Time();
            info.selectedTime.set(selectedMillis);
        } else {
            info.selectedTime = info.startTime;
        }
        info.endTime = new Time();
        info.endTime.set(endMillis);
        info.x = x;
        info.y = y;
        info.extraLong = extraLong;
        // With VIEW_CURRENT, a VIEW_EVENT has its view type replaced by the current one in
        // sendEvent, and the current view is kept.
        info.viewType = VIEW_CURRENT;
        sendEvent(sender, info);
    }

    /**
     * Returns -1 when the last path segment is not a number or when there is none (a null segment
     * makes parseLong throw).
     */
    private static long parseId(Uri uri) {
        try {
            return Long.parseLong(uri.getLastPathSegment());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * Updates the state (view, times, event) the event asks for, then hands it to the first
     * handler and each other handler that supports its type.
     */
    public void sendEvent(Object sender, EventInfo event) {
        // -1 marks that there is no start time; the state updates below skip the time when this
        // marker is set.
        long startMillis = -1;
        if (event.startTime != null) {
            startMillis = event.startTime.toMillis(false);
        }

        if (event.eventType == GO_TO || event.eventType == VIEW_EVENT) {
            // Example: with current view 2, an event for view 3 sets previousViewType to 2 and
            // viewType to 3. An event with VIEW_CURRENT gets the value 2 written into it, so
            // handlers see the real view. An event for view 2 changes nothing.
            if (event.viewType != VIEW_CURRENT && event.viewType != viewType) {
                previousViewType = viewType;
                viewType = event.viewType;
            } else if (event.viewType == VIEW_CURRENT) {
                event.viewType = viewType;
            }
            // The selected time wins over the start time; the shown time follows the start time
            // only.
            if (event.selectedTime != null) {
                selectedTime = event.selectedTime.toMillis(false);
            } else if (startMillis != -1) {
                selectedTime = startMillis;
            }
            if (startMillis != -1) {
                time.set(startMillis);
            }
            if (event.uri != null) {
                eventUri = event.uri;
            }
        } else if (event.eventType == UPDATE_TITLE) {
            dateFlags = event.extraLong;
        }

        boolean handled = false;
        // Handlers run on the caller's thread while the controller's lock is held. The lock is
        // reentrant, so a handler may send events or register handlers without blocking.
        synchronized (this) {
            dispatchInProgressCounter++;
            // A first handler queued for removal during this dispatch is no longer called.
            if (firstEventHandler != null
                    && (firstEventHandler.getSupportedEventTypes() & event.eventType) != 0
                    && !toBeRemovedEventHandlers.contains(firstEventHandlerKey)) {
                firstEventHandler.handleEvent(event);
                handled = true;
            }
            for (Map.Entry<Integer, EventHandler> entry : eventHandlers.entrySet()) {
                final int key = entry.getKey();
                // The int key is compared with the unboxed first key; the null checks keep that
                // unboxing from failing.
                if (firstEventHandler != null && firstEventHandlerKey != null
                        && key == firstEventHandlerKey) {
                    continue;
                }
                final EventHandler handler = entry.getValue();
                if (handler != null && (handler.getSupportedEventTypes() & event.eventType) != 0
                        && !toBeRemovedEventHandlers.contains(key)) {
                    handler.handleEvent(event);
                    handled = true;
                }
            }
            dispatchInProgressCounter--;
            // Only the outermost dispatch applies the queued changes, after every iteration has
            // ended.
            if (dispatchInProgressCounter == 0) {
                applyPendingHandlerChanges();
            }
        }

        // If no handler accepted an EVENTS_CHANGED, every handler is told through eventsChanged
        // instead.
        if (!handled && event.eventType == EVENTS_CHANGED) {
            eventsChanged();
        }
    }

    /**
     * Removals are applied first, then the new first handler, then additions. For example,
     * deregistering key 5 and then registering key 5 during one dispatch leaves the new handler
     * registered under 5.
     */
    private void applyPendingHandlerChanges() {
        for (Integer key : toBeRemovedEventHandlers) {
            eventHandlers.remove(key);
            if (key.equals(firstEventHandlerKey)) {
                firstEventHandler = null;
                firstEventHandlerKey = null;
            }
        }
        toBeRemovedEventHandlers.clear();
        if (toBeAddedFirstEventHandler != null) {
            firstEventHandler = toBeAddedFirstEventHandler;
            firstEventHandlerKey = toBeAddedFirstEventHandlerKey;
            toBeAddedFirstEventHandler = null;
            toBeAddedFirstEventHandlerKey = null;
        }
        eventHandlers.putAll(toBeAddedEventHandlers);
        toBeAddedEventHandlers.clear();
    }

    /** Tells every handler that the calendar's events changed. */
    public void eventsChanged() {
        // Raises the dispatch count in the same way as sendEvent, so handlers may register or
        // deregister from inside eventsChanged.
        synchronized (this) {
            dispatchInProgressCounter++;
            for (EventHandler handler : eventHandlers.values()) {
                if (handler != null) {
                    handler.eventsChanged();
                }
            }
            dispatchInProgressCounter--;
            if (dispatchInProgressCounter == 0) {
                applyPendingHandlerChanges();
            }
        }
    }

    // --- Handlers

    public void registerEventHandler(int key, EventHandler eventHandler) {
        synchronized (this) {
            // During a dispatch the registration waits in toBeAddedEventHandlers; otherwise it
            // takes effect at once, and an existing key is replaced.
            if (dispatchInProgressCounter > 0) {
                toBeAddedEventHandlers.put(key, eventHandler);
            } else {
                eventHandlers.put(key, eventHandler);
            }
        }
    }

    /** Registers the handler that is sent each event first. */
    public void registerFirstEventHandler(int key, EventHandler eventHandler) {
        synchronized (this) {
            // The lock is reentrant, so calling registerEventHandler here also puts the first
            // handler into eventHandlers, under the same rules for a running dispatch.
            registerEventHandler(key, eventHandler);
            if (dispatchInProgressCounter > 0) {
                toBeAddedFirstEventHandler = eventHandler;
                toBeAddedFirstEventHandlerKey = key;
            } else {
                firstEventHandler = eventHandler;
                firstEventHandlerKey = key;
            }
        }
    }

    public void deregisterEventHandler(int key) {
        synchronized (this) {
            if (dispatchInProgressCounter > 0) {
                toBeRemovedEventHandlers.add(key);
            } else {
                eventHandlers.remove(key);
                // The Integer key is unboxed for the comparison; the null check comes first.
                if (firstEventHandlerKey != null && firstEventHandlerKey == key) {
                    firstEventHandler = null;
                    firstEventHandlerKey = null;
                }
            }
        }
    }

    public void deregisterAllEventHandlers() {
        synchronized (this) {
            if (dispatchInProgressCounter > 0) {
                // Queues every key registered right now. Handlers queued for addition in this same
                // dispatch are added after the removals and stay registered.
                toBeRemovedEventHandlers.addAll(eventHandlers.keySet());
            } else {
                eventHandlers.clear();
                firstEventHandler = null;
                firstEventHandlerKey = null;
            }
        }
    }

    /** Syncs the calendars; the callback hears of the new data and of the sync's end. */
    public void refreshCalendars(RefreshRequest.RefreshCallback callback) {
        // Uses the controller's current context, the one last given to setContext.
        new RefreshRequest(context, callback).start();
    }

    // --- State

    public long getTime() {
        // The shown time in millis, as last set by setTime, a GO_TO or VIEW_EVENT with a start
        // time, or the constructor.
        return time.toMillis(false);
    }

    public void setTime(long millisTime) {
        time.set(millisTime);
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
    }

    public int getViewType() {
        return viewType;
    }

    public int getPreviousViewType() {
        return previousViewType;
    }

    public void setViewType(int viewType) {
        // Same rule as in sendEvent: setting the current view again keeps previousViewType
        // unchanged.
        if (viewType != this.viewType) {
            previousViewType = this.viewType;
            this.viewType = viewType;
        }
    }

    public Uri getEventUri() {
        return eventUri;
    }

    public void setEventUri(Uri eventUri) {
        this.eventUri = eventUri;
    }

    /** The date flags (DateUtils.FORMAT_*) the title was last shown with. */
    public long getDateFlags() {
        // 0 until an UPDATE_TITLE event has been sent.
        return dateFlags;
    }
}
