/*
 * Runs the app's data upgrade steps once after an upgrade, as a background intent service started
 * with a single action. onHandleIntent reads the previously saved app version code from secure
 * preferences and passes that one number to a fixed sequence of upgrade delegates and local
 * upgrade methods. Each step decides from the number what to change, and the local methods compare
 * it against fixed thresholds. The factory methods supply several of the delegates. The new
 * version, 489, is stored only after every step has returned, so a run that is cut short repeats
 * all steps with the old version on its next delivery.
 */
package com.jalvidor.common.service;

import android.content.Context;
import android.content.Intent;

import app.di4.AppComponent;
import app.mail.store.AccountProtocolCache;

import logging.Logger;

import app.prefs2.ContentPreferences;
import app.prefs2.PolicyConfiguration;

import app.trust.RevocationChecker;

import app.upgrade.AttachmentUpgradeDelegate;
import app.upgrade.CalendarUpgradeDelegate;
import app.upgrade.CertificateUpgradeDelegate;
import app.upgrade.ContactsUpgradeDelegate;
import app.upgrade.DraftUpgradeDelegate;
import app.upgrade.EasSchedulerUpgradeDelegate;
import app.upgrade.EgSmimeCertsUpdateDelegate;
import app.upgrade.EnsUpgradeDelegate;
import app.upgrade.EwsAccountLookbackUpgrade;
import app.upgrade.EwsMailboxTypeUpgrade;
import app.upgrade.LegacyServiceUpgrade;
import app.upgrade.PasscodeUpgradeDelegate;
import app.upgrade.PreferencesUpgradeDelegate;
import app.upgrade.RevocationUpgradeDelegate;
import app.upgrade.UpgradeDelegate;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.contacts.list.ContactListFilterStore;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.ProviderConfig;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.emailcommon.provider.OAuthProvider;
import com.jalvidor.exchange.ews.service.DelegatedCalendarUpgradeJob;
import com.jalvidor.smartrecipients.SmartRecipientUpgradeDelegate;

import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * Service used to do any actions needed to upgrade internal data.
 * Each time the app upgrades, it runs the upgrade steps for every version
 * after the previously saved app version.
 */
public class AppUpgradeProcessorService extends LockSafeAbstractBindableIntentService {

    public static final String TAG = LogTags.prefixTag("AppUpgradePS");

    /**
     * Action used to start this service.
     */
    @k1_2
    public static final String APP_UPGRADE_ACTION =
            "com.jalvidor.common.service.AppUpgradeProcessorService.app_upgrade";

    public AppUpgradeProcessorService() {
        super("AppUpgradeProcessorService");
    }

    /**
     * Start this service, which will kick off upgrade tasks if they haven't already run.
     *
     * @param context the context.
     */
    public static void start(@n0_2 final Context context) {
        Intent intent = new Intent(context, AppUpgradeProcessorService.class);
        // onHandleIntent ignores any intent whose action is not APP_UPGRADE_ACTION, so the action
        // must be set. The intent goes through the app's service launcher rather than a direct
        // startService call.
        intent.setAction(APP_UPGRADE_ACTION);
        AppComponent.get().getServiceLauncher().startService(context, intent);
    }

    /**
     * Updates the contact subfolder setting when upgrading from a version below 465.
     */
    @k1_2
    public void upgradeContactSubfolders(final int fromVersionCode) {
        // At most one branch applies. Below 464, subfolders are set to 1 and the saved contact
        // list filter is cleared. At 464 they are set to 0 only when the contacts mode is 2. At
        // 465 and above nothing changes.
        if (fromVersionCode < 464) {
            AppComponent.get().getInsecurePrefs().putInt("Contact Subfolders", 1);
            ContactListFilterStore.getInstance(this).clear();
        } else if (fromVersionCode < 465) {
            if (AppComponent.get().getContactSettings().getContactsMode() == 2) {
                AppComponent.get().getInsecurePrefs().putInt("Contact Subfolders", 0);
            }
        }
    }

    /**
     * Resets the OneDrive provider info when upgrading from a version below 469.
     */
    @k1_2
    public void upgradeOneDriveProvider(final int fromVersionCode) {
        // The reset needs a OneDrive provider from the provider config. If none is found, nothing
        // changes, even for old versions.
        if (fromVersionCode < 469) {
            final OAuthProvider oneDriveProvider = getOneDriveProvider();
            if (oneDriveProvider != null) {
                final PolicyConfiguration policy = createUpgradeSettings();
                policy.resetProviderInfo(oneDriveProvider.id);
            }
        }
    }

    /**
     * Upgrades the draft sync state.
     */
    @k1_2
    public void upgradeDraftSync(int fromVersionCode) {
        // Old versions below 468 get draft upgrade state 1 written before the state is read back
        // below.
        if (fromVersionCode < 468) {
            AppComponent.get().getInsecurePrefs().putInt("Draft sync upgrade", 1);
        }
        Integer draftUpgradeState = AppComponent.get().getInsecurePrefs().getInt("Draft sync upgrade");
        // The read can return null, which is checked before unboxing. For an old version below 468
        // the state was just set to 1, so the delegate runs only for old versions 468 and 469
        // whose stored state is already 2. Example: from 469 with state 2, it runs; from 467, it
        // does not.
        if (fromVersionCode < 470 && draftUpgradeState != null &&
                draftUpgradeState == 2) {

            Logger.debug(TAG, "EAS Draft upgrade delegate launching");
            new DraftUpgradeDelegate(this).upgrade(fromVersionCode);
        }
    }

    @Override
    public void onHandleIntent(@n0_2 Intent intent) {
        // Grab the action from the intent.
        String action = intent.getAction();

        // Grab the previous saved version so we know which updates to do.
        Logger.info(TAG, "Received action %s", action);
        // The version is read once, before any step runs. Every step receives this same value, and
        // earlier steps do not change it.
        SecurePrefs securePrefs = AppComponent.get().getSecurePrefs();
        int previousAppVersionCode = securePrefs.getAppVersionCode();
        Logger.info(TAG, "Previous app version code: %s", previousAppVersionCode);

        // For any other action, the service only logs the saved version and stores nothing.
        if (APP_UPGRADE_ACTION.equals(action)) {
            final ContactsUpgradeDelegate contactsUpgradeDelegate = new ContactsUpgradeDelegate(this);
            contactsUpgradeDelegate.upgrade(previousAppVersionCode);

            final AttachmentUpgradeDelegate instance = createPreferenceUpgrader();
            instance.upgrade(previousAppVersionCode);

            final PasscodeUpgradeDelegate upgradeDelegate = new PasscodeUpgradeDelegate();
            upgradeDelegate.upgrade(previousAppVersionCode);

            final PreferencesUpgradeDelegate preferencesUpgradePreferencesUpgradeDelegate =
                    new PreferencesUpgradeDelegate(this);
            preferencesUpgradePreferencesUpgradeDelegate.upgrade(previousAppVersionCode);

            final CertificateUpgradeDelegate certificateUpgradeDelegate
                    = new CertificateUpgradeDelegate(AppComponent.get().getSdkManager().getSdkContext());
            certificateUpgradeDelegate.upgrade(previousAppVersionCode);

            // The EAS scheduler upgrade runs for every old version; only the delegate itself uses
            // the number.
            upgradeLegacyAccounts(previousAppVersionCode);

            final LegacyServiceUpgrade legacyServiceUpgrade =
                    new LegacyServiceUpgrade(this);
            legacyServiceUpgrade.upgrade(previousAppVersionCode);

            CalendarUpgradeDelegate calendarUpgradeDelegate = new CalendarUpgradeDelegate(this);
            calendarUpgradeDelegate.upgrade(previousAppVersionCode);

            EnsUpgradeDelegate ensUpgradeDelegate = new EnsUpgradeDelegate(this);
            ensUpgradeDelegate.upgrade(previousAppVersionCode);

            // Installing certificates is not gated by version and happens on every upgrade run.
            AppComponent.get().installCertificates();

            final SmartRecipientUpgradeDelegate smartRecipientUpdateDelegate =
                    createSmartRecipientsUpgrader();
            smartRecipientUpdateDelegate.upgrade(previousAppVersionCode);

            upgradeContactSubfolders(previousAppVersionCode);

            upgradeDraftSync(previousAppVersionCode);

            upgradeOneDriveProvider(previousAppVersionCode);

            // The delegated calendar job is scheduled on every run, whatever the old version.
            DelegatedCalendarUpgradeJob.schedule(this);

            final EwsMailboxTypeUpgrade ewsMailboxTypeUpgrade = new EwsMailboxTypeUpgrade(this);
            ewsMailboxTypeUpgrade.upgrade(previousAppVersionCode);

            final UpgradeDelegate mailboxUpgrade =
                    createMailboxUpgrader();
            mailboxUpgrade.upgrade(previousAppVersionCode);

            final EgSmimeCertsUpdateDelegate egSmimeCertsUpgradeDelegate = new EgSmimeCertsUpdateDelegate();
            egSmimeCertsUpgradeDelegate.upgrade(previousAppVersionCode);

            final RevocationUpgradeDelegate unsyncableMessagesUpgrade = createCalendarUpgrader();
            unsyncableMessagesUpgrade.upgrade(previousAppVersionCode);

            upgradeAccountFlags(previousAppVersionCode);

            // Save the fact that we have completed these tasks so we don't run them again.
            securePrefs.setAppVersionCode(489);
            // From now on, later runs pass 489 to every step, so a step gated below a threshold of
            // 489 or lower is skipped. For example, the 487 check in upgradeAccountFlags will not
            // pass again.
            Logger.info(TAG, "App version code %s is saved in preferences", 489);
        }
    }

    @Override
    public void onCreate() {
        // This is set before the base onCreate runs. If the process dies before handling finishes,
        // the intent is delivered again. The saved version is still the old one at that point, so
        // the steps rerun.
        setRedeliverIntent(true);
        super.onCreate();
    }

    /**
     * The preferences upgrade for this instance.
     */
    @k1_2
    public AttachmentUpgradeDelegate createPreferenceUpgrader() {
        return new AttachmentUpgradeDelegate(this);
    }

    @k1_2
    @n0_2
    public RevocationUpgradeDelegate createCalendarUpgrader() {
        // Builds the revocation upgrade delegate around the app's shared revocation checker. It is
        // used for the step just before the account flags.
        RevocationChecker revocationHandler = AppComponent.get().getRevocationChecker();
        return new RevocationUpgradeDelegate(revocationHandler);
    }

    @k1_2
    public UpgradeDelegate createMailboxUpgrader() {
        return new EwsAccountLookbackUpgrade(this);
    }

    @k1_2
    public boolean hasEwsAccounts() {
        // Return true if any account is an EWS account (the tree's account cache: account id ->
        // incoming protocol, compared as EwsSuppressReadReceiptDelegate.isEwsAccount does).
        AccountProtocolCache.INSTANCE.awaitCache();
        // The cache is awaited before its protocol map is read. The result is true when any
        // account's incoming protocol equals the EWS protocol string resource.
        return AccountProtocolCache.INSTANCE.getPROTOCOLS().containsValue(getString(R.string.protocol_ews));
    }

    @k1_2
    @p0_2
    public OAuthProvider getOneDriveProvider() {
        // Looks up the OneDrive provider by the provider id string resource. It returns null when
        // the provider config has no match.
        return ProviderConfig.getOAuthProvider(this,
                getString(R.string.oauth_provider_id_onedrive));
    }

    @k1_2
    public PolicyConfiguration createUpgradeSettings() {
        return new ContentPreferences();
    }

    @k1_2
    public SmartRecipientUpgradeDelegate createSmartRecipientsUpgrader() {
        return new SmartRecipientUpgradeDelegate(this);
    }

    @k1_2
    public void upgradeAccountFlags(final int fromVersionCode) {
        // Only old versions below 487 record whether an EWS account exists. This path waits on the
        // account protocol cache through hasEwsAccounts.
        if (fromVersionCode < 487) {
            final PolicyConfiguration policy = createUpgradeSettings();
            policy.setHasEwsAccounts(hasEwsAccounts());
        }
    }

    @k1_2
    public void upgradeLegacyAccounts(final int fromVersionCode) {
        // A new delegate is made on each call and gets the same old version code as the other
        // steps.
        final EasSchedulerUpgradeDelegate easAccountUpgradeDelegate = new EasSchedulerUpgradeDelegate(this);
        easAccountUpgradeDelegate.upgrade(fromVersionCode);
    }
}
