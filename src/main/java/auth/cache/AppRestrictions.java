package auth.cache;

import android.content.Context;
import android.text.TextUtils;

import annotation.NonNull;
import annotation.Nullable;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.activity.setup.ProviderConfig;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.OAuthProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.logging11.Logger2;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import source.RequestSource;

/**
 * The OAuth 2.0 token client of the mail accounts (the token endpoint of RFC 6749): the
 * authorization-code exchange of the sign-in screen (OAuthAuthenticationActivity) and the token
 * refresh of AuthenticationCache. The endpoints, client id, client secret and redirect URI are the
 * provider's, as ProviderConfig reads them from the providers XML; the request goes over OkHttp as
 * the tree's other token requests do (GraphTokenExchanger, AipClassificationAuthProvider).
 */
public class AppRestrictions {
    private static final long TIMEOUT_SECONDS = 30L;

    @NonNull
    private final Context context;
    @Nullable
    private final Account account;

    public AppRestrictions(@NonNull final Context context, @Nullable final Account account) {
        this.context = context;
        this.account = account;
    }

    /**
     * Exchanges an authorization code for tokens (grant_type authorization_code). An error answer
     * of the token endpoint gives a result without an access token (not successful).
     *
     * @throws MessagingException when the provider is not configured
     * @throws IOException        when the request fails
     */
    @NonNull
    public AuthResult fetchTokens(@NonNull final Context context, @NonNull final String providerId,
                                  @NonNull final String authCode, @Nullable final String resourceUrl,
                                  @Nullable final String oAuthBaseUrl, @Nullable final String email)
            throws MessagingException, IOException {
        final OAuthProvider provider = ProviderConfig.getOAuthProviderWithUrls(context, providerId,
                resourceUrl, oAuthBaseUrl, email);
        if (provider == null || TextUtils.isEmpty(provider.tokenEndpoint)) {
            throw new MessagingException("No OAuth provider configured for " + providerId);
        }
        final FormBody.Builder form = new FormBody.Builder()
                .add("grant_type", "authorization_code")
                .add("code", authCode);
        addClient(form, provider);
        if (!TextUtils.isEmpty(provider.redirectUri)) {
            form.add("redirect_uri", provider.redirectUri);
        }
        return new AuthResult(post(provider.tokenEndpoint, form.build()));
    }

    /**
     * Refreshes the tokens of an account (grant_type refresh_token) at the provider's refresh
     * endpoint (its token endpoint when it gives none). An error answer of the endpoint gives a
     * result without an access token; AuthenticationCache then drops the entry. The request source
     * does not change the request (nothing in the tree states a difference).
     *
     * @throws MessagingException when the provider is not configured
     * @throws IOException        when the request fails
     */
    @NonNull
    public FetchResult fetchTokens(@NonNull final Context context, @Nullable final String providerId,
                                   @NonNull final Account account, @Nullable final String refreshToken,
                                   @Nullable final RequestSource requestSource)
            throws MessagingException, IOException {
        final OAuthProvider provider = providerId == null ? null
                : ProviderConfig.getOAuthProviderForEmail(context, providerId, account.getEmailAddressValue());
        if (provider == null) {
            throw new MessagingException("No OAuth provider configured for " + providerId);
        }
        final String endpoint = !TextUtils.isEmpty(provider.refreshEndpoint)
                ? provider.refreshEndpoint : provider.tokenEndpoint;
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(refreshToken)) {
            throw new MessagingException("No refresh endpoint or refresh token for " + providerId);
        }
        final FormBody.Builder form = new FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token", refreshToken);
        addClient(form, provider);
        return new FetchResult(post(endpoint, form.build()));
    }

    private static void addClient(@NonNull final FormBody.Builder form, @NonNull final OAuthProvider provider) {
        if (!TextUtils.isEmpty(provider.clientId)) {
            form.add("client_id", provider.clientId);
        }
        if (!TextUtils.isEmpty(provider.clientSecret)) {
            form.add("client_secret", provider.clientSecret);
        }
    }

    /** Posts the form and answers the JSON body (an empty object when the body is no JSON). */
    @NonNull
    private static JSONObject post(@NonNull final String endpoint, @NonNull final FormBody body) throws IOException {
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        final Request request = new Request.Builder()
                .url(endpoint)
                .header("Accept", "application/json")
                .post(body)
                .build();
        try (Response response = client.newCall(request).execute()) {
            final String text = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                Logger2.warn(LogTags.AUTH, "Token request failed with HTTP %d", response.code());
            }
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                Logger2.warn(LogTags.AUTH, "Token response is not JSON");
                return new JSONObject();
            }
        }
    }

    /** The tokens of a refresh. */
    public static class FetchResult {
        /** Empty when the endpoint gave none. */
        @NonNull
        public final String accessToken;
        /** Empty when the endpoint gave none. */
        @NonNull
        public final String refreshToken;
        public final int expiresInSeconds;

        FetchResult(@NonNull final JSONObject json) {
            accessToken = json.optString("access_token");
            refreshToken = json.optString("refresh_token");
            expiresInSeconds = json.optInt("expires_in", 0);
        }
    }

    /** The tokens of an authorization-code exchange. */
    public static class AuthResult {
        /** Empty when the endpoint gave none. */
        @NonNull
        public final String accessToken;
        /** Empty when the endpoint gave none. */
        @NonNull
        public final String refreshToken;
        @Nullable
        public final String idToken;
        public final int expiresIn;

        AuthResult(@NonNull final JSONObject json) {
            accessToken = json.optString("access_token");
            refreshToken = json.optString("refresh_token");
            idToken = json.optString("id_token", null);
            expiresIn = json.optInt("expires_in", 0);
        }

        /** Whether the endpoint handed out an access token. */
        public boolean isSuccessful() {
            return !TextUtils.isEmpty(accessToken);
        }

        @Override
        public String toString() {
            // The tokens stay out of logs.
            return "[AuthResult successful=" + isSuccessful() + " expiresIn=" + expiresIn + "]";
        }
    }
}
