/*
 * Writes a Credentials object as its concrete subtype, found by the name the object reports, so
 * the context serializes it with the adapter for that type.
 */
package com.vmware.roswell.framework.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.vmware.roswell.framework.auth.Credentials;
import com.vmware.roswell.framework.logging.Logger;

import java.lang.reflect.Type;

public class CredentialsSerializer implements JsonSerializer<Credentials> {

    @Override
    public JsonElement serialize(Credentials src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonElement result = null;
        if (src != null) {
            Type credentialsType = Credentials.findSubtype(src.getSubtypeName());
            if (credentialsType != null) {
                result = context.serialize(src, credentialsType);
            } else {
                Logger.warn("Unknown Credentials subtype <<%s>>", src.getSubtypeName());
            }
        }

        return result;
    }
}
