package com.vmware.roswell.framework.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.vmware.roswell.framework.model.TokenRefreshResponse;

import java.lang.reflect.Type;

/**
 * Custom Gson deserializer for TokenRefreshResponse objects.
 */
public class TokenRefreshResponseDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(
        JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {

        return parseTokenRefreshResponse(json, typeOfT, context);
    }

    /**
     * Attempts to parse the supplied JsonElement as a TokenRefreshResponse.
     * <p/>
     * Returns null if the element is not a JSON object or has no access token.
     * <p/>
     * This method might throw JsonParseException in the case of unexpected JSON.  Callers should
     * be prepared to catch and handle exceptions.
     */
    public TokenRefreshResponse parseTokenRefreshResponse(
        JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {

        TokenRefreshResponse result = null;

        // Result stays null unless json is non-null and json.isJsonObject() holds; a null element is never
        // dereferenced.
        if (json != null && json.isJsonObject()) {
            TokenRefreshResponse authRefreshResponse = null;
            JsonObject jobj = json.getAsJsonObject();
            // A response object is built only when jobj.has("access_token") holds, so without it the
            // method returns null rather than an object with no token.
            if (jobj.has("access_token")) {
                authRefreshResponse = new TokenRefreshResponse();

                authRefreshResponse.setAccessToken(jobj.get("access_token").getAsString());

                // The other three fields are optional and are set only when their own check holds;
                // otherwise they keep the TokenRefreshResponse defaults.
                if (jobj.has("instance_url")) {
                    authRefreshResponse.setInstanceUrl(jobj.get("instance_url").getAsString());
                }
                if (jobj.has("id")) {
                    authRefreshResponse.setId(jobj.get("id").getAsString());
                }
                if (jobj.has("issued_at")) {
                    authRefreshResponse.setIssuedAtEpochSeconds(jobj.get("issued_at").getAsLong());
                }
            }
            // authRefreshResponse may still be null here when the access-token check failed.
            result = authRefreshResponse;
        }
        return result;
    }
}
