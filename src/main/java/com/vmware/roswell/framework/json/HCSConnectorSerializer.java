/*
 * Writes an HCSConnector back as a JSON object whose keys mirror those HCSConnectorDeserializer
 * reads, so a connector can be saved and parsed again. id and healthy are always written, and
 * every other string only when non-empty. The authentication and fields objects are written only
 * when they have at least one entry.
 */
package com.vmware.roswell.framework.json;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.vmware.roswell.framework.model.CardRequestField;
import com.vmware.roswell.framework.model.HCSConnector;

import java.lang.reflect.Type;
import java.util.Map;

public class HCSConnectorSerializer implements JsonSerializer<HCSConnector> {

    @Override
    public JsonElement serialize(HCSConnector src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonElement result = null;

        // A null connector serializes to null.
        if (src != null) {
            JsonObject jo = new JsonObject();

            jo.addProperty("id", src.getId());
            jo.addProperty("healthy", src.isHealthy());

            if (!TextUtils.isEmpty(src.getName())) {
                jo.addProperty("name", src.getName());
            }

            if (!TextUtils.isEmpty(src.getAuthorizationHeader())) {
                jo.addProperty("authorization_header", src.getAuthorizationHeader());
            }

            if (!TextUtils.isEmpty(src.getBackendBaseUrlHeader())) {
                jo.addProperty("backend_base_url_header", src.getBackendBaseUrlHeader());
            }

            // The token and registration URLs and the five OAuth values are written as the
            // connector holds them, including any the deserializer derived from the login URL, so
            // on reload they are read directly instead of being derived again.
            JsonObject joAuth = new JsonObject();

            if (!TextUtils.isEmpty(src.getLoginUrl())) {
                joAuth.addProperty("login_url", src.getLoginUrl());
            }

            if (!TextUtils.isEmpty(src.getRegistrationUrl())) {
                joAuth.addProperty("registration_url", src.getRegistrationUrl());
            }

            if (!TextUtils.isEmpty(src.getTokenUrl())) {
                joAuth.addProperty("token_url", src.getTokenUrl());
            }

            if (!TextUtils.isEmpty(src.getAuthenticationType())) {
                joAuth.addProperty("authentication_type", src.getAuthenticationType());
            }

            if (!TextUtils.isEmpty(src.getResponseType())) {
                joAuth.addProperty("response_type", src.getResponseType());
            }

            if (!TextUtils.isEmpty(src.getRedirectUri())) {
                joAuth.addProperty("redirect_uri", src.getRedirectUri());
            }

            if (!TextUtils.isEmpty(src.getClientId())) {
                joAuth.addProperty("client_id", src.getClientId());
            }

            if (!TextUtils.isEmpty(src.getClientSecret())) {
                joAuth.addProperty("client_secret", src.getClientSecret());
            }

            if (!TextUtils.isEmpty(src.getDisplay())) {
                joAuth.addProperty("display", src.getDisplay());
            }

            if (joAuth.size() > 0) {
                jo.add("authentication", joAuth);
            }

            // getFields must not return null, since size is called on its result directly.
            Map<String, CardRequestField> fields = src.getFields();
            if (fields.size() > 0) {
                JsonObject joFields = new JsonObject();
                jo.add("fields", joFields);

                for (String key : fields.keySet()) {
                    // Each field becomes an object keyed by its own type, e.g. a regex field named
                    // ticket with capture group 1 is written as
                    // "ticket":{"regex":"<pattern>","capture_group":1}, the shape the deserializer
                    // reads back; env fields get no capture_group.
                    JsonObject joField = new JsonObject();
                    joFields.add(key, joField);

                    CardRequestField field = fields.get(key);

                    // A null field still leaves an empty object under its key, which
                    // HCSConnectorDeserializer logs as anomalous and skips on reload.
                    if (field != null) {
                        joField.addProperty(field.getFieldType(), field.getFieldValue());
                        if ("regex".equals(field.getFieldType())) {
                            joField.addProperty("capture_group", field.getCaptureGroup());
                        }
                    }
                }
            }
            result = jo;
        }

        return result;
    }
}
