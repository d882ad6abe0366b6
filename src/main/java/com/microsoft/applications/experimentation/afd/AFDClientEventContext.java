/*
 * Holds the details of one event: expiry time, client id, flighting version, impression id, a copy
 * of the request headers, and parameters parsed from a query string. The constructor first sets
 * defaults and then overwrites them with its arguments. It parses the query during construction.
 * The getters return the internal maps themselves, so a caller's edits to them change this object.
 */
package com.microsoft.applications.experimentation.afd;

import host.observability.app.analytics.base.TraceLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Provides structure for an event occurred in AFD SDK. 
 *
 */
public class AFDClientEventContext {
    //Log Mgr Tag
    private static final String TAG = "["+ "AFD"+"]:"+ AFDClientEventContext.class.getSimpleName().toUpperCase();

    private boolean configUpdatedFromAFD;
    private long expireTimeInSec;
    private long flightingVersion;

    private String clientId;
    private String impressionId;
    private HashMap<String, String> requestHeaders;
    private HashMap<String, String> requestParameters;

    public AFDClientEventContext(long expireTimeInSec, String clientId, String requestQuery,
            HashMap<String, String> requestHeaders, boolean configUpdatedFromAFD, long flightingVersion,
            String impressionId) {
        this.expireTimeInSec = 0;
        this.clientId = "";
        this.configUpdatedFromAFD = false;
        // This map must exist before parseQuery fills it below. Otherwise the put calls would hit
        // a null field.
        this.requestParameters = new HashMap<String, String>();
        this.flightingVersion = 0;
        this.impressionId = "";

        this.configUpdatedFromAFD = configUpdatedFromAFD;
        this.clientId = clientId;
        // Copies the caller's map, so later changes to the argument do not reach this object. A
        // null map throws NullPointerException here.
        this.requestHeaders = new HashMap<String, String>(requestHeaders);
        this.expireTimeInSec = expireTimeInSec;

        // A null or empty query skips parsing and leaves requestParameters empty.
        if(requestQuery != null && !requestQuery.isEmpty()) {
        parseQuery(requestQuery);
        }
		
		this.flightingVersion = flightingVersion;
        this.impressionId = impressionId;
    }

    private void parseQuery(String requestQueryString) {
        // Splits on '&' and then '='. For example, "a=1&b&clientid=x&c=%20" gives {a:"1", b:"",
        // c:" "}. "a=" also yields "" because split drops trailing empty strings. A pair such as
        // "a=b=c" splits into three pieces and is dropped.
        String[] allKeyValuePairs = requestQueryString.split("&");
        for (String currKeyValuePair : allKeyValuePairs) {
            String[] singleKeyValuePair = currKeyValuePair.split("=");
            // The clientid key is never stored as a parameter; the client id comes only from the
            // constructor argument.
            if (!singleKeyValuePair[0].equals("clientid")) {
                if (singleKeyValuePair.length == 2) {
                    try {
                        requestParameters.put(singleKeyValuePair[0],
                                URLDecoder.decode(singleKeyValuePair[1], "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        // If decoding is unavailable, the raw, still-encoded value is stored
                        // instead.
                        TraceLogger.warn(TAG, "UTF-8 url encoding not supported. Encoded query parameter value will be used.", e);
                        requestParameters.put(singleKeyValuePair[0], singleKeyValuePair[1]);
                    }
                } else if (singleKeyValuePair.length == 1) {
                    // Parameter without a value
                    requestParameters.put(singleKeyValuePair[0], "");
                }
            }
        }
    }

    public String getClientId() {
        return clientId;
    }

    public long getExpireTimeInSec() {
        return expireTimeInSec;
    }

    public long getFlightingVersion() {
        return flightingVersion;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public HashMap<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public HashMap<String, String> getRequestParameters() {
        return requestParameters;
    }

    public boolean isConfigUpdatedFromAFD() {
        return configUpdatedFromAFD;
    }
}
