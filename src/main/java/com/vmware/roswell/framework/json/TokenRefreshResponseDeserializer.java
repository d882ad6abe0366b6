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

        // Result stays null unless json is non-null and json.q() holds; a null element is never
        // dereferenced.
        if (json != null && json.q()) {
            TokenRefreshResponse authRefreshResponse = null;
            JsonObject jobj = json.t();
            // A response object is built only when jobj.b("access_token") holds, so without it the
            // method returns null rather than an object with no token.
            if (jobj.b("access_token")) {
                authRefreshResponse = new TokenRefreshResponse();

                authRefreshResponse.setAccessToken(jobj.c("access_token").d());

                // The other three fields are optional and are set only when their own check holds;
                // otherwise they keep the TokenRefreshResponse defaults.
                if (jobj.b("instance_url")) {
                    authRefreshResponse.setInstanceUrl(jobj.c("instance_url").d());
                }
                if (jobj.b("id")) {
                    authRefreshResponse.setId(jobj.c("id").d());
                }
                if (jobj.b("issued_at")) {
                    authRefreshResponse.setIssuedAtEpochSeconds(jobj.c("issued_at").i());
                }
            }
            // authRefreshResponse may still be null here when the access-token check failed.
            result = authRefreshResponse;
        }
        return result;
    }
}
