/*
 * Reads a connector definition into an HCSConnector from basic attributes, an optional
 * authentication block and an optional map of request fields. Authentication is filled in a fixed
 * order. The login URL is read first, because the token and registration URLs fall back to paths
 * derived from it and five OAuth values fall back to its query parameters. The two private helpers
 * perform these fallbacks, and a member present in the JSON always wins over a derived value.
 */
package com.vmware.roswell.framework.json;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.model.HCSConnector;

import java.lang.reflect.Type;

public class HCSConnectorDeserializer implements JsonDeserializer<HCSConnector> {
    @Override
    public HCSConnector deserialize(JsonElement json,
                                    Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {
        return parseConnector(json, typeOfT, context);
    }

    public HCSConnector parseConnector(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jo = json.getAsJsonObject();

        HCSConnector result = new HCSConnector();

        // id is the only required attribute; without it the whole connector is rejected with
        // JsonParseException.
        if (jo.has("id")) {
            result.setId(jo.get("id").getAsString());
        } else {
            throw new JsonParseException("Document is not a valid connector -- missing 'id' attribute");
        }

        if (jo.has("healthy")) {
            result.setHealthy(jo.get("healthy").getAsBoolean());
        }

        if (jo.has("name")) {
            result.setName(jo.get("name").getAsString());
        }

        if (jo.has("authorization_header")) {
            result.setAuthorizationHeader(jo.get("authorization_header").getAsString());
        }

        if (jo.has("backend_base_url_header")) {
            result.setBackendBaseUrlHeader(jo.get("backend_base_url_header").getAsString());
        }

        if (jo.has("authentication")) {
            // authentication, when present, must be an object, or getAsJsonObject throws
            // IllegalStateException.
            JsonObject joAuth = jo.get("authentication").getAsJsonObject();

            if (joAuth.has("authentication_type")) {
                result.setAuthenticationType(joAuth.get("authentication_type").getAsString());
            }

            String loginUrlStr = null;
            String oauth2LoginUrl = "oauth2/authorize";
            String oauth2RegisterPath = "oauth2/register";
            String oauth2TokenPath = "oauth2/token";
            Uri loginUrl = null;

            if (joAuth.has("login_url")) {
                loginUrlStr = joAuth.get("login_url").getAsString();
                result.setLoginUrl(loginUrlStr);

                // An empty login_url is still stored but not parsed, so loginUrl stays null and no
                // query-parameter fallback applies.
                if (!TextUtils.isEmpty(result.getLoginUrl())) {
                    loginUrl = Uri.parse(result.getLoginUrl());
                }
            }

            if (joAuth.has("token_url")) {
                result.setTokenUrl(joAuth.get("token_url").getAsString());
            } else {
                // Without token_url, the value is the login URL with its query removed and
                // oauth2/authorize replaced by oauth2/token, e.g.
                // .../oauth2/authorize?client_id=abc becomes .../oauth2/token; with no non-empty
                // login URL it is null.
                result.setTokenUrl(replaceUrlPath(loginUrlStr, oauth2LoginUrl, oauth2TokenPath));
            }

            if (joAuth.has("registration_url")) {
                result.setRegistrationUrl(joAuth.get("registration_url").getAsString());
            } else {
                // Same derivation with oauth2/register, so the example above gives
                // .../oauth2/register.
                result.setRegistrationUrl(replaceUrlPath(loginUrlStr, oauth2LoginUrl, oauth2RegisterPath));
            }

            // With login URL .../oauth2/authorize?client_id=abc&response_type=code and none of
            // these keys in the JSON, the client id is abc, the response type is code, and the
            // other three stay null.
            result.setResponseType(readAuthParam("response_type", joAuth, loginUrl));
            result.setRedirectUri(readAuthParam("redirect_uri", joAuth, loginUrl));
            result.setClientId(readAuthParam("client_id", joAuth, loginUrl));
            result.setClientSecret(readAuthParam("client_secret", joAuth, loginUrl));
            result.setDisplay(readAuthParam("display", joAuth, loginUrl));
        }

        if (jo.has("fields")) {
            JsonObject jsonFields = jo.get("fields").getAsJsonObject();

            for (String key : jsonFields.keySet()) {
                // Each field entry must be an object. env is checked before regex, so an entry
                // that has both is stored as env only.
                JsonObject field = jsonFields.get(key).getAsJsonObject();

                if (field.has("env")) {
                    result.putTypedField(key, "env", field.get("env").getAsString());
                } else if (field.has("regex")) {
                    String regex = field.get("regex").getAsString();

                    // An empty regex is dropped without a warning, while an entry with neither env
                    // nor regex is logged; capture_group defaults to 0.
                    if (!TextUtils.isEmpty(regex)) {
                        int captureGroup = 0;

                        if (field.has("capture_group")) {
                            captureGroup = field.get("capture_group").getAsInt();
                        }

                        result.putCapturedField(key, "regex", regex, captureGroup);
                    }
                } else {
                    Logger.warn("Connector '%s' has anomalous field <<%s>>", result.getId(), field.toString());
                }
            }
        }

        return result;
    }

    /**
     * Returns null for a null or empty URL. Otherwise the text from the first '?' onward is cut,
     * except when '?' is at index 0, and every occurrence of oldPath is then replaced. If oldPath
     * does not occur, e.g. .../login?x=1, the result is just the URL without its query, .../login.
     */
    private String replaceUrlPath(String originalUrl, String oldPath, String newPath) {
        String urlWithoutQueryParams;

        if (TextUtils.isEmpty(originalUrl)) {
            return null;
        } else {
            int index = originalUrl.indexOf('?');
            urlWithoutQueryParams = (index > 0) ? originalUrl.substring(0, index) : originalUrl;
            return urlWithoutQueryParams.replace(oldPath, newPath);
        }
    }

    /**
     * A key present in the JSON wins even when its value is an empty string; only an absent key
     * falls back to loginUrl, whose getQueryParameter gives the decoded first value for that key
     * or null.
     */
    private String readAuthParam(String key, JsonObject authJson, Uri loginUrl) {
        String result = null;

        if (authJson.has(key)) {
            result = authJson.get(key).getAsString();
        } else if (loginUrl != null) {
            result = loginUrl.getQueryParameter(key);
        }

        return result;
    }
}
