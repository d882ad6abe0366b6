/*
 * Holds one cached connector entry: the connector, its credentials, its base URL and the enabled
 * and expired flags. HCSConnectorStorage keeps these entries in a map by connector id and writes
 * them out with Gson. The SerializedName keys fix the JSON property names. Changing a key constant
 * leaves entries saved under the old name unread, so the field stays null or false.
 */
package com.vmware.roswell.framework.storage;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.model.HCSConnector;

import java.lang.reflect.Type;

public class HCSConnectorStorageWrapper {

    /**
     * Annotation values must be compile-time constants, and the static final strings declared
     * below meet that rule.
     */
    @SerializedName(value = connectorDataKey)
    HCSConnector connector;

    @SerializedName(value = connectorAuthKey)
    Credentials credentials;

    @SerializedName(value = connectorBaseUrlKey)
    String baseUrl;

    /**
     * If stored JSON lacks this key, Gson leaves the field at false.
     */
    @SerializedName(value = enabledKey)
    boolean enabled;

    @SerializedName(value = expiredKey)
    boolean expired;

    public static final String connectorDataKey = "connector_data";
    public static final String connectorAuthKey = "connector_auth";
    public static final String connectorBaseUrlKey = "connector_base_url";
    public static final String enabledKey = "enabled";
    public static final String expiredKey = "expired";

    /**
     * A Type for this class that can be passed to Gson's fromJson.
     */
    public static final Type wrapperType = new TypeToken<HCSConnectorStorageWrapper>() {}.getType();

    @Nullable
    public HCSConnector getConnector() {
        return connector;
    }

    public void setConnector(@Nullable HCSConnector connector) {
            this.connector = connector;
    }

    @Nullable
    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(@Nullable Credentials credentials) {
        this.credentials = credentials;
    }

    @Nullable
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(@Nullable String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
