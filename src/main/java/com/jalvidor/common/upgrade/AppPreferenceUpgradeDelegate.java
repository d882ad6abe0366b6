/*
 * Fills in preference values that were never stored when upgrading from a version code below 447.
 * It covers the four swipe actions, the avatar setting, the calendar device-accounts setting and
 * contact access to device contacts. Each write happens only when the stored value is missing or
 * empty, so a choice the user already made is kept.
 */
package com.jalvidor.common.upgrade;

import android.content.Context;
import android.text.TextUtils;

import app.calendar3.CalendarTimeZones;
import com.jalvidor.contacts.list.ContactPreferences;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.preferences.MailPrefs;

import javax.annotation.Nonnull;

public class AppPreferenceUpgradeDelegate implements UpgradeDelegate {

  private final Context context;

  public AppPreferenceUpgradeDelegate(@Nonnull Context context) {
    this.context = context;
  }

  @Override
  public void upgrade(final int oldVersionCode) {
    // For example, upgrading from 446 runs every step below, while 447 or later skips them all. A
    // repeat run rewrites nothing, because each step checks first.
    if (oldVersionCode < 447) {

      // Store explicit values for any swipe actions that were never stored
      if (TextUtils.isEmpty(MailPrefs.getInstance(context).getStoredLeftShortAction())) {
        MailPrefs.getInstance(context).setLeftShortAction("archive");
      }

      if (TextUtils.isEmpty(MailPrefs.getInstance(context).getStoredLeftLongAction())) {
        MailPrefs.getInstance(context).setLeftLongAction("delete");
      }

      if (TextUtils.isEmpty(MailPrefs.getInstance(context).getStoredRightShortAction())) {
        MailPrefs.getInstance(context).setRightShortAction("action");
      }

      if (TextUtils.isEmpty(MailPrefs.getInstance(context).getStoredRightLongAction())) {
        MailPrefs.getInstance(context).setRightLongAction("file");
      }

      if (!MailPrefs.getInstance(context).hasPreference("enable-avatar")) {
        MailPrefs.getInstance(context).setAvatarEnabled(true);
      }

      if (!CalendarTimeZones.hasSettingsKey(context.getApplicationContext(), "preferences_show_device_accounts")) {
        CalendarTimeZones.setShowDeviceAccounts(context.getApplicationContext(), true);
      }

      final ContactPreferences contactsPreferences = new ContactPreferences(context);
      if (!contactsPreferences.hasPreference("boxer.contacts.access_device_contacts")) {
        // Seeds this setting from whether the contacts permission is granted right now, not from a
        // fixed value.
        contactsPreferences.setAccessDeviceContacts(
            ObjectGraphController.getObjectGraph().permissionUtils().hasContactsPermission(context));
      }
    }
  }
}
