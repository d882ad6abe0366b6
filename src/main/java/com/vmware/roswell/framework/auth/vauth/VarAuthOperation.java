/*
 * Holds one step of an authentication flow: the request URL, HTTP method, body, content type and
 * whether the step requires auth. It also carries VarAuthProperty sets for headers, body values
 * and cookies, plus single token and session properties. Public getters read the values, and
 * package-private setters let code in this package fill them. The set getters return read-only
 * views, or null while unset. OPERATION_LIST_TYPE is the type the flow deserializer passes to gson
 * for an operations array.
 */
package com.vmware.roswell.framework.auth.vauth;

import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Describes an operation involved in the VarAuth flow, which is a sequence of
 * operations performed for the necessary steps of authentication.
 *
 */
public class VarAuthOperation {

    public static final Type OPERATION_TYPE = new TypeToken<VarAuthOperation>() {}.getType();
    /**
     * An anonymous TypeToken subclass keeps the generic element type, which
     * List<VarAuthOperation>.class cannot express.
     */
    public static final Type OPERATION_LIST_TYPE = new TypeToken<List<VarAuthOperation>>() {}
            .getType();

    // URL to invoke, Http Method to invoke it with, Properties are arguments that need to be passed
    // into the request/response etc.
    private String url;
    private String httpMethod;
    private String body;
    /**
     * Form encoding is the default when nothing sets it; setContentType(null) makes it null.
     */
    private String contentType = "application/x-www-form-urlencoded";
    private boolean requiresAuth;
    private Set<VarAuthProperty> headerProperties;
    private Set<VarAuthProperty> bodyProperties;
    private VarAuthProperty tokenProperty;
    private Set<VarAuthProperty> cookieProperties;
    private VarAuthProperty sessionProperty;

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getHttpMethod() {
        return httpMethod;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    @Nullable
    public String getContentType() {
        return contentType;
    }

    /**
     * False unless set.
     */
    public boolean isRequiresAuth() {
        return requiresAuth;
    }

    @Nullable
    public Set<VarAuthProperty> getHeaderProperties() {
        // The view wraps the set held at call time. A later setter swaps in a new set, so an
        // earlier view keeps the old contents.
        return headerProperties == null ? null : Collections.unmodifiableSet(headerProperties);
    }

    @Nullable
    public Set<VarAuthProperty> getBodyProperties() {
        return bodyProperties == null ? null : Collections.unmodifiableSet(bodyProperties);
    }

    @Nullable
    public VarAuthProperty getTokenProperty() {
        return tokenProperty;
    }

    @Nullable
    public Set<VarAuthProperty> getCookieProperties() {
        return cookieProperties == null ? null : Collections.unmodifiableSet(cookieProperties);
    }

    @Nullable
    public VarAuthProperty getSessionProperty() {
        return sessionProperty;
    }

    void setUrl(@Nullable String url) {
        this.url = url;
    }

    void setHttpMethod(@Nullable String httpMethod) {
        this.httpMethod = httpMethod;
    }

    void setBody(@Nullable String body) {
        this.body = body;
    }

    void setContentType(@Nullable String contentType) {
        this.contentType = contentType;
    }

    void setRequiresAuth(boolean requiresAuth) {
        this.requiresAuth = requiresAuth;
    }

    /**
     * Copies the given set, so later changes to the caller's set do not reach this operation. Null
     * is ignored and keeps the current set, while the single-property setters store null.
     */
    void setHeaderProperties(@Nullable Set<VarAuthProperty> headerProperties) {
        if (headerProperties != null) {
            this.headerProperties = new HashSet<VarAuthProperty>(headerProperties);
        }
    }

    void setBodyProperties(@Nullable Set<VarAuthProperty> bodyProperties) {
        if (bodyProperties != null) {
            this.bodyProperties = new HashSet<VarAuthProperty>(bodyProperties);
        }
    }

    /**
     * Unlike the set setters, null here clears the value.
     */
    void setTokenProperty(@Nullable VarAuthProperty tokenProperty) {
        this.tokenProperty = tokenProperty;
    }

    void setCookieProperties(@Nullable Set<VarAuthProperty> cookieProperties) {
        if (cookieProperties != null) {
            this.cookieProperties = new HashSet<VarAuthProperty>(cookieProperties);
        }
    }

    void setSessionProperty(@Nullable VarAuthProperty sessionProperty) {
        this.sessionProperty = sessionProperty;
    }
}
