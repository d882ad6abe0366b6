package com.jalvidor.unified.providers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paging parameters of a list query: how many rows to load (-1 for all of them) and whether the
 * provider may go to the network for more. The conversation loader appends them to its URI as the
 * "listParams" query parameter, serialised as JSON.
 */
public class ListParams {

    public static final String LIMIT_KEY = "limit";
    public static final String USE_NETWORK_KEY = "use-network";

    public final int limit;
    public final boolean useNetwork;

    public ListParams(int limit, boolean useNetwork) {
        this.limit = limit;
        this.useNetwork = useNetwork;
    }

    /** The parameters as a JSON object's text, or null if they cannot be written. */
    public String serialize() {
        try {
            final JSONObject json = new JSONObject();
            json.put(LIMIT_KEY, limit);
            json.put(USE_NETWORK_KEY, useNetwork);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
