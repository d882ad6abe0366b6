/*
 * Updates stored certificate data after an app upgrade, in two independent parts. For upgrades
 * from below 463, countUpdatedCertificates writes a resolved server certificate id onto
 * certificate rows whose configuration group appears in the SDK settings. Whenever the auth cert
 * info upgrade flag in EmailPreferences is set, upgradeCertificateInfo builds and saves an
 * AuthCertInfo for the first primary account and clears the flag. The constructor performs field
 * injection, so context and preferences are set before upgrade can use them.
 */
package app.upgrade;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import account.policy.ItemTypeKt;
import account.policy.ServerConfig;
import annotation2.NonNull2;
import app.di4.ApplicationInjectionGraph;
import app.di4.AppComponent;
import app.di4.InjectableTarget;
import logging.Logger;
import app.sync.MailAppProviderExtKt;
import com.lanrilor.sdk.configuration.SettingsStore;
import com.lanrilor.sdk.context.SDKContext;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.AuthCertInfo;
import com.jalvidor.sdk.CertificateSource;
import com.jalvidor.sdk.CredentialTypeResolver;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

import java.util.Set;

import javax.inject.Inject;

/**
 * Responsible for updating the managed account that used certificate authentication at login
 * with the new authentication certificate info.
 */
public class CertificateUpgradeDelegate implements UpgradeDelegate, InjectableTarget {

    public static final String TAG = LogTags.prefixTag("CertUpgrade");

    /**
     * The SDK context.
     */
    public final SDKContext sdkContext;

    @Inject
    public CertificateManager certificateManager;

    @Inject
    public Context context;

    @Inject
    public EmailPreferences preferences;

    /**
     * Injection runs before sdkContext is assigned; upgrade relies on context and preferences
     * being filled by the time the constructor returns.
     */
    public CertificateUpgradeDelegate(@NonNull2 final SDKContext sdkContext) {
        // Perform field injection.
        AppComponent.inject(this);
        this.sdkContext = sdkContext;

    }

    /**
     * Certificate upgrade is only needed when the app is being upgraded
     * from a version earlier than 463.
     *
     * @param previousAppVersionCode the last app version installed on the device.
     * @return true if we need to upgrade the certificate info, false otherwise.
     */
    public static boolean needsCertificateUpgrade(final int previousAppVersionCode) {
        return previousAppVersionCode < 463;
    }

    /**
     * Stores the authentication certificate info of the certificate based managed account,
     * then clears the pending upgrade flag.
     */
    public static synchronized void upgradeCertificateInfo(@NonNull2 Context context) {
        // resolve the application graph to inject dependencies.
        final ApplicationInjectionGraph applicationInjectionGraph = AppComponent.get();
        // The method is synchronized on the class, so concurrent callers run one after another,
        // and once one clears the flag, later callers stop at the check below. Preferences come
        // from the graph because a static method has no instance fields.
        final EmailPreferences preferences = applicationInjectionGraph.emailPreferences();
        // Every early return below, except the unsupported-source branch, leaves this flag set, so
        // the migration is attempted again on the next call.
        if (!preferences.isAuthCertInfoUpgrade()) {
            Logger.info(TAG, "Certificate info upgrade already complete");
            return;
        }

        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
        if (mailAppProvider == null) {
            Logger.wtf(TAG, "mailAppProvider is null");
            return;
        }

        if (!MailAppProviderExtKt.hasPrimaryAccounts(mailAppProvider)) {
            Logger.info(TAG, "No configured managed account found");
            return;
        }

        // migration currently handles managed account
        final Account managedAccount = MailAppProviderExtKt
                .getPrimaryAccounts(mailAppProvider)
                .get(0);
        // get(0) assumes the list from getPrimaryAccounts is non-empty once hasPrimaryAccounts
        // returned true; only that first account is migrated.
        final String accountAddress = managedAccount.getEmailAddress();

        final ServerConfig serverConfig = applicationInjectionGraph.getServerConfigs()
                .getServerConfig(accountAddress);

        if (serverConfig == null) {
            Logger.wtf(TAG, "AccountSettings is null for account with address %s", accountAddress);
            return;
        }

        if (!ItemTypeKt.isKnownItemType(serverConfig)) {
            // The supported managed configured account is certificate based
            Logger.info(TAG, "Managed account is not certificate based");
            return;
        }

        final com.jalvidor.emailcommon.provider.Account account =
                com.jalvidor.emailcommon.provider.Account.findByEmailAddress(context, accountAddress);

        if (account == null) {
            Logger.wtf(TAG, "DB account not found with address %s", accountAddress);
            return;
        }

        final CertificateSource certificateSource = applicationInjectionGraph.getAccountCertificateProvider()
                .getCertificateSource(account);
        // The source is stored as its enum ordinal next to the DB account id, so the declaration
        // order of CertificateSource is part of the saved data.
        final AuthCertInfo authCertInfo = AuthCertInfo.create(
                account.id, certificateSource.ordinal());

        authCertInfo.setKeyStoreId("AccountAuthenticationCertificateId");
        // UEM sources also record the server path as issuer and the host as issuer token, while
        // PIVD keeps only the key store id. The record is saved before the flag is cleared, so an
        // exception from save leaves the flag set.
        if (certificateSource == CertificateSource.CERT_SOURCE_UEM) {
            authCertInfo.setIssuer(serverConfig.getServerPath());
            authCertInfo.setIssuerToken(serverConfig.getHost());
            Logger.info(TAG, "Updating Auth Cert info with UEM source details.");
        } else if (certificateSource == CertificateSource.CERT_SOURCE_PIVD) {
            Logger.info(TAG, "Updating Auth Cert info with PIVD source details.");
        } else {
            Logger.info(TAG, "Cert source is neither PIVD nor UEM. Ignoring auth cert.");
            // Any other source counts as finished: the flag is cleared and nothing is saved, so
            // this account is not retried.
            preferences.clearAuthCertInfoUpgrade();
            return;
        }

        // Persist the auth cert info.
        authCertInfo.save(context);
        // clear the flag from the preferences when the upgrade is complete.
        preferences.clearAuthCertInfoUpgrade();
    }

    @Override
    public void inject(ApplicationInjectionGraph objectGraph) {
        objectGraph.inject(this);
    }

    @Override
    public void upgrade(final int previousAppVersionCode) {
        if (needsCertificateUpgrade(previousAppVersionCode)) {
            Logger.info(TAG, "numberOfCertificatesUpdated with issuers: %d", countUpdatedCertificates());
        }

        // Unlike the count above, this step has no version gate and runs on any call to upgrade
        // while the flag is set.
        if (preferences.isAuthCertInfoUpgrade()) {
            upgradeCertificateInfo(context);
        }
    }

    /**
     * Sets the server certificate id of every stored certificate whose configuration group
     * is listed in the SDK configuration.
     *
     * @return the number of updated certificate rows.
     */
    public final int countUpdatedCertificates()
    {
        final SettingsStore settingsStore = sdkContext.getConfiguration();
        // A missing configuration, a missing CertificatesV2 bundle or an empty key set each return
        // 0 without touching the database.
        if (settingsStore == null)
        {
            return 0;
        }
        final Bundle certificates = settingsStore.getSettings("CertificatesV2");
        if (certificates == null)
        {
            return 0;
        }

        final Set<String> serverCertList = certificates.keySet();
        if (serverCertList == null || serverCertList.isEmpty())
        {
            return 0;
        }

        int count = 0;
        for (String key : serverCertList)
        {
            final Bundle certInfoBundle = certificates.getBundle(key);
            if (certInfoBundle == null)
            {
                continue;
            }

            final String configurationGroupId = certInfoBundle
                    .getString("ConfigurationGroupID");

            if (TextUtils.isEmpty(configurationGroupId))
            {
                Logger.debug(TAG, "Empty configuration group id.");
                continue;
            }

            final String certificateIssuer = certInfoBundle
                    .getString("CertificateIssuer");
            final String certificateSource = certInfoBundle
                    .getString("CertificateSource");

            // An entry is kept if either the issuer or the source is present, so the resolver may
            // get one of them null or empty.
            if (TextUtils.isEmpty(certificateIssuer)
                    && TextUtils.isEmpty(certificateSource))
            {
                Logger.debug(TAG, "Invalid cert meta-data in the SDKConfiguration.");
                continue;
            }

            final String serverCertificateId = CredentialTypeResolver
                    .resolve(certificateSource, certificateIssuer, configurationGroupId);
            final ContentResolver resolver = context.getContentResolver();
            final ContentValues values = new ContentValues(1);
            values.put("serverCertificateId", serverCertificateId);
            final String selection = "configurationGroupID=?";
            final String[] selectionArgs = {configurationGroupId};
            // update returns the number of rows changed, so the total counts rows, not entries.
            // For example, an entry matching three rows plus an entry without a group id gives 3.
            // Two entries with the same group id update and count those rows twice.
            count += resolver.update(CertificateManager.CERTIFICATE_URI, values, selection, selectionArgs);
        }
        return count;
    }
}
