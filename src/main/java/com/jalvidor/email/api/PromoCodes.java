package com.jalvidor.email.api;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a list of promo codes and converts it to and from JSON.
 */
public final class PromoCodes {

    private static final String logTag = LogTag.getLogTag() + "/Email";

    private static final String JSON_LIST_NAME = "data";

    private final List<String> promoCodes;

    public PromoCodes(final List<String> promoCodes) {
        // Copies the list, so later changes by the caller are not seen. A null list throws
        // NullPointerException.
        this.promoCodes = new ArrayList<>(promoCodes);
    }

    public synchronized String toJson() {
        final JSONObject root = new JSONObject();
        try {
            // Codes are written under the "data" key, the same key the parsing constructor reads
            // back.
            final JSONArray array = new JSONArray(this.promoCodes);
            root.put(JSON_LIST_NAME, array);
        } catch (final JSONException e) {
            // On failure the error is only logged, and the returned text is an object without the
            // "data" key.
            LogUtils.wtf(logTag, e, "Could not serialize object");
        }
        return root.toString();
    }

    /**
     * Returns an instance of {@link PromoCodes} that includes the promo codes specified in the passed
     * in json string. If the json string could not be parsed then null is returned.
     */
    public static PromoCodes fromJson(final String json) {
        final PromoCodes codes;
        try {
            // Returns null when the input is not a JSON object or has no "data" array.
            codes = new PromoCodes(json);
        } catch (final JSONException e) {
            LogUtils.warn(logTag, e, "Could not create an instance from this input: \"%s\"", json);
            return null;
        }
        return codes;
    }

    private PromoCodes(final String json) throws JSONException {
        final JSONObject root = new JSONObject(json);
        final JSONArray array = root.getJSONArray(JSON_LIST_NAME);
        // Sized to the array length so the list is filled without regrowing.
        this.promoCodes = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            this.promoCodes.add(array.getString(i));
        }
    }

}
