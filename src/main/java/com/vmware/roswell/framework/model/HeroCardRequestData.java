/*
 * Wraps a list of per-connector card requests that Gson writes under the card_requests key.
 * Callers append with addCardRequest and read through a read-only view.
 */
package com.vmware.roswell.framework.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeroCardRequestData {

    @SerializedName("card_requests")
    private final List<HeroCardPerConnectorRequestData> cardRequests;

    public HeroCardRequestData() {
        this.cardRequests = new ArrayList<>();
    }

    public void addCardRequest(HeroCardPerConnectorRequestData request) {
        this.cardRequests.add(request);
    }

    public List<HeroCardPerConnectorRequestData> getCardRequests() {
        return Collections.unmodifiableList(cardRequests);
    }
}
