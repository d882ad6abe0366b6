/*
 * Builds one connector's card response from three optional parts: the connector id, its card list
 * and its status. Cards and status are not read here. They are handed to the Gson context, which
 * picks adapters from HeroCard.HERO_CARD_LIST_TYPE and ConnectorStatus.CONNECTOR_STATUS_TYPE, so
 * any change to those formats belongs in the adapters GsonHolder registers for them.
 */
package com.vmware.roswell.framework.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.vmware.roswell.framework.model.ConnectorStatus;
import com.vmware.roswell.framework.model.HCSConnectorCardResponse;
import com.vmware.roswell.framework.model.HeroCard;

import java.lang.reflect.Type;
import java.util.List;

public class HCSConnectorCardResponseDeserializer implements JsonDeserializer<HCSConnectorCardResponse> {
    private static final String CONNECTOR_ID_KEY = "connector_id";
    private static final String CARDS_KEY = "cards";
    private static final String CONNECTOR_STATUS_KEY = "connector_status";

    @Override
    public HCSConnectorCardResponse deserialize(JsonElement json,
                                                Type typeOfT,
                                                JsonDeserializationContext context) throws JsonParseException {
        return parseCardResponse(json, typeOfT, context);
    }

    public HCSConnectorCardResponse parseCardResponse(JsonElement json,
                                                      Type typeOfT,
                                                      JsonDeserializationContext context) throws JsonParseException {
        HCSConnectorCardResponse result = null;

        // Null or non-object input yields null instead of an exception; an empty object yields an
        // empty response.
        if (json != null && json.isJsonObject()) {
            result = new HCSConnectorCardResponse();
            JsonObject jo = json.getAsJsonObject();

            if (jo.has(CONNECTOR_ID_KEY)) {
                result.setConnectorId(jo.get(CONNECTOR_ID_KEY).getAsString());
            }

            if (jo.has(CARDS_KEY)) {
                // The whole cards value is deserialized in one call as the list type, so it must
                // be a JSON array whose elements fit that type's element adapter.
                List<HeroCard> cards = context.deserialize(jo.get(CARDS_KEY), HeroCard.HERO_CARD_LIST_TYPE);

                result.setCards(cards);
            }

            if (jo.has(CONNECTOR_STATUS_KEY)) {
                // A status object that lacks some keys still produces a ConnectorStatus, with null
                // for each missing value.
                result.setStatus((ConnectorStatus) context.deserialize(jo.get(CONNECTOR_STATUS_KEY), ConnectorStatus.CONNECTOR_STATUS_TYPE));
            }
        }

        return result;
    }
}
