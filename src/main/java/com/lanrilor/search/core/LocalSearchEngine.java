/*
 * Searches only the calling app's own provider: the context's package name selects the provider
 * authority and, through packageLabels, the path segment sent with it.
 */
package com.lanrilor.search.core;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.search.SearchQuery;

import java.util.concurrent.Future;

/**
 * Sends the search request to the calling application's own search provider.
 */
public class LocalSearchEngine extends SearchEngine {

    @Override
    public void search(SearchQuery query, Context context) {
        String packageName = context.getPackageName();
        Bundle bundle = createBundle(query);
        bundle.putString("packageNames", packageName);
        bundle.putString("path", packageLabels.get(packageName));
        final SearchRequester searchRequester = new SearchRequester(bundle, context);
        requesters.add(searchRequester);
        Future<?> future = executor.submit(searchRequester);
        futures.add(future);
    }
}
