/*
 * Declares how tokens of type T are loaded, stored and checked for an account, and how an access
 * token string is fetched or refreshed. Each operation takes an Android Context and an Account and
 * can throw AuthTokenHandleException. Two static helpers let a caller leave out the options
 * argument of getAccessToken or refreshAccessToken, chosen by a bit mask, and then dispatch to the
 * given provider.
 */
package app.auth3;

import android.content.Context;

import com.jalvidor.auth.AuthTokenHandleException;
import com.jalvidor.emailcommon.provider.Account;

import annotation2.Annotated;
import annotations.NonNull2;
import annotations.Nullable;
import oauth.AuthToken;
import source.RequestSource;

public interface AccessTokenProvider<T extends AuthToken> {
    // Default-argument bridge: bit 4 of the mask means the options argument was omitted.
    static String refreshAccessTokenWithDefaults(AccessTokenProvider provider, Context context, Account account,
            RequestSource options, int mask, Object superMarker) throws AuthTokenHandleException {
        // A non-null marker throws before the provider is touched, so the delegated call is
        // reached only when the marker is null.
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refreshAccessToken");
        }
        // With mask 4, or any mask with that bit such as 5 or 6, null is passed even if options
        // was supplied. With mask 0 or 1, options is forwarded unchanged.
        return provider.refreshAccessToken(context, account, (mask & 4) != 0 ? null : options);
    }

    // Default-argument bridge: bit 4 of the mask means the options argument was omitted.
    static String getAccessTokenWithDefaults(AccessTokenProvider provider, Context context, Account account,
            RequestSource options, int mask, Object superMarker) throws AuthTokenHandleException {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAccessToken");
        }
        // Uses the same masking as the refresh helper, so mask 4 becomes getAccessToken(context,
        // account, null).
        return provider.getAccessToken(context, account, (mask & 4) != 0 ? null : options);
    }

    /**
     * May return null, so callers must handle the case where no token is present.
     */
    @Nullable
    @Annotated
    T loadToken(@NonNull2 Context context, @NonNull2 Account account) throws AuthTokenHandleException;

    @Nullable
    @Annotated
    String getAccessToken(@NonNull2 Context context, @NonNull2 Account account, @Nullable RequestSource options) throws AuthTokenHandleException;

    @Nullable
    @Annotated
    String refreshAccessToken(@NonNull2 Context context, @NonNull2 Account account, @Nullable RequestSource options) throws AuthTokenHandleException;

    /**
     * The token argument must be non-null, unlike the nullable results of the loading and fetching
     * methods.
     */
    @Annotated
    void storeToken(@NonNull2 Context context, @NonNull2 Account account, @NonNull2 T t) throws AuthTokenHandleException;

    @Annotated
    boolean hasValidToken(@NonNull2 Context context, @NonNull2 Account account) throws AuthTokenHandleException;
}
