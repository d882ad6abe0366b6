/*
 * Loads provider definitions from the two provider XML resources into shared static maps: by
 * domain pattern, by MX hostname regex and by account type. It then resolves a user's domain to a
 * provider, first by wildcard domain match and then by a DNS MX lookup. It also builds
 * OAuthProvider settings from the oauth XML, where a per-email ServerConfig can override the
 * tenant, client id and resource, and it writes account settings to the database. The maps are
 * filled by loadProviders and read by matchProviderByDomain, lookupMxProvider and
 * getProviderForAccountType, and providersLoaded records whether that load has run.
 * findProviderForDomain loads synchronously when the flag is false, first cancelling a running
 * background preload.
 */
package com.jalvidor.email.activity.setup;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.EditText;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Credential;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.OAuthProvider;
import com.jalvidor.emailcommon.provider.Policy;
import com.jalvidor.emailcommon.provider.QuickResponseContent;
import com.jalvidor.emailcommon.provider.VendorPolicyProvider;
import com.jalvidor.policy.SecurityPolicy;
import com.google.android.material.textfield.TextInputLayout;

import com.jalvidor.unified.providers.MailAppProvider;
import annotation2.Annotated;
import annotation2.Keep;
import annotation2.NonNull;
import annotation2.Nullable;
import source.RequestSource;
import source.AppType;
import account.policy.ServerConfig;
import app.mail.store.AccountSettingsResolver;
import com.jalvidor.common.device.ManagedMode;
import app.di4.AppComponent;
import logging.LogUtils;
import app.archive.ProviderQueries;
import app.archive.TaskRunner;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.MXRecord;
import org.xbill.DNS.Record;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/**
 * Utility methods to deal with provider specific configurations.
 * These are loaded from the providers XML resources.
 */
public class ProviderConfig {


    /**
     * Tag passed to every LogUtils call in this class: the shared log tag plus a fixed suffix.
     */
    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailAccountSettings";

    /**
     * A domain-pattern label equal to this matches any one label, so "*.example.com" matches
     * "mail.example.com" but not "example.com" or "a.b.example.com", because domainMatches first
     * requires equal label counts.
     */
    public static final String WILDCARD = "*";
    /**
     * Escaped because String.split takes a regex; an unescaped "." matches every character and the
     * split would yield an empty array.
     */
    public static final String DOT_REGEX = "\\.";

    /**
     * Stands for exactly one character inside a label, so "mail?" matches "mail1" but neither
     * "mail" nor "mail12", since partMatches requires equal lengths.
     */
    public static final char SINGLE_CHAR_WILDCARD = '?';

    /**
     * A provider parsed from the providers XML, together with its MX host patterns.
     */
    public static class ProviderEntry extends VendorPolicyProvider {

        /**
         * Hostname attributes of this provider's mx child tags, in document order;
         * parseProviderXml also compiles each one into mxPatterns pointing back at this entry.
         */
        public final List<String> mxHostnames = new ArrayList<>();

        /** The provider tag's id, note and oauth attributes, as the providers XML states them. */
        public String id;
        public String note;
        public String oauthProviderId;

        /**
         * Fields are filled by parseProviderXml while it walks the provider's start tag and its
         * children.
         */
        public ProviderEntry() {
        }
    }

    /**
     * The loaded providers, grouped by their domain pattern.
     */
    public static final Map<String, List<VendorPolicyProvider>> providersByDomain =
            new LinkedHashMap<>();
    /**
     * Compiled MX hostname regex to the provider that declared it. Because this is a HashMap,
     * lookupMxProvider visits the patterns in no fixed order, so if two patterns match the same
     * host, which provider wins is not fixed.
     */
    public static final Map<Pattern, VendorPolicyProvider> mxPatterns = new HashMap<>();
    /**
     * Account type ordinal to the first provider parsed with that type. providers_product is
     * parsed first, so its entries take these slots before entries from providers.
     */
    public static final SparseArray<VendorPolicyProvider> providersByType = new SparseArray<>();

    /**
     * Set to false when loadProviders starts and to true when it ends; preloadProviders and
     * findProviderForDomain read it to decide whether a load is still needed.
     */
    public static final AtomicBoolean providersLoaded = new AtomicBoolean(false);

    /**
     * Parse order matters: providers_product is read first, so its entries win in providersByType
     * and come first in the insertion-ordered providersByDomain.
     */
    public static final Integer[] providerXmlResources = new Integer[] {
            R.xml.providers_product,
            R.xml.providers
    };

    /**
     * The lookup most recently started by lookupProviderAsync; a new call cancels it if it is
     * still running.
     */
    public static DomainLookupTask domainLookupTask;

    public static class ProviderPreloadTask extends AsyncTask<Void, Void, Void> {

        /** The context used to load the providers */
        public final WeakReference<Context> contextRef;

        public ProviderPreloadTask(final Context context) {
            // A weak reference lets the context be collected while the task waits; doInBackground
            // then returns without loading anything.
            contextRef = new WeakReference<>(context);
        }

        @Override
        public Void doInBackground(Void... voids) {
            final Context context = contextRef.get();
            if (context == null) {
                return null;
            }

            // The task passes itself so parseProviderXml can stop between XML events once this
            // task is cancelled.
            ProviderConfig.preloadInBackground(context, this);
            return null;
        }

        public void start() {
            // Runs on TaskRunner.BACKGROUND_EXECUTOR rather than through execute().
            executeOnExecutor(TaskRunner.BACKGROUND_EXECUTOR);
        }
    }

    /**
     * Callback to deliver the results back to the caller
     */
    public interface ProviderCallback {
        /**
         * Called with null when no provider matched or the context was already gone. A task
         * cancelled by a newer lookup also calls back, through onCancelled.
         */
        void onProviderFound(@Nullable VendorPolicyProvider provider);
    }

    /**
     * Asynchronous provider lookup
     */
    @Keep
    public static class DomainLookupTask extends AsyncTask<Void, Void, VendorPolicyProvider> {

        /** The context used to look up the provider */
        public final WeakReference<Context> contextRef;

        /** The domain to match against the providers */
        public final String domain;

        /**
         * The account type we'd like to match.
         */
        public final int preferredAccountType;

        /** The callback, held softly so the task doesn't keep the caller alive */
        @Keep
        public final SoftReference<ProviderCallback> callbackRef;

        /**
         * The context is held weakly and the callback softly, so either may be cleared before a
         * result is delivered.
         */
        public DomainLookupTask(final Context context, final String domain, final int preferredAccountType,
                                final ProviderCallback callback) {
            this.contextRef = new WeakReference<>(context);
            this.domain = domain;
            this.preferredAccountType = preferredAccountType;
            this.callbackRef = new SoftReference<>(callback);
        }

        @Override
        public VendorPolicyProvider doInBackground(Void... voids) {
            final Context context = contextRef.get();
            if (context == null) {
                return null;
            }

            // Runs the whole synchronous chain: an XML load when needed, the domain match, then a
            // blocking MX DNS query. This is why it runs off the main thread.
            return ProviderConfig.getProviderForDomain(context, domain, preferredAccountType);
        }

        @Keep
        public void deliverResult(VendorPolicyProvider result) {
            // Clearing the soft reference before invoking the callback means a second call to this
            // public method, on the same task, reaches the callback no more than once.
            final ProviderCallback callback = callbackRef.get();
            if (callback != null) {
                callbackRef.clear();
                callback.onProviderFound(result);
            }
        }

        @Override
        public void onCancelled(VendorPolicyProvider provider) {
            // A lookup superseded by lookupProviderAsync still reports here, with whatever
            // doInBackground returned, or null if it never ran. Callers must accept a callback
            // from a cancelled lookup.
            deliverResult(provider);
        }

        @Override
        public void onPostExecute(VendorPolicyProvider provider) {
            deliverResult(provider);
        }
    }

    /**
     * Only three account types map to an OAuth provider id; every other type gives null.
     */
    public static String providerIdForType(final Account.Type type) {
        switch (type) {
            case GMAIL:
                return "google";
            case OUTLOOK:
                return "outlook";
            case OFFICE365:
                return "office365";
            default:
                return null;
        }
    }

    public static @Nullable String providerIdForAccount(@NonNull final Account account) {
        // An account managed by its provider always uses the office365 id, whatever its account
        // type.
        if(account.isManagedByProvider()){
            return "office365";
        }
        // accountType is used as an index into Account.Type.values(); a value outside that range
        // throws ArrayIndexOutOfBoundsException.
        return providerIdForType(Account.Type.values()[account.accountType]);
    }

    /**
     * getAttributeResourceValue returns the default 0 unless the attribute is a resource
     * reference. A reference is resolved through context.getString; otherwise the literal
     * attribute value is returned, or null when the attribute is absent.
     */
    public static String readXmlAttribute(Context context, XmlResourceParser xml, String attrName) {
        final int id = xml.getAttributeResourceValue(null, attrName, 0);
        if (id != 0) {
            // The string was a resource string, so look it up by the returned string ID
            return context.getString(id);
        } else {
            return xml.getAttributeValue(null, attrName);
        }
    }

    /**
     * Compute the server name based on the provider's template.
     *
     * @param inputString The server string as returned by the provider
     * @param incoming the incoming host prefix, or null when building the outgoing host
     * @param outgoing the outgoing host prefix, used when incoming is null
     */
    public static String resolveHostName(final Context context, String inputString,
                                         final String incoming, final String outgoing) {
        // Builds a host name from a provider template. For example, with incoming "imap" and input
        // "example.com" (prefix "example" not listed), the result is "imap.example.com". With
        // outgoing "smtp" and input "mail.example.com", the input comes back unchanged. When the
        // input starts with a prefix listed in smtp_host_prefixes, the outgoing path strips it,
        // then prepends "smtp".
        final String DOT = ".";

        String prefix = "";
        boolean bval = false;

        // Only the first label is examined; an input without a dot, such as "localhost", skips all
        // checks and gets the prefix prepended: "imap.localhost".
        final int index = inputString.indexOf(DOT);
        if (index != -1) {
            prefix = inputString.substring(0, index).toLowerCase();
            final String[] hostAliases = context.getResources().getStringArray(R.array.smtp_host_prefixes);
            // bval is true when the lowercased first label appears in the smtp_host_prefixes array
            // resource, as ProviderQueries.contains reports it.
            bval = ProviderQueries.contains(hostAliases, prefix);

            if (incoming != null) {
                // For the incoming host, a listed prefix or "mail" means the input already names a
                // server, so it is kept as is.
                if (bval || ("mail").equals(prefix)) {
                    return inputString;
                }
            } else {
                // For the outgoing host, a listed prefix is dropped so the outgoing prefix
                // replaces it, while "mail" keeps the input whole.
                if (bval) {
                    inputString = inputString.substring(index + 1);
                } else if (("mail").equals(prefix)) {
                    return inputString;
                }
            }
        }

        final StringBuilder sb = new StringBuilder();
        // The outgoing prefix is used only when incoming is null.
        sb.append(incoming != null ? incoming : outgoing);
        sb.append(DOT);
        sb.append(inputString);

        return sb.toString();
    }

    /**
     * kick off a full init of providers if we haven't already started one
     */
    public static synchronized void preloadProviders(final Context context) {

        // Synchronized so two callers can't both see no running task and each start a load.
        if (providersLoaded.get()) {
            // the provider populate task is complete
            return;
        }

        // Only a RUNNING task blocks a new one; a finished or cancelled task whose load did not
        // complete is replaced by a new task.
        if (preloadTask != null && preloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            // we're already loading
            return;
        }

        preloadTask = new ProviderPreloadTask(context);
        preloadTask.start();
    }

    /**
     * @param match The domain as provided
     * @param wildcard A simple wildcard matcher that supports * and ?
     * @return true if the match domain matches the wildcard
     */
    @Keep
    public static boolean domainMatches(String match, String wildcard) {
        // Compares label by label, case-insensitively. "Mail.Example.com" against "*.example.com"
        // gives three labels each: "*" is skipped, and "example" and "com" match literally, so the
        // result is true.
        final String[] matches = match.split(DOT_REGEX);
        final String[] wildcards = wildcard.split(DOT_REGEX);
        if (matches.length != wildcards.length) {
            return false;
        }

        for (int i = 0; i < matches.length; i++) {
            final String matchPart = matches[i].toLowerCase();
            final String wildPart = wildcards[i].toLowerCase();

            // Only a label that is exactly "*" is skipped; a label such as "mail*" goes to
            // partMatches and is compared character by character, where '*' matches only itself.
            if (!wildPart.equals(WILDCARD)) {
                if (!partMatches(matchPart, wildPart)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean partMatches(String match, String wildcard) {
        // Equal length is required, which is what makes '?' stand for exactly one character.
        if (match.length() != wildcard.length()) {
            return false;
        }

        for (int i = 0; i < match.length(); i++) {
            final char matchChar = match.charAt(i);
            final char wildcardChar = wildcard.charAt(i);

            if (matchChar != wildcardChar && wildcardChar != SINGLE_CHAR_WILDCARD) {
                return false;
            }
        }
        return true;
    }

    /**
     * Look up account settings by MX record.  This should only be performed in cases where
     * brute-force lookup by domain has already failed.
     */
    @Keep
    public static VendorPolicyProvider lookupMxProvider(final String domain) {
        try {
            // dnsjava's Lookup.run blocks on the network, and returns null when the lookup fails
            // or yields no answer.
            final Record[] records = new Lookup(domain, Type.MX).run();
            if (records == null) {
                return null;
            }

            for (final Record record : records) {
                // MX targets come back fully qualified with a trailing dot, for example
                // "mx1.example.net.", which becomes "mx1.example.net" so that provider patterns
                // can be written without the dot.
                String mxHost = ((MXRecord) record).getTarget().toString();
                if (mxHost.matches("(.*)\\.$")) {
                    mxHost = mxHost.substring(0, mxHost.length() - 1);
                }

                for (final Entry<Pattern, VendorPolicyProvider> entry : mxPatterns.entrySet()) {
                    final Pattern key = entry.getKey();
                    final Matcher matcher = key.matcher(mxHost);
                    // matches() needs the whole host to match the pattern, not just part of it.
                    // Records are tried in answer order, and the first record with any matching
                    // pattern decides the result.
                    if (matcher.matches()) {
                        // Returns a new VendorPolicyProvider built from the shared map entry
                        // rather than the entry itself, as pickProvider does.
                        return new VendorPolicyProvider(entry.getValue());
                    }

                }
            }
        } catch (final TextParseException e) {
            LogUtils.e(LOG_TAG, "An exception occurred performing an MX lookup for: %s", domain);
        }

        return null;
    }

    public static void resetAccountPolicy(@NonNull final Account account) {

        // Reset happens only when neither the account nor the device is in managed mode.
        if (!account.isManaged() && !ManagedMode.isManaged()) {
            // the account's policy key, so provisioning starts again from key 0 (ProviderQueries.resetAccount, MS-ASPROV)
            ProviderQueries.resetAccount(AppComponent.get().getContext(), account.getId());
        }
    }

    /**
     * The preload most recently started by preloadProviders; findProviderForDomain cancels it if
     * it is still running.
     */
    public static ProviderPreloadTask preloadTask;

    /**
     * The label of the product's own provider: the first provider line of providers_product
     * (parsed first, see providerXmlResources), or null when that file holds none or can't be read.
     */
    @Nullable
    public static String getProviderName(@NonNull final Context context) {
        try {
            final XmlResourceParser xml = context.getResources().getXml(R.xml.providers_product);
            int xmlEventType;
            while ((xmlEventType = xml.next()) != XmlResourceParser.END_DOCUMENT) {
                if (xmlEventType == XmlResourceParser.START_TAG && PROVIDER_KEY.equals(xml.getName())) {
                    // Only the first provider start tag is read; later tags in the file are never
                    // examined.
                    return readXmlAttribute(context, xml, LABEL_KEY);
                }
            }
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "Error while trying to load provider settings.", e);
        }
        return null;
    }

    /**
     * Handle preloading, this executes in the background.
     */
    public static void preloadInBackground(Context context, ProviderPreloadTask ppt) {
        // Parses with the task, so cancelling ppt stops parsing between XML events.
        loadProviders(context, ppt);
    }

    public static VendorPolicyProvider getProviderForDomain(Context context, String userDomain,
                                                            int preferredAccountType) {
        return findProviderForDomain(context, userDomain, preferredAccountType);
    }

    @Nullable
    public static VendorPolicyProvider getProviderForAccountType(final int accountType) {
        // Returns the shared map entry itself, not a new object. It is null until loading has run,
        // or when no parsed provider declared this type.
        return providersByType.get(accountType);
    }

    /**
     * Walks the parser as a small state machine: a provider start tag opens entry, and its
     * incoming, outgoing and mx children fill it. The provider end tag files entry under its
     * domain pattern. entry persists across providers, so a child tag is attached to the most
     * recent provider.
     */
    public static void parseProviderXml(final Context context, final XmlResourceParser xml,
                                        final ProviderPreloadTask ppt) {
        try {
            ProviderEntry entry = null;
            int xmlEventType;
            // ppt is null on the synchronous path; otherwise cancellation is checked before each
            // event.
            while ((xmlEventType = xml.next()) != XmlResourceParser.END_DOCUMENT
                    && (ppt == null || !ppt.isCancelled())) {

                if (xmlEventType == XmlResourceParser.START_TAG &&
                        "provider".equals(xml.getName())) {
                    try {
                        // entry is replaced before any attribute is read. If a later attribute
                        // throws, the new object keeps its partial fields, and its children and
                        // end tag still use it.
                        entry = new ProviderEntry();
                        entry.id = readXmlAttribute(context, xml, "id");
                        entry.label = readXmlAttribute(context, xml, "label");
                        entry.domain = readXmlAttribute(context, xml, "domain");
                        entry.note = readXmlAttribute(context, xml, "note");

                        final String type = readXmlAttribute(context, xml, "type");
                        final int index;
                        if (type != null) {
                            // valueOf needs the exact enum constant name; an unknown name throws
                            // IllegalArgumentException, which is caught below, leaving accountType
                            // and oauthProviderId unset on this entry.
                            index = Account.Type.valueOf(type).ordinal();
                            // only the first provider of each type is kept
                            if (providersByType.indexOfKey(index) < 0) {
                                providersByType.put(index, entry);
                            }
                        } else {
                            // A provider without a type attribute gets the INVALID ordinal and is
                            // never put in providersByType.
                            index = Account.Type.INVALID.ordinal();
                        }
                        // This is the value pickProvider compares against the preferred account
                        // type.
                        entry.accountType = index;

                        entry.oauthProviderId = readXmlAttribute(context, xml, "oauth");

                    } catch (IllegalArgumentException iae) {
                        LogUtils.w(LOG_TAG, "providers line: %s; Domain contains multiple globals",
                                xml.getLineNumber());
                    }

                } else if (xmlEventType == XmlResourceParser.START_TAG &&
                        "incoming".equals(xml.getName()) && entry != null) {
                    entry.incomingUri = readXmlAttribute(context, xml, "uri");
                    entry.incomingUsername = readXmlAttribute(context, xml, "username");

                } else if (xmlEventType == XmlResourceParser.START_TAG &&
                        "outgoing".equals(xml.getName()) && entry != null) {
                    entry.outgoingUri = readXmlAttribute(context, xml, "uri");
                    entry.outgoingUsername = readXmlAttribute(context, xml, "username");
                } else if (xmlEventType == XmlResourceParser.START_TAG &&
                        "mx".equals(xml.getName()) && entry != null) {
                    final String mxHostname = readXmlAttribute(context, xml, "hostname");
                    entry.mxHostnames.add(mxHostname);
                    // The hostname attribute is a regular expression, matched case-insensitively,
                    // so dots meant literally must be escaped in the XML. The pattern is
                    // registered at once, even for a provider that has no domain.
                    mxPatterns.put(Pattern.compile(mxHostname, Pattern.CASE_INSENSITIVE), entry);

                } else if (xmlEventType == XmlResourceParser.END_TAG
                        && "provider".equals(xml.getName()) && entry != null) {
                    // A provider without a domain can still be found through mxPatterns or
                    // providersByType, but never by domain match.
                    if (entry.domain != null) {
                        // The key is the raw domain pattern, wildcards included; the same pattern
                        // in both XML files shares one list, with the product file's entries
                        // first.
                        List<VendorPolicyProvider> list = providersByDomain.get(entry.domain);
                        if (list == null) {
                            list = new ArrayList<>();
                            providersByDomain.put(entry.domain, list);
                        }

                        // don't add duplicates
                        if (!list.contains(entry)) {
                            list.add(entry);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "Error while trying to load provider settings.", e);
        }
    }

    /**
     * Load the providers XML files from resources, and populate the (initially empty) providers
     * collections.
     */
    public static void loadProviders(Context context, ProviderPreloadTask ppt) {
        // Cleared first so a concurrent check sees that loading is under way.
        providersLoaded.set(false);

        try {
            for (final Integer providerXmlResource : providerXmlResources) {
                // Each resource is parsed into the same maps; nothing is cleared between files or
                // between calls.
                parseProviderXml(context, context.getResources().getXml(providerXmlResource), ppt);
            }
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "Error while trying to load provider settings.", e);
        }
        // Set after the loop even when an exception or a cancelled ppt cut parsing short.
        providersLoaded.set(true);
    }

    public static void validatePasswordSpaces(Context context, EditText password) {
        // With no TextInputLayout, the error is shown on the EditText itself.
        showPasswordSpacesError(context, password, null);
    }

    public static void showPasswordSpacesError(final Context context,
                                               final EditText passwordView,
                                               final TextInputLayout inputLayout) {
        final Editable passwordEditable = passwordView.getText();
        final int passwordLength = passwordEditable.length();
        final int errorMsgId;

        // Only a leading or trailing space raises the error: " secret" and "secret " are flagged,
        // "sec ret" is not, and an empty password never is.
        if (passwordLength > 0 &&
                (passwordEditable.charAt(0) == ' ' || passwordEditable.charAt(passwordLength - 1) == ' ')) {
            errorMsgId = R.string.account_password_spaces_error;
        } else {
            errorMsgId = -1;
        }

        // -1 means no error; in that case nothing is set on either view.
        if (errorMsgId != -1) {
            final String errorMsg = context.getString(errorMsgId);
            if (inputLayout != null) {
                // Error display is enabled before the message is set, so the layout shows it.
                inputLayout.setErrorEnabled(true);
                inputLayout.setError(errorMsg);
            } else {
                passwordView.setError(errorMsg);
            }
        }
    }

    /**
     * Commit all settings to the account object.
     *
     * @param context The context that will perform the save.
     * @param account The account to be saved.
     * @param securityPolicy The SecurityPolicy used to apply the account's policy.
     * @param createAccount If true, perform a full commit even when the account is already
     *                      saved; otherwise a saved account only gets its settings updated.
     */
    public static void commitAccountSettings(final Context context, final Account account,
                                             final SecurityPolicy securityPolicy, final boolean createAccount) {
        // Finally, write the completed Account to the database
        if (!createAccount && account.isSaved()) {
            // Update path: only the columns from buildAccountValues are written; host auths,
            // policy and quick responses are left alone.
            final ContentValues values = buildAccountValues(account);
            account.update(context, values);
        } else {
            // Full commit, taken when creating or when the account has no row yet.
            if (account.isSaved()) {
                // Save the existing account (Account.save refuses a stored row: "changes go through update or saveHostAuths")
                account.update(context);
                // Save or create its HostAuth's
                account.saveHostAuths(context);
            } else {
                // Create a new account (Account.save: a new account with its host auths in one batch)
                account.save(context);
                // Runs after save, so the account has an id to reset by.
                resetAccountPolicy(account);
            }

            // The security policy is applied only on the full-commit path.
            if (account.policy != null) {
                // Clear unsupported (cleared) policies
                if (account.policy.unsupportedPolicies != null) {
                    LogUtils.d(LOG_TAG, "Clearing unsupported policies %s",
                            account.policy.unsupportedPolicies);
                    // Cleared on the in-memory policy before applyPolicy, so the policy passed on
                    // carries no unsupported list.
                    account.policy.unsupportedPolicies = null;
                }

                // Apply the account's security policy.
                long accountId = account.getId();

                // A null security sync key is passed as an empty string.
                securityPolicy.applyPolicy(accountId, account.policy,
                        account.securitySyncKey == null ? "" : account.securitySyncKey, false);
            }

            // Inserts one QuickResponseContent row for each non-empty default response, keyed by
            // account.id. This runs on every full commit.
            final String[] defaultQuickResponses
                    = context.getResources().getStringArray(R.array.default_quick_responses);
            final ContentValues contentValues = new ContentValues();
            contentValues.put("accountKey", account.id);
            final ContentResolver contentResolver = context.getContentResolver();
            for (String response : defaultQuickResponses) {
                if (!TextUtils.isEmpty(response)) {
                    // The same ContentValues is reused; only quickResponse changes between
                    // inserts, and accountKey stays set.
                    contentValues.put("quickResponse", response);
                    contentResolver.insert(QuickResponseContent.CONTENT_URI, contentValues);
                }
            }
        }
        // Reached on both the update and the full-commit paths.
        MailAppProvider.notifyAccountsChanged();
    }

    /**
     * Columns for the update-only path of commitAccountSettings; isDefault is stored as 1 or 0.
     */
    public static ContentValues buildAccountValues(Account account) {
        final ContentValues values = new ContentValues();
        values.put("displayName", account.getDisplayName());
        values.put("senderName", account.getSenderName());
        values.put("signature", account.getSignature());
        values.put("syncInterval", account.syncInterval);
        values.put("flags", account.flags);
        values.put("isDefault", account.isDefault ? 1 : 0);
        values.put("syncLookback", account.syncLookback);
        values.put("syncCalLookback", account.syncCalLookback);
        values.put("securitySyncKey", account.securitySyncKey);
        values.put("color", account.color);
        values.put("out_of_office", account.outOfOffice);
        values.put("throttled_until", account.throttledUntil);
        values.put("throttled_error_count", account.throttledErrorCount);
        return values;
    }

    /**
     * Returns null unless the parser's current provider tag has an id equal to providerId, so
     * findOAuthProvider calls it on each provider tag until one matches. Endpoints come from the
     * XML attributes, or from oAuthUrl when one is given. Each endpoint passes through
     * substituteTenant.
     */
    @Nullable
    public static OAuthProvider buildOAuthProvider(@NonNull Context context,
                                                   @NonNull String providerId,
                                                   @Nullable String resourceUrl,
                                                   @Nullable String oAuthUrl,
                                                   @Nullable String emailAddress,
                                                   @NonNull XmlResourceParser xml) {
        // Read outside the try, so it is available for the id comparison and for resolveClientId.
        final String lineId = readXmlAttribute(context, xml, "id");
        try {
            if (TextUtils.equals(providerId, lineId)) {
                final OAuthProvider provider = new OAuthProvider();

                provider.id = providerId;
                provider.label = readXmlAttribute(context, xml, "label");

                // If we have an OAuth url (discovered via auto-discovery service),
                // use it. Otherwise, fallback to the hard-coded provider config.
                if (TextUtils.isEmpty(oAuthUrl)) {
                    LogUtils.i(LOG_TAG, "Using hard-coded oauth endpoint for provider: %s", providerId);

                    // The resource query is appended after tenant substitution, so
                    // substituteTenant never rewrites the resource value.
                    provider.authEndpoint = substituteTenant(emailAddress, provider.id, context, readXmlAttribute(context, xml, AUTH_ENDPOINT_KEY))
                            + buildResourceQuery(context, resourceUrl, emailAddress, xml);
                    provider.tokenEndpoint = substituteTenant(emailAddress, provider.id, context, readXmlAttribute(context, xml, TOKEN_ENDPOINT_KEY));
                    provider.refreshEndpoint = substituteTenant(emailAddress, provider.id, context, readXmlAttribute(context, xml, REFRESH_ENDPOINT_KEY));
                    provider.logoutEndpoint = substituteTenant(emailAddress, provider.id, context, readXmlAttribute(context, xml, LOGOUT_ENDPOINT_KEY));
                } else {
                    LogUtils.i(LOG_TAG, "Using auto-discovered oauth endpoint for provider: %s", providerId);

                    provider.authEndpoint = substituteTenant(emailAddress, provider.id, context, oAuthUrl)
                            + buildResourceQuery(context, resourceUrl, emailAddress, xml);
                    // Derived by text replacement: a URL ending ".../authorize" gives ".../token"
                    // here, and ".../logout" for the logout endpoint. String.replace changes every
                    // "authorize" in the URL.
                    provider.tokenEndpoint = substituteTenant(emailAddress, provider.id, context, oAuthUrl.replace(AUTHORIZE_PATH, TOKEN_PATH));
                    // The refresh endpoint reuses the token URL.
                    provider.refreshEndpoint = substituteTenant(emailAddress, provider.id, context, oAuthUrl.replace(AUTHORIZE_PATH, TOKEN_PATH));
                    provider.logoutEndpoint = substituteTenant(emailAddress, provider.id, context, oAuthUrl.replace(AUTHORIZE_PATH, LOGOUT_VALUE));
                }

                provider.responseType = readXmlAttribute(context, xml, RESPONSE_TYPE_KEY);
                provider.redirectUri = readXmlAttribute(context, xml, REDIRECT_URI_KEY);
                provider.scope = readXmlAttribute(context, xml, SCOPE_KEY);
                provider.calendarScope = readXmlAttribute(context, xml, CALENDAR_SCOPE_KEY);
                provider.contactsScope = readXmlAttribute(context, xml, CONTACTS_SCOPE_KEY);
                provider.profileScope = readXmlAttribute(context, xml, PROFILE_SCOPE_KEY);

                provider.state = readXmlAttribute(context, xml, STATE_KEY);
                provider.clientId = resolveClientId(emailAddress, lineId, context, xml);
                provider.clientSecret = readXmlAttribute(context, xml, CLIENT_SECRET_KEY);
                // The tenant the endpoints above were built for: the server config's for an
                // office365 account, else "common".
                provider.tenantId = substituteTenant(emailAddress, provider.id, context, COMMON_TENANT);

                final String type = readXmlAttribute(context, xml, TYPE_KEY);
                // An unknown type name throws IllegalArgumentException, which is caught below and
                // turns the result into null, so findOAuthProvider keeps scanning later tags.
                provider.accountType = (type != null ? Account.Type.valueOf(type)
                        : Account.Type.INVALID).ordinal();

                return provider;
            }

        } catch (IllegalArgumentException iae) {
            LogUtils.w(LOG_TAG, "providers line: %s; Domain contains multiple globals",
                    xml.getLineNumber());
        }

        return null;
    }

    public static OAuthProvider getOAuthProviderForEmail(@NonNull final Context context,
                                                        @NonNull final String providerId,
                                                        @NonNull final String emailAddress) {
        // Passing the email lets the ServerConfig for that address supply the tenant, client id
        // and resource.
        return findOAuthProvider(context, providerId, R.xml.oauth, null, null, emailAddress);
    }

    public static OAuthProvider getOAuthProvider(@NonNull final Context context,
                                                 @NonNull final String providerId) {
        // With no email, only values from the oauth XML are used.
        return findOAuthProvider(context, providerId, R.xml.oauth, null, null, null);
    }


    /**
     * Both the default tenantId and the text that substituteTenant replaces in endpoint URLs.
     */
    public static final String COMMON_TENANT = "common";
    public static final String AUTHORIZE_PATH = "authorize";
    public static final String TOKEN_PATH = "token";
    public static final String TOKEN_ENDPOINT_KEY = "token_endpoint";
    public static final String REFRESH_ENDPOINT_KEY = "refresh_endpoint";
    public static final String LOGOUT_ENDPOINT_KEY = "logout_endpoint";
    public static final String AUTH_ENDPOINT_KEY = "auth_endpoint";
    public static final String RESOURCE_URL_KEY = "resource_url";
    public static final String RESPONSE_TYPE_KEY = "response_type";
    public static final String REDIRECT_URI_KEY = "redirect_uri";
    public static final String PROVIDER_KEY = "provider";
    public static final String ID_KEY = "id";
    public static final String LABEL_KEY = "label";
    public static final String SCOPE_KEY = "scope";
    public static final String CALENDAR_SCOPE_KEY = "calendar_scope";
    public static final String CONTACTS_SCOPE_KEY = "contacts_scope";
    public static final String PROFILE_SCOPE_KEY = "profile_scope";
    public static final String STATE_KEY = "state";
    public static final String CLIENT_SECRET_KEY = "client_secret";
    public static final String TYPE_KEY = "type";
    public static final String LOGOUT_VALUE = "logout";


    /**
     * Precedence: the ServerConfig auth method for the email when non-empty, then resourceUrl,
     * then the XML resource_url attribute. With no server config and resourceUrl "R", the result
     * is "?resource=R". When all three are empty, the result is "". The value is appended as it
     * stands, without URL encoding.
     */
    @NonNull
    public static String buildResourceQuery(@NonNull Context context,
                                            @Nullable String resourceUrl,
                                            @Nullable String email,
                                            @NonNull XmlResourceParser xml) {
        String oauthResource = null;

        // Use the oauth resource from the server configuration for this email, if any.
        if (email != null) {
            // Looked up by the full email address.
            final ServerConfig serverConfig = AppComponent.get().serverConfigs().getServerConfig(email);

            if (serverConfig != null) {
                // The ServerConfig auth method value is what becomes the resource parameter.
                oauthResource = serverConfig.getAuthMethod();

                LogUtils.i(LOG_TAG, "Using KVP oauth resource for provider");
            }
        }

        // If we don't have an oauth resource value yet, use the one passed in or
        // the hard-coded value from the oauth xml file (if present).
        if (TextUtils.isEmpty(oauthResource)) {

            // A non-empty resourceUrl wins over the XML attribute.
            if (TextUtils.isEmpty(resourceUrl)) {
                oauthResource = readXmlAttribute(context, xml, RESOURCE_URL_KEY);
            } else {
                oauthResource = resourceUrl;
            }

            if (TextUtils.isEmpty(resourceUrl)) {
                LogUtils.i(LOG_TAG, "Using default oauth resource for provider");
            } else {
                LogUtils.i(LOG_TAG, "Using auto-discovered oauth resource for provider");
            }
        }

        if (TextUtils.isEmpty(oauthResource)) {
            LogUtils.i(LOG_TAG, "Oauth resource empty for provider");
            return "";
        } else {
            // If present, append the resource query parameter.
            return "?resource=" + oauthResource;
        }
    }

    /**
     * A tenant applies only to the office365 provider id, when a ServerConfig exists for the
     * email. For example, with proxy host "T", ".../common/oauth2/token" becomes
     * ".../T/oauth2/token". replaceFirst changes only the first "common".
     */
    @Nullable
    public static String substituteTenant(@Nullable String emailAddress, @NonNull String providerId, @NonNull Context context, @Nullable String url) {
        String tenantId = "";

        final ServerConfig serverConfig = AppComponent.get().serverConfigs().getServerConfig(emailAddress);

        if (serverConfig != null
                && providerId.equals(context.getString(R.string.oauth_provider_id_office365))) {
            // The ServerConfig proxy host value is used as the tenant id.
            tenantId = serverConfig.getProxyHost();
        }

        // Without a tenant, keep the url as it is
        if (TextUtils.isEmpty(tenantId) || TextUtils.isEmpty(url)) {
            return url;
        } else {
            return url.replaceFirst(COMMON_TENANT, tenantId);
        }
    }

    @NonNull
    public static String resolveClientId(@Nullable String emailAddress, @NonNull String providerId, @NonNull Context context, @NonNull XmlResourceParser xml) {
        // The client_id attribute from the XML is the default.
        String clientId = readXmlAttribute(context, xml, "client_id");

        // If we have an email address, attempt to extract a client_id
        if(!TextUtils.isEmpty(emailAddress)
                && providerId.equals(context.getString(R.string.oauth_provider_id_office365))) {
            final ServerConfig serverConfig = AppComponent.get().serverConfigs().getServerConfig(emailAddress);

            // Overridden only for the office365 provider id, and only when the ServerConfig has a
            // non-empty cert alias.
            if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getCertAlias())) {
                clientId = serverConfig.getCertAlias();
            }
        }

        return clientId;
    }

    /**
     * Load the oauth.xml file from resources and return the providers it describes.
     */
    public static List<OAuthProvider> loadOAuthProviders(Context context,
                                                         @Nullable String email) {
        try {
            final List<OAuthProvider> oAuthProviders = new ArrayList<>();

            final XmlResourceParser xml = context.getResources().getXml(R.xml.oauth);
            int xmlEventType;
            while ((xmlEventType = xml.next()) != XmlResourceParser.END_DOCUMENT) {
                if (xmlEventType == XmlResourceParser.START_TAG &&
                        "provider".equals(xml.getName())) {
                    try {
                        final OAuthProvider entry = new OAuthProvider();

                        entry.id = readXmlAttribute(context, xml, "id");
                        entry.label = readXmlAttribute(context, xml, "label");
                        String resourceUrl = null;
                        entry.authEndpoint = substituteTenant(email, entry.id, context, readXmlAttribute(context, xml, AUTH_ENDPOINT_KEY))
                                + buildResourceQuery(context, resourceUrl, null, xml);
                        entry.tokenEndpoint = substituteTenant(email, entry.id, context, readXmlAttribute(context, xml, TOKEN_ENDPOINT_KEY));
                        entry.refreshEndpoint = substituteTenant(email, entry.id, context, readXmlAttribute(context, xml, REFRESH_ENDPOINT_KEY));
                        entry.logoutEndpoint = substituteTenant(email, entry.id, context, readXmlAttribute(context, xml, LOGOUT_ENDPOINT_KEY));
                        entry.responseType = readXmlAttribute(context, xml, RESPONSE_TYPE_KEY);
                        entry.redirectUri = readXmlAttribute(context, xml, REDIRECT_URI_KEY);
                        entry.scope = readXmlAttribute(context, xml, SCOPE_KEY);

                        entry.calendarScope = readXmlAttribute(context, xml, CALENDAR_SCOPE_KEY);
                        entry.contactsScope = readXmlAttribute(context, xml, CONTACTS_SCOPE_KEY);
                        entry.profileScope = readXmlAttribute(context, xml, PROFILE_SCOPE_KEY);

                        entry.state = readXmlAttribute(context, xml, STATE_KEY);
                        entry.clientId = resolveClientId(email, entry.id, context, xml);
                        entry.clientSecret = readXmlAttribute(context, xml, CLIENT_SECRET_KEY);

                        final String type = readXmlAttribute(context, xml, TYPE_KEY);
                        final int index;
                        if (type != null) {
                            // An unknown type name throws before the entry is added, so that
                            // provider is skipped and the loop continues.
                            index = Account.Type.valueOf(type).ordinal();
                        } else {
                            index = Account.Type.INVALID.ordinal();
                        }
                        entry.accountType = index;

                        oAuthProviders.add(entry);
                    } catch (IllegalArgumentException iae) {
                        LogUtils.w(LOG_TAG, "providers line: %s; Domain contains multiple globals",
                                xml.getLineNumber());
                    }
                }
            }
            return oAuthProviders;
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "Error while trying to load provider settings.", e);
        }
        return null;
    }

    /**
     * authEndpoint may already carry "?resource=..."; Uri.Builder keeps that query and appends
     * these parameters after it, encoding each value.
     */
    public static Uri buildAuthorizationUri(OAuthProvider provider, String emailAddress) {
        Uri.Builder uriBuilder = Uri.parse(provider.authEndpoint).buildUpon();
        uriBuilder.appendQueryParameter("response_type", provider.responseType);
        uriBuilder.appendQueryParameter("client_id", provider.clientId);
        uriBuilder.appendQueryParameter("redirect_uri", provider.redirectUri);
        uriBuilder.appendQueryParameter("scope", provider.scope);
        uriBuilder.appendQueryParameter("state", provider.state);
        uriBuilder.appendQueryParameter("login_hint", emailAddress);
        uriBuilder.appendQueryParameter("access_type", "offline");

        return uriBuilder.build();
    }

    /**
     * For example, with providers [A of type 1, B of type 2], preferred type 2 gives a new object
     * from B. Preferred type 3 finds no match and falls back to A, and an invalid preferred type
     * also gives A.
     */
    public static VendorPolicyProvider pickProvider(final List<VendorPolicyProvider> providers,
                                                    int preferredAccountType) {
        if (providers == null || providers.isEmpty()) {
            return null;
        }

        // The first provider listed for the domain is used when no type matches.
        final VendorPolicyProvider fallback = providers.get(0);

        // we have type preference
        final boolean filterByType = Account.isValidTypeIndex(preferredAccountType);

        // try to match the account type to our list of providers for this domain
        for (final VendorPolicyProvider provider : providers) {
            // With no valid preferred type, the first provider in the list is taken.
            if (filterByType && preferredAccountType != provider.accountType) {
                continue;
            }

            return new VendorPolicyProvider(provider);
        }

        // we haven't found a match for the preferred account type, so return the first
        return new VendorPolicyProvider(fallback);
    }

    /**
     * @return A fixed default signature to use when creating new accounts.
     */
    public static String getDefaultSignature(Context context) {
        // The format string takes two %s arguments, which wrap part of its text in an anchor tag.
        return String.format(
                context.getString(R.string.preferences_default_signature_with_link),
                "<a href=\"https://www.vendor.example/mail-app\">", "</a>");
    }

    @Annotated
    @Nullable
    public static Credential getCredentialForAccount(@NonNull final Context context, final long accountId) {
        // Returns null when the account row or its incoming HostAuth is missing.
        final Account account = Account.findById(context, accountId);
        if (account == null){
            return null;
        }

        final HostAuth hostAuth = account.getIncomingAuth(context);
        if(hostAuth == null){
            return null;
        }

        return hostAuth.getCredential(context);
    }

    @Annotated
    @Nullable
    public static OAuthProvider getOAuthProviderForCredential(@NonNull final Context context,
                                                             @NonNull final String providerId,
                                                             @NonNull final Account account,
                                                             @Nullable final RequestSource requestSource) {
        // The request's credential, looked up as AuthenticationCache does (a missing source resolved
        // by AccountSettingsResolver.getRequestSource, then loadCredential's host auth lookup).
        final RequestSource source = (requestSource != null) ? requestSource
                : AccountSettingsResolver.getRequestSource(account, context);
        // Picks the HostAuth for the request's type and protocol; the hybrid flag comes from
        // AppType.isHybrid.
        final HostAuth hostAuth = account.getHostAuthForProtocol(context, source.getType(),
                source.getProtocol(), AppType.isHybrid(source, account), false);
        final Credential credential = (hostAuth != null) ? hostAuth.getCredential(context) : null;

        if (credential == null) {
            return null;
        }

        String resourceUrl = credential.resourceUrl;

        // Without a stored resource URL, the request's protocol value stands in as the resource.
        if (resourceUrl == null || resourceUrl.isEmpty()) {
            resourceUrl = source.getProtocol(); // the request's resource (host), as CacheEntryKt.fromCredential takes it
        }

        // Passing the credential's oAuthBaseUrl as authUrl makes buildOAuthProvider use discovered
        // endpoints whenever that URL is non-empty.
        return findOAuthProvider(context, providerId, R.xml.oauth, resourceUrl, credential.oAuthBaseUrl, account.getEmailAddressValue());
    }

    @Nullable
    public static OAuthProvider getOAuthProviderWithUrls(@NonNull Context context, @NonNull String providerId, @Nullable String resourceUrl, @Nullable String authUrl, @Nullable String emailAddress) {
        return findOAuthProvider(context, providerId, R.xml.oauth, resourceUrl, authUrl, emailAddress);
    }

    /**
     * Scans the file from the top on each call and returns the first provider tag that
     * buildOAuthProvider accepts. Any exception while reading is logged and gives null.
     */
    @Nullable
    public static OAuthProvider findOAuthProvider(@NonNull Context context, @NonNull String providerId, int xmlId, @Nullable String resourceUrl, @Nullable String authUrl, @Nullable String emailAddress) {
        try {
            final XmlResourceParser xml = context.getResources().getXml(xmlId);
            int xmlEventType;
            while ((xmlEventType = xml.next()) != XmlResourceParser.END_DOCUMENT) {
                if (xmlEventType == XmlResourceParser.START_TAG &&
                        PROVIDER_KEY.equals(xml.getName())) {

                    OAuthProvider provider = buildOAuthProvider(context,
                            providerId,
                            resourceUrl,
                            authUrl,
                            emailAddress,
                            xml);

                    if(provider != null) {
                        return provider;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "Error while trying to load provider settings.", e);
        }
        return null;
    }

    /**
     * Lookup a provider for the specified domain.
     * This will load the provider XML files on demand unless they have already been loaded
     * in the background via preloadProviders(...).
     *
     * @param domain the domain against which to match an account setting provider
     * @param preferredAccountType if given, specifies the preferred type of address (imap, exchange)
     * @param callback callback that will be invoked with the result
     */
    public static void lookupProviderAsync(final Context context, final String domain,
                                           final int preferredAccountType, @NonNull final ProviderCallback callback) {
        // A null or empty domain throws before any task is created.
        if (TextUtils.isEmpty(domain)) {
            throw new IllegalArgumentException("Domain can not be null");
        }

        // Only one lookup runs at a time; the cancelled one still calls its own callback through
        // onCancelled.
        if (domainLookupTask != null && domainLookupTask.getStatus() == AsyncTask.Status.RUNNING) {
            ProviderQueries.cancelTask(domainLookupTask);
        }

        domainLookupTask = new DomainLookupTask(context, domain, preferredAccountType, callback);
        // Runs on AsyncTask's thread pool, not on TaskRunner.BACKGROUND_EXECUTOR.
        domainLookupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static VendorPolicyProvider findProviderForDomain(final Context context,
                                                             final String domain, int preferredAccountType) {

        // When loading has not run, the XML is parsed on the caller's thread. A running preload is
        // cancelled first, and its parse loop then stops at the next XML event.
        if (!providersLoaded.get()) {
            if (preloadTask != null && preloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                ProviderQueries.cancelTask(preloadTask);
            }
            // Providers are not yet loaded, so load them synchronously
            loadProviders(context, null);
        }

        // A domain match is tried first because it needs no network.
        VendorPolicyProvider result = matchProviderByDomain(domain, preferredAccountType);

        if (result == null) {
            // Couldn't find a match via domain, lookup via MX records.
            result = lookupMxProvider(domain);
        }

        // if the domain is unsupported this will be null
        return result;
    }

    /**
     * Iterates providersByDomain in insertion order, so the first pattern that matches wins, even
     * when a later pattern would be more specific.
     */
    public static VendorPolicyProvider matchProviderByDomain(final String domain, int preferredAccountType) {
        for (final Entry<String, List<VendorPolicyProvider>> entry : providersByDomain.entrySet()) {
            if (domainMatches(domain, entry.getKey())) {
                // once we found a match by domain, try to match by account type
                return pickProvider(entry.getValue(), preferredAccountType);
            }
        }
        return null;
    }

    /**
     * Look up the provider for this domain, loading the providers synchronously if needed.
     *
     * @param context The Context the Provider is requested from.
     * @param domain The account domain.
     * @param preferredAccountType If given, specifies the preferred type of domain match
     *                             (ex: imap, exchange) when multiple matches are found for the
     *                             domain.
     * @return The resolved Provider, or null if no provider match found.
     */
    public static VendorPolicyProvider lookupProviderChecked(final Context context,
                                                             final String domain, int preferredAccountType) {
        // Same result as lookupProviderAsync, but computed on the caller's thread, so it can block
        // on XML loading and DNS.
        if (TextUtils.isEmpty(domain)) {
            throw new IllegalArgumentException("Domain can not be null");
        }

        return findProviderForDomain(context, domain, preferredAccountType);
    }
}
