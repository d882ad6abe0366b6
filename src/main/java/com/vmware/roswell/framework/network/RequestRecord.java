/*
 * Mutable description of one outgoing request: an id fixed at construction, method, URL, body,
 * priority, connector and service names, headers, query parameters and an ordered set of
 * authorizers. Header and query maps are created lazily and copied when set, and getters hand out
 * read-only views or copies, so callers change them only through the put and set methods.
 * getFullUrl joins the URL and query parameters for GET and HEAD only.
 */
package com.vmware.roswell.framework.network;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RequestRecord {

    /**
     * Keeps insertion order and drops an authorizer equal to one already added.
     */
    private final Set<RequestAuthorizer> authorizers = new LinkedHashSet<>();

    private final String requestId;
    private String body;
    /**
     * Any int is accepted; there is no range check against the RequestConstants levels.
     */
    private int priority = RequestConstants.PRIORITY_NORMAL;
    private String method = RequestConstants.METHOD_GET;
    private String url;
    private String connectorId;
    private String serviceName;
    private Map<String, String> headers;
    private Map<String, String> queryParams;

    public RequestRecord() {
        this.requestId = UUID.randomUUID().toString();
    }

    /**
     * @param sequence An object whose hashCode will be added as the request sequence.
     */
    public RequestRecord(@Nullable String prefix, @Nullable Object sequence) {
        // Example: prefix "feed" and a sequence whose hashCode is 255 give "feed-ff"; a null
        // sequence gives "feed-0", and a null prefix is concatenated as the text "null".
        this.requestId = prefix + "-" +
                (sequence == null ? "0" : Integer.toHexString(sequence.hashCode()));
    }

    /**
     * Stores the id as given, with no format or null check.
     */
    public RequestRecord(@Nullable String requestId) {
        this.requestId = requestId;
    }

    @NonNull
    public String getRequestId() {
        return requestId;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    public void setBody(@Nullable String body) {
        this.body = body;
    }

    @NonNull
    public String getMethod() {
        return method;
    }

    public void setMethod(@NonNull String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Nullable
    public String getFullUrl() {
        String fullUrl = null;
        // Query parameters are appended only for GET and HEAD; for any other method the URL is
        // returned unchanged and the parameters are left out of it.
        if (RequestConstants.METHOD_GET.equals(getMethod())
                || RequestConstants.METHOD_HEAD.equals(getMethod())) {
            Uri uri = Uri.parse(getUrl());
            if (uri != null) {
                Uri.Builder builder = uri.buildUpon();
                Map<String, String> paramsMap = getQueryParams();
                if (paramsMap != null) {
                    for (String paramKey : paramsMap.keySet()) {
                        builder.appendQueryParameter(paramKey, getQueryParam(paramKey));
                    }
                }
                fullUrl = builder.build().toString();
            }
        } else {
            fullUrl = getUrl();
        }
        return fullUrl;
    }

    @Nullable
    public String getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(@Nullable String connectorId) {
        this.connectorId = connectorId;
    }

    @Nullable
    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(@Nullable String serviceName) {
        this.serviceName = serviceName;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Nullable
    public Map<String, String> getHeaders() {
        // Read-only view over the live map, so later putHeader calls show through it; null until a
        // header is set.
        return headers == null
                ? null
                : Collections.unmodifiableMap(headers);
    }

    public void setHeaders(@Nullable Map<String, String> headers) {
        if (headers == null) {
            this.headers = null;
        } else {
            // Copied, so later changes to the caller's map do not reach this record.
            this.headers = new HashMap<>(headers);
        }
    }

    public void setContentType(@Nullable String contentType) {
        putHeader(RequestConstants.HEADER_CONTENT_TYPE, contentType);
    }

    @Nullable
    public String getContentType() {
        return getHeader(RequestConstants.HEADER_CONTENT_TYPE);
    }

    @Nullable
    public Map<String, String> getQueryParams() {
        return queryParams == null
                ? null
                : Collections.unmodifiableMap(queryParams);
    }

    public void setQueryParams(@Nullable Map<String, String> queryParams) {
        if (queryParams == null) {
            this.queryParams = null;
        } else {
            this.queryParams = new HashMap<>(queryParams);
        }
    }

    @Nullable
    public String getHeader(@NonNull String headerName) {
        return headers == null
                ? null
                : headers.get(headerName);
    }

    public void putHeader(@NonNull String name, @Nullable String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        // A null value is stored as a mapping, not treated as a removal.
        headers.put(name, value);
    }

    @Nullable
    public String getQueryParam(@NonNull String paramName) {
        return queryParams == null
                ? null
                : queryParams.get(paramName);
    }

    public void putQueryParam(@NonNull String name, @Nullable String value) {
        if (queryParams == null) {
            queryParams = new HashMap<>();
        }
        queryParams.put(name, value);
    }

    @NonNull
    public List<RequestAuthorizer> getAuthorizers() {
        // Returns a fresh list each time; changing it does not change this record.
        return new ArrayList<>(authorizers);
    }

    public void addAuthorizer(@Nullable RequestAuthorizer requestAuthorizer) {
        if (requestAuthorizer != null) {
            authorizers.add(requestAuthorizer);
        }
    }

    public void setAuthorizers(@Nullable Collection<RequestAuthorizer> authorizers) {
        // Clearing first makes this a replace; a null argument leaves the set empty, which is how
        // clearAuthorizers works.
        this.authorizers.clear();
        if (authorizers != null) {
            this.authorizers.addAll(authorizers);
        }
    }

    public void clearAuthorizers() {
        setAuthorizers((Collection<RequestAuthorizer>) null);
    }

}
