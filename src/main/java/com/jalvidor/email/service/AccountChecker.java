package com.jalvidor.email.service;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.contacts.contract.ContactsUris;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.logging11.Logger2;
import app.mail.store.AccountProtocolCache;
import email.service.IEmailService;

/**
 * The mail services the app offers (Exchange ActiveSync, Exchange Web Services, IMAP, POP3) and
 * what each of them supports: the account manager type its accounts carry, whether it sends
 * through SMTP, syncs contacts and calendars, offers a sync window, and the sync intervals it
 * offers. Callers look a service up by its protocol (the receive host auth's protocol) or by an
 * account's id.
 */
public final class AccountChecker {

    /** Sync interval of the services that push (ActiveSync, EWS). */
    public static final int SYNC_INTERVAL_PUSH = -2;
    /** Default sync interval, in minutes, of the services that poll (IMAP, POP3). */
    public static final int SYNC_INTERVAL_POLL_DEFAULT = 15;

    private static List<AccountCheckResult> services;

    /** The kept bindings to the Exchange services' IEmailService binders, by protocol. */
    private static final Map<String, ServiceBinding> bindings = new HashMap<>();
    /** Upper bound of the wait for a binding, as AbstractSyncAdapterService.CONNECT_TIMEOUT_MS. */
    private static final long CONNECT_TIMEOUT_MS = 10000L;

    private AccountChecker() {
    }

    /** What one mail service supports. */
    public static final class AccountCheckResult {
        /** The protocol, as the receive host auth stores it ("eas", "imap" ...). */
        public final String protocol;
        /** The name shown for the service. */
        public final String name;
        /** The account manager type of the service's accounts. */
        public final String accountType;
        /** Whether mail is sent through a separate SMTP host auth. */
        public final boolean usesSmtp;
        /** Whether the account offers a sync window (how far back mail is synced). */
        public final boolean supportsMailWindow;
        public final boolean syncContacts;
        public final boolean syncCalendar;
        /** Sync interval a new account starts with, in minutes (or {@link #SYNC_INTERVAL_PUSH}). */
        public final int defaultSyncInterval;
        /** Labels of the sync intervals the service offers. */
        public final CharSequence[] syncIntervalEntries;
        /** The sync intervals, in minutes, as strings, in the order of the labels. */
        public final CharSequence[] syncIntervalValues;
        /**
         * Whether the setup discovers the service's server settings (the Exchange services'
         * autodiscover), so that it goes to the discovery screen before the password screen.
         */
        public final boolean needsVendorPolicy;
        /**
         * Whether the service loads attachments apart from their messages, so that the account
         * settings offer loading them in the background: every service but POP3, which fetches a
         * message whole.
         */
        public final boolean offerAttachmentPreload;

        // The outcome of the setup's account check (checkAccount). The entries of the service
        // table keep these values unset; checkAccount fills them on a copy of its own.
        /** The setup cannot go on with what it was given (no service for the protocol, no host). */
        public boolean isRejected;
        /** The account's servers are reached over a secure (SSL/TLS) connection. */
        public boolean useSecureConnection;
        /** The host entered is reached over SSL/TLS. */
        public boolean useSsl;
        /** Sync interval the account starts with, in minutes (or {@link #SYNC_INTERVAL_PUSH}). */
        public int syncIntervalMinutes;
        /** Sync window the account starts with; -1, as a new account has it: the sync's default. */
        public int syncLookback = -1;
        /** Whether the check states a security (policy) mode for the account, and which. */
        public boolean hasSecurityMode;
        public int securityMode;
        /** The host name the account's servers are reached under, as the setup stores it. */
        public String resolvedHostName;

        AccountCheckResult(String protocol, String name, String accountType, boolean usesSmtp,
                boolean supportsMailWindow, boolean syncContacts, boolean syncCalendar,
                int defaultSyncInterval, CharSequence[] syncIntervalEntries,
                CharSequence[] syncIntervalValues, boolean needsVendorPolicy) {
            this.protocol = protocol;
            this.name = name;
            this.accountType = accountType;
            this.usesSmtp = usesSmtp;
            this.supportsMailWindow = supportsMailWindow;
            this.syncContacts = syncContacts;
            this.syncCalendar = syncCalendar;
            this.defaultSyncInterval = defaultSyncInterval;
            this.syncIntervalEntries = syncIntervalEntries;
            this.syncIntervalValues = syncIntervalValues;
            this.needsVendorPolicy = needsVendorPolicy;
            this.offerAttachmentPreload = !"pop3".equals(protocol);
        }

        @Override
        @NonNull
        public String toString() {
            return "AccountCheckResult{protocol=" + protocol + ", accountType=" + accountType + "}";
        }
    }

    /** Loads the table of the services (once); run at start by the maintenance tasks. */
    public static void check(@NonNull Context context) {
        getServiceInfoList(context);
    }

    /** All the services, in a fixed order. */
    @NonNull
    public static synchronized List<AccountCheckResult> getServiceInfoList(@NonNull Context context) {
        if (services == null) {
            final Resources res = context.getApplicationContext().getResources();
            final CharSequence[] pushEntries = res.getTextArray(R.array.account_sync_interval_push_entries);
            final CharSequence[] pushValues = res.getTextArray(R.array.account_sync_interval_push_values);
            final CharSequence[] pollEntries = res.getTextArray(R.array.account_sync_interval_poll_entries);
            final CharSequence[] pollValues = res.getTextArray(R.array.account_sync_interval_poll_values);
            final List<AccountCheckResult> list = new ArrayList<>(4);
            list.add(new AccountCheckResult(res.getString(R.string.protocol_eas),
                    res.getString(R.string.account_service_name_eas),
                    res.getString(R.string.account_manager_type_exchange),
                    false, true, true, true, SYNC_INTERVAL_PUSH, pushEntries, pushValues, true));
            list.add(new AccountCheckResult(res.getString(R.string.protocol_ews),
                    res.getString(R.string.account_service_name_ews),
                    res.getString(R.string.account_manager_type_ews),
                    false, true, true, true, SYNC_INTERVAL_PUSH, pushEntries, pushValues, true));
            list.add(new AccountCheckResult(res.getString(R.string.protocol_imap),
                    res.getString(R.string.account_service_name_imap),
                    res.getString(R.string.account_manager_type_imap),
                    true, false, false, false, SYNC_INTERVAL_POLL_DEFAULT, pollEntries, pollValues, false));
            list.add(new AccountCheckResult(res.getString(R.string.protocol_pop3),
                    res.getString(R.string.account_service_name_pop3),
                    res.getString(R.string.account_manager_type_pop3),
                    true, false, false, false, SYNC_INTERVAL_POLL_DEFAULT, pollEntries, pollValues, false));
            services = Collections.unmodifiableList(list);
        }
        return services;
    }

    /**
     * Adds the account to the account manager under its service's account type (by its receive
     * protocol), turning mail, calendar and contacts sync on or off as asked on the authorities
     * AccountSettingsFragment turns them on and off with; then hands the callback (on the main
     * thread, as the account manager does) a future whose result is the account's name and type,
     * or an AuthenticatorException where the account is not added. The app adds its accounts
     * itself (its AuthenticatorService sends the system's "add account" to the app's setup), so
     * the add is explicit, with no password in the account manager.
     */
    public static void addAccount(@NonNull Context context, @NonNull Account account, boolean email,
            boolean calendar, boolean contacts, @Nullable AccountManagerCallback<Bundle> callback) {
        final AccountCheckResult info = getServiceInfo(context, account.getProtocol(context));
        final android.accounts.Account amAccount = info == null ? null
                : account.getAccountManagerAccount(info.accountType);
        final boolean added = amAccount != null
                && AccountManager.get(context).addAccountExplicitly(amAccount, null, null);
        if (added) {
            ContentResolver.setSyncAutomatically(amAccount, EmailContent.AUTHORITY, email);
            ContentResolver.setSyncAutomatically(amAccount, CalendarUris.getAuthority(account), calendar);
            ContentResolver.setSyncAutomatically(amAccount, ContactsUris.getAuthority(account), contacts);
        }
        if (callback == null) {
            return;
        }
        final AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public Bundle getResult() throws AuthenticatorException {
                if (!added) {
                    throw new AuthenticatorException("Account not added: " + account.getEmailAddress());
                }
                final Bundle result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, amAccount.name);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, amAccount.type);
                return result;
            }

            @Override
            public Bundle getResult(long timeout, TimeUnit unit) throws AuthenticatorException {
                return getResult();
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> callback.run(future));
    }

    /**
     * The setup's check of the account being set up. The setup screens call it on the main
     * thread, so it reaches no server (the settings check, AccountCheckSettingsFragment, does that
     * later). target is the protocol of the receive side (AbstractAccountSetupActivity.configureAccountAuth)
     * or the host address the user or the vendor policy gave (AbstractAccountSetupFragment.applyVendorPolicy):
     * <ul>
     * <li>a protocol of the service table: the service's entry; the account starts with the
     * service's default sync interval and the new account's sync window (-1); the check states
     * no security mode (the server's policy sets it at the first sync);</li>
     * <li>anything else is taken as a host address: the host name as the setup stores it
     * (trimmed, lower case); an empty one is rejected.</li>
     * </ul>
     * Either way the servers are asked for over a secure connection: the check never lowers an
     * account to plain text.
     */
    @NonNull
    public static AccountCheckResult checkAccount(@NonNull Context context, @Nullable String target) {
        final AccountCheckResult service = getServiceInfo(context, target);
        final AccountCheckResult result;
        if (service != null) {
            result = new AccountCheckResult(service.protocol, service.name, service.accountType,
                    service.usesSmtp, service.supportsMailWindow, service.syncContacts,
                    service.syncCalendar, service.defaultSyncInterval, service.syncIntervalEntries,
                    service.syncIntervalValues, service.needsVendorPolicy);
            result.syncIntervalMinutes = service.defaultSyncInterval;
        } else {
            result = new AccountCheckResult(null, null, null, false, false, false, false, 0,
                    null, null, false);
            final String host = target == null ? "" : target.trim().toLowerCase(java.util.Locale.ROOT);
            result.isRejected = host.isEmpty();
            result.resolvedHostName = result.isRejected ? null : host;
        }
        result.useSecureConnection = true;
        result.useSsl = true;
        return result;
    }

    /** The service of the given protocol, or null for an unknown (or null) protocol. */
    @Nullable
    public static AccountCheckResult getServiceInfo(@NonNull Context context, @Nullable String protocol) {
        if (TextUtils.isEmpty(protocol)) {
            return null;
        }
        for (AccountCheckResult info : getServiceInfoList(context)) {
            if (info.protocol.equals(protocol)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Whether the Exchange (EAS) service is available, whose verbose logging the advanced settings
     * offer: it is among the services of the table.
     */
    public static boolean isAvailable(@NonNull Context context) {
        return getServiceInfo(context, context.getString(R.string.protocol_eas)) != null;
    }

    /** The service of the given account (by its receive protocol), or null if it is gone. */
    @Nullable
    public static AccountCheckResult getServiceInfo(@NonNull Context context, long accountId) {
        return getServiceInfo(context, AccountProtocolCache.getProtocolById(context, accountId));
    }

    /** The service whose accounts carry the given account manager type, or null. */
    @Nullable
    public static AccountCheckResult getServiceInfoForAccountType(@NonNull Context context,
            @Nullable String accountType) {
        if (TextUtils.isEmpty(accountType)) {
            return null;
        }
        for (AccountCheckResult info : getServiceInfoList(context)) {
            if (info.accountType.equals(accountType)) {
                return info;
            }
        }
        return null;
    }

    /**
     * The IEmailService of the account's service (by its receive protocol), or null where none
     * serves one; see {@link #getServiceProxy(Context, String)}.
     */
    @Nullable
    public static IEmailService getServiceProxy(@NonNull Context context, long accountId) {
        return getServiceProxy(context, AccountProtocolCache.getProtocolById(context, accountId));
    }

    /**
     * The IEmailService binder of the protocol's service: the Exchange services serve one
     * (EmailSyncAdapterService under the Exchange action, MSEmailSyncAdapterService under the EWS
     * action, as their onBindService state); the IMAP and POP3 protocols get an in-process one
     * ({@link ImapPopServiceProxy}, no binding) doing the IMAP/POP engine's work; unknown protocols
     * answer null. The binding is kept (as AbstractSyncAdapterService keeps its own) and
     * waited for up to {@link #CONNECT_TIMEOUT_MS}; null if it does not
     * connect. Not to be called on the main thread (the connection is delivered there).
     */
    @Nullable
    public static IEmailService getServiceProxy(@NonNull Context context, @Nullable String protocol) {
        final Context app = context.getApplicationContext();
        final String service;
        final String action;
        if (TextUtils.isEmpty(protocol)) {
            return null;
        } else if (protocol.equals(app.getString(R.string.protocol_eas))) {
            service = "com.jalvidor.exchange.service.EmailSyncAdapterService";
            action = "com.jalvidor.email.EXCHANGE_INTENT";
        } else if (protocol.equals(app.getString(R.string.protocol_ews))) {
            service = "com.jalvidor.exchange.ews.service.MSEmailSyncAdapterService";
            action = "com.jalvidor.email.EWS_EXCHANGE_INTENT";
        } else if (protocol.equals(app.getString(R.string.protocol_imap))
                || protocol.equals(app.getString(R.string.protocol_pop3))) {
            return new ImapPopServiceProxy(app);
        } else {
            return null;
        }
        final ServiceBinding binding;
        synchronized (bindings) {
            ServiceBinding kept = bindings.get(protocol);
            if (kept == null) {
                kept = new ServiceBinding();
                final Intent intent = new Intent(action).setClassName(app, service);
                if (!app.bindService(intent, kept, Context.BIND_AUTO_CREATE)) {
                    Logger2.warn("AccountChecker", "Cannot bind to %s", service);
                    app.unbindService(kept);
                    return null;
                }
                bindings.put(protocol, kept);
            }
            binding = kept;
        }
        try {
            binding.connected.await(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return binding.service;
    }

    /** A kept connection to a service's IEmailService binder. */
    private static final class ServiceBinding implements ServiceConnection {
        final CountDownLatch connected = new CountDownLatch(1);
        volatile IEmailService service;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IEmailService.Stub.asInterface(binder);
            connected.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The system connects again when the service restarts.
            service = null;
        }

        @Override
        public void onNullBinding(ComponentName name) {
            // The service serves no binder for the action: the proxy stays null.
            connected.countDown();
        }
    }
}
