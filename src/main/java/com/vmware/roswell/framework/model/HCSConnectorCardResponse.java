package com.vmware.roswell.framework.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HCSConnectorCardResponse {

    public static final Type HCS_CONNECTOR_CARD_RESPONSE_TYPE = new TypeToken<HCSConnectorCardResponse>() {
    }.getType();

    public static final Type HCS_CONNECTOR_CARD_RESPONSE_LIST_TYPE = new TypeToken<List<HCSConnectorCardResponse>>(){}.getType();

    private String connectorId;
    private ConnectorStatus status;
    private List<HeroCard> cards;

    /**
     * Starts with an empty list so getCards never returns null.
     */
    public HCSConnectorCardResponse() {
        this.cards = new ArrayList<>();
    }

    /**
     *
     * @return An optional {@code String} representing the connector this response belongs to.
     */
    @Nullable
    public String getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(@Nullable String connectorId) {
        this.connectorId = connectorId;
    }

    /**
     *
     * @return An optional {@code ConnectorStatus} object representing the status of the connector.
     */
    @Nullable
    public ConnectorStatus getStatus() {
        return status;
    }

    public void setStatus(@Nullable ConnectorStatus status) {
        this.status = status;
    }

    /**
     *
     * @return A {@link List} of objects representing a full or partial
     *         list of {@link HeroCard} objects to be displayed.
     */
    @NonNull
    public List<HeroCard> getCards() {
        return Collections.unmodifiableList(cards);
    }

    /**
     * A null argument is ignored and the current cards stay. A non-null list is stored as given,
     * not copied, so later addCard calls append to the caller's list.
     */
    public void setCards(@Nullable List<HeroCard> cards) {
        if (cards != null) {
            this.cards = cards;
        }
    }

    /**
     * Null cards are dropped without error.
     */
    public void addCard(@Nullable HeroCard card) {
        if (card != null) {
            this.cards.add(card);
        }
    }
}
