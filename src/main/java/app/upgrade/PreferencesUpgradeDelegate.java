package app.upgrade;

import android.content.Context;
import android.text.TextUtils;

import app.analytics4.MailPreferences;
import app.di4.AppComponent;
import app.calendar3.CalendarTimeZones;
import com.jalvidor.contacts.list.ContactPreferences;
import com.jalvidor.emailcommon.provider.Account;
import nullness.NonNullParam;

public class PreferencesUpgradeDelegate implements UpgradeDelegate {

    public final Context context;

    public PreferencesUpgradeDelegate(@NonNullParam final Context context) {
        this.context = context;
    }

    @Override
    public void upgrade(final int previousAppVersionCode) {
        // Each default is written only when no value is present, meaning an empty action string or
        // an absent key, so values the user already chose are kept.
        if (previousAppVersionCode < 447) {
            // Set defaults for any swipe actions and display preferences that don't yet have values.
            final MailPreferences mailPrefs = MailPreferences.getInstance(context);

            if (TextUtils.isEmpty(mailPrefs.getLeftShortActionIfSet())) {
                mailPrefs.setLeftShortAction("archive");
            }
            if (TextUtils.isEmpty(mailPrefs.getLeftLongActionIfSet())) {
                mailPrefs.setLeftLongAction("delete");
            }
            if (TextUtils.isEmpty(mailPrefs.getRightShortActionIfSet())) {
                mailPrefs.setRightShortAction("action");
            }
            if (TextUtils.isEmpty(mailPrefs.getRightLongActionIfSet())) {
                mailPrefs.setRightLongAction("file");
            }
            if (!mailPrefs.hasKey("enable-avatar")) {
                mailPrefs.setEnableAvatar(true);
            }
            if (!mailPrefs.hasKey("message-preview-length")) {
                mailPrefs.setMessagePreviewLength("2");
            }
            if (!mailPrefs.hasKey("expand-unread-emails")) {
                mailPrefs.setExpandUnreadEmails(true);
            }
            if (!mailPrefs.hasKey("email_sort_order")) {
                mailPrefs.setEmailSortOrder(0);
            }
            // Calendar settings are read and written through the application context rather than
            // the given one.
            if (!CalendarTimeZones.hasSettingsKey(context.getApplicationContext(), "preferences_show_device_accounts")) {
                CalendarTimeZones.setShowDeviceAccounts(context.getApplicationContext(), true);
            }
            final ContactPreferences contactPreferences = new ContactPreferences(context);

            // Device contact access defaults to true only when the app is installed in the
            // personal profile, otherwise to false; an existing preference is left unchanged.
            if (!contactPreferences.hasPreference("boxer.contacts.access_device_contacts")) {
                final boolean installedInPersonal = AppComponent.get().profileInfo()
                        .isInstalledInPersonalProfile(context);
                contactPreferences.setAccessDeviceContacts(installedInPersonal);
            }
        }

        if (previousAppVersionCode < 459) {
            // Replace any swipe actions that previously used "todo" with "action".
            final MailPreferences mailPrefs = MailPreferences.getInstance(context);

            final String oldLeftShort = mailPrefs.getLeftShortActionIfSet();
            final String oldLeftLong = mailPrefs.getLeftLongActionIfSet();
            final String oldLRight = mailPrefs.getRightShortActionIfSet();
            final String oldRightLong = mailPrefs.getRightLongActionIfSet();

            if (oldLeftShort != null && oldLeftShort.equals("todo")) {
                mailPrefs.setLeftShortAction("action");
            }
            if (oldLeftLong != null && oldLeftLong.equals("todo")) {
                mailPrefs.setLeftLongAction("action");
            }
            if (oldLRight != null && oldLRight.equals("todo")) {
                mailPrefs.setRightShortAction("action");
            }
            if (oldRightLong != null && oldRightLong.equals("todo")) {
                mailPrefs.setRightLongAction("action");
            }
        }

        // This is an equality test, not a range: upgrades from 464 or 466 skip it. The avatar type
        // read from MailPreferences is copied into SecurePrefs.
        if (previousAppVersionCode == 465) {
            // Update avatar type preference.
            final int selectedType = MailPreferences.getInstance(context).getSelectedAvatarType();
            AppComponent.get().securePrefs().setSelectedAvatarType(selectedType);
        }

        // Runs after the preference steps above for any previous version below 478; nothing here
        // uses its result.
        if (previousAppVersionCode < 478) {
            Account.updateDefaultManagedAccount(context);
        }
    }
}
