/*
 * Holds the tokens from an OAuth exchange and builds the Authorization header as "<tokenType>
 * <accessToken>". Expiry is an absolute time compared against System.currentTimeMillis, and
 * refreshability depends only on whether a refresh token is present. equals and hashCode use the
 * same set of fields, and the subtype name is written to JSON so the stored form names its class.
 */
package com.vmware.roswell.framework.auth;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.vmware.roswell.framework.etc.StringUtils;

import java.lang.reflect.Type;

public class OAuthCredentials extends Credentials
{
    public final static String typeName = "OAuthCredentials";
    public final static Type OAUTH_CREDENTIALS_TYPE = new TypeToken<OAuthCredentials>(){}.getType();

    @SerializedName(SUBTYPE_KEY)
    private final String subtypeName = typeName;

    private String idToken;
    private String accessToken;
    private String refreshToken;
    private String tokenType;
    private String sessionKey;
    private String realm;
    private String scope;

    /**
     * Absolute time in milliseconds on the System.currentTimeMillis clock; the default
     * Long.MAX_VALUE means an instance never reports expiry until a real time is set.
     */
    private long expiresAt = Long.MAX_VALUE;

    @SuppressWarnings({"unused", "WeakerAccess"})
    public OAuthCredentials()
    {
        super();
    }

    public OAuthCredentials(@Nullable OAuthCredentials copyMe)
    {
        super();
        // Copies the id, access and refresh tokens, the token type and the expiry; a null source
        // keeps all fields at their defaults.
        if (copyMe != null)
        {
            this.idToken = copyMe.getIdToken();
            this.accessToken = copyMe.getAccessToken();
            this.refreshToken = copyMe.getRefreshToken();
            this.tokenType = copyMe.getTokenType();
            this.expiresAt = copyMe.getExpiresAt();
        }
    }

    public OAuthCredentials(@Nullable String idToken, @NonNull String  accessToken,
                            @NonNull String tokenType, @NonNull String refreshToken, long expiresAt)
    {
        super();
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresAt = expiresAt;
        this.refreshToken = refreshToken;
    }

    @Nullable
    @Override
    public String authorizationHeader()
    {
        // String concatenation turns a null type or token into the text "null", so this never
        // actually returns null; e.g. type "Bearer" and token "abc" give "Bearer abc".
        return this.tokenType + " " + this.accessToken;
    }

    @Nullable
    public String getIdToken()
    {
        return idToken;
    }

    public void setIdToken(@Nullable String idToken)
    {
        this.idToken = idToken;
    }

    @Nullable
    public String getAccessToken()
    {
        return accessToken;
    }

    public void setAccessToken(@Nullable String accessToken)
    {
        this.accessToken = accessToken;
    }

    @Nullable
    public String getTokenType()
    {
        return tokenType;
    }

    public void setTokenType(@Nullable String tokenType)
    {
        this.tokenType = tokenType;
    }

    @Nullable
    public String getScope()
    {
        return scope;
    }

    public void setScope(@Nullable String scope)
    {
        this.scope = scope;
    }

    @Nullable
    public String getRealm()
    {
        return realm;
    }

    public void setRealm(@Nullable String realm)
    {
        this.realm = realm;
    }

    @Override
    public boolean hasCredentials()
    {
        // Only the access token counts; a token that is present but expired still reports true,
        // since expiry is checked separately by isExpired.
        return !TextUtils.isEmpty(this.accessToken);
    }

    public long getExpiresAt()
    {
        return expiresAt;
    }

    @Override
    public boolean isRefreshable()
    {
        // A non-empty refresh token is the only condition; expiry plays no part.
        return !TextUtils.isEmpty(this.refreshToken);
    }

    public void setExpiresAt(long expiresAt)
    {
        this.expiresAt = expiresAt;
    }

    @Override
    public boolean isExpired()
    {
        // Strictly less than: with expiresAt 5000, the credentials are still valid at time 5000
        // and expired from 5001.
        return getExpiresAt() < System.currentTimeMillis();
    }

    @Nullable
    public String getRefreshToken()
    {
        return refreshToken;
    }

    public void setRefreshToken(@Nullable String refreshToken)
    {
        this.refreshToken = refreshToken;
    }

    @Nullable
    public String getSessionKey()
    {
        return sessionKey;
    }

    public void setSessionKey(@Nullable String sessionKey)
    {
        this.sessionKey = sessionKey;
    }

    @NonNull
    @Override
    public String getSubtypeName()
    {
        return typeName;
    }

    @NonNull
    @Override
    public String describe()
    {
        // Tokens pass through StringUtils.truncateMiddle with 15 rather than being printed whole;
        // the expiry prints as the raw millisecond number.
        return getClass().getSimpleName()
                + ":\n    Access token: <<" + StringUtils.truncateMiddle(getAccessToken(), 15) + ">>"
                + "\n    Expires: " + getExpiresAt()
                + "\n    Refresh token: <<" + StringUtils.truncateMiddle(getRefreshToken(), 15) + ">>";
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof OAuthCredentials)) return false;

        OAuthCredentials other = (OAuthCredentials) obj;

        // idToken, sessionKey and the label don't take part, so instances differing only there are
        // equal; TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(this.accessToken, other.accessToken)
                && TextUtils.equals(this.refreshToken, other.refreshToken)
                && TextUtils.equals(this.tokenType, other.tokenType)
                && TextUtils.equals(this.scope, other.scope)
                && TextUtils.equals(this.realm, other.realm)
                && this.expiresAt == other.expiresAt;
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields equals compares, so equal objects get equal hash codes.
        return Objects.hashCode(accessToken, refreshToken, tokenType, scope, realm, expiresAt);
    }
}
