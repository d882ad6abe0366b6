package com.jalvidor.calendar.event;

import com.jalvidor.calendar.AsyncQueryService;

/**
 * The calendar's event writer. Written here: only what the calendar activities implement, the
 * callback through which a screen hands the writer its own query service. The writer's other
 * members its callers name (the constructor, insertEvents, saveEvent's ConflictCallback,
 * EVENT_PROJECTION, the default start and end times) stand nowhere in the tree; those callers
 * stay out.
 */
public class EventConflictChecker {

    /** A screen that commits events through its own {@link AsyncQueryService}. */
    public interface EventHelperCallback {
        AsyncQueryService getDbCommitService();
    }
}
