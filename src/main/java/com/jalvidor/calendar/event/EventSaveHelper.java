package com.jalvidor.calendar.event;

import android.content.ContentProviderResult;

/**
 * The event editor's save callback type (RedesignedEditEventFragment's FinishActivitySaveListener and
 * ReturnResultSaveListener implement it).
 */
public final class EventSaveHelper {

    private EventSaveHelper() {
    }

    /**
     * Told when an event save completes: {@link #onResults} receives the provider's batch results, then
     * {@link #run} runs (the editor reads the created event's uri from the first result).
     */
    public interface SaveCompleteListener extends Runnable {
        void onResults(ContentProviderResult[] results);
    }
}
