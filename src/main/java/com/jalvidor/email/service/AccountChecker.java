package com.jalvidor.email.service;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.mail.store.AccountProtocolCache;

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

        AccountCheckResult(String protocol, String name, String accountType, boolean usesSmtp,
                boolean supportsMailWindow, boolean syncContacts, boolean syncCalendar,
                int defaultSyncInterval, CharSequence[] syncIntervalEntries,
                CharSequence[] syncIntervalValues) {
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
                    false, true, true, true, SYNC_INTERVAL_PUSH, pushEntries, pushValues));
            list.add(new AccountCheckResult(res.getString(R.string.protocol_ews),
                    res.getString(R.string.account_service_name_ews),
                    res.getString(R.string.account_manager_type_ews),
                    false, true, true, true, SYNC_INTERVAL_PUSH, pushEntries, pushValues));
            list.add(new AccountCheckResult(res.getString(R.string.protocol_imap),
                    res.getString(R.string.account_service_name_imap),
                    res.getString(R.string.account_manager_type_imap),
                    true, false, false, false, SYNC_INTERVAL_POLL_DEFAULT, pollEntries, pollValues));
            list.add(new AccountCheckResult(res.getString(R.string.protocol_pop3),
                    res.getString(R.string.account_service_name_pop3),
                    res.getString(R.string.account_manager_type_pop3),
                    true, false, false, false, SYNC_INTERVAL_POLL_DEFAULT, pollEntries, pollValues));
            services = Collections.unmodifiableList(list);
        }
        return services;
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
}
