/*
 * Rebuilds a stored connector record from five optional parts: the connector definition, its
 * credentials, its base URL, and the enabled and expired flags. The connector and credentials are
 * passed back to the Gson context, so HCSConnectorDeserializer and CredentialsDeserializer do the
 * parsing, and their exceptions propagate from here.
 */
package com.vmware.roswell.framework.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.storage.HCSConnectorStorageWrapper;

import java.lang.reflect.Type;

public class HCSConnectorStorageWrapperDeserializer implements JsonDeserializer<HCSConnectorStorageWrapper> {
    @Override
    public HCSConnectorStorageWrapper deserialize(JsonElement json,
                                                  Type typeOfT,
                                                  JsonDeserializationContext context) throws JsonParseException {
        return parseStorageWrapper(json, typeOfT, context);
    }

    public HCSConnectorStorageWrapper parseStorageWrapper(JsonElement json,
                                                          Type typeOfT,
                                                          JsonDeserializationContext context) throws JsonParseException {
        // The input must be an object; any key that is missing leaves the wrapper's default for
        // that value.
        JsonObject jo = json.getAsJsonObject();

        HCSConnectorStorageWrapper wrapper = new HCSConnectorStorageWrapper();

        if (jo.has("connector_data")) {
            // A connector_data without id throws JsonParseException and fails the whole record.
            HCSConnector connector = context.deserialize(jo.get("connector_data"), HCSConnector.HCS_CONNECTOR_TYPE);
            wrapper.setConnector(connector);
        }

        if (jo.has("connector_auth")) {
            // Credentials without credentials_subtype_name come back null, and null is set; an
            // unknown subtype name throws JsonParseException.
            Credentials credentials = context.deserialize(jo.get("connector_auth"), Credentials.TYPE);
            wrapper.setCredentials(credentials);
        }

        if (jo.has("connector_base_url")) {
            wrapper.setBaseUrl(jo.get("connector_base_url").getAsString());
        }

        if (jo.has("enabled")) {
            wrapper.setEnabled(jo.get("enabled").getAsBoolean());
        }

        if (jo.has("expired")) {
            wrapper.setExpired(jo.get("expired").getAsBoolean());
        }

        return wrapper;
    }
}
