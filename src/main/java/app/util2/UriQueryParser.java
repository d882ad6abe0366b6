/*
 * Turns the query part of a URL string into a list of name-value pairs using Android's Uri parser.
 */
package app.util2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.archive.Pair2;

public final class UriQueryParser {
    public static final String TAG = "UriUtility";

    public static List<Pair2<String, String>> parseQueryParameters(String url) {
        List<Pair2<String, String>> parameters = new ArrayList();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);

            try {
                Set<String> set = uri.getQueryParameterNames();
                if (set.size() != 0) {
                    Iterator iterator = set.iterator();

                    while(iterator.hasNext()) {
                        String key = (String)iterator.next();
                        parameters.add(new Pair2(key, uri.getQueryParameter(key)));
                    }
                }
            } catch (UnsupportedOperationException e) {
                Log.e("UriUtility", "Exception while parsing parameters from uri" + e);
            }

            return parameters;
        } else {
            return parameters;
        }
    }

}
