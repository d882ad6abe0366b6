/*
 * Immutable holder for a connector status, a backend status and a detail message, any of which may
 * be null. The Type constant lets Gson read it from JSON, and toString joins the three values for
 * logging.
 */
package com.vmware.roswell.framework.model;

import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Locale;

public class ConnectorStatus {

    public static final Type CONNECTOR_STATUS_TYPE = new TypeToken<ConnectorStatus>() {
    }.getType();

    private final String status;
    private final String backendStatus;
    private final String message;

    public ConnectorStatus(@Nullable String status, @Nullable String backendStatus, @Nullable String message) {
        this.status = status;
        this.backendStatus = backendStatus;
        this.message = message;
    }

    /**
     * @return The connector status.
     */
    @Nullable
    public String getStatus() {
        return status;
    }

    /**
     * @return The connector's backend status.
     */
    @Nullable
    public String getBackendStatus() {
        return backendStatus;
    }

    /**
     * @return An optional detail message describing the status.
     */
    @Nullable
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Locale.US keeps the output independent of the device locale. A null value prints as the
        // word null.
        return String.format(Locale.US, "Connector status: %s | Backend status: %s | Message: %s",
                             getStatus(), getBackendStatus(), getMessage());
    }
}
