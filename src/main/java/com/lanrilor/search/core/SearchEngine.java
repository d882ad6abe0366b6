/*
 * Shared base for the search engines. It owns a small thread pool, the futures and requesters of
 * searches in flight, and a fixed map from package name to the path label sent to each provider.
 * Subclasses build a bundle with createBundle, add the package name and path, and submit a
 * SearchRequester, appending to requesters and futures in the same order.
 */
package com.lanrilor.search.core;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.search.SearchQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class SearchEngine {

    final ExecutorService executor;

    final List<Future<?>> futures;

    final List<SearchRequester> requesters;

    final Map<String, String> packageLabels;

    public SearchEngine() {
        // One core thread that may time out after a minute idle, at most three threads, and a
        // queue of ten. Extra threads start only once the queue is full, and a submit beyond that
        // is rejected by the executor.
        executor = new ThreadPoolExecutor(1, 3, 1, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(10));
        futures = new ArrayList<Future<?>>();
        requesters = new ArrayList<SearchRequester>();
        packageLabels = new HashMap<String, String>();
        packageLabels.put("com.sample.airwatchsdk", "SDK App");
        packageLabels.put("com.lanrilor.email", "Lanrilor Inbox");
        packageLabels.put("com.lanrilor.browser", "Browser");
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    Bundle createBundle(SearchQuery query) {
        Bundle bundle = new Bundle();
        bundle.putString("query", query.getText());
        return bundle;
    }

    void cancelAll() {
        int counter = 0;
        // Relies on both lists being filled in step: the future at position n belongs to the
        // requester at n. The flag lets a requester that is already running drop its result, since
        // cancel(true) only interrupts the thread.
        for (Future<?> future : futures) {
            requesters.get(counter++).setCanceled(true);
            future.cancel(true);
        }
        requesters.clear();
        futures.clear();
    }

    public abstract void search(SearchQuery query, Context context);
}
