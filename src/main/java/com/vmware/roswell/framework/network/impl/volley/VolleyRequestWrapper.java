/*
 * Adapts a RequestRecord into a Volley Request whose result is a ResponseRecord. The constructor
 * maps the record's method name to a Volley method code. Volley then reads headers, parameters,
 * body, content type and priority from the record through the overridden getters while it sends. A
 * raw response that parses is wrapped in VolleyResponseRecord and handed to the success listener,
 * and the error listener is held by the Volley superclass.
 */
package com.vmware.roswell.framework.network.impl.volley;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.vmware.roswell.framework.network.RequestRecord;
import com.vmware.roswell.framework.network.ResponseRecord;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class VolleyRequestWrapper extends Request<ResponseRecord> {

    /**
     * Lookup is case-sensitive, so only upper-case method names are found.
     */
    private static final Map<String, Integer> METHOD_CODES =
            new HashMap<String, Integer>();

    static {
        METHOD_CODES.put("DELETE", Request.Method.DELETE);
        METHOD_CODES.put("GET", Request.Method.GET);
        METHOD_CODES.put("HEAD", Request.Method.HEAD);
        METHOD_CODES.put("OPTIONS", Request.Method.OPTIONS);
        METHOD_CODES.put("PATCH", Request.Method.PATCH);
        METHOD_CODES.put("POST", Request.Method.POST);
        METHOD_CODES.put("PUT", Request.Method.PUT);
        METHOD_CODES.put("TRACE", Request.Method.TRACE);
    }

    private final RequestRecord requestRecord;
    private final Response.Listener<ResponseRecord> listener;

    public VolleyRequestWrapper(@NonNull RequestRecord reqRec,
                                @NonNull Response.Listener<ResponseRecord> listener,
                                @NonNull Response.ErrorListener errorListener) {
        super(methodCode(reqRec.getMethod()), reqRec.getUrl(), errorListener);
        this.requestRecord = reqRec;
        this.listener = listener;
    }

    private static int methodCode(String method) {
        // Names not in the table, including null and lower-case spellings such as "get", map to
        // -1.
        return (METHOD_CODES.containsKey(method)) ? METHOD_CODES.get(method) : -1;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        byte[] ret;

        // With no service name, Volley's default body is used, which form-encodes getParams (the
        // record's query parameters); otherwise the body is the service name's UTF-8 bytes and the
        // parameters are left out of the body.
        if (TextUtils.isEmpty(requestRecord.getServiceName())) {
            ret = super.getBody();
        } else {
            try {
                ret = requestRecord.getServiceName().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

                // This really shouldn't happen since we're using the "required" encoding for
                // getBytes, but we may as well do something.
                ret = new byte[0];
            }
        }

        return ret;
    }

    @Override
    protected Response<ResponseRecord> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<ResponseRecord> retVal;
        try {
            // Any exception while wrapping or parsing the cache headers becomes a ParseError,
            // which Volley passes to the error listener instead of the success listener.
            retVal = Response.success((ResponseRecord) new VolleyResponseRecord(networkResponse),
                    HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (Exception e) {
            retVal = Response.error(new ParseError(networkResponse));
        }
        return retVal;
    }

    @Override
    @VisibleForTesting
    public void deliverResponse(ResponseRecord response) {
        // Delegates so that tests can drive the success listener through deliverToListener
        // directly.
        deliverToListener(response);
    }

    @VisibleForTesting
    public void deliverToListener(ResponseRecord response) {
        this.listener.onResponse(response);
    }

    @Override
    public Priority getPriority() {
        Priority ret;
        // Record priority 2 gives LOW and 8 gives HIGH, while 0, 5 or any other value gives
        // NORMAL; Volley orders queued requests by this value.
        switch (requestRecord.getPriority()) {
            case 2:
                ret = Priority.LOW;
                break;
            case 8:
                ret = Priority.HIGH;
                break;
            default:
                ret = Priority.NORMAL;
                break;
        }
        return ret;
    }

    /**
     * Returns the content type of the POST or PUT body.
     */
    @Override
    public String getBodyContentType() {
        String ret = requestRecord.getContentType();
        // A null or empty record content type falls back to JSON.
        return TextUtils.isEmpty(ret) ? "application/json" : ret;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the record's header map, including the X-Request-ID added in execute, each time
        // Volley asks for it.
        return requestRecord.getHeaders();
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // These are the record's query parameters; Volley's default body encodes them when there
        // is no service name.
        return requestRecord.getQueryParams();
    }

}
