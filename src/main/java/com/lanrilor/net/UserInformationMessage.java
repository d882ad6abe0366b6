/*
 * GET message that asks the server at host for one user record by numeric id and turns the JSON
 * reply into an immutable UserInfo. getServerAddress fills the id into USER_PATH. onResponse
 * replaces info only when the reply parses, so getInfo returns the shared EMPTY record until then.
 */
package com.lanrilor.net;

import util.Logger;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message to retrieve user information and the Group ID
 */
public class UserInformationMessage extends HttpGetMessage {
    
    public static final String TAG = "UserInfoMsg";
    public static final String USER_PATH = "/deviceservices/awmdmsdk/v3/users/userid/%d";

    public static final String KEY_FIRST_NAME = "FirstName";
    public static final String KEY_LAST_NAME = "LastName";
    public static final String KEY_DOMAIN = "Domain";
    public static final String KEY_EMAIL = "Email";
    public static final String KEY_GROUP_CODE = "GroupCode";
    public static final String KEY_USER_NAME = "UserName";
    public static final String KEY_LOCALE = "Locale";

    public long userId;
    public String host;

    public UserInfo info = UserInfo.getEmpty();

    public UserInformationMessage(long userId, String host, HMACHeader hmaxHeader) {
        super("");
        this.userId = userId;
        this.host = host;
        setHMACHeader(hmaxHeader);
    }

    @Override
    public ServerAddress2 getServerAddress() {
        ServerAddress2 address = ServerAddress2.fromConnectionString(host, false);
        // Locale.ENGLISH keeps %d in ASCII digits on any device; e.g. userId 42 gives
        // /deviceservices/awmdmsdk/v3/users/userid/42.
        address.setPath(String.format(Locale.ENGLISH, USER_PATH, userId));
        return address;
    }

    @Override
    public void onResponse(byte[] response) {
        // A null body leaves info as it was.
        if (response == null) {
            return;
        }

        // Decoded with the platform default charset.
        String responseString = new String(response);

        try {
            JSONObject jObject = new JSONObject(responseString);
            String firstName = "", lastName = "", domain = "", email = "", username = "", gid = "", locale = "";
            // isNull is true for an absent key as well as a JSON null, so either becomes the empty
            // string.
            firstName = jObject.isNull(KEY_FIRST_NAME) ? "" : jObject.getString(KEY_FIRST_NAME);
            lastName = jObject.isNull(KEY_LAST_NAME) ? "" : jObject.getString(KEY_LAST_NAME);
            domain = jObject.isNull(KEY_DOMAIN) ? "" : jObject.getString(KEY_DOMAIN);
            email = jObject.isNull(KEY_EMAIL) ? "" : jObject.getString(KEY_EMAIL);
            username = jObject.isNull(KEY_USER_NAME) ? "" : jObject.getString(KEY_USER_NAME);
            gid = jObject.isNull(KEY_GROUP_CODE) ? "" : jObject.getString(KEY_GROUP_CODE);
            locale = jObject.isNull(KEY_LOCALE) ? "" : jObject.getString(KEY_LOCALE);
            // Domain goes first, matching the constructor order, not the order the keys were read.
            info = new UserInfo(domain,firstName, lastName, email, gid, username, locale);
        } catch (JSONException e) {
            // Malformed JSON leaves info unchanged, which on first use is EMPTY.
            Logger.e(TAG, "failed to parse the response from console", e);
        }
    }

    public UserInfo getInfo() {
        return this.info;
    }

    public static class UserInfo {
        /**
         * Built through the six-argument constructor, so its locale is empty; domain is empty and
         * the other five fields each hold a comma.
         */
        public final static UserInfo EMPTY = new UserInfo("", ",", ",", ",", ",",",");

        public final String domain;
        public final String firstName;
        public final String lastName;
        public final String email;
        public final String groupCode;
        public final String userName;
        /** The user's locale as the console states it; "" when it states none. */
        public final String locale;

        /**
         * For callers without a locale; delegates to the full constructor.
         */
        public UserInfo(String domain, String firstName, String lastName, String email, String groupCode, String userName) {
            this(domain, firstName, lastName, email, groupCode, userName, "");
        }

        public UserInfo(String domain, String firstName, String lastName, String email, String groupCode, String userName, String locale) {
            this.domain = domain;
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
            this.groupCode = groupCode;
            this.userName = userName;
            this.locale = locale;
        }

        /**
         * Always returns the same EMPTY instance, never a new object.
         */
        public static UserInfo getEmpty() {
            return EMPTY;
        }
    }
}
