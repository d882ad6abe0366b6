package com.jalvidor.email.activity.setup.oauth2;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Base64;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.R;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.AuthState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for building and parsing the intents of the OAuth flow.
 */
public final class OauthUtils {

    /**
     * The operation completed successfully.
     */
    public static final int RESULT_OK = 0;

    /**
     * The operation can not be completed for some reason.
     */
    public static final int RESULT_ERROR = -1;

    /**
     * The operation is canceled.
     */
    public static final int RESULT_CANCELED = -2;

    /**
     * The operation timed out.
     */
    public static final int RESULT_TIMEOUT = -3;

    /**
     * Extra value for email address.
     */
    public static final String EXTRA_EMAIL_ADDRESS = "email_address";

    /**
     * Extra value for the provider of the email address.
     */
    @VisibleForTesting
    static final String EXTRA_PROVIDER = "provider";

    /**
     * Extra value for the type of the request,
     * {@link #REQUEST_TYPE_SETUP}, {@link #REQUEST_TYPE_REAUTHORIZE}
     */
    public static final String EXTRA_AUTH_REQUEST_TYPE =
        "com.jalvidor.email.oauthutils.authrequesttype";

    /**
     * {@link #EXTRA_AUTH_REQUEST_TYPE} to indicate that the authentication is initiated for
     * setting up a new account.
     */
    public static final int REQUEST_TYPE_SETUP = 1;

    /**
     * {@link #EXTRA_AUTH_REQUEST_TYPE} to indicate that the authentication is initiated for
     * refreshing the tokens for an existing account.
     */
    public static final int REQUEST_TYPE_REAUTHORIZE = 2;

    // Extra values holding sensitive data.
    private static final String EXTRA_AUTH_STATE = "authState";
    /**
     * These are keys for the plain-token result. parseResult reads them only when the auth state
     * extra is empty.
     */
    private static final String EXTRA_ACCESS_TOKEN = "accessToken";
    private static final String EXTRA_REFRESH_TOKEN = "refreshToken";
    private static final String EXTRA_EXPIRES_IN = "expiresIn";

    private static final String TAG = LogTag.getLogTag() + "/OauthUtils";

    private OauthUtils() {

    }

    /**
     * Create a new {@link Intent} for starting OAuth flow.
     * @param packageContext  A context of the application package implementing
     * this class.
     * @param email the email address for which the tokens are to be fetched
     * @param provider the provider for the email account
     * @return intent for starting the OAuth dance
     */
    @NonNull
    public static Intent createAuthIntent(@NonNull Context packageContext,
            @NonNull String email, @NonNull String provider) {
        return createAuthIntent(packageContext, email, provider, REQUEST_TYPE_SETUP);
    }

    /**
     * Create a new {@link Intent} for starting OAuth flow.
     * @param packageContext  A context of the application package implementing
     * this class.
     * @param email the email address for which the tokens are to be fetched
     * @param provider the provider for the email account
     * @param requestType indicates whether the request is for setup or re-authentication
     * @return intent for starting the OAuth dance
     */
    @NonNull
    public static Intent createAuthIntent(@NonNull Context packageContext,
            @NonNull String email, @NonNull String provider, int requestType) {
        // Route to the appropriate activity.
        final Class<?> activityClass =
                packageContext.getString(R.string.google_name).equalsIgnoreCase(provider)
                        ? OAuth2AuthenticationActivity.class
                        : OAuthAuthenticationActivity.class;
        // Only a case-insensitive match on the google_name string selects
        // OAuth2AuthenticationActivity. Any other provider, including an empty one, goes to
        // OAuthAuthenticationActivity.
        final Intent activity = new Intent(packageContext, activityClass);
        activity.putExtra(EXTRA_EMAIL_ADDRESS, email);
        activity.putExtra(EXTRA_PROVIDER, provider);
        activity.putExtra(EXTRA_AUTH_REQUEST_TYPE, requestType);
        return activity;
    }

    /**
     * Result intent for app auth library integrated with.
     * @param authState  The resulting auth state
     * @return intent with result code set
     */
    @NonNull
    static Intent createResultIntent(@NonNull AuthState authState) {
        final Intent result = new Intent();
        // The whole state travels as one string extra, and parseResult gives it priority over the
        // token extras.
        final String jsonAuthState = authState.s();
        result.putExtra(EXTRA_AUTH_STATE, jsonAuthState);
        return result;
    }

    /**
     * Result intent carrying plain tokens.
     * @param accessToken token
     * @param refreshToken refresh
     * @return intent with result code set
     */
    @NonNull
    static Intent createResultIntent(@NonNull String accessToken,  @NonNull String refreshToken,
            int expiresIn) {
        final Intent result = new Intent();
        // expiresIn is stored as given; a reader that finds no value gets 0.
        result.putExtra(EXTRA_ACCESS_TOKEN, accessToken);
        result.putExtra(EXTRA_REFRESH_TOKEN, refreshToken);
        result.putExtra(EXTRA_EXPIRES_IN, expiresIn);
        return result;
    }

    /**
     * Encapsulates the result of an OAuth2 authentication.
     */
    public static final class Oauth2Result {
        @NonNull
        public final String accessToken;
        @NonNull
        public final String refreshToken;
        public final int expiresIn;
        @Nullable
        public final String authState;

        private Oauth2Result(@NonNull String aToken, @NonNull String rToken, int aExpires,
                @Nullable String aAuthState) {
            accessToken = aToken;
            refreshToken = rToken;
            expiresIn = aExpires;
            authState  = aAuthState;
        }
    }

    /**
     * Parses the {@link Intent data} output from Oauth dance.
     * @param data the result data of an external Oauth activity completion
     * @return {@link Oauth2Result} which encapsulates the result tokens.
     */
    @NonNull
    public static Oauth2Result parseResult(@NonNull Intent data) {
        final Oauth2Result result;
        String authState = data.getStringExtra(EXTRA_AUTH_STATE);
        // A non-empty auth state string wins, and the plain token extras are then ignored even if
        // present.
        if (!TextUtils.isEmpty(authState)) {
            try {
                AuthState state = AuthState.a(authState);
                // A null value or either empty string is rejected with IllegalArgumentException.
                // That is the same type used below for malformed JSON, so callers need to catch
                // only one type.
                if (state.i() == null || TextUtils.isEmpty(state.h()) ||
                        TextUtils.isEmpty(state.a())) {
                    throw new IllegalArgumentException("Invalid payload for OAuth2 result, null tokens");
                }
                // The millisecond difference from now is truncated to whole seconds, so 3,599,500
                // ms gives 3599. A time already passed gives a negative count.
                int expiresIn = (int) TimeUnit.SECONDS.convert(
                    state.i() - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                result = new Oauth2Result(state.h(), state.a(), expiresIn, authState);
            } catch (JSONException e) {
                throw new IllegalArgumentException("Invalid payload for OAuth2 result", e);
            }
        } else {
            final String accessToken = data.getStringExtra(EXTRA_ACCESS_TOKEN);
            final String refreshToken = data.getStringExtra(EXTRA_REFRESH_TOKEN);
            // A missing expiry extra yields 0 instead of an error; only the two tokens are
            // required.
            int expiresIn = data.getIntExtra(EXTRA_EXPIRES_IN, 0);
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
                throw new IllegalArgumentException("Invalid payload for OAuth2 result, null tokens");
            }
            result = new Oauth2Result(accessToken, refreshToken, expiresIn, null);
        }
        return result;
    }

    /**
     * Compare the UPN (User Principal Name) found in the JWT to that of an expected UPN.
     * @param jwtToken the transport object for the credentials of the user.
     * @param expectedUPN the expected UPN
     * @return {@code true} if the UPN is not the expected upn, else {@code false}
     */
    public static boolean isUpnMismatch(@Nullable String jwtToken, @Nullable String expectedUPN) {
        //noinspection SimplifiableIfStatement
        if (TextUtils.isEmpty(expectedUPN)) {
            // With no expected UPN there is nothing to compare, so this is never a mismatch.
            return false;
        }

        final String accountUPN = extractUpn(jwtToken);
        // A token with no readable UPN is also not a mismatch. Only two differing non-empty UPNs,
        // compared ignoring case, count as one.
        return !TextUtils.isEmpty(accountUPN) && !expectedUPN.equalsIgnoreCase(accountUPN);
    }

    /**
     * Extract the UPN (User Principal Name) if found in the JWT payload.
     * @param jwtToken the transport object for the credentials of the user.
     * @return the UPN if found, else {@code null}
     */
    @Nullable
    public static String extractUpn(@Nullable String jwtToken) {
        if (!TextUtils.isEmpty(jwtToken)) {
            // A JWT is dot-separated as header.payload.signature, and only the payload at index 1
            // is read. split takes a regex, hence the escaped dot.
            final String[] split = jwtToken.split("\\.");
            if (split.length > 1) {
                // JWT segments use URL-safe base64 without padding, so these flags are needed.
                // Standard decoding would reject '-' and '_'.
                final byte[] token = Base64.decode(split[1], Base64.URL_SAFE |
                        Base64.NO_WRAP | Base64.NO_PADDING);
                try {
                    final JSONObject jsonObject = new JSONObject(new String(token, "UTF-8"));
                    if (jsonObject.has("upn")) {
                        return jsonObject.getString("upn");
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    // Parse failures are logged and fall through to null instead of propagating.
                    LogUtils.e(TAG, e, "Unable to parse JWT token to json");
                }
            }
        }
        return null;
    }
}
