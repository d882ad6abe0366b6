package auth.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import annotation.NonNull;
import annotation.Nullable;
import annotation.VisibleForTesting;
import annotation.WorkerThread;

import com.jalvidor.email.activity.setup.msal.MSALHelper;
import com.jalvidor.email.prefs.EnsPreferences;
import com.jalvidor.emailcommon.mail.AuthenticationFailedException;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Credential;
import com.jalvidor.emailcommon.provider.HostAuth;

import account.policy.ServerConfig;

import app.mail.store.AccountSettingsResolver;

import app.di4.AppComponent;
import app.mail.store.AccountProtocolCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.logging11.Logger2;

import com.jalvidor.common.logging.LogTags;

import auth.token.TokenResult;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;

import source.AppType;
import source.RequestSource;

import app.task.FullCallback;

import app.lifecycle.StringDefaultsKt;

import app.prefs.HashUtils;

/**
 * Process-wide cache of OAuth entries. The key is the account id, extended by the app type when
 * the account's server config is auto-reply. Reads and refreshes lock on the map, and updates also
 * lock on the entry.
 */
public class AuthenticationCache {
    public final AuthorizationService authService;
    // A raw map of authentication entries.
    // This map is used as a cache of the authentication data stored in the database.
    @VisibleForTesting
    public final Map<String, CacheEntry> entries = new HashMap<>();
    // Fetch tokens if they are about to expire in five minutes
    @VisibleForTesting
    public static final long refreshMarginMillis = 5 * 60 * 1000;
    @VisibleForTesting
    public final AppRestrictions fetcher;
    public static AuthenticationCache instance = null;

    /**
     * Create a new AuthenticationCache.
     */
    @SuppressLint("UseSparseArrays")
    public AuthenticationCache(@NonNull final Context context, @Nullable final Account currentAccount) {
        fetcher = new AppRestrictions(context, currentAccount);
        authService = new AuthorizationService(context);
    }

    /**
     * For unit test only.
     */
    @VisibleForTesting
    public static void setInstance(@NonNull AuthenticationCache newInstance) {
        instance = newInstance;
    }

    /**
     * For unit test only.
     */
    @VisibleForTesting(otherwise = 3)
    public static void clearInstance() {
        instance = null;
    }

    /**
     * The singleton is created lazily under the class lock. currentAccount is used only by the
     * call that constructs it, and later calls ignore it. The application context is stored, not
     * the caller's context.
     */
    public static AuthenticationCache obtainInstance(@NonNull final Context context,
                                                     @Nullable final Account currentAccount) {
        synchronized (AuthenticationCache.class) {
            if (instance == null) {
                instance = new AuthenticationCache(context.getApplicationContext(), currentAccount);
                Logger2.debug(LogTags.AUTH, "New AuthenticationCache constructed.");
            }

            return instance;
        }
    }

    /**
     * This is not synchronized and returns null until obtainInstance or setInstance has run.
     */
    @Nullable
    public static AuthenticationCache getInstance() {
        return instance;
    }

    /**
     * Clear all cached authentication entries. The new entries will be fetched from the database
     * or retrieved from the actual authentication providers upon request.
     */
    public void clearEntries() {
        entries.clear();
    }

    /**
     * Persist the credentials and update the cache.
     *
     * @param token is the access token
     * @param refreshToken is the refresh token
     * @param expiration is the expiration of the access token
     */
    @WorkerThread
    public void saveCredentials(@NonNull final Context context,
                                @NonNull final Account account,
                                @Nullable final String token,
                                @Nullable final String refreshToken,
                                final long expiration) {
        saveCredentialsWithState(context, account, token, refreshToken, expiration, null);
    }

    @WorkerThread
    public void saveCredentialsWithState(@NonNull final Context context,
                                         @NonNull final Account account,
                                         @Nullable final String token,
                                         @Nullable final String refreshToken,
                                         final long expiration,
                                         @Nullable AuthState state) {
        // The request source is resolved before locking, so the map lock covers only the lookup.
        RequestSource app = AccountSettingsResolver.getRequestSource(account, context);
        CacheEntry entry;
        // The map lock is held just for the lookup; the update and save below lock on the entry
        // instead.
        synchronized (entries) {
            entry = getOrFetchEntry(context, account, app);
        }

        if (entry != null) {
            synchronized (entry) {
                Logger2.info(LogTags.AUTH, "Updating the existing CacheEntry.");
                // withAuthState yields the updated copy, so the monitor held stays the entry
                // fetched above.
                entry = CacheEntryKt.withAuthState(entry, token, refreshToken, expiration, state);
                Logger2.info(LogTags.AUTH, "Persisting the OAuth credentials.");
                saveEntry(context, entry, app);
            }
        }
    }

    /**
     * Retrieves stored tokens and returns the access token.
     * This will refresh the access token if needed.
     * @param context used for refreshing an expired access token
     * @param account used for refreshing an expired access token
     * @param requestSource the app requesting the token
     * @return the access token
     */
    @Nullable
    public String getAccessToken(@NonNull final Context context,
                                 @NonNull final Account account,
                                 @Nullable final RequestSource requestSource)
            throws MessagingException, IOException {
        TokenInfo info = getToken(context, account, requestSource);
        return info != null ? info.getAccessToken() : null;
    }
    /**
     * Retrieves stored tokens and returns TokenInfo
     * This will refresh the access token if needed.
     * @param context used for refreshing an expired access token
     * @param account used for refreshing an expired access token
     * @param requestSource the app requesting the token
     * @return the access token and related information
     */
    @Nullable
    public TokenInfo getToken(@NonNull final Context context,
                              @NonNull final Account account,
                              @Nullable RequestSource requestSource)
            throws MessagingException, IOException {
        // A null request source is resolved from the account, so every path below has a non-null
        // one.
        if (requestSource == null) {
            requestSource = AccountSettingsResolver.getRequestSource(account, context);
        }

        // The lookup, any refresh and the re-lookup all run under the map lock. A refresh can
        // block here on the network or on refreshOAuth2Entry's latch. saveEntry and putEntry do
        // not take this lock, so the refresh task can still store its result.
        synchronized (entries) {
            CacheEntry entry = getOrFetchEntry(context, account, requestSource);
            if (entry == null) {
                Logger2.info(LogTags.AUTH, "Null entry returned from retrieveOauthCreds.");
                return null;
            }

            EnsPreferences preferences = AppComponent.get().getEnsPreferences();
            // Branch order matters. A stored AuthState wins, then conditional access, then MSAL
            // detection, and otherwise the plain expiry check. A null AuthState yields no token
            // rather than falling through.
            if (entry.hasAuthState()) {
                AuthState authState = CacheEntryKt.toAuthState(entry);
                if (authState == null) {
                    return null;
                }
                // With an AuthState, a refresh happens only when the state reports that one is
                // needed.
                if (authState.getNeedsTokenRefresh()) {
                    refreshOAuth2Entry(context, entry, authState, requestSource);
                }
            } else if (preferences.isIxraRiaEnabled(account.emailAddress)) {
                refreshMsalEntry(context, entry, requestSource);
            } else if (MSALHelper.Companion.isMsalAccount(account.emailAddress)) {
                // Recording conditional access sends later calls for this address down the branch
                // above.
                preferences.setIxraRiaEnabled(account.emailAddress);
                refreshMsalEntry(context, entry, requestSource);
            } else  {
                ensureFreshEntry(context, account, entry, requestSource);
            }

            // Fetch the entry again because the refresh may have updated it.
            entry = getOrFetchEntry(context, account, requestSource);
            if (entry == null) {
                return null;
            }
            // Built from the re-fetched entry so the caller sees the values after any refresh.
            return new TokenInfo(entry.getAccessToken(),
                entry.getRefreshToken(), entry.getExpirationTime());
        }
    }

    /**
     * Save the entry to the cache, to general credentials or to the host auth in account.
     *
     * @param entry is the cache entry to be saved.
     */
    @VisibleForTesting
    @WorkerThread
    public void saveEntry(@NonNull final Context context,
                          @NonNull final CacheEntry entry,
                          @Nullable final RequestSource requestSource) {
        Logger2.info(LogTags.AUTH, "saving cache entry");
        // The owning account is loaded by the entry's id. If it is missing, nothing is written or
        // cached.
        final Account account = Account.findById(context, entry.getAccountId());
        if (account == null) {
            // we have an invalid account ID. Do not save or cache entry
            return;
        }

        // An entry without a provider id is neither persisted nor cached.
        if (TextUtils.isEmpty(entry.getProviderId())) {
            Logger2.error(LogTags.AUTH, "trying to save credentials, but the provider is empty");
            return;
        }

        boolean dbSaved;
        // Hybrid request sources store their tokens in the host auth for that source. Others use
        // the account's general credentials.
        if (AppType.isHybrid(requestSource, account)) {
            // Save the new info in the host auth for this request source
            dbSaved = AccountSettingsResolver.saveHybridCredentials(account, context, entry.getProviderId(),
                entry.getAccessToken(), entry.getRefreshToken(),
                entry.getExpirationTime(), entry.getAuthState(), requestSource);
        } else {
            dbSaved = AccountSettingsResolver.saveCredentials(account, context, entry.getProviderId(),
                entry.getAccessToken(), entry.getRefreshToken(),
                entry.getExpirationTime(), entry.getAuthState());
        }
        // Cache the entry.
        putEntry(entry, account, requestSource);

        // if we changed the account refresh token, then we need to refresh the account from the db
        if (!TextUtils.isEmpty(entry.getRefreshToken()) && dbSaved) {
            // The account cache is invalidated only when a non-empty refresh token was actually
            // written.
            invalidateAccount(account.getId());
        }
    }

    @VisibleForTesting
    public void putEntry(CacheEntry entry, final Account account, RequestSource requestSource) {
        // Replaces any entry already held under the same key.
        entries.put(buildCacheKey(account, requestSource), entry);
    }

    /**
     * Clear the entry from the cache and the database.
     *  @param entry is the entry to be cleared.
     *
     */
    @VisibleForTesting
    public void clearEntry(@NonNull final Context context,
                           @NonNull final CacheEntry entry,
                           @Nullable final RequestSource requestSource) {
        Logger2.info(LogTags.AUTH, "clearEntry called.");

        // Empty tokens and zero expiration are written to both the database and the cache. The
        // empty refresh token means saveEntry skips invalidateAccount. getCachedEntry later drops
        // the entry because it lacks an access token.
        final CacheEntry newEntry = CacheEntryKt.withTokens(entry, "", "", 0L);

        saveEntry(context, newEntry, requestSource);
    }

    /**
     * Fetch an entry from the stored credentials
     *
     * @param context the context
     * @param account the account object
     * @param requestSource the requesting app
     * @return cache entry
     */
    @VisibleForTesting
    public CacheEntry fetchEntry(Context context,
                                 Account account,
                                 RequestSource requestSource) {

        CacheEntry entry;
        // Stored credentials are tried first; the hybrid host auth is the fallback. Null results
        // when neither yields an entry.
        Credential credential = loadCredential(account, context, requestSource);
        entry = CacheEntryKt.fromCredential(credential, account.id, requestSource);
        if (entry == null) {
            entry = loadEntryFromHostAuth(context, account, requestSource);
        }
        return entry;
    }

    public final CacheEntry loadEntryFromHostAuth(@NonNull final Context context,
        @NonNull final Account account, @Nullable final RequestSource requestSource) {
        // Non-hybrid sources have no host-auth fallback and get null.
        boolean isSync = AppType.isHybrid(requestSource, account);
        if (isSync) {
            HostAuth hostAuth = account.getOrCreateHybridEwsAuth(
                context,
                AppType.typeOf(requestSource),
                AppType.protocolOf(requestSource),
                true);
            Credential credential = hostAuth != null ? hostAuth.credential : null;
            return CacheEntryKt.fromCredential(credential, account.id, requestSource);
        }
        return null;
    }

    /**
     * Force refreshes the CacheEntry.
     */
    public void refreshEntry(@NonNull final Context context,
                             @NonNull final Account account,
                             @NonNull final CacheEntry entry,
                             @Nullable final RequestSource requestSource)
            throws MessagingException, IOException {
        // Expiration is now plus the lifetime, e.g. 3600 s gives now + 3600000 ms. A missing new
        // refresh token falls back to the current one.
        AppRestrictions.FetchResult fetchResult = fetcher.fetchTokens(context,
            entry.getProviderId(), account, entry.getRefreshToken(), requestSource);
        CacheEntry newEntry = CacheEntryKt.withTokens(entry,
            fetchResult.accessToken,
            StringDefaultsKt.stringOrDefault(fetchResult.refreshToken, entry.getRefreshToken()),
            System.currentTimeMillis() + fetchResult.expiresInSeconds * 1000L);

        if (!TextUtils.isEmpty(newEntry.getAccessToken())) {
            Logger2.info(LogTags.AUTH, "refreshEntry successful.");
            Logger2.info(LogTags.AUTH, "The access token expires in %d seconds", fetchResult.expiresInSeconds);
        }else {
            Logger2.info(LogTags.AUTH, "refreshEntry failed.");
        }
        // The entry is saved even when the access token is empty, and getCachedEntry then evicts
        // it.
        saveEntry(context, newEntry, requestSource);
    }

    /**
     * requestSource must be non-null here, since it is dereferenced. Returns null when no host
     * auth exists.
     */
    public Credential loadCredential(Account account, Context context, RequestSource requestSource) {
        HostAuth hostAuth = account.getHostAuthForProtocol(context, requestSource.getType(),
            requestSource.getProtocol(), AppType.isHybrid(requestSource, account), false);
        return (hostAuth != null) ? hostAuth.getCredential(context) : null;
    }

    /**
     * Fetch the cached entry if it has an access token (and a refresh token where one is needed);
     * otherwise drop it from the cache.
     *  @param account is the account to be queried
     * @param requestSource the app requesting the token
     * @return the cached entry
     */
    @VisibleForTesting
    public CacheEntry getCachedEntry(final Account account, RequestSource requestSource) {
        final String entryKey = buildCacheKey(account, requestSource);
        CacheEntry cachedEntry = entries.get(entryKey);

        // Hybrid sources also require a refresh token. Any entry failing these checks is evicted,
        // not just ignored.
        boolean valid = CacheEntryKt.hasAccessToken(cachedEntry);
        if (valid && AppType.isHybrid(requestSource, account)) {
            valid = CacheEntryKt.hasRefreshToken(cachedEntry);
        }

        if (!valid) {
            removeEntry(account, requestSource);
            cachedEntry = null;
        }
        return cachedEntry;
    }

    public final CacheEntry removeEntry(final Account account, RequestSource requestSource) {
        return entries.remove(buildCacheKey(account, requestSource));
    }

    @VisibleForTesting
    public String buildCacheKey(final Account account, RequestSource requestSource) {
        // With auto-reply the key is the id followed by the type value, so each app type keeps its
        // own entry. Otherwise all request sources of an account share one entry.
        final ServerConfig config = AppComponent.get().getServerConfigs().getServerConfig(account.emailAddress);
        if (config != null && config.isAutoReply()) {
            return String.valueOf(account.id) + AppType.typeOf(requestSource).name(); // the protocol enum has no value field: its name keys the entry
        }
        return String.valueOf(account.id);
    }

    /** Get the cached entry or retrieve it from Account/authority. */
    @VisibleForTesting
    @Nullable
    public CacheEntry getOrFetchEntry(final @NonNull Context context,
                                      final @NonNull Account account,
                                      @Nullable RequestSource requestSource) {
        if (requestSource == null) {
            requestSource = AccountSettingsResolver.getRequestSource(account, context);
        }

        // Unsaved accounts are never cached and are re-read on every call.
        if (account.isSaved()) {
            CacheEntry entry = getCachedEntry(account, requestSource);
            if (entry == null) {
                Logger2.debug(LogTags.AUTH, "Creating cache entry from database");
                entry = fetchEntry(context, account, requestSource);
                // An entry read without an access token is not cached and evicts any stale one.
                updateCacheEntry(entry, account, requestSource);
            }
            return entry;
        } else {
            Logger2.info(LogTags.AUTH, "account is not yet saved or complete");
            return fetchEntry(context, account, requestSource);
        }
    }

    @VisibleForTesting
    public void updateCacheEntry(CacheEntry entry, Account account, RequestSource requestSource) {
        if (CacheEntryKt.hasAccessToken(entry)) {
            Logger2.info(LogTags.AUTH, "Adding an entry in auth cache.");
            putEntry(entry, account, requestSource);
        } else if (removeEntry(account, requestSource) != null) {
            // 0x10 marks an incomplete account
            if ((account.flags & 0x10) != 0 && !CacheEntryKt.hasAccessToken(entry)) {
                Logger2.wtf(LogTags.AUTH, "Remove from cache invalid entry.");
            } else {
                Logger2.info(LogTags.AUTH, "Removing an entry from auth cache.");
            }
        }
    }

    /**
     * Tells if the refresh token is available for the given account.
     *
     * @param context   use it to talk to the provider
     * @param accountId The id of the account in the provider.
     * @return true if refresh token is available.
     */
    @WorkerThread
    public boolean hasRefreshTokenById(@NonNull final Context context, final long accountId) {
        // -1 is treated as "no account" and reports no refresh token.
        if (accountId == -1L) {
            Logger2.debug(LogTags.AUTH, "Invalid account id for checking refresh token");
            return false;
        }

        // Check the refreshToken of the account.
        final Account account = Account.findById(context, accountId);
        if (account == null) {
            Logger2.wtf(LogTags.AUTH, "Checking for refresh token for an account which doesn't exist.");
            return false;
        }

        // Incomplete accounts always report no refresh token.
        if ((account.flags & 0x10) != 0) {
            Logger2.debug(LogTags.AUTH, "Checking refresh token for an incomplete account.");
            return false;
        }
        return hasRefreshToken(context, account);
    }

    /**
     * Tells if the refresh token is available for the given account.
     *
     * @param context is the context to be used
     * @param account is the account to be queried
     * @return true if refresh token is available.
     */
    @WorkerThread
    public boolean hasRefreshToken(@NonNull final Context context, @NonNull final Account account) {
        // A null request source is resolved inside getOrFetchEntry.
        final CacheEntry entry = getOrFetchEntry(context, account, null);

        return entry != null && !TextUtils.isEmpty(entry.getRefreshToken());
    }

    /**
     * Runs on the task executor after the AuthState refresh. On success the tokens live in the
     * AuthState, so the refresh token is stored empty with zero expiration; that also skips
     * invalidateAccount. On failure the flag stays false and the waiter throws.
     */
    public final void onRefreshComplete(AuthorizationException ex, CacheEntry entry, String accessToken, AuthState state, Context context, RequestSource requestSource, SuccessFlag successFlag) {
        if (ex == null) {
            Logger2.debug(LogTags.AUTH, "Refresh token successful");
            CacheEntry newEntry = CacheEntryKt.withAuthState(entry, accessToken, "", 0L, state);
            saveEntry(context, newEntry, requestSource);
            successFlag.success = true;
        } else {
            final String msg = "Refresh token failed";
            Logger2.errorWithThrowable(LogTags.AUTH, ex, msg);
        }
    }

    /**
     * Mutable result shared between refreshOAuth2Entry and the refresh task. The waiter sees the
     * write because it happens before the latch is counted down.
     */
    public static final class SuccessFlag {
        public boolean success = false;

        public SuccessFlag(boolean initial) {
            success = initial;
        }
    }

    public final void refreshOAuthToken(CacheEntry entry, AuthState oldAuthState, Context context, RequestSource requestSource, SuccessFlag successFlag, CountDownLatch topLatch, String accessToken,
                           String idToken, AuthorizationException e) {
        // RefreshCallback counts the latch down on success and failure alike, so the waiting
        // thread always wakes.
        final FullCallback<Boolean> callback = new RefreshCallback(this, topLatch);
        AppComponent.get().getTaskExecutor().submit(1,
            () -> onRefreshComplete(e, entry, accessToken, oldAuthState, context, requestSource, successFlag))
            .addCallback(callback);
    }

    /**
     * Check if an entry is about to expire.
     */
    public final void checkTokenExpiry(final long tokenExpiration) {
        // Only logs. Nothing here refreshes or throws.
        final long currentTime = System.currentTimeMillis();
        if (currentTime >= tokenExpiration) {
            Logger2.info(LogTags.AUTH, "Access token has expired.");
        } else if (tokenExpiration - currentTime < refreshMarginMillis) {
            Logger2.info(LogTags.AUTH, "Access token is about to expire.");
        }
    }

    /**
     * Notify the caches that the account credentials are changed.
     **/
    @VisibleForTesting
    public void invalidateAccount(long accountId) {
        // The tree's account cache: its entry is dropped and read again from the provider.
        AccountProtocolCache.removeAccount(accountId);
    }

    /**
     * Force acquisition of a "valid" access token
     *
     * @param requestSource the app requesting the token
     * @return the access token
     */
    @Nullable
    public String getValidAccessToken(@NonNull final Context context,
                                      @NonNull final Account account,
                                      @Nullable final RequestSource requestSource)
            throws MessagingException, IOException {
        // Refreshes unconditionally, unlike getToken. The AuthState path ignores whether a refresh
        // is needed, and the map lock is not taken, only the entry's monitor.
        CacheEntry entry = getOrFetchEntry(context, account, requestSource);
        if (entry == null) {
            return null;
        }
        synchronized (entry) {
            if (entry.hasAuthState()) {
                AuthState authState = CacheEntryKt.toAuthState(entry);
                if (authState == null) {
                    return null;
                }
                refreshOAuth2Entry(context, entry, authState, requestSource);

            } else {
                refreshEntryWithBackoff(context, account, entry, requestSource);
            }
            // The entry is re-read because the refresh saved a new copy.
            CacheEntry newEntry = getOrFetchEntry(context, account, requestSource);
            if (newEntry == null) {
                return null;
            }
            return newEntry.getAccessToken();
        }
    }


    /**
     * Refreshes the CacheEntry if it has a refresh token, retrying once after a backoff
     * when authentication fails.
     *
     * @param context is the context.
     * @param account the Account
     * @param entry is the entry to refresh.
     * @param requestSource the app requesting the token
     * @throws IOException Thrown when a transient exception occurs.
     * @throws MessagingException Thrown when we encounter a non transient exception.
     */
    @VisibleForTesting
    @WorkerThread
    public void refreshEntryWithBackoff(@NonNull final Context context,
                                        @NonNull final Account account,
                                        @NonNull final CacheEntry entry, @Nullable final RequestSource requestSource)
                            throws IOException, MessagingException {
        // Without a refresh token nothing is attempted and the method returns normally.
        Logger2.info(LogTags.AUTH, "AuthenticationCache refreshEntry %d", entry.getAccountId());

        try {
            if (!TextUtils.isEmpty(entry.getRefreshToken())) {
                refreshEntry(context, account, entry, requestSource);
            }
        } catch (final AuthenticationFailedException ex) {
            final String msg = "authentication failed, will try backoff";
            Logger2.errorWithThrowable(LogTags.AUTH, ex, msg);
            // One retry after retryCount seconds, e.g. 3 gives 3000 ms. With no config or zero
            // retries, the rethrow below is caught by the handler for
            // AuthenticationFailedException, so the entry is cleared then too.
            long backoff = 0;
            ServerConfig cfg = AppComponent.get().getServerConfigs().getServerConfig(account.emailAddress);
            if (cfg != null) {
                long iAttempt = cfg.getRetryCount();
                backoff = iAttempt * 1000L;
            }

            try {
                if (backoff > 0) {
                    Logger2.info(LogTags.AUTH, "Backing off for %d ms", backoff);
                    Thread.sleep(backoff);
                    Logger2.info(LogTags.AUTH, "retrying refresh after %d ms backoff interval", backoff);
                    refreshEntry(context, account, entry, requestSource);
                } else {
                    throw ex;
                }
            } catch (final InterruptedException iex) {
                // An interrupted backoff returns without retrying and without throwing.
                Logger2.errorWithThrowable(LogTags.AUTH, iex, "Backoff interrupted");
            } catch (AuthenticationFailedException e) {
                Logger2.errorWithThrowable(LogTags.AUTH, e, "refresh auth error, clearing the auth cache entry");
                // Exceptions rethrown from these handlers skip the outer catch clauses and are not
                // logged twice.
                clearEntry(context, entry, requestSource); // This will remove the refresh token.
                throw e;
            } catch (Exception e) {
                Logger2.errorWithThrowable(LogTags.AUTH, e, "refresh after backoff exception");
                throw e;
            }

        } catch (MessagingException mex) {
            Logger2.errorWithThrowable(LogTags.AUTH, mex, "messaging exception");
            throw mex;
        } catch (IOException e) {
            Logger2.errorWithThrowable(LogTags.AUTH, e, "IO exception");
            throw e;
        }
    }



    @VisibleForTesting
    public void ensureFreshEntry(@NonNull Context context, @NonNull final Account account,
                                 @NonNull CacheEntry entry, @Nullable RequestSource requestSource)
            throws IOException, MessagingException {
        // Example: expiry at 1000000 gives a cutoff of 700000. A cleared entry with expiration 0
        // is always past its cutoff.
        final long cutoffTime = entry.getExpirationTime() - refreshMarginMillis;
        final long currentTime = System.currentTimeMillis();

        if (currentTime > cutoffTime) {
            checkTokenExpiry(entry.getExpirationTime());

            // Just refresh the OAuth 2.0 tokens when we have a refresh token.
            if (!TextUtils.isEmpty(entry.getRefreshToken())) {
                refreshEntryWithBackoff(context, account, entry, requestSource);
            } else {
                // Drop the expired or empty token from the cache.
                if (AppType.isHybrid(requestSource, account)) {
                    removeEntry(account, requestSource);
                }

                throw new AuthenticationFailedException("OAuth token has already expired / about to expire and refresh token is empty");
            }
        }
    }


    /**
     * Refreshes the MSAL token if it expires within the refresh margin.
     *
     * @param context is the context.
     * @param entry is the entry to refresh.
     * @param requestSource the app requesting the token
     * @throws IOException Thrown when a transient exception occurs.
     * @throws MessagingException Thrown when we encounter a non-transient exception.
     */
    @VisibleForTesting
    @WorkerThread
    public void refreshMsalEntry(@NonNull Context context,
                                 @NonNull CacheEntry entry,
                                 @Nullable RequestSource requestSource)
            throws MessagingException, IOException {

        // Same 300000 ms margin as ensureFreshEntry. The refresh token is kept as is because the
        // silent acquisition returns only an access token and expiry.
        final long cutoffTime = entry.getExpirationTime() - refreshMarginMillis;
        final long currentTime = System.currentTimeMillis();
        if (currentTime > cutoffTime) {
            Logger2.info(LogTags.AUTH, "MSAL token needs to be refreshed, current one expires at " + entry.getExpirationTime());
            TokenResult result = MSALHelper.DEFAULT.acquireTokenSilently(context);
            if (result != null) {
                CacheEntry newEntry = CacheEntryKt.withTokens(entry,
                    result.getAccessToken(), entry.getRefreshToken(), result.getExpiresOn().getTime());
                saveEntry(context, newEntry, requestSource);
            } else {
                // A failed silent acquisition wipes the stored tokens before throwing.
                clearEntry(context, entry, requestSource);
                throw new AuthenticationFailedException("MSAL refresh token failed!");
            }
        }
    }

    /**
     * Refreshes the OAuth2 entry through the AuthState and waits for the result.
     *
     * @param context is the context.
     * @param entry is the entry to refresh.
     * @param authState is the current AuthState holding the  fresh tokens.
     * @param requestSource the app requesting the token
     * @throws IOException Thrown when a transient exception occurs.
     * @throws MessagingException Thrown when we encounter a non-transient exception.
     */
    @VisibleForTesting
    @WorkerThread
    public void refreshOAuth2Entry(@NonNull final Context context,
                                   @NonNull final CacheEntry entry,
                                   @NonNull final AuthState authState,
                                   @Nullable RequestSource requestSource)
            throws IOException, MessagingException {
        Logger2.debug(LogTags.AUTH, "AuthenticationCache refresh oauth2 entry [%d]", entry.getAccountId());
        // Count 1 matches the single refresh task. The await below has no timeout and returns only
        // once RefreshCallback counts down.
        final CountDownLatch topLatch = new CountDownLatch(1);
        final SuccessFlag successFlag = new SuccessFlag(false);

        // The callback only schedules onRefreshComplete on the task executor. The outcome arrives
        // through successFlag and the latch.
        authState.performActionWithFreshTokens(authService,
            (accessToken, idToken, ex) -> refreshOAuthToken(entry, authState, context, requestSource, successFlag, topLatch, accessToken, idToken, ex));

        try {
            // Wait for the authentication completion before obtaining access token from state.
            topLatch.await();
            if (!successFlag.success) {
                throw new AuthenticationFailedException("Failed to refresh OAuth2 token");
            }
        } catch (InterruptedException e) {
            // Interruption is reported as an authentication failure, with the cause attached.
            throw new AuthenticationFailedException("Failed to refresh OAuth2 token, latch interrupted", e);
        }
    }

    /**
     * Data class that aggregates authentication information that needs to be communicated to
     * clients upon a successful authentication request.
     */
    public class TokenInfo {

        /**
         * Value holder returned by getToken. Equality and hash cover all three fields, so two
         * instances with the same tokens and expiry are equal.
         */
        public String accessToken;
        public String refreshToken;
        public long expirationTime;
        /**
         * Constructor for token info data class.
         *
         * @param accessToken the access token.
         * @param refreshToken the refresh token.
         * @param expirationTime expiration time for the access token.
         */
        public TokenInfo(@Nullable String accessToken,
                         @Nullable String refreshToken,
                         long expirationTime) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expirationTime = expirationTime;
        }

        @Nullable
        public String getRefreshToken() {
            return refreshToken;
        }

        @Nullable
        public String getAccessToken() {
            return accessToken;
        }

        public long getExpirationTime() {
            return expirationTime;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof TokenInfo) {
                TokenInfo otherInfo = (TokenInfo) other;
                return HashUtils.areEqual(accessToken, otherInfo.accessToken)
                        && HashUtils.areEqual(refreshToken, otherInfo.refreshToken)
                        && HashUtils.areEqual(expirationTime, otherInfo.expirationTime);
            }

            return false;
        }

        @Override
        public int hashCode() {
            return HashUtils.hash(accessToken, refreshToken, expirationTime);
        }
    }

}
