package app.oauth;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;

import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.openid.appauth.AuthorizationServiceConfiguration;

import v.e1_2;
import v.h_2;
import v.n0_2;
import v.n_2;
import v.p0_2;
import v.v_2;

/**
 * Configuration for various OAuth providers.
 */
public final class OAuthProviderConfig {

    /**
     * Marker for a resource that is not supplied. isResourceSet and requireResource compare
     * against it.
     */
    public static final int UNSPECIFIED = -1;

    /**
     * Uses the discovery URI only, so the auth and token endpoints come from the discovery
     * document. Because this is a static field, an argument rejected by the constructor fails
     * class initialisation.
     */
    @n0_2
    public static final OAuthProviderConfig GOOGLE = new OAuthProviderConfig(
            "Google",
            R.bool.google_enabled,
            R.string.google_discovery_uri,
            UNSPECIFIED,
            UNSPECIFIED,
            UNSPECIFIED,
            R.string.google_client_id,
            R.string.google_auth_redirect_uri,
            R.string.google_scope_string,
            UNSPECIFIED,
            R.string.google_name,
            android.R.color.white);

    /**
     * A single-element list that cannot be modified. Its instances are shared, so configuration
     * loaded once is reused by every caller.
     */
    @n0_2
    public static final List<OAuthProviderConfig> ALL_PROVIDERS = Collections.singletonList(GOOGLE);

    /**
     * Returns the id unchanged so the constructor can validate and assign in one expression. The
     * exception message names the missing argument.
     */
    public static int requireResource(final int resource, @n0_2 final String resourceName) {
        if (resource == UNSPECIFIED) {
            throw new IllegalArgumentException(resourceName + " must be specified");
        }

        return resource;
    }

    @n0_2
    public static List<OAuthProviderConfig> getEnabledProviders(@n0_2 final Context context) {
        final List<OAuthProviderConfig> result = new ArrayList<>(OAuthProviderConfig.ALL_PROVIDERS.size());

        for (final OAuthProviderConfig provider : OAuthProviderConfig.ALL_PROVIDERS) {
            provider.loadConfiguration(context);

            if (provider.isEnabled()) {
                result.add(provider);
            }
        }

        return result;
    }

    public static Uri resolveUri(@n0_2 final Resources res,
                                 @e1_2 final int resourceId,
                                 @p0_2 final String resourceName) {
        // Uri.parse does not validate the string, so a malformed value still yields a Uri.
        return Uri.parse(res.getString(resourceId));
    }

    public static boolean isResourceSet(final int resource) {
        return resource != UNSPECIFIED;
    }

    @n0_2
    public final String providerName;

    @h_2
    public final int enabledRes;

    @e1_2
    public final int discoveryEndpointRes;

    @e1_2
    public final int authEndpointRes;

    @e1_2
    public final int tokenEndpointRes;

    @e1_2
    public final int registrationEndpointRes;

    @e1_2
    public final int clientIdRes;

    @e1_2
    public final int redirectUriRes;

    @e1_2
    public final int scopeRes;

    @v_2
    public final int buttonImageRes;

    @e1_2
    public final int buttonContentDescriptionRes;

    @n_2
    public final int buttonTextColorRes;

    /**
     * The discovery endpoint URI resolved from the {@link #discoveryEndpointRes} resource, or {@code null} if
     * {@link #discoveryEndpointRes} is not set.
     */
    public Uri discoveryUri;

    /**
     * The authorization endpoint URI resolved from the {@link #authEndpointRes} resource, or {@code null} if
     * {@link #authEndpointRes} is not set.
     */
    public Uri authEndpointUri;

    /**
     * The token endpoint URI resolved from the {@link #tokenEndpointRes} resource, or {@code null} if
     * {@link #tokenEndpointRes} is not set.
     */
    public Uri tokenEndpointUri;

    /**
     * The client registration endpoint URI resolved from the {@link #registrationEndpointRes} resource, or
     * {@code null} if {@link #registrationEndpointRes} is not set.
     */
    public Uri registrationEndpointUri;

    /**
     * The client identifier value, read from the {@link #clientIdRes} resource if it is set, or replaced through
     * {@link #setClientId(String)}.
     */
    public String clientId;

    /**
     * The redirect URI value.
     */
    public Uri redirectUri;

    /**
     * The scope request parameter.
     */
    public String scope;

    /**
     * Indicates whether the configuration has been enabled.
     */
    public boolean enabled;

    /**
     * Indicates whether the configuration has been read from the available resources.
     */
    public boolean configLoaded;

    public OAuthProviderConfig(@n0_2 final String providerName,
                               @h_2 final int enabledRes,
                               @e1_2 final int discoveryEndpointRes,
                               @e1_2 final int authEndpointRes,
                               @e1_2 final int tokenEndpointRes,
                               @e1_2 final int registrationEndpointRes,
                               @e1_2 final int clientIdRes,
                               @e1_2 final int redirectUriRes,
                               @e1_2 final int scopeRes,
                               @v_2 final int buttonImageRes,
                               @e1_2 final int buttonContentDescriptionRes,
                               @n_2 final int buttonTextColorRes) {

        // Rejects the arguments only when all three endpoint ids are unset.
        if (!isResourceSet(discoveryEndpointRes) && !isResourceSet(authEndpointRes) && !isResourceSet(tokenEndpointRes)) {
            throw new IllegalArgumentException("The discovery endpoint or the auth and token endpoints must be specified");
        }

        this.providerName = providerName;
        this.enabledRes = requireResource(enabledRes, "enabledRes");
        this.discoveryEndpointRes = discoveryEndpointRes;
        this.authEndpointRes = authEndpointRes;
        this.tokenEndpointRes = tokenEndpointRes;
        this.registrationEndpointRes = registrationEndpointRes;
        this.clientIdRes = clientIdRes;
        this.redirectUriRes = requireResource(redirectUriRes, "redirectUriRes");
        this.scopeRes = requireResource(scopeRes, "scopeRes");
        this.buttonImageRes = buttonImageRes;
        this.buttonContentDescriptionRes = requireResource(buttonContentDescriptionRes, "buttonContentDescriptionRes");
        this.buttonTextColorRes = requireResource(buttonTextColorRes, "buttonTextColorRes");
    }


    /**
     * Every getter calls this. They throw IllegalStateException until loadConfiguration has
     * completed.
     */
    public final void ensureConfigRead() {
        if (!configLoaded) {
            throw new IllegalStateException("Configuration not read");
        }
    }

    @p0_2
    public Uri getAuthEndpoint() {
        ensureConfigRead();
        return authEndpointUri;
    }

    @p0_2
    public String getClientId() {
        ensureConfigRead();
        return clientId;
    }

    @p0_2
    public Uri getDiscoveryUri() {
        ensureConfigRead();
        return discoveryUri;
    }

    @n0_2
    public Uri getRedirectUri() {
        ensureConfigRead();
        return redirectUri;
    }

    @n0_2
    public String getScope() {
        ensureConfigRead();
        return scope;
    }

    @p0_2
    public Uri getTokenEndpoint() {
        ensureConfigRead();
        return tokenEndpointUri;
    }

    public boolean isEnabled() {
        ensureConfigRead();
        return enabled;
    }

    /**
     * Reads the configuration for this authentication provider from resources. Does nothing if it has already
     * been read.
     */
    public void loadConfiguration(@n0_2 final Context context) {
        // Loading happens once per instance. Resources are not reread later, for example after a
        // configuration change.
        if (configLoaded) {
            return;
        }

        final Resources res = context.getResources();
        enabled = res.getBoolean(enabledRes);
        discoveryUri = isResourceSet(discoveryEndpointRes)
                ? resolveUri(res, discoveryEndpointRes, "discoveryEndpointRes")
                : null;
        authEndpointUri = isResourceSet(authEndpointRes)
                ? resolveUri(res, authEndpointRes, "authEndpointRes")
                : null;
        tokenEndpointUri = isResourceSet(tokenEndpointRes)
                ? resolveUri(res, tokenEndpointRes, "tokenEndpointRes")
                : null;
        registrationEndpointUri = isResourceSet(registrationEndpointRes)
                ? resolveUri(res, registrationEndpointRes, "registrationEndpointRes")
                : null;
        // Overwrites any value given to setClientId before loading; it becomes null when
        // clientIdRes is unset.
        clientId = isResourceSet(clientIdRes) ? res.getString(clientIdRes) : null;
        redirectUri = resolveUri(res, redirectUriRes, "redirectUriRes");
        scope = res.getString(scopeRes);
        // Set last, so a failed resource lookup above leaves this false and a later call tries
        // again.
        configLoaded = true;
    }

    /**
     * Fetches the provider configuration based on the current settings. If
     * {@link #loadConfiguration(Context)} has not been called, it will be called.
     */
    public void fetchConfiguration(
            @n0_2 final Context context,
            @n0_2 final AuthorizationServiceConfiguration.RetrieveConfigurationCallback callback) {

        loadConfiguration(context);

        // When a discovery URI is set, it wins and the explicit endpoint ids are ignored.
        if (getDiscoveryUri() != null) {
            AuthorizationServiceConfiguration.fetchFromUrl(discoveryUri, callback);
        } else {
            // The registration endpoint may be null here.
            final AuthorizationServiceConfiguration serviceConfiguration
                    = new AuthorizationServiceConfiguration(this.authEndpointUri, this.tokenEndpointUri, this.registrationEndpointUri);

            // Always run the callback asynchronously.
            new Handler().post(() -> callback.onFetchConfigurationCompleted(serviceConfiguration, null));
        }
    }

    /**
     * Sets the current client ID.
     *
     * @param clientId the new client ID.
     */
    public void setClientId(@p0_2 final String clientId) {
        // Does not check configLoaded. Only a value set after loading survives, because loading
        // replaces clientId.
        this.clientId = clientId;
    }
}
