/*
 * Holds an optional response id and the per-connector card responses. The add methods append to
 * the list, and getConnectorResponses returns a read-only view of it.
 */
package com.vmware.roswell.framework.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class HeroCardResponseData {

    public static final Type HERO_CARD_RESPONSE_DATA_TYPE = new TypeToken<HeroCardResponseData>() {
    }.getType();

    private String id;
    private final List<HCSConnectorCardResponse> connectorResponses;

    public HeroCardResponseData() {
        this.connectorResponses = new ArrayList<>();
    }

    @Nullable
    public String getId() {
        return id;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    /**
     *
     * @return A {@link List} containing {@code HCSConnectorCardResponse} objects. May be empty.
     */
    @NonNull
    public List<HCSConnectorCardResponse> getConnectorResponses() {
        return Collections.unmodifiableList(connectorResponses);
    }

    /**
     * A null response is ignored rather than stored, so this path adds no null to the list.
     */
    public void addConnectorResponse(@Nullable HCSConnectorCardResponse response) {
        if (response != null) {
            this.connectorResponses.add(response);
        }
    }

    /**
     * A null collection is ignored, but null elements inside a non-null collection are copied in
     * as they are.
     */
    public void addConnectorResponses(@Nullable Collection<HCSConnectorCardResponse> responses) {
        if (responses != null) {
            this.connectorResponses.addAll(responses);
        }
    }
}
