package com.jalvidor.email.service;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.security.KeyChainException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.providers.contacts.ContactsContract;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.AccountSettingsFragment;
import com.jalvidor.email.activity.setup.AccountSetupIncomingFragment;
import com.jalvidor.email.activity.setup.AccountSetupStart;
import com.jalvidor.email.provider.ManagedAccountObserver;
import com.jalvidor.emailcommon.Device;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.utility.SSLUtils;
import app.archive.ProviderQueries;
import com.jalvidor.exchange.Eas;
import com.jalvidor.mail.providers.MailAppProvider;
import com.jalvidor.model.AccountSettings;
import com.jalvidor.model.BoxerPolicy;
import com.jalvidor.model.MdmConfig;
import com.jalvidor.service.AppConnectConfigService;
import com.jalvidor.service.AppConnectKeys;
import com.jalvidor.utils.LogUtils;

import java.io.ByteArrayInputStream;

/**
 * Android service to receive and handle MDM configuration.
 */
public final class MdmService extends AppConnectConfigService {

    private static final String DEFAULT_CERTIFICATE_ALIAS = "MdmClientAuthCertificate";

    /**
     * Processes the key and value from AppConnect.
     */
    @Override
    public void handleConfigKey(final String key, final String val) {

        // Keys go to the first key set that contains them. A key in none of the sets is dropped
        // without a log entry.
        if (AppConnectKeys.AccountSettings.containsKey(key)) {
            processAccountSettingsKey(key, val);
        } else if (AppConnectKeys.AccountPolicy.containsKey(key)) {
            processAccountPolicy(key, val);
        } else if (AppConnectKeys.BoxerSettings.containsKey(key)) {
            processBoxerSettings(key, val);
        } else if (AppConnectKeys.BoxerPolicy.containsKey(key)) {
            processBoxerPolicy(key, val);
        }
    }

    @Override
    public void onConfigProcessed() throws Exception {
        // Called after every key has gone through handleConfigKey, so mConfig holds the full
        // configuration.
        finish();
    }

    /**
     * Applies the collected configuration: adds, updates or replaces the managed account.
     *
     * @throws Exception if the account cannot be built or the old managed account cannot be removed
     */
    private void finish() throws Exception {

        // The device id is applied before the account is built. An empty value leaves the current
        // id in place.
        String deviceId = mConfig.getOrCreateBoxerSettings().getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            Device.setDeviceId(deviceId);
        }

        final Account newAccount = buildAccountFromPolicy();
        // An account needs both an email address and a server address; otherwise nothing is
        // changed.
        if (!isValidAccount(this, newAccount)) {
            throw new Exception("Account settings does not contain the required keys/values " +
                    "to build an Account object");
        }

        final Account managedAccount = ManagedAccountObserver.getManagedAccount(this, -1L);
        // Email addresses are compared ignoring case. A match is updated in place and keeps its
        // row id; any other address replaces the old account.
        final boolean isSameAccount = managedAccount != null && managedAccount
                .getEmailAddress().equalsIgnoreCase(newAccount.getEmailAddress());

        if (isSameAccount) {
            updateAccount(newAccount, managedAccount);
        }
        else if (managedAccount != null) { // only a single managed account should exist
            LogUtils.d("AppConnectConfigService", "New managed account received. Deleting old account = %s",
                    managedAccount.getEmailAddress());

            final com.jalvidor.mail.providers.Account uiAccount = MailAppProvider.getInstance()
                    .getAccountById(managedAccount.mId);
            // If no UI account exists for the old managed account, it cannot be deleted, and the
            // new one is not added.
            if (uiAccount == null) {
                throw  new Exception("Unable to delete old managed account. Ui account not found");
            }

            // Delete old account
            final boolean result = AccountSettingsFragment.deleteAccountImpl(this, uiAccount);

            // The new account is added only after the old one is deleted, so there is never more
            // than one managed account. If deletion fails, nothing is added.
            if (result) {
                addNewAccount(newAccount);
            } else {
                throw  new Exception("Unable to remove previous managed account");
            }
        }
        else { // No existing managed account
            addNewAccount(newAccount);
        }
    }

    private void addNewAccount(final Account newAccount) {
        newAccount.getOrCreateHostAuthRecv(this).mFlags |= 4;
        newAccount.getOrCreateHostAuthSend(this).mFlags |= 4;
        newAccount.mFlags |= 0x10;

        newAccount.save(this);
        // Notify only after save, so observers of the managed account URI find the stored row.
        notifyManagedAccountChange(newAccount.mId);
    }

    /**
     * Notify observers of the managed account that its details have changed.
     * @param accountId is the id of the account that changed
     */
    private void notifyManagedAccountChange(final long accountId) {
        final Uri uri = ContentUris.withAppendedId(Account.MANAGED_ACCOUNT_URI,
                accountId);
        // Passing false for syncToNetwork means this notification does not request a network sync.
        getContentResolver().notifyChange(uri, null, false);
    }

    /**
     *
     * @param newAccount The new LanriLor account.
     * @param existingAccount The existing account on the device.
     * @param config is an updated MDM config object that may contain account settings changes.
     */
    public static ContentValues getUpdatedAccountValues(final Account newAccount,
                                                        final Account existingAccount,
                                                        final MdmConfig config) {
        // Returns null unless both accounts are given. Only the display name is compared; sender
        // name, signature and lookback changes are not applied to an existing account.
        final boolean isSameAccount = existingAccount != null && newAccount != null;
        ContentValues cv = isSameAccount ? new ContentValues() : null;

        if (isSameAccount) {
            if (!TextUtils.equals(newAccount.mDisplayName,
                    existingAccount.mDisplayName)) {
                cv.put("displayName", newAccount.mDisplayName);
            }
        }
        return cv;
    }

        /**
         *
         * @param existingHA The {@link HostAuth} from the existing managed account
         * @param newHA The {@link HostAuth} of the new managed account
         * @return the changed values, or null if either {@link HostAuth} is null
         */
    public static ContentValues getUpdatedHostAuthValues(final HostAuth existingHA,
                                                         final HostAuth newHA) {
        // Returns null if either HostAuth is null. Address and login are compared ignoring case,
        // so a case-only change is not written. Password and protocol are not compared, so
        // changing only those produces no update.
        final ContentValues haCV = (existingHA != null && newHA != null) ?
                new ContentValues() : null;

        if (existingHA != null && newHA != null) {
            // Verify if anything relevant to the receiving HostAuth has changed
            if (!existingHA.mAddress.equalsIgnoreCase(newHA.mAddress)) {
                haCV.put("address", newHA.mAddress);
            }
            if (existingHA.mPort != newHA.mPort) {
                haCV.put("port", newHA.mPort);
            }
            if (existingHA.mFlags != newHA.mFlags) {
                haCV.put("flags", newHA.mFlags);
            }
            if (!existingHA.mLogin.equalsIgnoreCase(newHA.mLogin)) {
                haCV.put("login", newHA.mLogin);
            }
            if (!TextUtils.equals(existingHA.clientCertAlias, newHA.clientCertAlias)) {
                haCV.put("certAlias", newHA.clientCertAlias);
            }
        }
        return haCV;
    }

    /**
     * Update the {@link Account} and the {@link HostAuth} received if their contents have changed.
     *
     * @param newAccount is the new {@link Account}
     * @param existingAccount is the existing {@link Account} on the device
     */
    private void updateAccount(final Account newAccount, final Account existingAccount) {
        // Update any account related changes
        boolean changesMade = false;
        ContentValues cv = getUpdatedAccountValues(newAccount, existingAccount, mConfig);

        if (cv != null && cv.size() > 0) {
            changesMade = true;
            EmailContent.update(this, Account.CONTENT_URI, existingAccount.mId, cv);
        }

        // Update any HostAuth related changes
        final HostAuth existingHARecv = existingAccount.getOrCreateHostAuthRecv(this);
        // Only the receiving HostAuth is compared and updated; the sending HostAuth is left as
        // stored.
        cv = getUpdatedHostAuthValues(existingHARecv,
                newAccount.getOrCreateHostAuthRecv(this));

        if (cv != null && cv.size() > 0) {
            changesMade = true;
            EmailContent.update(this, HostAuth.CONTENT_URI, existingHARecv.mId, cv);
        }

        // Observers are notified once, and only when a row was actually written.
        if (changesMade) {
            notifyManagedAccountChange(existingAccount.mId);
        }
    }

    /**
     * Checks if a given {@link Account} object contains the required values to build an Account
     */
    private static boolean isValidAccount(Context context, Account account) {
        final boolean isValid;
        if (account != null) {
            final HostAuth haRecv = account.getOrCreateHostAuthRecv(context);
            final String emailAddress = account.getEmailAddress();
            final String address = haRecv.mAddress;

            isValid = !TextUtils.isEmpty(emailAddress) && !TextUtils.isEmpty(address);
        }
        else {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Build the login username from the configured username or email and the optional domain.
     *
     * @param settings is the LanriLor server's account configurations
     * @return Building off of whichever details are available, a likely candidate for the login
     * username is returned
     */
    private static String getLogin(final AccountSettings settings) {
        // Example: username "jdoe" with domain "CORP" gives "CORP\jdoe". With no username, the
        // email is used in its place; with no domain, there is no prefix.
        String login = TextUtils.isEmpty(settings.getUsername()) ? settings.getEmail() :
                settings.getUsername();
        login = !TextUtils.isEmpty(settings.getDomain()) ?
                (settings.getDomain() + "\\" + login) : login;

        return login;
    }

    private String getSenderName() {
        final String[] projection = { "display_name" };
        // Falls back to the device profile's display name, or "" if no profile row exists.
        return ProviderQueries.getFirstRowString(this,
                ContactsContract.Profile.CONTENT_URI, projection, null, null, null, 0, "");
    }

    /**
     * Builds an Exchange {@link Account} from the MDM account settings, importing the client
     * certificate if one is configured.
     */
    private Account buildAccountFromPolicy() {
        final Account account = new Account();
        final HostAuth haRecv = account.getOrCreateHostAuthRecv(this);

        // SSL is on by default
        haRecv.mFlags |= 1;

        final AccountSettings accountSettings = mConfig.getOrCreateAccountSettings();

        //Check for client certificate
        final String base64Cert = mConfig.getOrCreateAccountSettings().getLoginCertificate();
        if (!TextUtils.isEmpty(base64Cert)) {
            // Base64.decode throws IllegalArgumentException on malformed input, which is not
            // caught here.
            final byte[] decoded = Base64.decode(base64Cert, Base64.DEFAULT);
            final String certName = mConfig.getOrCreateAccountSettings()
                    .getLoginCertificateName();
            // With no configured name, every imported certificate uses DEFAULT_CERTIFICATE_ALIAS.
            final String alias =  TextUtils.isEmpty(certName) ?
                    DEFAULT_CERTIFICATE_ALIAS : certName;

            try {
                SSLUtils.importPkcs12Data(this, alias, new ByteArrayInputStream(decoded),
                        mConfig.getOrCreateAccountSettings().getLoginCertificatePassword());
                // The alias is recorded only after the import succeeds.
                haRecv.clientCertAlias = alias;
                LogUtils.d("AppConnectConfigService", "Imported client certificate with alias: %s",
                        alias);
            } catch (KeyChainException e) {
                // The checked KeyChainException is wrapped so it passes out of finish(). This
                // aborts before any account is saved, updated or deleted.
                throw new RuntimeException(e);
            }
        }

        // Managed accounts are Exchange accounts.
        account.mAccountType = Account.Type.EXCHANGE.ordinal();

        // Mark these accounts as managed.
        account.mFlags |= 0x200000;

        // Required
        account.setEmailAddress(accountSettings.getEmail());

        // If the description is skipped from the key-value pairs, one is derived from the email address.
        account.setDisplayName(!TextUtils.isEmpty(accountSettings.getDescription()) ?
                accountSettings.getDescription() :
                AccountSetupStart.getAccountDescription(account.getEmailAddress()));

        // Sender name falls back to the device profile name when none is configured.
        account.setSenderName(!TextUtils.isEmpty(accountSettings.getDisplayName()) ?
                accountSettings.getDisplayName() : getSenderName());

        // A missing or empty lookback setting uses 2. Configured values have already been
        // converted by Eas.easEmailFilterToSyncWindow.
        account.mSyncLookback = accountSettings.getSyncEmailLookback() != null ?
                accountSettings.getSyncEmailLookback() : 2;

        // An unset signature is stored as an empty string, not null.
        account.setSignature(!TextUtils.isEmpty(accountSettings.getSignature()) ?
                accountSettings.getSignature() : "");

        final String login = getLogin(accountSettings);
        haRecv.mLogin = login;
        haRecv.mPassword = accountSettings.getPassword();
        haRecv.mAddress = accountSettings.getServerAddress();

        // If the config requires no ssl on this connection, then we turn it off.
        // By default it's turned on.
        if (accountSettings.isSslRequired() == Boolean.FALSE) {
            haRecv.mFlags &= ~1;
        }

        // Accept any certificate only if the config asks for it.
        if (accountSettings.isTrustAllCerts() == Boolean.TRUE) {
            haRecv.mFlags |= 8;
        }

        final String easString = getString(R.string.protocol_eas);
        // This must run after the SSL and trust flags are final, because the default port is
        // chosen from haRecv.shouldUseSsl(). An explicit as_port value always wins.
        haRecv.mPort = accountSettings.getPort() != null ? accountSettings.getPort() :
                AccountSetupIncomingFragment.getPortFromSecurityType(this,
                        easString, haRecv.shouldUseSsl());
        haRecv.mProtocol = easString;

        return account;
    }

    /**
     * Processes config keys which are part of {@link MdmConfig} → {@link AccountSettings}
     */
    private void processAccountSettingsKey(String key, String val) {
        // Each key overwrites the previous value, so a repeated key keeps its last value.
        final AccountSettings accountSettings = mConfig.getOrCreateAccountSettings();
        switch (key) {
            case "as_exchange_username":
                accountSettings.setUsername(val);
                break;

            case "as_password":
                accountSettings.setPassword(val);
                break;

            case "as_exchange_host":
                accountSettings.setServerAddress(val);
                break;

            case "as_ssl_required":
                // Boolean.valueOf is true only for "true" in any case; every other value,
                // including null, is false.
                accountSettings.setSslRequired(Boolean.valueOf(val));
                break;

            case "as_port":
                // Integer.valueOf throws NumberFormatException for an empty or non-numeric value,
                // and that propagates out of handleConfigKey.
                accountSettings.setPort(Integer.valueOf(val));
                break;

            case "as_email_address":
                accountSettings.setEmail(val);
                break;

            case "as_description":
                accountSettings.setDescription(val);
                break;

            case "as_displayname":
                accountSettings.setDisplayName(val);
                break;

            case "as_user_domain":
                accountSettings.setDomain(val);
                break;

            case "as_default_signature":
                accountSettings.setSignature(val);
                break;

            case "as_trust_all_certificates":
                accountSettings.setTrustAllCerts(Boolean.valueOf(val));
                break;

            case "as_login_certificate":
                accountSettings.setLoginCertificate(val);
                break;

            case "as_login_certificate_name":
                accountSettings.setLoginCertificateName(val);
                break;

            case "as_login_certificate_MI_CERT_PW":
                accountSettings.setLoginCertificatePassword(val);
                break;

            case "as_sync_email_lookback":
                // An empty value stores null, so buildAccountFromPolicy falls back to its default
                // lookback.
                accountSettings.setSyncEmailLookback(!TextUtils.isEmpty(val) ?
                        Eas.easEmailFilterToSyncWindow(val) : null);
                break;

            case "as_sync_cal_lookback":
                accountSettings.setSyncCalLookback(!TextUtils.isEmpty(val) ?
                        Eas.easCalFilterToSyncWindow(val) : null);
                break;

            case "as_sync_email":
                accountSettings.setSyncEmail(Boolean.valueOf(val));
                break;

            case "as_sync_calendar":
                accountSettings.setSyncCalendar(Boolean.valueOf(val));
                break;

            case "as_sync_contacts":
                accountSettings.setSyncContacts(Boolean.valueOf(val));
                break;
            default:
                // Reached only for keys that are in the AccountSettings key set but have no case
                // here.
                LogUtils.w("AppConnectConfigService", "Unknown config key=%s with value=%s", key, val);
                break;
        }
    }

    /**
     * Processes config keys which are part of {@link MdmConfig} → AccountPolicy
     */
    private void processAccountPolicy(final String key, final String val) {
        // Any other key in this set is ignored without logging.
        if ("ap_allow_export_contacts".equals(key)) {
            mConfig.getOrCreateAccountPolicy().setAllowExportContacts(Boolean.valueOf(val));
        }
    }

    /**
     * Handle keys which are part of {@link MdmConfig} → BoxerSettings
     */
    private void processBoxerSettings(final String key, final String val) {
        // Any other key in this set is ignored without logging.
        if ("bs_device_id".equals(key)) {
            mConfig.getOrCreateBoxerSettings().setDeviceId(val);
        }
    }

    /**
     * Process keys which are part of {@link MdmConfig} → {@link BoxerPolicy}
     */
    private void processBoxerPolicy(final String key, final String val) {
        final BoxerPolicy boxerPolicy = mConfig.getOrCreateBoxerPolicy();
        switch(key) {
            case "bp_allow_logging":
                boolean allowDebugLogging = Boolean.valueOf(val);
                // Only "true" enables debug logging here; "false" is recorded in the policy but
                // does not turn logging off.
                if (allowDebugLogging) {
                    LogUtils.enableDebugLogging(true);
                }
                boxerPolicy.setAllowLogging(allowDebugLogging);
                break;

            case "bp_allow_metrics":
                boxerPolicy.setAllowMetrics(Boolean.valueOf(val));
                break;

            case "bp_allow_print":
                boxerPolicy.setAllowPrint(Boolean.valueOf(val));
                break;

            case "bp_allow_action_like":
                boxerPolicy.setAllowActionLike(Boolean.valueOf(val));
                break;

            case "bp_allow_action_evernote":
                boxerPolicy.setAllowActionEvernote(Boolean.valueOf(val));
                break;

            case "bp_allow_user_accounts":
                boxerPolicy.setAllowUserAccounts(Boolean.valueOf(val));
                break;

            default:
                LogUtils.w("AppConnectConfigService", "Unknown config key=%s with value=%s", key, val);
                break;
        }
    }

}
