/*
 * Holds static helpers for account setup: saving or updating an account, building OAuth requests,
 * reading OAuth provider entries from XML, matching an email domain to a vendor provider, and
 * checking server host and password input. Vendor providers are parsed from two XML resources into
 * three shared static caches: by domain pattern, by MX host pattern and by account type. The
 * caches are filled either in the background by cacheProvidersAsync or on first use inside
 * findProvider, and providersLoaded tells which has already happened. Lookups try the domain
 * patterns first and fall back to a DNS MX lookup, and every match is returned as a copy so
 * callers cannot change the cached entry.
 */
package com.jalvidor.email.activity.setup;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.EditText;

import com.jalvidor.common.device.ManagedMode;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.R;
import com.jalvidor.email.provider.AccountBackupRestore;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.OAuthProvider;
import com.jalvidor.emailcommon.provider.QuickResponseContent;
import com.jalvidor.emailcommon.provider.VendorPolicyProvider;
import com.jalvidor.emailcommon.utility.EmailAsyncTask;
import app.archive.ProviderQueries;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.policy.SecurityPolicy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.MXRecord;
import org.xbill.DNS.Record;
import org.xbill.DNS.TextParseException;

public class AccountSettingsUtils {
    private final static String TAG = LogTag.getLogTag() + "/EmailAccountSettings";

    /**
     * A "*" label matches any one whole label of a domain; inside a longer label it is compared as
     * a literal character.
     */
    private final static String WILDCARD = "*";
    private final static String DOT_REGEX = "\\.";
    /**
     * Inside a label, '?' matches exactly one character of any value, so "a?c" matches "abc" but
     * not "ac".
     */
    private final static char WILDCARD_CHAR = '?';

    /**
     * Insertion order is kept, so findProviderForDomain tests patterns in the order they were
     * parsed and the first matching pattern wins, even when a later pattern would also match.
     */
    private final static Map<String, List<VendorPolicyProvider>> providersByDomain =
            new LinkedHashMap<>();
    /**
     * Keys are case-insensitive patterns compiled from each mx hostname; lookups follow HashMap
     * iteration order, not file order.
     */
    private final static Map<Pattern, VendorPolicyProvider> providersByMxPattern = new HashMap<>();
    /**
     * Only the first provider parsed for each account type is kept here; later ones with the same
     * type are ignored.
     */
    private final static SparseArray<VendorPolicyProvider> providersByType = new SparseArray<>();
    /**
     * Cleared when a load starts and set once every resource has been attempted; findProvider
     * reads it to decide whether it must parse the XML itself.
     */
    private final static AtomicBoolean providersLoaded = new AtomicBoolean(false);
    /**
     * The most recent search; a new search cancels it if it is still running.
     */
    private static FindProviderTask findProviderTask;
    /**
     * Parsed in this order, so entries in providers_product are cached before those in providers
     * and win the first-match lookups by domain and by type.
     */
    private static final Integer[] providerXmlResources = {
            R.xml.providers_product,
            R.xml.providers
    };


    /**
     * Saves a new account or updates an existing one. Unless only the settings of an already
     * saved account are updated, the account's policy is applied and the default quick
     * responses are added. Finally the accounts are backed up.
     *
     * @param context application context
     * @param account the account to set up
     * @param policy security policy
     * @param confirmAccountSettingsOnly if false and the account is already saved, only its
     *                                   settings are updated
     */
    public static void setupAccount(Context context, final Account account, SecurityPolicy policy,
                                    boolean confirmAccountSettingsOnly) {
        // New accounts and explicit confirmations go through the full setup; an already saved
        // account without confirmation only has its columns from toContentValues rewritten.
        if (confirmAccountSettingsOnly || !account.isSaved()) {
            if (account.isSaved()) {
                account.updateHostAuths(context);
                account.updateSettings(context);
            } else {
                account.save(context);
                initSyncSchedule(account);
            }

            // Unsupported policies are dropped before the policy is stored, and a null sync key is
            // passed on as an empty string.
            if (account.policy != null) {
                if (account.policy.unsupportedPolicies != null) {
                    LogUtils.info(TAG, "Clearing unsupported policies " + account.policy.unsupportedPolicies);
                    account.policy.unsupportedPolicies = null;
                }
                policy.setAccountPolicy(account.getId(), account.policy,
                        account.securitySyncKey == null ? "" : account.securitySyncKey, false);
            }

            // One ContentValues is reused: accountKey stays fixed and quickResponse is overwritten
            // before each insert, so each non-empty entry in the array becomes one row.
            final String[] defeaultQrs = context.getResources()
                    .getStringArray(R.array.default_quick_responses);
            final ContentValues values = new ContentValues();
            values.put("accountKey", account.id);
            ContentResolver resolver = context.getContentResolver();
            for (final String defaultQr : defeaultQrs) {
                if (!TextUtils.isEmpty(defaultQr)) {
                    values.put("quickResponse", defaultQr);
                    resolver.insert(QuickResponseContent.CONTENT_URI, values);
                }
            }
        } else {
            // This path writes only the columns from toContentValues; host auths, policy and quick
            // responses are left as they are.
            account.update(context, toContentValues(account));
        }

        // Set up final backup
        AccountBackupRestore.backup(context);
    }

    /** Initializes syncing for a new account, unless it is an EAS account or the device is in managed mode.
     * @param account The newly saved account
     */
    private static void initSyncSchedule(@NonNull final Account account) {
        // Called only right after a first save; EAS accounts and managed devices keep whatever
        // interval they already have.
        if (!account.isEasAccount() && !ManagedMode.isManaged()) {
            ObjectGraphController.getInstance().getSyncManager().setSyncInterval(0);
        }
    }

    /**
     * Maps the editable account fields to provider column names; isDefault is stored as 1 or 0.
     */
    public static ContentValues toContentValues(Account account) {
        final ContentValues cv = new ContentValues();
        cv.put("displayName", account.getDisplayName());
        cv.put("senderName", account.getSenderName());
        cv.put("signature", account.getSignature());
        cv.put("syncInterval", account.syncInterval);
        cv.put("flags", account.flags);
        cv.put("isDefault", account.isDefault ? 1 : 0);
        cv.put("syncLookback", account.syncLookback);
        cv.put("syncCalLookback", account.syncCalendarLookback);
        cv.put("securitySyncKey", account.securitySyncKey);
        cv.put("color", account.color);
        cv.put("out_of_office", account.outOfOffice);
        cv.put("throttled_until", account.throttledUntil);
        cv.put("throttled_error_count", account.throttledErrorCount);
        return cv;
    }

    /**
     * Starts from the provider's auth endpoint and appends the request fields as query parameters,
     * which Uri.Builder encodes; access_type is always "offline".
     */
    public static Uri buildAuthUri(final OAuthProvider provider, String emailHint) {
        final Uri.Builder builder = Uri.parse(provider.authEndpoint).buildUpon();
        builder.appendQueryParameter("response_type", provider.responseType);
        builder.appendQueryParameter("client_id", provider.clientId);
        builder.appendQueryParameter("redirect_uri", provider.redirectUri);
        builder.appendQueryParameter("scope", provider.scope);
        builder.appendQueryParameter("state", provider.state);
        builder.appendQueryParameter("login_hint", emailHint);
        builder.appendQueryParameter("access_type", "offline");

        return builder.build();
    }

    /**
     * Returns the OAuth provider ID for the given account type, or null if there is none.
     *
     * @param type the account type to look up
     */
    private static String typeToProviderId(Account.Type type) {
        // Only these three types have an OAuth provider id; every other type falls through to
        // null.
        switch (type) {
            case GMAIL:
                return "google";

            case OUTLOOK:
                return "outlook";

            case OFFICE365:
                return "office365";
        }

        return null;
    }

    /**
     * Office 365 is checked first; otherwise accountType is used as an index into
     * Account.Type.values(), so it must be a valid ordinal of that enum.
     */
    @Nullable
    public static String getProviderIdForAccount(@NonNull final Account account) {
        String providerId = null;
        if (account.isOffice365()) {
            providerId = "office365";
        } else {
            providerId = typeToProviderId(Account.Type.values()[account.accountType]);
        }

        return providerId;
    }

    /**
     * Searches the bundled oauth XML resource for the entry whose id equals providerId.
     */
    public static OAuthProvider findOAuthProvider(final Context context, String providerId) {
        return findOAuthProviderById(context, providerId, R.xml.oauth);
    }

    /**
     * Returns every provider entry from the oauth resource in file order, an empty list if there
     * are none, or null if reading the resource fails.
     */
    public static List<OAuthProvider> loadOAuthProviders(final Context context) {
        List<OAuthProvider> identityProviders = null;

        try {
            identityProviders = new ArrayList<>();
            XmlResourceParser xml = context.getResources().getXml(R.xml.oauth);
            int xmlEventType;
            OAuthProvider provider = null;
            while ((xmlEventType = xml.next()) != XmlResourceParser.END_DOCUMENT) {
                if (xmlEventType == XmlResourceParser.START_TAG) {
                    if ("provider".equals(xml.getName())) {
                        try {
                            provider = new OAuthProvider();
                            provider.id = getXmlAttribute(context, xml, "id");
                            provider.label = getXmlAttribute(context, xml, "label");
                            provider.authEndpoint = getXmlAttribute(context, xml, "auth_endpoint");
                            provider.tokenEndpoint = getXmlAttribute(context, xml, "token_endpoint");
                            provider.refreshEndpoint = getXmlAttribute(context, xml, "refresh_endpoint");
                            provider.responseType = getXmlAttribute(context, xml, "response_type");
                            provider.redirectUri = getXmlAttribute(context, xml, "redirect_uri");
                            provider.scope = getXmlAttribute(context, xml, "scope");
                            provider.calendarScope = getXmlAttribute(context, xml, "calendar_scope");
                            provider.contactsScope = getXmlAttribute(context, xml, "contacts_scope");
                            provider.profileScope = getXmlAttribute(context, xml, "profile_scope");
                            provider.state = getXmlAttribute(context, xml, "state");
                            provider.clientId = getXmlAttribute(context, xml,"client_id");
                            provider.clientSecret = getXmlAttribute(context, xml,"client_secret");

                            // A missing type gives INVALID; a type that is not an Account.Type
                            // name makes valueOf throw, and the catch below skips that entry
                            // without adding it.
                            final String accountTypeStr = getXmlAttribute(context, xml, "type");
                            provider.accountType = accountTypeStr != null ?
                                    Account.Type.valueOf(accountTypeStr).ordinal() : Account.Type.INVALID.ordinal();


                        } catch (final IllegalArgumentException e) {
                            LogUtils.d(TAG, "providers line: " + xml.getLineNumber() + "; Domain contains multiple globals");
                            // skip this one
                            continue;
                        }
                        identityProviders.add(provider);
                    }
                }
            }
        }
        catch (Exception e) {
            // Any read or parse error discards the entries collected so far.
            LogUtils.e(TAG, "Error while trying to load provider settings.", e);
            identityProviders = null;
        }
        return identityProviders;
    }

    /**
     * Scans the resource and returns the first provider entry whose id equals desiredProviderId,
     * or null if none matches or the resource cannot be read.
     */
    public static OAuthProvider findOAuthProviderById(
            final Context context, final String desiredProviderId, int resID) {
        try {
            XmlResourceParser xml = context.getResources().getXml(resID);
            int xmlEventType;
            OAuthProvider provider = null;
            while ((xmlEventType = xml.next()) != XmlResourceParser.END_DOCUMENT) {
                if (xmlEventType == XmlResourceParser.START_TAG && "provider".equals(xml.getName())) {
                    final String id = getXmlAttribute(context, xml, "id");
                    try {
                        // TextUtils.equals treats two nulls as equal, so a null id matches the
                        // first entry that has no id attribute.
                        if (TextUtils.equals(desiredProviderId, id)) {
                            provider = new OAuthProvider();
                            provider.id = desiredProviderId;
                            provider.label = getXmlAttribute(context, xml, "label");
                            provider.authEndpoint = getXmlAttribute(context, xml, "auth_endpoint");
                            provider.tokenEndpoint = getXmlAttribute(context, xml, "token_endpoint");
                            provider.refreshEndpoint = getXmlAttribute(context, xml, "refresh_endpoint");
                            provider.responseType = getXmlAttribute(context, xml, "response_type");
                            provider.redirectUri = getXmlAttribute(context, xml, "redirect_uri");
                            provider.scope = getXmlAttribute(context, xml, "scope");
                            provider.calendarScope = getXmlAttribute(context, xml, "calendar_scope");
                            provider.contactsScope = getXmlAttribute(context, xml, "contacts_scope");
                            provider.profileScope = getXmlAttribute(context, xml, "profile_scope");
                            provider.state = getXmlAttribute(context, xml, "state");
                            provider.clientId = getXmlAttribute(context, xml,"client_id");
                            provider.clientSecret = getXmlAttribute(context, xml,"client_secret");

                            final String accountTypeStr = getXmlAttribute(context, xml, "type");
                            provider.accountType = accountTypeStr != null ?
                                    Account.Type.valueOf(accountTypeStr).ordinal() : Account.Type.INVALID.ordinal();

                            return provider;
                        }
                    } catch (final IllegalArgumentException e) {
                        // A matching entry with an unknown type is skipped and the scan goes on,
                        // so a later entry with the same id can still be returned.
                        LogUtils.d(TAG, "providers line: " + xml.getLineNumber() + "; Domain contains multiple globals");
                        // skip this one
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Error while trying to load provider settings.", e);
        }
        return null;
    }

    /**
     * Throws for an empty address; otherwise starts a background search whose result reaches the
     * callback on the main thread through onPostExecute.
     */
    public static void startFindProvider(
            final Context context, final String emailAddress, final int preferredAccountType, @NonNull final Callback callback) {
        if (TextUtils.isEmpty(emailAddress)) {
            throw new IllegalArgumentException("Domain can not be null");
        }

        // Only one search is tracked: a running one is handed to ProviderQueries.cancelTask before
        // the new one replaces it in the static field.
        if (findProviderTask != null && findProviderTask.getStatus() == AsyncTask.Status.RUNNING) {
            ProviderQueries.cancelTask(findProviderTask);
        }

        // The task holds the context and callback weakly, so a callback that is no longer
        // referenced elsewhere is simply not notified.
        findProviderTask = new FindProviderTask(context, emailAddress, preferredAccountType, callback);
        findProviderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns provider's settings if there is provider's settings for a given domain and accountType.
     * Else null.
     *
     * @param domain that is used for lookup
     * @param preferredAccountType
     */

    static public VendorPolicyProvider lookupProvider(final Context context,final String domain, int preferredAccountType) {
        // Runs synchronously on the calling thread and may parse the provider XML and perform a
        // DNS lookup, so it should not be called on the main thread.
        if (TextUtils.isEmpty(domain)) {
            throw new IllegalArgumentException("Domain can not be null");
        }
        return findProvider(context, domain, preferredAccountType);
    }

    /**
     * Callback for async calls to findProvider method:
     */
    public interface Callback {
        /**
         * Called when the provider search has finished. The provider argument is null
         * if there was no match found.
         *
         * @param provider provider or null
         */
        void onProviderFound(@Nullable VendorPolicyProvider provider);
    }

    /*
     * Returns the first cached provider of the given account type, or null.
     *
     * @param accountType type to match against
     */
    @Nullable
    public static VendorPolicyProvider getProviderByType(int accountType) {
        // Reads the cache as it stands and returns null until the providers have been parsed.
        return providersByType.get(accountType);
    }

    /**
     * Returns preferred provider's settings for a given accountType depending on accountType value.
     * Else null.
     *
     * @param accountType to query about
     */
    private static VendorPolicyProvider selectProvider(final List<VendorPolicyProvider> providers, int accountType) {
        // With a non-strict type the first provider is returned; with a strict type the first
        // whose type matches. For example, with providers of types A then B and strict type B, the
        // second is returned; with strict type C, neither matches and the first is returned.
        if (providers != null && !providers.isEmpty()) {
            VendorPolicyProvider defaultProvider = providers.get(0);
            boolean strictAot = Account.isStrictAccountType(accountType);
            for (VendorPolicyProvider provider: providers) {
                if (!strictAot || (accountType == provider.accountType)) {
                    // If not strict aot, then accept this provider or
                    // If strict aot and the providers accountType matches aot, use it
                    return new VendorPolicyProvider(provider);
                }
            }

            // No match found, fall back to the first provider
            return new VendorPolicyProvider(defaultProvider);
        }

        return null;
    }

    /**
     * Walks the domain patterns in insertion order and uses only the first pattern that matches; a
     * match with an empty list gives null rather than trying later patterns.
     */
    private static VendorPolicyProvider findProviderForDomain(String domainName, int accountType) {
        final Set<Map.Entry<String, List<VendorPolicyProvider>>> domainsEntries = providersByDomain.entrySet();

        for (Map.Entry<String, List<VendorPolicyProvider>> domainsEntry : domainsEntries) {
            if (domainMatches(domainName, domainsEntry.getKey())) {
                return selectProvider(domainsEntry.getValue(), accountType);
            }
        }

        return null;
    }

    /**
     * Compares label by label after lower-casing both names. For example, "mail.example.com"
     * matches "*.example.com" and "abc.com" matches "a?c.com", but "a.b.example.com" does not
     * match "*.example.com" because the label counts differ.
     */
    @VisibleForTesting
    static boolean domainMatches(String domainName, String providerDomainNameWithWildcards) {
        String[] domainNameParts = domainName.split(DOT_REGEX);
        String[] providerDomainNameWithWildcardsParts = providerDomainNameWithWildcards.split(DOT_REGEX);

        // "*" stands for exactly one label, so the label counts must be equal.
        if (domainNameParts.length != providerDomainNameWithWildcardsParts.length) {
            return false;
        }

        for (int i = 0; i < domainNameParts.length; i++) {
            String domainNamePart = domainNameParts[i].toLowerCase();
            String providerDomainNamePartWithWildcards = providerDomainNameWithWildcardsParts[i].toLowerCase();

            // A whole-label "*" accepts anything; otherwise the label must match character by
            // character.
            if (!providerDomainNamePartWithWildcards.equals(WILDCARD) &&
                    !segmentMatches(domainNamePart, providerDomainNamePartWithWildcards)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Labels must have the same length, and each position must match or be '?'; for example, "mx1"
     * matches "mx?" but "mx12" does not.
     */
    private static boolean segmentMatches(String domainNamePart, String providerDomainNamePartWithWildcards) {
        int length = providerDomainNamePartWithWildcards.length();

        if (domainNamePart.length() != length) {
            return false;
        }

        for (int i = 0; i < length; i++) {
            char expandedChar = domainNamePart.charAt(i);
            char wildcardChar = providerDomainNamePartWithWildcards.charAt(i);

            if (expandedChar != wildcardChar && wildcardChar != WILDCARD_CHAR) {
                return false;
            }
        }

        return true;
    }

    /**
     * short utility function to get attribute string from xml.
     * A resource reference is resolved to its string; returns null if the attribute is missing.
     */
    private static String getXmlAttribute(final Context context, XmlResourceParser xml, String name) {
        // A value of 0 means the attribute is not a resource reference, so the literal attribute
        // text is returned; otherwise the referenced string is loaded.
        int resId = xml.getAttributeResourceValue(null, name, 0);
        if (resId == 0) {
            return xml.getAttributeValue(null, name);
        }
        else {
            return context.getString(resId);
        }
    }

    /**
     * Returns provider's settings if there is provider's settings for a given domain.
     *
     * @param domain that is used for lookup
     */
    private static VendorPolicyProvider lookupMxProvider(String domain) {
        // Resolves the domain's MX records and returns a copy of the first cached provider whose
        // pattern fully matches an MX host, checking records in the order the lookup returns them;
        // only a malformed domain name is caught here.
        try {
            Lookup mxLookup = new Lookup(domain, 15 /* MX */);
            Record[] results = mxLookup.d();
            if (results == null) {
                return null;
            }
            for (Record result : results) {
                MXRecord mx = (MXRecord)result;
                String mxHost = mx.c().toString();

                // strip a trailing dot
                mxHost = mxHost.matches("(.*)\\.$") ? mxHost.substring(0, mxHost.length()-1) : mxHost;

                // matches() needs the whole host to fit the pattern, and patterns are
                // case-insensitive.
                Set<Map.Entry<Pattern, VendorPolicyProvider>> regexSetEntrys = providersByMxPattern.entrySet();
                for (Map.Entry<Pattern, VendorPolicyProvider> entry : regexSetEntrys) {
                    if (entry.getKey().matcher(mxHost).matches()) {
                        // clone the provider to avoid contamination
                        return new VendorPolicyProvider(entry.getValue());
                    }
                }
            }
        } catch (TextParseException e) {
            LogUtils.e(TAG, "An exception occurred performing an MX lookup for: %s", domain);
        }

        return null;
    }

    /**
     * Builds a server host name from the user input.
     *
     * If a prefix is given and the source already starts with a known SMTP prefix or "mail",
     * the source is returned unchanged. Without a prefix, a source starting with "mail" is
     * returned unchanged and a known SMTP prefix is replaced by the domain.
     *
     * @param context So we can do string requests
     * @param source The user input string
     * @param prefix An optional user-defined prefix
     * @param domain prefix used when no user-defined prefix is given
     * @return The server host name
     */
    public static String buildServerHost(Context context, String source, String prefix, String domain) {
        // if there are any dots in the source, we'll assume it's a fully formed domain name
        int firstDotPos = source.indexOf('.');
        // Traced examples: with prefix "imap", "example.com" gives "imap.example.com"; with no
        // prefix and domain "pop", "mail.example.com" is returned unchanged, and a first label
        // found in smtp_host_prefixes is replaced, so "X.example.com" gives "pop.example.com".
        if (firstDotPos != -1) {
            // test for common mail host prefixes
            String firstPart = source.substring(0, firstDotPos).toLowerCase();
            boolean hasSmtpPrefix = ProviderQueries.contains(
                    context.getResources().getStringArray(R.array.smtp_host_prefixes), firstPart);
            boolean hasMailPrefix = "mail".equals(firstPart);
            if (prefix != null) {
                if (hasSmtpPrefix || hasMailPrefix) {
                    return source;
                }
            } else {
                // if no prefix defined, use smtp name directly
                if (hasSmtpPrefix) {
                    // The known prefix label is dropped so that the domain argument can take its
                    // place below.
                    source = source.substring(firstDotPos + 1);
                } else if (hasMailPrefix) {
                    // just use the host.domain that they gave us
                    return source;
                }
            }
        }

        // some standard and user-defined replacements
        String sourceReplacedPrefix = prefix == null ? domain : prefix;
        // Also reached when the source has no dot, so "example" with prefix "imap" gives
        // "imap.example".
        String sourceReplacedAuto = sourceReplacedPrefix + "." + source;
        return sourceReplacedAuto;
    }

    /**
     * Same check with the error shown on the EditText itself.
     */
    public static void validatePasswordSpaces(final Context context, final EditText et) {
        validatePasswordSpacesInLayout(context, et, null /* til */);
    }

    public static void validatePasswordSpacesInLayout(
            final Context context, final EditText et, final TextInputLayout til) {
        final Editable text = et.getText();
        final int length = text.length();
        // Only a plain space at either end counts; tabs, inner spaces and an empty field pass.
        // Nothing is cleared when the text is acceptable.
        if (length > 0 && (text.charAt(0) == ' ' || text.charAt(length - 1) == ' ')) {
            final String errorMessage = context.getString(R.string.account_password_spaces_error);

            if (til != null) {
                // Set the error on the parent TextInputLayout if it is available
                til.setErrorEnabled(true);
                til.setError(errorMessage);
            } else {
                // No TextInputLayout. Set the error on the EditText directly
                et.setError(errorMessage);
            }
        }
    }

    /**
     * Guarded by the synchronized cacheProvidersAsync, so two callers cannot both start a task
     * while the first one is running.
     */
    private static CacheProvidersTask cacheProvidersTask;

    /**
     * Cache the providers on a background thread, unless they are already loaded or
     * being loaded.
     */
    public static synchronized void cacheProvidersAsync(Context context) {
        // Nothing is started once the caches are loaded or while a load is already running.
        if (!providersLoaded.get()) {
            if (cacheProvidersTask == null || (cacheProvidersTask.getStatus() != AsyncTask.Status.RUNNING)) {
                cacheProvidersTask = new CacheProvidersTask(context);
                cacheProvidersTask.executeTask();
            }
        }
    }

    /**
     * Fills the shared caches from one resource: a provider start tag begins a new current
     * provider, the incoming, outgoing and mx tags that follow add to it, and the provider end tag
     * files it under its domain. Any exception other than IllegalArgumentException ends parsing of
     * this resource, and entries cached before it stay in place.
     */
    private static void parseProviderXml(
            final Context context, final XmlResourceParser xml, final CacheProvidersTask task) {
        try {
            int xmlEventType;
            EmailAccountProvider provider = null;
            while ((xmlEventType = xml.next()) != XmlResourceParser.END_DOCUMENT) {
                // bail out early if the task was cancelled
                if (task != null && task.isCancelled()) {
                    break;
                }
                // Type and oauth are read after the domain, so an IllegalArgumentException from an
                // unknown type leaves id, label, domain and note set and skips only the oauth
                // attribute.
                if (xmlEventType == XmlResourceParser.START_TAG && "provider".equals(xml.getName())) {
                    try {
                        provider = new EmailAccountProvider();
                        provider.id = getXmlAttribute(context, xml, "id");
                        provider.label = getXmlAttribute(context, xml, "label");
                        provider.domain = getXmlAttribute(context, xml, "domain");
                        provider.note = getXmlAttribute(context, xml, "note");

                        final String accountTypeStr = getXmlAttribute(context, xml, "type");
                        if (accountTypeStr != null) {
                            final int accountType = Account.Type.valueOf(accountTypeStr).ordinal();
                            // The type cache is filled at the start tag, before the domain is
                            // known, so a provider without a domain can still be the one returned
                            // by getProviderByType.
                            if (providersByType.indexOfKey(accountType) < 0) {
                                providersByType.put(accountType, provider);
                            }

                            provider.accountType = accountType;
                        } else {
                            provider.accountType = Account.Type.INVALID.ordinal();
                        }


                        provider.oauth = getXmlAttribute(context, xml, "oauth");
                    } catch (final IllegalArgumentException e) {
                        LogUtils.d(TAG, "providers line: " + xml.getLineNumber() + "; Domain contains multiple globals");
                        // skip this one
                        continue;
                    }
                } else if (xmlEventType == XmlResourceParser.START_TAG && "incoming".equals(xml.getName()) && provider != null) {
                    provider.incomingUri = getXmlAttribute(context, xml, "uri");
                    provider.incomingUsername = getXmlAttribute(context, xml, "username");
                } else if (xmlEventType == XmlResourceParser.START_TAG && "outgoing".equals(xml.getName()) && provider != null) {
                    provider.outgoingUri = getXmlAttribute(context, xml, "uri");
                    provider.outgoingUsername = getXmlAttribute(context, xml, "username");
                } else if (xmlEventType == XmlResourceParser.START_TAG && "mx".equals(xml.getName()) && provider != null) {
                    // The hostname is both kept on the provider and compiled as a regular
                    // expression, so characters like '.' in it act as regex syntax.
                    String mxHost = getXmlAttribute(context, xml, "hostname");
                    provider.mxHosts.add(mxHost);
                    Pattern regex = Pattern.compile(mxHost, Pattern.CASE_INSENSITIVE);
                    providersByMxPattern.put(regex, provider);
                } else if (xmlEventType == XmlResourceParser.END_TAG && "provider".equals(xml.getName())
                        && provider != null && provider.domain != null) {
                    // Providers are filed only at their end tag and only when they have a domain;
                    // the contains check keeps one provider from being added twice to the same
                    // domain.
                    List<VendorPolicyProvider> providers = providersByDomain.get(provider.domain);
                    if (providers == null) {
                        providers = new ArrayList<VendorPolicyProvider>();
                        providersByDomain.put(provider.domain, providers);
                    }
                    if (!providers.contains(provider)) {
                        providers.add(provider);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so loadProviderXmlFiles goes on with the next
            // resource.
            LogUtils.e(TAG, "Error while trying to load provider settings.", e);
        }
    }

    /**
     * Parses each resource in providerXmlResources in order into the shared caches; the caches are
     * not cleared first, so a second load adds to what is there.
     */
    private static void loadProviderXmlFiles(final Context context, final CacheProvidersTask task) {
        // Cleared first so that callers see the caches as not ready while parsing is in progress.
        providersLoaded.set(false);
        try {
            for (Integer resourceId : providerXmlResources) {
                final XmlResourceParser xml = context.getResources().getXml(resourceId);
                parseProviderXml(context, xml, task);
            }
        } catch (final Exception e) {
            LogUtils.e(TAG, "Error while trying to load provider settings.", e);
        }
        // Set after the loop whether or not any resource failed, so a failed load is not retried
        // by findProvider.
        providersLoaded.set(true);
    }

    /**
     * If the caches are not loaded, a running background load is handed to
     * ProviderQueries.cancelTask and the XML is parsed synchronously on this thread instead; then
     * the domain patterns are tried and, if none match, the MX lookup.
     */
    private static VendorPolicyProvider findProvider(
            final Context context, String emailAddressOrDomain, int preferredAccountType) {
        // if providers have not been parsed, try to parse first
        if (!providersLoaded.get()) {
            if (cacheProvidersTask != null
                    && cacheProvidersTask.getStatus() == AsyncTask.Status.RUNNING) {
                ProviderQueries.cancelTask(cacheProvidersTask);
            }
            loadProviderXmlFiles(context, null /* task */);
        }

        VendorPolicyProvider provider = findProviderForDomain(emailAddressOrDomain, preferredAccountType);
        if (provider == null) {
            // If no match, look up by mx record
            provider = lookupMxProvider(emailAddressOrDomain);
        }

        return provider;
    }

    /**
     * Loads the provider caches on EmailAsyncTask.EXECUTOR, holding the context weakly so a
     * released context leads to no load at all.
     */
    private static class CacheProvidersTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> contextRef;

        public CacheProvidersTask(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A cleared reference leaves providersLoaded unchanged, so a later findProvider still
            // parses the XML.
            final Context context = contextRef.get();
            if (context != null) {
                // Passing this task lets the parse loop stop early once the task is cancelled.
                loadProviderXmlFiles(context, this /* task */);
            }

            return null;
        }

        public void executeTask() {
            executeOnExecutor(EmailAsyncTask.EXECUTOR);
        }
    }

    /**
     * Runs findProvider on the thread pool and delivers its result, or null, to the weakly held
     * callback.
     */
    private static class FindProviderTask extends AsyncTask<Void, Void, VendorPolicyProvider> {
        private final WeakReference<Context> contextRef;
        private final WeakReference<Callback> callbackRef;
        private final String domain;
        private final int preferredAccountType;

        public FindProviderTask(Context context, String domain, int preferredAccountType, Callback callback) {
            contextRef = new WeakReference<Context>(context);
            this.domain = domain;
            this.preferredAccountType = preferredAccountType;
            callbackRef = new WeakReference<Callback>(callback);
        }

        @Override
        protected VendorPolicyProvider doInBackground(Void... params) {
            final Context context = contextRef.get();
            // A released context yields null, which the callback receives as no match.
            return (context == null) ? null : findProvider(context, domain, preferredAccountType);
        }

        @Override
        protected void onPostExecute(VendorPolicyProvider result) {
            notifyCallback(result);
        }

        public void notifyCallback(VendorPolicyProvider result) {
            // The callback is skipped if its reference has been cleared.
            Callback callback = callbackRef.get();
            if (callback != null) {
                callback.onProviderFound(result);
            }
        }
    }

    /**
     * Adds the list of MX hostnames read from a provider's mx tags.
     */
    private static class EmailAccountProvider extends VendorPolicyProvider {
        final List<String> mxHosts = new ArrayList<String>();
    }
}
