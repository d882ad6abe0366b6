/*
 * Imports account migration records handed over as JSON in the launching intent, turns each one
 * into a local email account, and returns a per-address success map to the caller. onCreate either
 * finishes at once when there is no data or passes the JSON to processAccountMigration. That
 * method runs on a background thread, looks up a provider by email domain, and calls addAccount
 * for each valid record that is not already stored. addAccount fills an Account and its receive
 * and send HostAuth records, checks them against the servers, commits them, and registers the
 * account with the system account manager, waiting on a latch that mAccountManagerCallback
 * releases. Results collect in mMigrationStatus and are delivered through respond, which posts
 * setResult and finish to the main-thread handler.
 */
package com.jalvidor.email.activity;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.jalvidor.email.R;
import com.jalvidor.email.ResourceHelper;
import com.jalvidor.email.activity.setup.AccountSettingsUtils;
import com.jalvidor.email.activity.setup.AccountSetupOptions;
import com.jalvidor.email.activity.setup.AccountSetupStart;
import com.jalvidor.email.mail.Sender;
import com.jalvidor.email.mail.store.Store;
import com.jalvidor.email.service.AccountMigration;
import com.jalvidor.email.service.AccountMigrationResponse;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.VendorPolicyLoader;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.Policy;
import com.jalvidor.emailcommon.utility.EmailAsyncTask;
import app.archive.ProviderQueries;
import com.jalvidor.mail.preferences.AccountPreferences;
import logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.crashlytics.android.Crashlytics;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * {@code Activity} that creates local accounts from account migration data received in its intent
 * and reports the per-account migration status back to the caller.
 */
public class MigrationActivity extends Activity {

    /**
     * Received here if there are any accounts to migrate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra key must match the one the sender uses. A missing extra gives null, which
        // TextUtils.isEmpty treats the same as an empty string.
        final String json = getIntent().
                getStringExtra("com.jalvidor.email.AccountMigration.EXTRA_DATA");

        // With nothing to migrate, the caller still gets RESULT_OK, but no response intent is
        // attached.
        if (TextUtils.isEmpty(json)) {
            LogUtils.w(Logging.LOG_TAG, "No account migration data received. Nothing to do");
            setResult(RESULT_OK);
            finish();
        } else {
            processAccountMigration(json);
        }
    }

    /**
     * Process a {@link com.jalvidor.email.service.AccountMigration} instance.
     * @param json JSON representing a {@link com.jalvidor.email.service.AccountMigration} object.
     */
    private void processAccountMigration(final String json) {
        // Server checks and database writes all run off the main thread here. The activity is
        // finished later by respond, after the loop ends.
        EmailAsyncTask.runAsyncParallel(new Runnable() {
            @Override
            public void run() {
                try {
                    // A parse failure throws into the outer catch, which skips the loop. No status
                    // has been recorded at that point, so respond(null) is called at the end.
                    final AccountMigration am = AccountMigration.fromJson(json);

                    final List<AccountMigration.Account> accounts = am.getAccounts();
                    if (accounts == null || accounts.isEmpty()) {
                        LogUtils.d(Logging.LOG_TAG, "No accounts found to migrate");
                        // Returning here keeps the code after the try block from calling respond a
                        // second time.
                        respond(null);
                        return;
                    }

                    // Each record takes one of three branches. A valid new record is added, an
                    // invalid record is reported false, and a valid record whose address is
                    // already stored is reported true without being changed.
                    for (final AccountMigration.Account migrationAccount : accounts) {
                        if (migrationAccount.isValid() && !doesAccountExist(migrationAccount)) {

                            // Try to locate provider based on domain portion of email address.
                            final String[] emailParts = migrationAccount.getEmailAddress().split("@");
                            final String domain;
                            if (emailParts.length == 2) {
                                domain = emailParts[1].trim();
                            } else {
                                domain = null;
                            }

                            // -1 means there is no provider index, so addAccount derives the type
                            // from the receive protocol instead.
                            int accountTypeIndex = -1;
                            final VendorPolicyLoader.Provider provider;
                            if (domain != null) {
                                provider = AccountSettingsUtils.findProviderForDomainSync(MigrationActivity.this,
                                        domain, Account.Type.EXCHANGE);
                            } else {
                                provider = null;
                            }

                            if (provider != null) {
                                // Templates are expanded with the full address before the
                                // provider's accountTypeIndex is read.
                                provider.expandTemplates(migrationAccount.getEmailAddress());
                                accountTypeIndex = provider.accountTypeIndex;
                            }

                            // addAccount catches its own exceptions and returns false, so this
                            // catch only sees anything that escapes it. Either way, the address
                            // gets a status entry.
                            try {
                                final boolean success = addAccount(migrationAccount, accountTypeIndex);
                                setAccountMigrationStatus(migrationAccount.getEmailAddress(), success);
                            } catch (Exception e) {
                                LogUtils.e(Logging.LOG_TAG, e, "Failed to add account");
                                Crashlytics.logException(e);
                                setAccountMigrationStatus(migrationAccount.getEmailAddress(), false);
                            }

                        } else if (!migrationAccount.isValid()) {
                            Crashlytics.logException(
                                    new Exception("Unable to migrate account. Invalid data"));

                            // A record without an address gets no entry, so it is left out of the
                            // response rather than reported false.
                            if (!TextUtils.isEmpty(migrationAccount.getEmailAddress())) {
                                setAccountMigrationStatus(migrationAccount.getEmailAddress(), false);
                            }
                            continue;
                        } else {
                            // An address that is already stored locally is reported as migrated.
                            setAccountMigrationStatus(migrationAccount.getEmailAddress(), true);
                        }
                    }

                } catch (Exception e) {
                    // A failure here abandons the remaining records, but statuses recorded so far
                    // are still sent below.
                    LogUtils.e(Logging.LOG_TAG, e, "Account migration failed");
                    Crashlytics.logException(e);
                }

                // If we have status we will notify the caller.
                if (mMigrationStatus != null && !mMigrationStatus.isEmpty()) {
                    // Each map entry becomes one response account. The map is a HashMap, so the
                    // response order need not match the input order.
                    final AccountMigrationResponse amr = new AccountMigrationResponse();
                    for (Map.Entry<String, Boolean> entry : mMigrationStatus.entrySet()) {
                        amr.addAccount(new AccountMigrationResponse.Account(
                                entry.getKey(), entry.getValue()));
                    }

                    respond(amr);
                } else {
                    respond(null);
                }
            }
        });
    }

    /**
     * Switches to the main thread through mHandler, so setResult and finish run there. A null amr
     * means RESULT_OK with no intent attached.
     */
    private void respond(final AccountMigrationResponse amr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (amr == null) {
                    setResult(RESULT_OK);
                } else {
                    final Intent intent = new Intent();
                    intent.putExtra("com.jalvidor.email.AccountMigrationResponse.EXTRA_DATA",
                            amr.serialize());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    /**
     * Checks for the existence of an account matching the account email address.
     * @param account The account asserting the email address to use.
     * @return True if this account exists.
     */
    private boolean doesAccountExist(final AccountMigration.Account account) {
        // The match is by email address only. A stored account with the same address but different
        // servers still counts as existing.
        return Account.restoreAccountWithAddress(this, account.getEmailAddress()) != null;
    }

    /**
     * Add an account in the same fashion as the user manually setting up an account.
     * @param migrationAccount A fully populated {@link com.jalvidor.email.service.AccountMigration.Account} object.
     * @return True if the account was successfully created. False otherwise.
     */
    private boolean addAccount(final AccountMigration.Account migrationAccount, final int accountTypeIndex) {
        try {

            // Build account object with known settings
            final Account account = new Account();
            // The starting flags include bit 0x10, which is cleared only after the account manager
            // callback releases the latch.
            account.mFlags |= 0x20010;

            // The color is picked for the next position. For example, with 3 accounts stored,
            // getAccountColor(4) is used.
            final int numberOfAccounts = EmailContent.count(this, Account.CONTENT_URI);
            account.mAccountColor = ResourceHelper.getInstance(this).
                    getAccountColor(numberOfAccounts + 1);
            account.setEmailAddress(migrationAccount.getEmailAddress());
            // Each optional field falls back to a default: a description derived from the address,
            // the profile owner's name, a lookback of 2, and the default signature resource.
            account.setDisplayName(!TextUtils.isEmpty(migrationAccount.getAccountDisplayName()) ?
                    migrationAccount.getAccountDisplayName() :
                    AccountSetupStart.getAccountDescription(account.getEmailAddress()));
            account.setSenderName(!TextUtils.isEmpty(migrationAccount.getSenderName()) ?
                    migrationAccount.getSenderName() : getSenderName(this));
            account.setSyncLookback(migrationAccount.getSyncLookback() != null ?
                    migrationAccount.getSyncLookback() : 2);
            account.setSignature(!TextUtils.isEmpty(migrationAccount.getSignature()) ?
                    migrationAccount.getSignature() :
                    getString(R.string.preferences_default_signature));

            setSyncInterval(account, migrationAccount);

            // Build the recv host auth object in the account
            final AccountMigration.Connection connRecv = migrationAccount.getRecvConn();
            final HostAuth recvHa = account.getOrCreateHostAuthRecv(this);
            recvHa.mLogin = connRecv.getUsername();
            recvHa.mPassword = connRecv.getPassword();
            recvHa.mAddress = connRecv.getServerAddress();
            recvHa.clientCertAlias = connRecv.getClientCertAlias();
            recvHa.mPort = connRecv.getPort();
            // The protocol must be set before getServiceInfo below, which looks it up through
            // recvHa.mProtocol.
            setProtocol(this, recvHa, connRecv.getProtocol());
            setFlags(recvHa, connRecv);

            // Make sure this protocol is supported. If not then abort migrating this account
            final AccountChecker.AccountCheckResult info = AccountChecker.
                    getServiceInfo(this, recvHa.mProtocol);
            // An unknown protocol stops this record before any server is contacted.
            if (info == null) {
                throw new Exception("Unable to retrieve service info for protocol (" +
                        recvHa.mProtocol + ")");
            }

            final AccountMigration.Connection connSend = migrationAccount.getSendConn();

            // If this account requires smtp we have to have one
            if (info.usesSmtp && (connSend == null || !connSend.isValid())) {
                throw new Exception("Account requires smtp but migration does not " +
                        "include aconnection instance for it");
            }

            // Build send host auth object in the account
            if (connSend != null && connSend.isValid()) {
                final HostAuth sendHa = account.getOrCreateHostAuthSend(this);
                sendHa.mLogin = connSend.getUsername();
                sendHa.mPassword = connSend.getPassword();
                sendHa.mAddress = connSend.getServerAddress();
                sendHa.clientCertAlias = connSend.getClientCertAlias();
                sendHa.mPort = connSend.getPort();
                setProtocol(this, sendHa, connSend.getProtocol());
                setFlags(sendHa, connSend);
            }

            // Set the account type. If we have the index we'll use that.
            if (accountTypeIndex >= 0 && accountTypeIndex < Account.Type.values().length) {
                account.mAccountType = accountTypeIndex;
            } else {
                setAccountType(account, connRecv.getProtocol());
            }

            // Do we enable push notifications?
            if (connRecv.getProtocol() == AccountMigration.Connection.Protocol.imap) {
                account.mFlags |= 0x4000;
            }

            // The incoming check runs before the first commit, so a failing server aborts the
            // record before anything is saved. Any policy and flags it sets are included in that
            // commit.
            checkIncomingSettings(account, info);

            // Check outgoing only if we have to
            if (info.usesSmtp) {
                checkOutgoingSettings(account);
            }

            // The first commit saves the account with bit 0x10 still set.
            AccountSettingsUtils.commitSettings(this, account, false);

            // Enable the default inbox notifications
            final AccountPreferences accountPreferences = new AccountPreferences(this,
                    account.getEmailAddress());
            accountPreferences.setDefaultInboxNotificationsEnabled(true);

            // A fresh latch is assigned before the thread starts, so the callback, which reads
            // mLatch, counts down the latch this record waits on.
            mLatch = new CountDownLatch(1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AccountChecker.addAccount(MigrationActivity.this, account,
                            migrationAccount.shouldSyncEmail(), migrationAccount.shouldSyncCalendar(),
                            migrationAccount.shouldSyncContacts(), mAccountManagerCallback);
                }
            }).start();

            // The wait is capped at 5 seconds. The callback counts down only when getResult
            // succeeds, so a canceled or failed addition also ends in this wait running out.
            if (mLatch.await(5, TimeUnit.SECONDS)) {
                LogUtils.d(Logging.LOG_TAG, "Account added to AccountManager");
                // Clear the incomplete flag now that the account is set up
                account.mFlags &= ~0x10;
                // The second commit saves the cleared bit.
                AccountSettingsUtils.commitSettings(this, account, false);
                AccountSetupOptions.populateSmartFolderData(this, account.getEmailAddress(), info);
            } else {
                LogUtils.d(Logging.LOG_TAG, "Timed out while adding account to AccountManager");
                Crashlytics.logException(new Exception());
            }

            // This line is reached after either branch of the wait, so running out of time still
            // returns true, with bit 0x10 left set and no smart folder data populated.
            return true;

        } catch (Exception e) {
            LogUtils.e(Logging.LOG_TAG, e, "Failed to add account (%s)",
                    migrationAccount.getEmailAddress());
            Crashlytics.logException(e);
            return false;
        }
    }

    /**
     * Check the incoming settings and update the account object if successful.  This may
     * include changes to the security flags.
     * @param account The account being checked.
     * @param info Service information about the account.
     * @throws Exception If settings check fails.
     */
    private void checkIncomingSettings(final Account account, final AccountChecker.AccountCheckResult info)
            throws Exception {

        LogUtils.d(Logging.LOG_TAG, "Begin check of incoming email settings");
        // The Store built for this account runs the incoming check, and a null result bundle is
        // treated as failure.
        final Store store = Store.getInstance(account, this);
        final Bundle bundle = store.checkSettings();
        if (bundle == null) {
            throw new Exception("Failed to check incoming settings");
        }

        // Look for things we would like to know about the server.
        account.mProtocolVersion = bundle.getString("validate_protocol_version");
        if (bundle.getBoolean("validate_is_gmail")) {
            account.mFlags |= 0x8000;
        }

        // EAS accounts get bit 0x40000 whatever the idle flag says. Other accounts get it only
        // when the server reports IMAP IDLE support.
        final boolean isEas = TextUtils.equals(info.protocol, getString(R.string.protocol_eas));

        if (isEas || bundle.getBoolean("validate_supports_imap_idle")) {
            account.mFlags |= 0x40000;
        }

        // -1 is the success code. Code 7 also passes after storing the policy, and every other
        // code throws with the server's error message.
        final int resultCode = bundle.getInt("validate_result_code");
        if (resultCode == 7) {
            // Security policies required: stash the policy away for future use
            account.mPolicy = bundle.getParcelable("validate_policy_set");
            account.mFlags |= 0x20;
        } else if (resultCode == 8) {
            // Security policies unsupported
            final Policy policy = bundle.getParcelable("validate_policy_set");
            // The exception message carries the unsupported policies as reported by the server.
            final String unsupported = policy.unsupportedPolicies;
            throw new Exception("Unsupported exchange policies: " + unsupported);
        } else if (resultCode != -1) {
            final String errorMessage =
                    bundle.getString("validate_error_message");
            throw new Exception(errorMessage);
        }
    }

    /**
     * Validate the send settings.
     */
    private void checkOutgoingSettings(final Account account) throws Exception {
        LogUtils.d(Logging.LOG_TAG, "Begin check of outgoing email settings");
        // Closing before opening starts from a closed connection. An exception from open
        // propagates to addAccount and fails the record. The last close releases the connection
        // after a successful open.
        final Sender sender = Sender.getInstance(this, account);
        sender.close();
        sender.open();
        sender.close();
    }

    /**
     * Fallback mapping used only when no valid provider index exists. smtp, or any other value,
     * maps to INVALID.
     */
    private void setAccountType(final Account account, AccountMigration.Connection.Protocol protocol) {
        switch (protocol) {
            case eas:
                account.mAccountType = Account.Type.EXCHANGE.ordinal();
                break;
            case imap:
                account.mAccountType = Account.Type.IMAP.ordinal();
                break;
            case pop3:
                account.mAccountType = Account.Type.POP.ordinal();
                break;
            default:
                account.mAccountType = Account.Type.INVALID.ordinal();
                break;
        }
    }

    /**
     * Rebuilds the transport bits from the connection. For example, with SSL and trust-all
     * requested, 0x1 and 0x8 are set, plus 0x4 always, which ORs 0xd into the bits left after
     * clearing.
     */
    private void setFlags(HostAuth ha, AccountMigration.Connection conn) {
        // Clear SSL / TLS / trust-all flags. We'll set them based upon account info
        ha.mFlags &= ~0xb;

        // When migrating, all of our accounts will be basic authentication
        ha.mFlags |= 4;

        int flags = 0;
        if (conn.shouldUseSsl()) {
            flags |= 1;
        }
        if (conn.shouldUseTls()) {
            flags |= 2;
        }
        if (conn.shouldTrustAllCerts()) {
            flags |= 8;
        }
        ha.mFlags |= flags;
    }

    /**
     * The EAS, IMAP and POP3 names come from string resources, while SMTP uses a literal. Any
     * other protocol value leaves mProtocol as it was.
     */
    private static void setProtocol(Context context, HostAuth ha, AccountMigration.Connection.Protocol protocol) {
        switch (protocol) {
            case eas:
                ha.mProtocol = context.getString(R.string.protocol_eas);
                break;
            case imap:
                ha.mProtocol = context.getString(R.string.protocol_imap);
                break;
            case pop3:
                ha.mProtocol = context.getString(R.string.protocol_pop3);
                break;
            case smtp:
                ha.mProtocol = "smtp";
                break;
        }
    }

    /**
     * Only null is replaced, by 15. -2, -1 and every other value are copied unchanged, so the
     * separate branches give the same result as passing the value straight through.
     */
    private void setSyncInterval(Account account, AccountMigration.Account migrationAccount) {
        if (migrationAccount.getSyncInterval() == null) {
            // Use account default
            account.setSyncInterval(15);
        } else if (migrationAccount.getSyncInterval() == -2) {
            // push
            account.setSyncInterval(-2);
        } else if (migrationAccount.getSyncInterval() == -1) {
            // manual
            account.setSyncInterval(-1);
        } else {
            account.setSyncInterval(migrationAccount.getSyncInterval());
        }
    }

    /**
     * Reads the display name of the device owner's profile contact. It is used only when the
     * migration record has no sender name.
     */
    private static String getSenderName(final Context context) {
        final String[] projection = { ContactsContract.Profile.DISPLAY_NAME };
        return ProviderQueries.getFirstRowString(context, ContactsContract.Profile.CONTENT_URI, projection,
                null, null, null, 0, "");
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so runnables
     * posted from respond run on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Replaced on each addAccount call. Only the waiting thread and the callback use it.
     */
    private CountDownLatch mLatch;
    /**
     * Shared by every addAccount call. Exceptions from getResult are logged and leave the latch
     * untouched, so the waiting thread runs out its 5 seconds.
     */
    private final AccountManagerCallback<Bundle> mAccountManagerCallback =
            new AccountManagerCallback<Bundle>() {
                @Override
                public void run(AccountManagerFuture<Bundle> future) {
                    try {
                        // The latch is read before getResult blocks, so the count goes to the
                        // latch that was current when the callback started.
                        CountDownLatch latch = mLatch;
                        future.getResult();
                        if (latch != null) {
                            latch.countDown();
                        }
                    } catch (OperationCanceledException e) {
                        LogUtils.d(Logging.LOG_TAG, "addAccount was canceled");
                    } catch (IOException e) {
                        LogUtils.d(Logging.LOG_TAG, "addAccount failed: " + e);
                    } catch (AuthenticatorException e) {
                        LogUtils.d(Logging.LOG_TAG, "addAccount failed: " + e);
                    }
                }
            };

    /**
     * The map is created lazily. A repeated address overwrites its earlier status, so the last
     * record for that address decides what is reported.
     */
    private void setAccountMigrationStatus(final String accountEmail, final boolean success) {
        if (mMigrationStatus == null) {
            mMigrationStatus = Maps.newHashMap();
        }
        mMigrationStatus.put(accountEmail, success);
    }

    /**
     * Holds migration status as tracked during the migration process.
     * Key = account email address
     * Value = true is successful, false otherwise
     */
    private Map<String, Boolean> mMigrationStatus;
}
