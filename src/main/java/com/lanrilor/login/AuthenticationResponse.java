/*
 * Holds the outcome of an authentication call and fills it from a JSON reply through parseJson or
 * an XML one through parseXml and UserDataParser. Both map the status text to an AuthStatusCode
 * and set authenticated only for SUCCESS; only then are the user id, token and EULA flag read,
 * with the token taken from the keyBlank entry when present and from AWAuthenticationToken
 * otherwise. AuthStatusCode pairs each status with an SDK status code for building exceptions and
 * log messages.
 */
package com.lanrilor.login;

import android.text.TextUtils;
import android.util.Xml;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;

import app.util2.Logger2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import annotation2.NonNull2;
import annotation2.Nullable;

public class AuthenticationResponse {

    public static final String TAG = "AuthenticationResp";
    /**
     * Empty rather than null until a successful parse; parseXml can set it to null when neither
     * token key is present.
     */
    public String authToken = "";
    public boolean eulaAcceptanceRequired;
    public boolean authenticated;
    public final String keyStatusCode = "StatusCode";
    public final String keyUserId = "UserId";
    public final String keyBlank = "";
    public final String keyEulaAcceptanceRequired = "IsEulaAcceptanceRequired";
    public final String keyAuthToken = "AWAuthenticationToken";
    public long userId;
    /**
     * Starts at UNKNOWN_ERROR, so a reply that cannot be read reports that status.
     */
    public AuthStatusCode statusCode = AuthStatusCode.UNKNOWN_ERROR;
    public final String trueValue = "true";

    /**
     * Parse json response of the form
     * <pre>
     * {
     *  "StatusCode":"AUTH-0",
     *  "UserId": -1,
     *  "": "",
     *  "IsEulaAcceptanceRequired":"false",
     *  "AWAuthenticationToken": "1psdfdDSAfdsaaa"
     * }
     * </pre>
     *
     * @param responseJson JSON response string from Authentication endpoint
     */
    public void parseJson(final @NonNull2 String responseJson) {
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            // getString throws JSONException when StatusCode is absent, which skips every
            // assignment below and leaves the fields as they were.
            statusCode = AuthStatusCode.fromCode(jsonObject.getString(keyStatusCode));
            authenticated = statusCode == AuthStatusCode.SUCCESS;
            if (authenticated) {
                // authenticated is already true here, so a missing UserId throws and leaves, on a
                // fresh object, authenticated true with an empty token and user id 0.
                userId = jsonObject.getLong(keyUserId);
                // has() tests presence only, so an entry under this key wins even when its value
                // is an empty string.
                if (jsonObject.has(keyBlank)) {
                    authToken = jsonObject.getString(keyBlank);
                } else {
                    authToken = jsonObject.getString(keyAuthToken);
                }
                // optBoolean returns false when the key is absent and also accepts the text true
                // or false, as in the quoted form above.
                eulaAcceptanceRequired = jsonObject.optBoolean(keyEulaAcceptanceRequired);
                authenticated = true;
            } else {
                Logger2.warn(TAG, "Authentication endpoint, status code: " + statusCode + " error message: " + AuthStatusCode.toMessage(statusCode));
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "Error parsing json response from authentication endpoint");
        }
    }

    public void parseXml(final String responseText) {
        UserDataParser parser = new UserDataParser(responseText);
        parser.parse();
        HashMap<String, String> values = parser.getValues();

        if (values == null) {
            Logger2.error("Null response/invalid response from Authentication endpoint.");
            return;
        }
        // The parser's map is empty or partial, never null, after a skipped or failed parse, and a
        // missing StatusCode gives get() null, which fromCode turns into UNKNOWN_ERROR with
        // authenticated false.
        statusCode = AuthStatusCode.fromCode(values.get(keyStatusCode));
        authenticated = statusCode == AuthStatusCode.SUCCESS;
        if (authenticated) {
            // Long.valueOf throws NumberFormatException, not caught here, when UserId is absent or
            // not a whole number.
            userId = Long.valueOf(values.get(keyUserId));
            if (values.containsKey(keyBlank)) {
                authToken = values.get(keyBlank);
            } else {
                authToken = values.get(keyAuthToken);
            }
            if (values.get(keyEulaAcceptanceRequired) != null) {
                // Compared without case, so TRUE or True count; any other text gives false, and an
                // absent key keeps the previous value.
                eulaAcceptanceRequired = values.get(keyEulaAcceptanceRequired).equalsIgnoreCase(trueValue);
            }
        }
    }

    public String getAuthToken() {
        return authToken;
    }

    public @NonNull2
    AuthStatusCode getStatusCode() {
        return statusCode;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isEulaAcceptanceRequired() {
        return eulaAcceptanceRequired;
    }

    /**
     * StatusCode strings sent by the endpoint; UNKNOWN_ERROR also covers empty and unrecognised
     * codes.
     */
    public enum AuthStatusCode {
        SUCCESS("AUTH-0"),
        INVALID_CREDS("AUTH-1001"),
        ACCOUNT_LOCKED("AUTH-1002"),
        INACTIVE_ACCOUNT("AUTH-1003"),
        NOT_MDM_ENROLLED("AUTH-1004"),
        INVALID_TOKEN("AUTH-1005"),
        DEVICE_NOT_FOUND("AUTH-1006"),
        CONFIGURATION_ERROR("AUTH-1007"),
        UNKNOWN_ERROR("AUTH--1");

        public String code;

        private AuthStatusCode(final String code) {
            this.code = code;
        }

        /**
         * Same constants in the same order as values(), in a new array on each call.
         */
        public static AuthStatusCode[] getAllCodes() {
            return new AuthStatusCode[]{SUCCESS, INVALID_CREDS, ACCOUNT_LOCKED, INACTIVE_ACCOUNT,
                    NOT_MDM_ENROLLED, INVALID_TOKEN, DEVICE_NOT_FOUND,
                    CONFIGURATION_ERROR, UNKNOWN_ERROR};
        }

        public @NonNull2
        String getCode() {
            return this.code;
        }

        public @Nullable
        static AuthStatusCode fromCode(final String status) {
            // Never returns null: null, empty and unmatched text all give UNKNOWN_ERROR; matching
            // is exact and case-sensitive, so auth-0 gives UNKNOWN_ERROR, not SUCCESS.
            if (TextUtils.isEmpty(status))
                return UNKNOWN_ERROR;
            for (AuthStatusCode code : AuthStatusCode.values()) {
                if (code.getCode().equals(status))
                    return code;
            }
            return UNKNOWN_ERROR;
        }

        /**
         * Builds and returns, rather than throws, an exception carrying the SDK code paired with
         * the status; SUCCESS also gets one, and UNKNOWN_ERROR reaches the default branch.
         */
        public static @NonNull2
        LanriLorSDKException toException(final @NonNull2 AuthStatusCode status) {
            SDKStatusCode exceptionCode;
            switch (status) {
                case SUCCESS:
                    exceptionCode = SDKStatusCode.SDK_RES_SUCCESS;
                    break;
                case INVALID_CREDS:
                    exceptionCode = SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_CREDS;
                    break;
                case ACCOUNT_LOCKED:
                    exceptionCode = SDKStatusCode.SDK_AUTH_ENDPOINT_ACCOUNT_LOCKED;
                    break;
                case INACTIVE_ACCOUNT:
                    exceptionCode = SDKStatusCode.SDK_AUTH_ENDPOINT_INACTIVE_ACCOUNT;
                    break;
                case NOT_MDM_ENROLLED:
                    exceptionCode = SDKStatusCode.SDK_AUTH_ENDPOINT_DEVICE_NOT_MDM_ENROLLED;
                    break;
                case INVALID_TOKEN:
                    exceptionCode = SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_TOKEN;
                    break;
                case DEVICE_NOT_FOUND:
                    exceptionCode = SDKStatusCode.SDK_AUTH_ENDPOINT_DEVICE_NOT_FOUND;
                    break;
                case CONFIGURATION_ERROR:
                    exceptionCode = SDKStatusCode.SDK_AUTH_ENDPOINT_CONFIGURATION_ERROR;
                    break;
                default:
                    exceptionCode = SDKStatusCode.SDK_AUTH_ENDPOINT_UNKNOWN_ERROR;
                    break;
            }

            return new LanriLorSDKException(exceptionCode);
        }

        /**
         * Uses the same pairing as toException and returns that SDK code's message; parseJson logs
         * it for non-success statuses.
         */
        public static @NonNull2
        String toMessage(final @NonNull2 AuthStatusCode status) {
            SDKStatusCode messageCode;
            switch (status) {
                case SUCCESS:
                    messageCode = SDKStatusCode.SDK_RES_SUCCESS;
                    break;
                case INVALID_CREDS:
                    messageCode = SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_CREDS;
                    break;
                case ACCOUNT_LOCKED:
                    messageCode = SDKStatusCode.SDK_AUTH_ENDPOINT_ACCOUNT_LOCKED;
                    break;
                case INACTIVE_ACCOUNT:
                    messageCode = SDKStatusCode.SDK_AUTH_ENDPOINT_INACTIVE_ACCOUNT;
                    break;
                case NOT_MDM_ENROLLED:
                    messageCode = SDKStatusCode.SDK_AUTH_ENDPOINT_DEVICE_NOT_MDM_ENROLLED;
                    break;
                case INVALID_TOKEN:
                    messageCode = SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_TOKEN;
                    break;
                case DEVICE_NOT_FOUND:
                    messageCode = SDKStatusCode.SDK_AUTH_ENDPOINT_DEVICE_NOT_FOUND;
                    break;
                case CONFIGURATION_ERROR:
                    messageCode = SDKStatusCode.SDK_AUTH_ENDPOINT_CONFIGURATION_ERROR;
                    break;
                default:
                    messageCode = SDKStatusCode.SDK_AUTH_ENDPOINT_UNKNOWN_ERROR;
                    break;
            }

            return messageCode.getMessage();
        }
    }

    /**
     * Flattens an XML reply into a map from element name to its text; nested or repeated elements
     * share one flat key space, and the last text seen for a name wins.
     */
    public final class UserDataParser extends DefaultHandler {
        public HashMap<String, String> values = new HashMap<String, String>();
        public String currentElement;
        public String xmlData;

        public UserDataParser(final String xmlData) {
            this.xmlData = xmlData;
        }

        public HashMap<String, String> getValues() {
            return values;
        }

        public void parse() {
            try {
                if (xmlData == null) {
                    Logger2.error(TAG, "UserDataParser: xml data response not received.");
                    return;
                } else {
                    // Xml.parse drives the characters and startElement callbacks below before
                    // returning.
                    Xml.parse(xmlData, this);
                }
            } catch (SAXException e) {
                // The error is logged and swallowed, so values keeps whatever was collected before
                // the failure.
                Logger2.error("UserDataParser: SAX exception:", e);
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // Text before the first element has no name to go under and is dropped.
            if (currentElement == null) {
                return;
            }
            // Trimmed text replaces any earlier entry for the current element name.
            values.put(currentElement, new String(ch, start, length).trim());
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // qName is the name as written, prefix included; with no endElement override,
            // currentElement stays set after the element closes.
            currentElement = qName;
        }
    }
}
