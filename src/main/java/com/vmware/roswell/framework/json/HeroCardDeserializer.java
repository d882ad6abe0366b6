/*
 * Builds a HeroCard from a card object. Its id becomes the title, its name the description, and
 * its creation_date the timestamp in epoch milliseconds. The whole card JSON, pretty-printed by
 * the shared Gson, is stored as the url value.
 */
package com.vmware.roswell.framework.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.vmware.roswell.framework.etc.TimestampFormatter;
import com.vmware.roswell.framework.model.HeroCard;

import java.lang.reflect.Type;
import java.util.Date;

public class HeroCardDeserializer implements JsonDeserializer<HeroCard> {
    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";
    private static final String CREATION_DATE_KEY = "creation_date";

    @Override
    public HeroCard deserialize(JsonElement json,
                                 Type typeOfT,
                                 JsonDeserializationContext context) throws JsonParseException {
        return parseHeroCard(json, typeOfT, context);
    }

    public HeroCard parseHeroCard(JsonElement json,
                                  Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
        // toJson on a JsonElement only writes the tree out, so the card adapters are not entered
        // again.
        Gson gson = GsonHolder.getGson();

        JsonObject jo = json.getAsJsonObject();

        HeroCard result = new HeroCard();

        if (jo.has(ID_KEY)) {
            result.setTitle(jo.get(ID_KEY).getAsString());
        }

        if (jo.has(NAME_KEY)) {
            result.setDescription(jo.get(NAME_KEY).getAsString());
        }

        if (jo.has(CREATION_DATE_KEY)) {
            // When parseTimestamp returns null the timestamp is left unset; otherwise getTime
            // stores milliseconds since the epoch.
            Date timestamp = TimestampFormatter.parseTimestamp(jo.get(CREATION_DATE_KEY).getAsString());
            if (timestamp != null) {
                result.setTimestamp(timestamp.getTime());
            }
        }

        result.setUrl(gson.toJson(json));

        return result;
    }
}
