/*
 * Turns a card action JSON object into a CardAction for Gson, which reaches it through the adapter
 * GsonHolder registers for CardAction.CARD_ACTION_TYPE; deserialize only forwards to
 * parseCardAction. Every recognised key is optional and is copied into the matching setter or
 * collection of a fresh CardAction. An object with none of these keys therefore yields an empty
 * action, while null or a non-object element yields null.
 */
package com.vmware.roswell.framework.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.vmware.roswell.framework.model.CardAction;

import java.lang.reflect.Type;

public class CardActionDeserializer implements JsonDeserializer<CardAction> {
    /**
     * JSON keys read from the action object; "id" is also read inside each user_input entry.
     */
    private static final String ID_KEY = "id";
    private static final String LABEL_KEY = "label";
    private static final String URL_KEY = "url";
    private static final String HREF_KEY = "href";
    private static final String TYPE_KEY = "type";
    private static final String ACTION_KEY_KEY = "action_key";
    private static final String REQUEST_KEY = "request";
    private static final String USER_INPUT_KEY = "user_input";
    private static final String HOSTING_APPLICATION_INFORMATION_KEY = "hosting_application_information";

    @Override
    public CardAction deserialize(JsonElement json,
                                  Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
        return parseCardAction(json, typeOfT, context);
    }

    public CardAction parseCardAction(JsonElement json,
                                      Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
        CardAction result = null;

        if ((json != null) && json.isJsonObject()) {
            JsonObject jo = json.getAsJsonObject();
            result = new CardAction();

            if (jo.has(ID_KEY)) {
                result.setId(jo.get(ID_KEY).getAsString());
            }
            if (jo.has(LABEL_KEY)) {
                result.setTitle(jo.get(LABEL_KEY).getAsString());
            }
            if (jo.has(URL_KEY)) {
                // The url value must be an object, because getAsJsonObject casts it and a plain
                // string here throws ClassCastException; only its href member is kept, as the
                // target.
                JsonObject joUrl = jo.getAsJsonObject(URL_KEY);
                if (joUrl.has(HREF_KEY)) {
                    result.setTarget(joUrl.getAsJsonPrimitive(HREF_KEY).getAsString());
                }
            }
            if (jo.has(TYPE_KEY)) {
                result.setActionType(jo.get(TYPE_KEY).getAsString());
            }
            if (jo.has(ACTION_KEY_KEY)) {
                result.setActionKey(jo.get(ACTION_KEY_KEY).getAsString());
            }
            if (jo.has(REQUEST_KEY)) {
                JsonObject joRequest = jo.getAsJsonObject(REQUEST_KEY);
                // Every member of request becomes a parameter with its value read as a string,
                // e.g. {"state":"approved"} gives parameter state=approved; a nested object as a
                // value makes getAsString throw.
                for (String fieldName : joRequest.keySet()) {
                    result.putParameter(fieldName, joRequest.get(fieldName).getAsString());
                }
            }
            if (jo.has(USER_INPUT_KEY)) {
                JsonElement userInputElement = jo.get(USER_INPUT_KEY);

                // A user_input that is not an array is ignored rather than rejected.
                if (userInputElement != null && userInputElement.isJsonArray()) {
                    JsonArray userInputArray = jo.getAsJsonArray(USER_INPUT_KEY);

                    for (JsonElement element : userInputArray) {
                        // Each entry must be an object. Entries without id are skipped, and the
                        // rest are stored under their id as their whole compact JSON text, e.g.
                        // {"id":"reason","min_length":1} is kept intact under key reason.
                        JsonObject eo = element.getAsJsonObject();
                        if (eo.has(ID_KEY)) {
                            result.putExtra(eo.get(ID_KEY).getAsString(), eo.toString());
                        }
                    }
                }
            }

            if (jo.has(HOSTING_APPLICATION_INFORMATION_KEY)) {
                JsonElement hostingAppInfo = jo.get(HOSTING_APPLICATION_INFORMATION_KEY);
                // Only an array is read; each element's string value is added as a tag, in array
                // order.
                if (hostingAppInfo.isJsonArray()) {
                    for (JsonElement info : hostingAppInfo.getAsJsonArray()) {
                        String infoStr = info.getAsString();
                        result.addTag(infoStr);
                    }
                }
            }
        }

        return result;
    }
}
