/*
 * Reads a discovery response by collecting every connector in _embedded.connectors, in array
 * order, into a DiscoveryResponseData. Each element goes through the context as
 * HCSConnector.HCS_CONNECTOR_TYPE, which GsonHolder maps to HCSConnectorDeserializer.
 */
package com.vmware.roswell.framework.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.vmware.roswell.framework.model.DiscoveryResponseData;
import com.vmware.roswell.framework.model.HCSConnector;

import java.lang.reflect.Type;

public class DiscoveryResponseDeserializer implements JsonDeserializer<DiscoveryResponseData> {
    @Override
    public DiscoveryResponseData deserialize(JsonElement json,
                                              Type typeOfT,
                                              JsonDeserializationContext context) throws JsonParseException {
        return parseDiscoveryResponse(json, typeOfT, context);
    }

    public DiscoveryResponseData parseDiscoveryResponse(JsonElement json,
                                                        Type typeOfT,
                                                        JsonDeserializationContext context) throws JsonParseException {
        DiscoveryResponseData result = new DiscoveryResponseData();
        JsonObject jo = json.getAsJsonObject();
        // The document must hold an _embedded object containing a connectors array; if either
        // member is missing, the following dereference throws.
        JsonObject embedded = jo.getAsJsonObject("_embedded");
        JsonArray connectorArray = embedded.getAsJsonArray("connectors");

        for (JsonElement el : connectorArray) {
            // A connector without an id makes HCSConnectorDeserializer throw JsonParseException,
            // which aborts the whole response instead of skipping that entry.
            HCSConnector card = context.deserialize(el, HCSConnector.HCS_CONNECTOR_TYPE);
            result.addConnector(card);
        }

        return result;
    }
}
