package com.jalvidor.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The OAuth credential of a host auth: the provider, the tokens and when the access token
 * expires. Stored in the Credential table; a HostAuth points at it by its credentialKey.
 */
public class Credential extends EmailContent implements Parcelable {

    public static final String TABLE_NAME = "Credential";
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.AUTHORITY_URI + "/credential");

    public static final String PROVIDER_COLUMN = "provider";
    public static final String ACCESS_TOKEN_COLUMN = "accessToken";
    public static final String REFRESH_TOKEN_COLUMN = "refreshToken";
    public static final String EXPIRATION_COLUMN = "expiration";
    public static final String OAUTH_URL_COLUMN = "oAuthUrl";
    public static final String OAUTH_BASE_URL_COLUMN = "oAuthBaseUrl";
    public static final String RESOURCE_URL_COLUMN = "resourceUrl";
    public static final String AUTH_STATE_COLUMN = "authState";
    /** The lookup key AuthUtil.buildAccountKey gives ("AUTHTYPE:email"). */
    public static final String ACCOUNT_KEY_COLUMN = "accountKey";

    /** The Credential table's columns (app.conversation.EmailDatabaseSchema.createCredentialTable). */
    public static final String[] CONTENT_PROJECTION = {
            RECORD_ID, PROVIDER_COLUMN, ACCESS_TOKEN_COLUMN, REFRESH_TOKEN_COLUMN,
            EXPIRATION_COLUMN, AUTH_STATE_COLUMN, RESOURCE_URL_COLUMN, OAUTH_BASE_URL_COLUMN,
            ACCOUNT_KEY_COLUMN
    };

    public String providerId;
    public String accessToken;
    public String refreshToken;
    /** When the access token expires, in milliseconds since the epoch. */
    public long expiration;
    public String oAuthUrl;
    public String oAuthBaseUrl;
    public String resourceUrl;
    /** The serialized state of the sign-in library, for the providers that keep one. */
    public String authState;
    /** The OAuth client id; like oAuthUrl it travels in the parcel and is not stored. */
    public String clientId;
    /** The OpenID id token of the sign-in; like clientId it travels in the parcel and is not stored. */
    public String idToken;
    /** The authority (sign-in endpoint) that issued the tokens; travels in the parcel, not stored. */
    public String authority;
    /**
     * The key the credential is looked up by (AuthUtil.buildAccountKey: "AUTHTYPE:email"), stored
     * in the table's accountKey column.
     */
    public String accountKey;

    public Credential() {
        baseUri = CONTENT_URI;
    }

    public Credential(Parcel in) {
        baseUri = CONTENT_URI;
        id = in.readLong();
        providerId = in.readString();
        accessToken = in.readString();
        refreshToken = in.readString();
        expiration = in.readLong();
        oAuthUrl = in.readString();
        oAuthBaseUrl = in.readString();
        resourceUrl = in.readString();
        authState = in.readString();
        clientId = in.readString();
        idToken = in.readString();
        authority = in.readString();
        accountKey = in.readString();
    }

    public static Credential restoreCredentialsWithId(Context context, long id) {
        return restoreContentWithId(context, Credential.class, CONTENT_URI, CONTENT_PROJECTION, id);
    }

    public static Credential findById(Context context, long id) {
        return restoreCredentialsWithId(context, id);
    }

    /** The stored credential with this lookup key (AuthUtil.buildAccountKey), or null. */
    public static Credential findByKey(Context context, String key) {
        Cursor c = context.getContentResolver().query(CONTENT_URI, CONTENT_PROJECTION,
                ACCOUNT_KEY_COLUMN + "=?", new String[] {key}, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? getContent(c, Credential.class) : null;
        } finally {
            c.close();
        }
    }

    /** Whether the access token has expired (or expires within the given margin). */
    public boolean isExpired(long marginMillis) {
        return expiration <= System.currentTimeMillis() + marginMillis;
    }

    public boolean hasRefreshToken() {
        return !TextUtils.isEmpty(refreshToken);
    }

    @Override
    public void restoreFromCursor(Cursor cursor) {
        baseUri = CONTENT_URI;
        id = cursor.getLong(0);
        providerId = cursor.getString(1);
        accessToken = cursor.getString(2);
        refreshToken = cursor.getString(3);
        expiration = cursor.getLong(4);
        authState = cursor.getString(5);
        resourceUrl = cursor.getString(6);
        oAuthBaseUrl = cursor.getString(7);
        accountKey = cursor.getString(8);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(PROVIDER_COLUMN, providerId);
        values.put(ACCESS_TOKEN_COLUMN, accessToken);
        values.put(REFRESH_TOKEN_COLUMN, refreshToken);
        values.put(EXPIRATION_COLUMN, expiration);
        values.put(AUTH_STATE_COLUMN, authState);
        values.put(RESOURCE_URL_COLUMN, resourceUrl);
        values.put(OAUTH_BASE_URL_COLUMN, oAuthBaseUrl);
        values.put(ACCOUNT_KEY_COLUMN, accountKey);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(providerId);
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeLong(expiration);
        dest.writeString(oAuthUrl);
        dest.writeString(oAuthBaseUrl);
        dest.writeString(resourceUrl);
        dest.writeString(authState);
        dest.writeString(clientId);
        dest.writeString(idToken);
        dest.writeString(authority);
        dest.writeString(accountKey);
    }

    public static final Parcelable.Creator<Credential> CREATOR = new Parcelable.Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel source) {
            return new Credential(source);
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };

    @Override
    public String toString() {
        // Tokens are secrets and stay out of logs.
        return "[Credential " + id + " provider=" + providerId + " expiration=" + expiration + "]";
    }
}
