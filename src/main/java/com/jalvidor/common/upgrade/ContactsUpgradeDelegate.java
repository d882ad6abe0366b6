package com.jalvidor.common.upgrade;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.contacts.list.ContactsPreferences;
import com.jalvidor.contacts.services.BoxerCallerIdIntentService;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.MailAppProvider;

import java.util.Arrays;

import javax.annotation.Nonnull;

/**
 * Upgrade delegate for contacts. The upgrade runs in stages; the last completed stage is stored
 * in {@link ContactsPreferences}.
 */
public class ContactsUpgradeDelegate implements UpgradeDelegate {

  /**
   * Matches accounts by enum ordinal. Only these account types get a contacts upgrade sync
   * request.
   */
  private static final String accountFilter = "accountType IN (" + TextUtils.join(",",
      Arrays.asList(Account.Type.LANRILOR.ordinal(), Account.Type.EXCHANGE.ordinal(),
          Account.Type.OFFICE365.ordinal(), Account.Type.LOTUS.ordinal())) + ")";

  private static final String logTag = Logging.subTag("ContUpgDelegate");
  private final Context context;

  public ContactsUpgradeDelegate(@Nonnull Context context) {
    this.context = context;
  }

  @Override
  public void upgrade(final int oldVersionCode) {
    if (oldVersionCode < 445) {
      upgradeContacts();
    }
  }

  /**
   * Stages can resume. upgradeStage is read once, and each stage is persisted right after it
   * finishes. A run that stops part way repeats only the unfinished stages next time. Stage 3 is
   * the last.
   */
  private void upgradeContacts() {

    LogUtils.debug(logTag, "Contacts upgrade in progress");

    ContactsPreferences contactsPreferences = new ContactsPreferences(context);

    final int upgradeStage = contactsPreferences.getUpgradeStage();
    if (upgradeStage < 1) {
      // Register the contacts observer when there is a default account and caller id is enabled
      if (MailAppProvider.getInstance().getDefaultAccount() != null
          && BoxerCallerIdIntentService.isCallerIdEnabled(context)) {
        BoxerCallerIdIntentService.registerContactsObserver(context.getApplicationContext());
      }
      contactsPreferences.setUpgradeStage(1);
    }

    if (upgradeStage < 2) {
      insertContactSettings();
      contactsPreferences.setUpgradeStage(2);
    }

    // Finally, handle any necessary account upgrade requests
    if (upgradeStage < 3) {
      // Cleared before the request so the flag stays false unless requestContactsUpgrade reaches
      // its end.
      contactsPreferences.setAccountsUpgraded(false);
      requestContactsUpgrade(context);
      contactsPreferences.setUpgradeStage(3);
    }
  }

  /**
   * For our accounts that need to be upgraded, we will just request a sync adapter sync for the accounts.
   */
  @WorkerThread
  public static void requestContactsUpgrade(@NonNull Context context) {

    // Accounts are marked upgraded after the loop even when the query returns null or no rows.
    ContactsPreferences contactsPreferences = new ContactsPreferences(context.getApplicationContext());
    ContentResolver resolver = context.getContentResolver();

    Cursor cursor = resolver.query(Account.CONTENT_URI, new String[]{
        "_id", "emailAddress"
    }, accountFilter, null, null);

    try {
      if (cursor != null) {
        while (cursor.moveToNext()) {
          // Column indices follow the projection order: 0 is _id, 1 is emailAddress.
          int accountId = cursor.getInt(0);
          String emailAddress = cursor.getString(1);
          LogUtils.debug(logTag, "Requesting contacts upgrade for %s", emailAddress);
          requestAccountSync(context, accountId, emailAddress);
        }
      }

      // Finally, flag that the accounts have been upgraded so that we dont try again
      contactsPreferences.setAccountsUpgraded(true);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Inserts contacts sync settings with ungrouped contacts visible for every account whose type
   * supports contacts sync. Requires the contacts permission.
   */
  @WorkerThread
  private void insertContactSettings() {
    // On this early return the caller still records stage 2 afterwards.
    if (!ObjectGraphController.getObjectGraph().permissionUtils().hasContactsPermission(context)) {
      LogUtils.warn(logTag, "Skipping upgradeToVersion2 due to no contacts permission");
      return;
    }

    final Cursor cursor = context.getContentResolver().query(
        Account.CONTENT_URI, new String[]{
            "emailAddress", "flags", "accountType"
        }, null, null, null);

    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          final String emailAddress = cursor.getString(0);
          final boolean isForwardingAccount;
          final long flags = cursor.getLong(1);
          final int accountType = cursor.getInt(2);

          // Accounts with flag bit 0x200000 set are treated as forwarding accounts.
          if ((flags & 0x200000L) != 0) {
            isForwardingAccount = true;
          } else {
            isForwardingAccount = false;
          }

          // Only process this for account types that support contacts sync
          if (Account.isContactsSyncSupported(accountType)) {

            // For forwarding accounts we check that caller id was enabled before
            // inserting settings, otherwise skip processing this account.
            if (!isForwardingAccount || BoxerCallerIdIntentService.isCallerIdEnabled(context)) {
              ContentValues values = new ContentValues(3);
              values.put(ContactsContract.Settings.ACCOUNT_NAME, emailAddress);
              // Every row gets the same account type string, whatever accountType holds.
              // UNGROUPED_VISIBLE true shows contacts that belong to no group for that account.
              values.put(ContactsContract.Settings.ACCOUNT_TYPE, "com.jalvidor.exchange");
              values.put(ContactsContract.Settings.UNGROUPED_VISIBLE, true);

              // CALLER_IS_SYNCADAPTER=true makes the insert count as a sync adapter write rather
              // than a user edit.
              context.getContentResolver().insert(ContactsContract.Settings.CONTENT_URI.buildUpon()
                  .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), values);
            }
          }
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }

  /**
   * Helper to request a sync using a contacts specific upgrade only pathway
   * @param context for accessing account service utils
   * @param accountId the ID of the account we are upgrading contacts for
   */
  private static void requestAccountSync(@NonNull Context context, final long accountId,
      @NonNull final String emailAddress) {
    final AccountChecker.AccountCheckResult info =
        AccountChecker.getServiceInfo(context.getApplicationContext(), accountId);
    if (info == null) {
      // No service info for this account, so there is nothing to request
      return;
    }
    // Set up the contacts upgrade bundle values, with additional flag identifying this as a contacts
    // specific only upgrade
    final Bundle extras = new Bundle(2);
    // SYNC_EXTRAS_MANUAL asks the framework to run the sync regardless of the user's sync settings
    // and backoff.
    extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
    extras.putBoolean("__contacts_upgrade__", true);
    // The system account is built from the email address and the service's account type, so the
    // sync targets only an account registered under that pair.
    ContentResolver.requestSync(new android.accounts.Account(emailAddress, info.accountType),
        "com.jalvidor.email.provider", extras);
  }
}
