/*
 * Holds a username and password and turns them into an HTTP Basic authorization header value by
 * Base64-encoding "username:password". The header text and describe both go through the same
 * encoding helper. The fixed subtype name is serialized alongside the two fields, so the JSON
 * records which Credentials subtype it came from. These credentials never expire and can't be
 * refreshed.
 */
package com.vmware.roswell.framework.auth;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Credentials sent as an HTTP Basic authorization header.
 */
public class BasicAuthCredentials extends Credentials
{
    public final static String typeName = "BasicAuthCredentials";
    public final static Type BASIC_AUTH_CREDENTIALS_TYPE = new TypeToken<BasicAuthCredentials>(){}.getType();

    /**
     * Written to JSON under SUBTYPE_KEY so the stored form names its subtype.
     */
    @SerializedName(SUBTYPE_KEY)
    private final String credentialsSubtypeName = typeName;

    private String username;
    private String password;

    @SuppressWarnings({"unused", "WeakerAccess"})
    public BasicAuthCredentials()
    {
        super();
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public BasicAuthCredentials(@Nullable BasicAuthCredentials copyMe)
    {
        super();
        // A null source leaves both fields null, so hasCredentials then returns false.
        if (copyMe != null)
        {
            this.username = copyMe.username;
            this.password = copyMe.password;
        }
    }

    public BasicAuthCredentials(@Nullable String username, @Nullable String password)
    {
        super();
        this.username = username;
        this.password = password;
    }

    @Nullable
    @Override
    public String authorizationHeader()
    {
        // Yields "Basic <encoded>", e.g. user "user" and password "pw" give "Basic dXNlcjpwdw==".
        return BASIC + " " + encodeCredentials();
    }

    @Override
    public boolean isExpired()
    {
        return false; // no mechanism present to track expiration
    }

    @NonNull
    @Override
    public String describe()
    {
        return "Basic auth credentials: " + encodeCredentials();
    }

    @Override
    public boolean hasCredentials()
    {
        // Only the username is checked, so an empty or null password still counts as having
        // credentials.
        return !TextUtils.isEmpty(this.username);
    }

    @Override
    public boolean isRefreshable()
    {
        return false;
    }

    @NonNull
    @Override
    public String getSubtypeName()
    {
        return credentialsSubtypeName;
    }

    private String encodeCredentials()
    {
        // NO_WRAP keeps the output on one line, which a header value needs; a null field is
        // concatenated as the text "null", and getBytes uses the platform default charset.
        return Base64.encodeToString((this.username + ":" + this.password).getBytes(), Base64.NO_WRAP);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof BasicAuthCredentials)) return false;
        BasicAuthCredentials other = (BasicAuthCredentials) obj;

        // TextUtils.equals treats two nulls as equal, so two empty instances compare equal;
        // hashCode hashes the same three fields to stay consistent with this.
        return TextUtils.equals(this.credentialsSubtypeName, other.credentialsSubtypeName)
                && TextUtils.equals(this.username, other.username)
                && TextUtils.equals(this.password, other.password);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(credentialsSubtypeName, username, password);
    }
}
