/*
 * Turns a JSON object into a VarAuthFlow for gson. The optional name member becomes the flow name,
 * and the optional operations member is handed back to gson to build a list of VarAuthOperation. A
 * missing name gives null, and missing operations give an empty list. Input that is not a JSON
 * object, including null, yields null rather than an exception.
 */
package com.vmware.roswell.framework.auth.vauth;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * Helper class to `gson` to deserialize a {@code VarAuthFlow} from JSON.
 *
 */
public class VarAuthFlowDeserializer implements JsonDeserializer {

    private static final String NAME_KEY = "name";
    private static final String OPERATIONS_KEY = "operations";

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return parseFlow(json, typeOfT, context);
    }

    public VarAuthFlow parseFlow(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        VarAuthFlow result = null;
        if (json != null && json.isJsonObject()) {
            JsonObject flowObj = json.getAsJsonObject();
            // getAsString expects a JSON primitive here; an object or array under name makes gson
            // throw.
            String name = flowObj.has(NAME_KEY) ? flowObj.get(NAME_KEY).getAsString() : null;
            // OPERATION_LIST_TYPE carries the generic element type, so gson builds
            // VarAuthOperation elements rather than untyped maps.
            List<VarAuthOperation> operations = flowObj.has(OPERATIONS_KEY)
                    ? (List<VarAuthOperation>) context.deserialize(flowObj.get(OPERATIONS_KEY),
                                                              VarAuthOperation.OPERATION_LIST_TYPE)
                    : Collections.<VarAuthOperation>emptyList();
            result = new VarAuthFlow(name, operations);
        }
        return result;
    }
}
