/*
 * Resolves a polymorphic Credentials value. It reads the credentials_subtype_name member, maps
 * that name to a concrete type through Credentials.findSubtype, and hands the same element back to
 * the Gson context to deserialize as that type.
 */
package com.vmware.roswell.framework.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.vmware.roswell.framework.auth.Credentials;

import java.lang.reflect.Type;

public class CredentialsDeserializer implements JsonDeserializer<Credentials> {
    @Override
    public Credentials deserialize(JsonElement json,
                                   Type typeOfT,
                                   JsonDeserializationContext context) throws JsonParseException {
        return parseCredentials(json, typeOfT, context);
    }

    public Credentials parseCredentials(JsonElement json,
                                        Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
        JsonObject jo = json.getAsJsonObject();
        Credentials result = null;
        // Without a subtype name nothing is parsed and null is returned.
        if (jo.has("credentials_subtype_name")) {
            String credentialsSubtypeName = jo.get("credentials_subtype_name").getAsString();

            Type credentialsType = Credentials.findSubtype(credentialsSubtypeName);
            if (credentialsType != null) {
                // The whole element, including the name member, goes to the concrete type's
                // adapter; an unknown name throws instead, so the enclosing parse fails.
                result = context.deserialize(json, credentialsType);
            } else {
                throw new JsonParseException("Unrecognized subtype of Credentials: " + credentialsSubtypeName);
            }
        }
        return result;
    }
}
