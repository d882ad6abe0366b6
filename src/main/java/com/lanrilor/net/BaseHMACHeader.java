package com.lanrilor.net;

import android.text.TextUtils;

import com.lanrilor.core.LanriLorDate;

import app.util2.Logger2;
import app.network.NullChecks;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Super Class Header for HMAC Authentication. This can be used to build a
 * Subclass header for messages. The Basic wrapper message ensure the messages
 * going across are appropriately signed using the HMAC standard for the
 * organization group.
 */
public abstract class BaseHMACHeader implements Serializable {

    public static final String HEADER_CACHE_CONTROL = "Cache-Control";

    public static final String HEADER_CONTENT_ENCODING = "content-encoding";

    public static final String HEADER_CONTENT_LANGUAGE = "Content-Language";

    public static final String HEADER_CONTENT_TYPE = "content-type";

    public static final String HEADER_DATE = "Date";

    public static final String HEADER_IF_MATCH = "If-Match";

    public static final String HEADER_IF_NONE_MATCH = "If-None-Match";

    public static final String HEADER_IF_MODIFIED_SINCE = "If-Modified-Since";

    public static final String HEADER_IF_UNMODIFIED_SINCE = "If-Unmodified-Since";

    public static final String HEADER_DEVICE_UID = "aw-device-uid";

    public static final String HEADER_RANGE = "Range";

    public static final String CACHE_CONTROL_NO_CACHE = "no-cache";

    public static final String HEADER_AUTH_GROUP_ID = "aw-auth-group-id";

    public static final String HEADER_AUTH_SIGNATURE_VERSION = "aw-auth-signature-version";

    public static final String HEADER_AUTH_DEVICE_UID = "aw-auth-device-uid";

    public static final String HEADER_AUTH_KEY = "aw-auth-key";

    public static final String HEADER_AUTH_SIGNATURE_METHOD = "aw-auth-signature-method";

    public static final String HEADER_AUTH_REALM = "aw-auth-realm";

    public static final String HEADER_AUTHORIZATION = "Authorization";

    public static final String AW_DATE_SERVER_TIME = "aw_date_server_time";

    public static final String BOOT_ELAPSED_TIME = "boot_elapsed_time_0";

    public static final String DATE_SERVER_TIME = "date_server_time";

    public String groupId = "";
    public String signatureVersion = "1";
    public String deviceUid = "";
    public String verb = "";
    public String deviceUidHeader = "";
    public String resource = "";
    public LanriLorDate date = null;
    public String deviceUidFormat = "aw-device-uid:%s\n";

    public String contentEncoding = "";
    public String contentLanguage = "";
    public String contentType = "";
    public String ifModifiedSince = "";
    public String ifMatch = "";
    public String ifNoneMatch = "";
    public String ifUnmodifiedSince = "";
    public String range = "";

    public BaseHMACHeader(String group, String deviceUID) {
        try {
            init(group, deviceUID);
        } catch (Exception e){
            Logger2.error("Unexpected exception in HMAC initialization.", e);
        }
    }

    public BaseHMACHeader(String group, String deviceUID,
                          String contentEncoding, String contentLanguage,
                          String contentType, String ifModifiedSince,
                          String ifMatch, String ifNoneMatch,
                          String ifUnmodifiedSince, String range) {

        try{
            init(group, deviceUID);

            this.contentEncoding = (contentEncoding == null) ? "": contentEncoding;
            this.contentLanguage = (contentLanguage == null) ? "": contentLanguage;
            this.contentType = (contentType == null) ? "": contentType;
            this.ifModifiedSince = (ifModifiedSince == null) ? "": ifModifiedSince;
            this.ifMatch = (ifMatch == null) ? "": ifMatch;
            this.ifNoneMatch = (ifNoneMatch == null) ? "": ifNoneMatch;
            this.ifUnmodifiedSince = (ifUnmodifiedSince == null) ? "": ifUnmodifiedSince;
            this.range = (range == null) ? "": range;
        } catch(Exception e) {
            Logger2.error("Unexpected exception in HMAC initialization.", e);
        }
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Build the string to sign.
     * @return A string formatted given the HMAC requirements
     */
    public String buildStringToSign() {
        String s = "";
        s += verb + "\n";
        s += contentEncoding + "\n";
        s += contentLanguage + "\n";
        s += contentType + "\n";
        s += date.formatDate() + "\n";
        s += ifModifiedSince + "\n";
        s += ifMatch + "\n";
        s += ifNoneMatch + "\n";
        s += ifUnmodifiedSince + "\n";
        s += range + "\n";
        s += deviceUidHeader;
        s += resource;
        s += getCanonicalBody();
        return s;
    }

    public abstract String getSignatureKey();

    public abstract String getAuthKey();

    /**
     * Get the headers for the message. The headers will be different depending
     * on the type of header, so the header extraction is different between
     * types. This is just a helper function to make the headers easier, by
     * adding the optional headers
     * @param serverDate The date for the message
     * @return a map of all required and optional headers
     */
    public Map<String, String> getHeaders(Date serverDate) {
        Map<String, String> headers = new HashMap<>();

        date = new LanriLorDate(serverDate);

        headers.put(HEADER_AUTH_SIGNATURE_VERSION, signatureVersion);
        headers.put(HEADER_AUTH_SIGNATURE_METHOD, "HMAC-SHA256");
        headers.put(HEADER_AUTH_REALM, "device");
        headers.put(HEADER_DEVICE_UID, deviceUid);
        headers.put(HEADER_AUTH_DEVICE_UID, deviceUid);
        headers.put(HEADER_AUTH_GROUP_ID, groupId);
        headers.put(HEADER_DATE, date.formatDate());

        headers.put(HEADER_AUTHORIZATION, getAuthorization());
        headers.put(HEADER_AUTH_KEY, getAuthKey());

        if(!TextUtils.isEmpty(ifNoneMatch)){
            headers.put(HEADER_IF_NONE_MATCH, ifNoneMatch);
        }

        if(!TextUtils.isEmpty(contentType)){
            headers.put(HEADER_CONTENT_TYPE, contentType);
        }

        if(!TextUtils.isEmpty(contentEncoding)){
            headers.put(HEADER_CONTENT_ENCODING, contentEncoding);
        }

        if(!TextUtils.isEmpty(contentLanguage)){
            headers.put(HEADER_CONTENT_LANGUAGE, contentLanguage);
        }

        if(!TextUtils.isEmpty(ifMatch)){
            headers.put(HEADER_IF_MATCH, ifMatch);
        }

        if(!TextUtils.isEmpty(ifUnmodifiedSince)){
            headers.put(HEADER_IF_UNMODIFIED_SINCE, ifUnmodifiedSince);
        }

        if(!TextUtils.isEmpty(range)){
            headers.put(HEADER_RANGE, range);
        }

        if(!TextUtils.isEmpty(ifModifiedSince)){
            headers.put(HEADER_IF_MODIFIED_SINCE, ifModifiedSince);
        } else {
            headers.put(HEADER_CACHE_CONTROL, CACHE_CONTROL_NO_CACHE);
        }

        return headers;
    }


    /**
     * Retrieve the signature body of the given message. The body will be
     * different for different message types.
     * @return a flat string representation of the body suitable for signing.
     */
    public abstract String getSignatureBody();

    public abstract String getAuthorization();

    public abstract String getCanonicalBody();

    public void init(String group, String deviceUID) {
        NullChecks.checkStringNotNull(group);

        // Default to an empty string if the group ID is null
        this.groupId = (group == null) ? "" : group;

        this.deviceUid = deviceUID;
        this.deviceUidHeader = String.format(deviceUidFormat, deviceUID);
    }

    public abstract void setBody(final Object data);

    public abstract void setRequestData(final Object key, final String value);

    public abstract void setHeader(String key, String value);

    public void setResource(String resource){
        this.resource = (resource == null) ? "" : resource;
    }

    public void setVerb(String verb){
        this.verb = (verb == null) ? "" : verb;
    }

    /**
     * Does the message have a body portion (aka JSON body)
     * 
     * @return the true if the body exists
     */
    public abstract boolean hasBody();

}
