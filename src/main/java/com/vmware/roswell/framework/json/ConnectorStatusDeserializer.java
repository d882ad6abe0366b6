/*
 * Builds a ConnectorStatus from a status object for Gson; deserialize forwards to
 * parseConnectorStatus, which reads three optional string members and passes them to the
 * ConnectorStatus constructor in a fixed order.
 */
package com.vmware.roswell.framework.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.vmware.roswell.framework.model.ConnectorStatus;

import java.lang.reflect.Type;

public class ConnectorStatusDeserializer implements JsonDeserializer<ConnectorStatus> {
    private static final String STATUS_KEY = "status";
    private static final String BACKEND_STATUS_KEY = "backend_status";
    private static final String CONNECTOR_MESSAGE_KEY = "connector_message";

    @Override
    public ConnectorStatus deserialize(JsonElement json,
                                       Type typeOfT,
                                       JsonDeserializationContext context) throws JsonParseException {
        return parseConnectorStatus(json, typeOfT, context);
    }

    public ConnectorStatus parseConnectorStatus(JsonElement json,
                                                Type typeOfT,
                                                JsonDeserializationContext context) throws JsonParseException {
        // There is no null or type check here, so a non-object element makes getAsJsonObject throw
        // IllegalStateException.
        JsonObject jo = json.getAsJsonObject();

        // A missing key becomes null, so {"status":"ok"} yields ConnectorStatus("ok", null, null);
        // a key present with a JSON null value counts as present, and getAsString then throws.
        String status = jo.has(STATUS_KEY) ? jo.get(STATUS_KEY).getAsString() : null;
        String backendStatus = jo.has(BACKEND_STATUS_KEY) ? jo.get(BACKEND_STATUS_KEY).getAsString() : null;
        String connectorMessage = jo.has(CONNECTOR_MESSAGE_KEY) ? jo.get(CONNECTOR_MESSAGE_KEY).getAsString() : null;
        return new ConnectorStatus(status, backendStatus, connectorMessage);
    }

}
