/*
 * Writes a stored connector record as the object HCSConnectorStorageWrapperDeserializer reads.
 * connector_data, connector_auth and connector_base_url are written when available, and the
 * enabled and expired flags always. The connector goes through the context by its runtime class,
 * and the credentials are written as their concrete subtype.
 */
package com.vmware.roswell.framework.json;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.storage.HCSConnectorStorageWrapper;

import java.lang.reflect.Type;

public class HCSConnectorStorageWrapperSerializer implements JsonSerializer<HCSConnectorStorageWrapper> {
    @Override
    public JsonElement serialize(HCSConnectorStorageWrapper src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonElement result = null;

        if (src != null) {
            String connectorId = null;

            JsonObject jo = new JsonObject();

            HCSConnector connector = src.getConnector();
            // The connector is handled first so that its id is known for the warning below; with
            // no connector, the warning shows a null id.
            if (connector != null) {
                connectorId = connector.getId();
                jo.add("connector_data", context.serialize(connector));
            }

            Credentials credentials = src.getCredentials();
            if (credentials != null) {
                // Credentials are serialized as the subtype found by name; for an unknown subtype
                // only a warning is logged and connector_auth is left out, so the record reloads
                // without credentials.
                Type credentialsType = Credentials.findSubtype(credentials.getSubtypeName());
                if (credentialsType != null) {
                    jo.add("connector_auth", context.serialize(credentials, credentialsType));
                } else {
                    Logger.warn("Unknown Credentials object type <<%s>> for connector with ID '%s'", credentials.getSubtypeName(), connectorId);
                }
            }

            String baseUrl = src.getBaseUrl();
            if (!TextUtils.isEmpty(baseUrl)) {
                jo.addProperty("connector_base_url", baseUrl);
            }

            jo.addProperty("enabled", src.isEnabled());
            jo.addProperty("expired", src.isExpired());

            result = jo;
        }

        return result;
    }
}
