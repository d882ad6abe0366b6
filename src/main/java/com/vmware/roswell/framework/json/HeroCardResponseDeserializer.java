/*
 * Parses the top-level card response, whose results member is deserialized through the context as
 * HCSConnectorCardResponse.HCS_CONNECTOR_CARD_RESPONSE_LIST_TYPE and added to a
 * HeroCardResponseData. Each list element therefore reaches the adapter GsonHolder registers for
 * the connector card response type.
 */
package com.vmware.roswell.framework.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.vmware.roswell.framework.model.HCSConnectorCardResponse;
import com.vmware.roswell.framework.model.HeroCardResponseData;

import java.lang.reflect.Type;
import java.util.List;

public class HeroCardResponseDeserializer implements JsonDeserializer<HeroCardResponseData> {
    private static final String RESULTS_KEY = "results";

    @Override
    public HeroCardResponseData deserialize(JsonElement json,
                                            Type typeOfT,
                                            JsonDeserializationContext context) throws JsonParseException {
        return parseResponseData(json, typeOfT, context);
    }

    public HeroCardResponseData parseResponseData(JsonElement json,
                                                  Type typeOfT,
                                                  JsonDeserializationContext context) throws JsonParseException {
        HeroCardResponseData result = null;

        // Null or non-object input yields null; an object without results yields a data object
        // with no connector responses added.
        if (json != null && json.isJsonObject()) {
            result = new HeroCardResponseData();
            JsonObject jo = json.getAsJsonObject();

            if (jo.has(RESULTS_KEY)) {
                // A results entry that is JSON null or not an object becomes a null element in the
                // list instead of an error.
                List<HCSConnectorCardResponse> connectorResponses = context.deserialize(jo.get(RESULTS_KEY), HCSConnectorCardResponse.HCS_CONNECTOR_CARD_RESPONSE_LIST_TYPE);
                result.addConnectorResponses(connectorResponses);
            }
        }

        return result;
    }
}
