package com.vmware.roswell.framework.auth;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.smoope.utils.traverson.security.TraversonAuthenticator;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Base type for credentials that can be turned into an authorization header value.
 */
public abstract class Credentials implements TraversonAuthenticator
{
    /**
     * Scheme names that prefix a header value. BasicAuthCredentials puts BASIC before its encoded
     * pair.
     */
    public final static String BASIC = "Basic";
    public final static String BEARER = "Bearer";

    /** The key used when serializing to JSON */
    public final static String SUBTYPE_KEY = "credentials_subtype_name";

    /** The type of {@link Credentials}. */
    public final static Type TYPE = new TypeToken<Credentials>(){}.getType();

    //- Instance management ---------------------------------------------------------------------------------------------

    private static final Map<String, Type> subtypeTypes = new HashMap<>();

    /**
     * Register a {@link Credentials} subtype so it can be looked up by its subtype name.
     */
    public static void registerSubtype(@NonNull String credentialsSubtypeName, @NonNull Type subtype)
    {
        // A later registration under the same name replaces the earlier one. The map is an
        // unsynchronized HashMap, so registering while another thread looks up is not covered.
        subtypeTypes.put(credentialsSubtypeName, subtype);
    }

    @Nullable
    public static Type findSubtype(@NonNull String credentialsSubtypeName)
    {
        // Returns null for a name that was never registered.
        return subtypeTypes.get(credentialsSubtypeName);
    }

    //- API -----------------------------------------------------------------------------------------------------------

    /**
     * Returns an auth header value, if any.
     *
     * @return An authentication header value, if any.
     */
    @Override @Nullable
    public String getCredentials()
    {
        // Lets Traverson use the same value that subclasses build in authorizationHeader. It may
        // be null, which IdentityConnectorCredentials always returns.
        return authorizationHeader();
    }

    /**
     * Returns an auth header value, if any.
     *
     * @return An authentication header value, if any.
     */
    @Nullable
    public abstract String authorizationHeader();

    /**
     * Returns true if these credentials have expired.
     *
     * @return If these credentials have expired.
     */
    public abstract boolean isExpired();

    /**
     * Returns a String description of these credentials.
     *
     * @return A description of these credentials.
     */
    @NonNull
    public abstract String describe();

    /**
     * Are there credentials present?
     *
     * @return Whether this object has credentials.
     */
    public abstract boolean hasCredentials();

    /**
     * Do these credentials offer the ability to refresh themselves?
     *
     * @return If these credentials can be refreshed.
     */
    public abstract boolean isRefreshable();

    /**
     * Return a subtype name to use when serializing and deserializing this object.
     *
     * @return the (sub)type name for polymorphic serialization
     */
    @NonNull
    public abstract String getSubtypeName();

    /** An optional label for these credentials */
    private String label;

    /**
     * Get the optional label of these Credentials.
     *
     * @return A label for these credentials.
     */
    @Nullable
    public String getLabel()
    {
        return label;
    }

    /**
     * Set the optional label of these Credentials.
     *
     * @param label A label for these credentials.
     */
    public void setLabel(@Nullable String label)
    {
        // The label is not copied by the subclasses' copy constructors, nor compared by their
        // equals.
        this.label = label;
    }
}
