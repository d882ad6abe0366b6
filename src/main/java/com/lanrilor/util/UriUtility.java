package com.lanrilor.util;

import android.net.Uri;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Static helpers only, so the class cannot be instantiated.
 */
public final class UriUtility {

    public static final String TAG = "UriUtility";


    private UriUtility() {

    }

    /**
     * Parses the query parameters from given string uri
     * @param uriWithQueryParameters string following uri format with key/value semantics for parsing key-value pairs from its query parameters
     * @return list of pair containing key and its value stored in string uri
     */
    public static List<Pair<String, String>> parseQueryParameters(String uriWithQueryParameters) {

        List<Pair<String, String>> queryParameters = new ArrayList<>();
        // Null or empty input gives an empty list. The result is never null.
        if (!TextUtils.isEmpty(uriWithQueryParameters)) {
            Uri uri = Uri.parse(uriWithQueryParameters);
            try {
                // Android throws UnsupportedOperationException for opaque URIs such as "mailto:x".
                // The list is then returned empty.
                Set<String> queryParameterKeys = uri.getQueryParameterNames();
                if (queryParameterKeys.size() != 0) {
                    for (String queryParameterKey : queryParameterKeys) {
                        // Each key appears once, and getQueryParameter returns only the first
                        // decoded value of a repeated key.
                        String value = uri.getQueryParameter(queryParameterKey);
                        queryParameters.add(new Pair<>(queryParameterKey, value));
                    }
                }
            } catch (UnsupportedOperationException e) {
                Log.e(TAG, "Exception while parsing parameters from uri" + e);
            }

        }
        return queryParameters;
    }
}
