/*
 * Single shared entry point for searches. Each search call stores the query, context and engine
 * type in one throttle callback, then triggers the throttle; when the callback runs it looks up a
 * lazily created engine and starts its search. A later call overwrites the stored request, so
 * whenever the callback runs it uses the most recent one. Engines deliver result cursors back
 * through notifyResult to whichever listener was set last.
 */
package com.lanrilor.search;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.lanrilor.core.Throttle;
import com.lanrilor.search.core.ContainerSearchEngine;
import com.lanrilor.search.core.LocalSearchEngine;
import com.lanrilor.search.core.SearchEngine;
import com.lanrilor.util.Logger;
import com.google.common.annotations.VisibleForTesting;

/**
 * Runs throttled {@link SearchQuery} searches on the search engines and forwards the results
 * to the registered listener.
 */
public class AWSearchManager {

    private static final AWSearchManager instance = new AWSearchManager();

    /**
     * Cache indexed by engine type: slot 0 holds the local engine and slot 1 the container engine,
     * each reused after its first creation.
     */
    private final SearchEngine engines[] = new SearchEngine[2];

    private SearchResultListener listener;

    private String callerPackage;

    private final ThrottleCallback throttleCallback = new ThrottleCallback();

    /**
     * The singleton is built during class initialization, so this Handler binds to the looper of
     * the thread that first touches the class; a Handler built without a looper argument needs
     * that thread to have one.
     */
    private final Throttle throttle = new Throttle("Search", throttleCallback, new Handler());

    /**
     * Engine types: 0 is the local engine, 1 the container engine, 2 searches all apps
     * through the container engine.
     */
    @VisibleForTesting
    public SearchEngine getEngine(int type) {
        try {
            // Type 2 is folded into 1, so both share one cached container engine; getEngine(2) and
            // getEngine(1) return the same object.
            if (type == 2) {
                type = 1;
            }
            SearchEngine engine = engines[type];
            if (engine == null) {
                switch (type) {
                    case 0:
                        engine = new LocalSearchEngine();
                        engines[type] = engine;
                        break;
                    case 1:
                        engine = new ContainerSearchEngine();
                        engines[type] = engine;
                        break;
                    default:
                        throw new IllegalArgumentException("Not a valid type");
                }
            }
            return engine;
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException("Not a valid type");
        }
    }

    public static AWSearchManager getInstance() {
        return instance;
    }

    private AWSearchManager() {
    }

    /**
     * SearchRequester calls this on the main thread with a SearchCursor, or with null when a
     * provider returned no rows; without a listener the result is only logged.
     */
    public void notifyResult(Cursor cursor) {
        if (listener != null) {
            listener.onSearchResult(cursor);
        } else {
            Logger.debug("no listener registered");
        }
    }

    public void search(SearchQuery query, Context context, int engine) {
        // The request is stored before the trigger so the callback can read it when it runs;
        // callerPackage keeps the package of the latest caller.
        throttleCallback.setRequest(query, context, engine);
        callerPackage = context.getPackageName();
        throttle.trigger();
    }

    public void setListener(SearchResultListener receiver) {
        this.listener = receiver;
    }

    public void searchText(String text, Context context, int engine) {
        SearchQuery.QueryBuilder builder = new SearchQuery.QueryBuilder();
        builder.setText(text);
        search(builder.build(), context, engine);
    }

    public String getCallerPackage() {
        return callerPackage;
    }

    private class ThrottleCallback implements Runnable {

        private SearchQuery query;

        private Context context;

        private int type;

        public void setRequest(SearchQuery query, Context context, final int type) {
            this.query = query;
            this.context = context;
            this.type = type;
        }

        @Override
        public void run() {
            // Uses whatever the latest setRequest stored, so the engine type and query are those
            // of the last search call made before this run.
            getEngine(type).search(query, context);
        }
    }
}
