package com.lanrilor.keymanagement.unifiedpin.token;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.util.Objects;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A {@code Token} holds key material elements that can be packaged in a {@link Bundle}.
 */
public class Token {

    /**
     * {@code KEY_RS1} is used as a key for values in a {@link Bundle}.
     */
    public static final String KEY_RS1 = "rs1";

    /**
     * {@code KEY_VERSION} is used as a key for values in a {@link Bundle}.
     */
    public static final String KEY_VERSION = "ver";

    /**
     * {@code KEY_EP1} is used as a key for values in a {@link Bundle}.
     */
    public static final String KEY_EP1 = "ep1_mk";

    /**
     * {@code KEY_EP2} is used as a key for values in a {@link Bundle}.
     */
    public static final String KEY_EP2 = "ep2_mk";

    /**
     * {@code KEY_MK_SALT} is used as a key for values in a {@link Bundle}.
     */
    public static final String KEY_MK_SALT= "mk_salt";

    /**
     * {@code KEY_PB_SALT} is used as a key for values in a {@link Bundle}.
     */
    public static final String KEY_PB_SALT= "pb_salt";

    /**
     * {@code KEY_AUTH_TYPE} is used as a key for values in a {@link Bundle}.
     */
    public static final String KEY_AUTH_TYPE= "auth_type";

    public final String rs1;
    public long version;
    public final String ep1;
    public final String ep2;
    public final String mkSalt;
    public String pbSalt;
    public final AuthMetaData authType;


    /**
     * Constructs a token from provided values.
     */
    public Token(String rs1, long version, String ep1, String ep2, String mkSalt, String pbSalt, AuthMetaData authType) {
        this.rs1 = rs1;
        this.version = version;
        this.ep1 = ep1;
        this.ep2 = ep2;
        this.mkSalt = mkSalt;
        this.pbSalt = pbSalt;
        this.authType = authType;
    }

    /**
     * Constructs a token from the contents of an input Bundle
     *
     * @param data the bundle
     *
     * NB: No validation is done on the resultant values
     */
    public Token(@NonNull Bundle data) {
        this(data.getString(KEY_RS1),
                data.getLong(KEY_VERSION, 0L),
                data.getString(KEY_EP1),
                data.getString(KEY_EP2),
                data.getString(KEY_MK_SALT),
                data.getString(KEY_PB_SALT),
                AuthMetaData.getAuthMetaDataFromString(data.getString(KEY_AUTH_TYPE)));
    }

    /**
     * Prepare a token to be packaged in a Bundle
     *
     * @return bundle representing the token
     */
    public Bundle toBundle() {
        return Token.toBundle(this);
    }

    /**
     * Prepare the given token to be packaged in a Bundle
     *
     * @return bundle representing the token, or null if the token is null
     */
    @Nullable
    public static Bundle toBundle(@Nullable Token token) {
        Bundle bundle = null;

        if(null != token) {
            bundle = new Bundle(6);
            bundle.putString(KEY_RS1, token.rs1);
            bundle.putLong(KEY_VERSION, token.version);
            bundle.putString(KEY_EP1, token.ep1);
            bundle.putString(KEY_EP2, token.ep2);
            bundle.putString(KEY_MK_SALT, token.mkSalt);
            bundle.putString(KEY_PB_SALT, token.pbSalt);
            bundle.putString(KEY_AUTH_TYPE, token.authType != null ? token.authType.convertToString() : null);
        }

        return bundle;
    }

    /**
     * Creates a new Token from whatever data is in the bundle
     *
     * @param bundle with token data
     *
     * @return new token, or null.  Do not assume that whatever is in bundle is valid
     */
    @Nullable
    public static Token fromBundle(@Nullable Bundle bundle) {
        Token token = null;

        if (null != bundle ) {
            token = new Token(bundle.getString(KEY_RS1),
                    bundle.getLong(KEY_VERSION, 0L),
                    bundle.getString(KEY_EP1),
                    bundle.getString(KEY_EP2),
                    bundle.getString(KEY_MK_SALT),
                    bundle.getString(KEY_PB_SALT),
                    AuthMetaData.getAuthMetaDataFromString(bundle.getString(KEY_AUTH_TYPE)));
        }

        return token;
    }

    public boolean isNewerThan(Token other) {
        return other == null ||
                version > other.version ||
                version == other.version && !rs1.equals(other.rs1) && !TextUtils.isEmpty(rs1);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        Token token = (Token) other;

        return version == token.version &&
                Objects.areEqual(ep1, token.ep1) &&
                Objects.areEqual(ep2, token.ep2);
    }

    @Override
    public int hashCode() {
        return Objects.hash(version, ep1, ep2);
    }

    public boolean isComplete() {
        return !TextUtils.isEmpty(rs1) &&
                !TextUtils.isEmpty(ep2) &&
                !TextUtils.isEmpty(ep1) &&
                !TextUtils.isEmpty(mkSalt);
    }

    public static long currentTimeMillisUtc() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTime(new Date());
        return cal.getTimeInMillis();
    }

    public static Token createClearToken() {
        return new Token("clearToken",    // dummy value for RS1
                currentTimeMillisUtc(), // current time
                "",
                "",
                "",
                "",
                null);  // no auth meta data
    }

    public static boolean isFullyPopulated (@NonNull Token token) {
        return !TextUtils.isEmpty(token.ep1) && !TextUtils.isEmpty(token.ep2)
                && !TextUtils.isEmpty(token.rs1) && !TextUtils.isEmpty(token.mkSalt)
                && token.authType != null && !TextUtils.isEmpty(token.pbSalt);
    }
}
