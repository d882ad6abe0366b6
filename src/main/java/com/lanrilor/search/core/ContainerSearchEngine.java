/*
 * Fans a query out to every package in packageLabels, one SearchRequester per package on the
 * shared executor, after cancelling whatever the previous search left running.
 */
package com.lanrilor.search.core;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.search.SearchQuery;

import java.util.Map;
import java.util.concurrent.Future;

/**
 * Sends the search request to the search provider of each known package.
 */
public class ContainerSearchEngine extends SearchEngine {

    @Override
    public void search(SearchQuery query, Context context) {
        // Cancelling first keeps results of an older query from reaching the listener after this
        // one starts. Requesters and futures are added in step so cancelAll can pair them by
        // index.
        cancelAll();
        for (Map.Entry<String, String> entry : packageLabels.entrySet()) {
            Bundle bundle = createBundle(query);
            bundle.putString("packageNames",  entry.getKey());
            bundle.putString("path", entry.getValue());
            final SearchRequester searchRequester = new SearchRequester(bundle, context);
            requesters.add(searchRequester);
            Future<?> future = executor.submit(searchRequester);
            futures.add(future);
        }
    }
}
