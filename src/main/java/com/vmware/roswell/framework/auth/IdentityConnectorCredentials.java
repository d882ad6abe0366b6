/*
 * Credentials subtype that carries no secret of its own: it produces no authorization header,
 * always reports that credentials are present, and never expires or refreshes. Its only data is
 * the subtype name written to JSON.
 */
package com.vmware.roswell.framework.auth;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@SuppressWarnings("WeakerAccess")
public class IdentityConnectorCredentials extends Credentials
{
    public final static String typeName = "IdentityConnectorCredentials";
    public final static Type IDENTITY_CONNECTOR_CREDENTIALS_TYPE = new TypeToken<IdentityConnectorCredentials>(){}.getType();

    @SerializedName(SUBTYPE_KEY)
    private final String subtypeName = typeName;

    @Nullable
    @Override
    public String authorizationHeader()
    {
        // Null means getCredentials supplies no Authorization header value for these credentials.
        return null;
    }

    @Override
    public boolean isExpired()
    {
        return false;
    }

    @NonNull
    @Override
    public String describe()
    {
        return typeName;
    }

    @Override
    public boolean hasCredentials()
    {
        return true;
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
        return typeName;
    }
}
