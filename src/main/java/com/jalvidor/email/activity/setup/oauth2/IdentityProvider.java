package com.jalvidor.email.activity.setup.oauth2;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.openid.appauth.AuthorizationServiceConfiguration;

/**
 * Holds all the information about an OAuth2 Identity Provider.
 */
final class IdentityProvider {

    // Special value used to indicate optional integer resource values.
    private static final int NO_RESOURCE = -1;

    /**
     * Google relies on the discovery endpoint alone, so the auth, token and registration endpoints
     * and the button image are left as NO_RESOURCE. The arguments must follow the constructor's
     * parameter order.
     */
    @NonNull
    private static final IdentityProvider GOOGLE = new IdentityProvider(
            "Google",
            R.bool.google_enabled,
            R.string.google_discovery_uri,
            NO_RESOURCE,
            NO_RESOURCE,
            NO_RESOURCE,
            R.string.google_client_id,
            R.string.google_auth_redirect_uri,
            R.string.google_scope_string,
            NO_RESOURCE,
            R.string.google_name,
            android.R.color.white);

    // All supported providers.
    @NonNull
    private static final List<IdentityProvider> PROVIDERS = Collections.singletonList(
            GOOGLE);

    /**
     * Gets a list of identity providers that are enabled.
     */
    @NonNull
    static List<IdentityProvider> getEnabledProviders(@NonNull Context context) {
        // Each provider is loaded before isEnabled(), which throws until load() has run. PROVIDERS
        // is static and load() reads resources only once, so the first context passed here fixes
        // the values for the rest of the process. The list is empty when no provider's boolean
        // resource is true.
        List<IdentityProvider> enabledProviders = new ArrayList<>(PROVIDERS.size());
        for (IdentityProvider provider : PROVIDERS) {
            provider.load(context);
            if (provider.isEnabled()) {
                enabledProviders.add(provider);
            }
        }
        return enabledProviders;
    }


    // Identity provider name
    @NonNull
    public final String providerName;
    // Indicates if this provider is enabled
    @BoolRes
    private final int enabledRes;
    // The discovery endpoint for getting the actual endpoints
    @StringRes
    private final int discoveryEndpointRes;
    // The auth endpoint on the initial server that is talking to the auth server.
    @StringRes
    private final int authEndpointRes;
    // The token endpoint on the initial server that is talking to the auth server to fetch the tokens.
    @StringRes
    private final int tokenEndpointRes;
    // The endpoint supporting dynamic client registration
    @StringRes
    private final int registrationEndpointRes;
    // The Client ID for this application; optional
    @StringRes
    private final int clientIdRes;
    // The redirect uri for this application
    @StringRes
    private final int redirectUriRes;
    // The scopes for the identity provider
    @StringRes
    private final int scopeRes;
    // Image drawable for the provider logo
    @DrawableRes
    public final int buttonImageRes;
    // Button content description
    @StringRes
    public final int buttonContentDescriptionRes;
    // Button text color
    @ColorRes
    public final int buttonTextColorRes;

    // Whether or not the init step has been performed
    private boolean configLoaded;
    // Whether or not the OAuth2 is enabled
    private boolean enabled;
    /**
     * The discovery endpoint; null when no discovery resource is given.
     */
    private Uri discoveryUri;
    // The auth endpoint on the initial server that is talking to the auth server.
    private Uri authUri;
    // The token endpoint on the initial server that is talking to the auth server to fetch the tokens.
    private Uri tokenUri;
    // The endpoint supporting dynamic client registration
    private Uri registrationUri;
    // The Client ID for this application; optional
    private String clientId;
    // The redirect uri for this application
    private Uri redirectUri;
    // The scope for the identity provider
    private String scope;

    /**
     * Constructs a new {@link IdentityProvider}.
     *
     * @param providerName Identity provider name
     * @param enabledRes Indicates if this provider is enabled
     * @param discoveryEndpointRes The discovery endpoint for getting the actual endpoints
     * @param authEndpointRes The auth endpoint on the initial server that is talking to the auth server.
     * @param tokenEndpointRes The token endpoint on the initial server that is talking to the auth server
     *                         to fetch the tokens.
     * @param registrationEndpointRes The endpoint supporting dynamic client registration
     * @param clientIdRes The Client ID for this application; optional
     * @param redirectUriRes The redirect uri for this application
     * @param scopeRes The scopes for the identity provider
     * @param buttonImageRes Image drawable for the provider logo
     * @param buttonContentDescriptionRes Button content description
     * @param buttonTextColorRes Button text color
     */
    IdentityProvider(@NonNull String providerName, @BoolRes int enabledRes,
            @StringRes int discoveryEndpointRes, @StringRes int authEndpointRes,
            @StringRes int tokenEndpointRes, @StringRes int registrationEndpointRes,
            @StringRes int clientIdRes, @StringRes int redirectUriRes, @StringRes int scopeRes,
            @DrawableRes int buttonImageRes, @StringRes int buttonContentDescriptionRes,
            @ColorRes int buttonTextColorRes) {
        // This throws only when the discovery endpoint and both the auth and token endpoints are
        // absent. Without a discovery endpoint, either auth or token alone passes the check.
        if (!isResSpecified(discoveryEndpointRes)) {
            if (!isResSpecified(authEndpointRes) && !isResSpecified(tokenEndpointRes)) {
                throw new IllegalArgumentException("The discovery endpoint or the auth and token endpoints must be "
                        + "specified");
            }
        }

        this.providerName = providerName;
        // Required ids are checked here, at construction, so a missing one fails when the static
        // GOOGLE field is initialised rather than on first use.
        this.enabledRes = requireResId(enabledRes, "enabledRes");
        this.discoveryEndpointRes = discoveryEndpointRes;
        this.authEndpointRes = authEndpointRes;
        this.tokenEndpointRes = tokenEndpointRes;
        this.registrationEndpointRes = registrationEndpointRes;
        this.clientIdRes = clientIdRes;
        this.redirectUriRes = requireResId(redirectUriRes, "redirectUriRes");
        this.scopeRes = requireResId(scopeRes, "scopeRes");
        this.buttonImageRes = buttonImageRes;
        this.buttonContentDescriptionRes = requireResId(buttonContentDescriptionRes, "buttonContentDescriptionRes");
        this.buttonTextColorRes = requireResId(buttonTextColorRes, "buttonTextColorRes");

    }

    /**
     * Read the necessary configuration information bundled with the app
     * @param context the context from which to access the provider configuation parameters
     * @see #ensureLoaded()
     */
    public void load(@NonNull Context context) {
        // This runs once per instance, and later calls keep the first values even with another
        // context. Absent optional ids yield null instead of a lookup, because looking up
        // NO_RESOURCE would throw Resources.NotFoundException.
        if (!configLoaded) {
            Resources res = context.getResources();
            enabled = res.getBoolean(enabledRes);
            discoveryUri = isResSpecified(discoveryEndpointRes)
                    ? parseUri(res, discoveryEndpointRes, "discoveryEndpointRes") : null;
            authUri = isResSpecified(authEndpointRes)
                    ? parseUri(res, authEndpointRes, "authEndpointRes") : null;
            tokenUri = isResSpecified(tokenEndpointRes)
                    ? parseUri(res, tokenEndpointRes, "tokenEndpointRes") : null;
            registrationUri =  isResSpecified(registrationEndpointRes)
                    ? parseUri(res, registrationEndpointRes, "registrationEndpointRes") : null;
            clientId = isResSpecified(clientIdRes) ? res.getString(clientIdRes) : null;
            // The redirect and scope ids are required by the constructor, so no presence check is
            // needed. getRedirectUri() and getScope() rely on this for their non-null results.
            redirectUri = parseUri(res, redirectUriRes, "redirectUriRes");
            scope = res.getString(scopeRes);
            // This is set last, so a lookup that throws leaves the provider unloaded and a later
            // call reads everything again.
            configLoaded = true;
        }
    }

    /**
     * @return Whether or not the provider is enabled
     */
    public boolean isEnabled() {
        // ensureLoaded() throws IllegalStateException until load() has run. Every getter below
        // shares this precondition.
        ensureLoaded();
        return enabled;
    }

    /**
     * Get the discovery endpoint for the provider
     * @return the discovery {@link Uri}
     */
    @Nullable
    public Uri getDiscoveryUri() {
        ensureLoaded();
        return discoveryUri;
    }

    /**
     * Get the auth endpoint for the provider
     * @return the auth {@link Uri}
     */
    @Nullable
    public Uri getAuthUri() {
        ensureLoaded();
        return authUri;
    }


    /**
     * @return the token {@link Uri}
     */
    @Nullable
    public Uri getTokenUri() {
        ensureLoaded();
        return tokenUri;
    }

    /**
     * @return the client Id
     */
    @Nullable
    public String getClientId() {
        ensureLoaded();
        return clientId;
    }

    /**
     * Set the client Id
     * @param clientId the new client Id
     */
    public void setClientId(@Nullable String clientId) {
        // There is no load check here. load() assigns clientId on its first run, so a value set
        // before then is replaced; set it after loading.
        this.clientId = clientId;
    }

    /**
     * @return the redirect {@link Uri}
     */
    @NonNull
    public Uri getRedirectUri() {
        ensureLoaded();
        return redirectUri;
    }

    /**
     * @return the scope for the provider
     */
    @NonNull
    public String getScope() {
        ensureLoaded();
        return scope;
    }

    /**
     * Fetches the authorization service configuration from the server.
     *
     * @param context the context from which to access the provider configuration parameters
     * @param listener listener to be notified of success or failure
     */
    public void fetchConfiguration(@NonNull Context context,
            @NonNull AuthorizationServiceConfiguration.RetrieveConfigurationCallback listener) {
        // Loading first guarantees that the getter below cannot throw.
        load(context);
        Uri discoveryUri = getDiscoveryUri();
        // With a discovery endpoint, the configuration is obtained through the library. Otherwise
        // it is built from the configured endpoints, any of which may be null if not given.
        if (discoveryUri != null) {
            AuthorizationServiceConfiguration.fetchFromUrl(discoveryUri, listener);
        } else {
            // The callback is posted instead of called directly, so both branches report after
            // this method returns. new Handler() binds to the calling thread's Looper, so the
            // caller must be on a thread that has one, such as the main thread.
            final AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
                    authUri,
                    tokenUri,
                    registrationUri);
            // Notify asynchronously
            new Handler().post(() -> listener.onFetchConfigurationCompleted(config, null));
        }
    }

    /**
     * Make sure the configuration was loaded
     */
    private void ensureLoaded() {
        if (!configLoaded) {
            throw new IllegalStateException("Configuration not read");
        }
    }
    /**
     * @return true if the specified resource id is present
     */
    private static boolean isResSpecified(int resId) {
        // NO_RESOURCE (-1) is the only value treated as absent.
        return resId != NO_RESOURCE;
    }

    /**
     * Requires that the specified resource id is present
     * @return resId
     */
    private static int requireResId(int resId, @NonNull String resName) {
        if (resId == NO_RESOURCE) {
            throw new IllegalArgumentException(resName + " must be specified");
        }
        return resId;
    }

    /**
     * Parse the string from the resources and return it as a {@link Uri}
     * @return a uri created from a string present in the resources
     */
    private static Uri parseUri(@NonNull Resources res, @StringRes int resId, @Nullable String resName) {
        // Uri.parse does not validate its input, so a malformed string still yields a Uri instead
        // of throwing.
        return Uri.parse(res.getString(resId));
    }
}
