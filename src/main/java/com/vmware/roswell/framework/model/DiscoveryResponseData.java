package com.vmware.roswell.framework.model;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to represent a list of connectors.
 *
 */
public class DiscoveryResponseData {

    public static final Type DISCOVERY_RESPONSE_DATA_TYPE = new TypeToken<DiscoveryResponseData>() {
    }.getType();

    private final List<HCSConnector> connectors = new ArrayList<>();

    /**
     * Null connectors are not filtered out.
     */
    public void addConnector(HCSConnector connector) {
        connectors.add(connector);
    }

    /**
     *
     * @return A {@link List} containing the {@link HCSConnector} objects.
     */
    @NonNull
    public List<HCSConnector> getConnectors() {
        // Returns the live list rather than a copy, so callers can add or remove connectors
        // directly.
        return connectors;
    }
}
