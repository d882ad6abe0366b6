/*
 * Turns the console policy into swipe-action preferences and into per-account calendar, contacts
 * and avatar settings. Each swipe getter reads one integer from the BoxerPolicy as an action id
 * and looks it up in the map that createActionMap builds. When the id is NONE or unmapped, the
 * getter falls back to a fixed name. applyAccountSettings runs the action, notification, calendar
 * and contacts steps in that order.
 */
package account.policy;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.jalvidor.calendar.CalendarProviderJobScheduler;
import com.jalvidor.contacts.list.ContactPreferences;
import com.jalvidor.emailcommon.provider.Account;

import app.di4.AppComponent;

import app.calendar3.CalendarTimeZones;

import app.restrictions2.ConfigUpdater;

import com.jalvidor.unified.preferences.MailPrefs;

import v.k1_2;
import v.n0_2;
import v.p0_2;

public class PolicyActionHelper {
    /**
     * Ids the policy uses for swipe actions. NONE (-1) means no action is set, and 1 to 8 are
     * exactly the keys createActionMap fills.
     */
    public static final class ActionIds {

        public static final int NONE = -1;
        public static final int ACTION = 1;
        public static final int ARCHIVE = 2;
        public static final int DELETE = 3;
        public static final int FILE = 4;
        public static final int FLAG = 5;
        public static final int QUICK = 6;
        public static final int READ = 7;
        public static final int SPAM = 8;
    }

    @n0_2
    public static String getActionForPreference(@n0_2 String preferenceKey,
                                                @n0_2 String defaultAction) {
        final BoxerPolicy policy = AppComponent.getInstance().getAccountManager().getPolicy();
        final SparseArray<String> actionMap = createActionMap();

        // Only these four preference keys are policy-driven; any other key falls through and gets
        // defaultAction back unchanged.
        switch (preferenceKey) {
            case "left-short-action":
                return getLeftShortAction(policy, actionMap);

            case "left-long-action":
                return getLeftLongAction(policy, actionMap);

            case "right-short-action":
                return getRightShortAction(policy, actionMap);

            case "right-long-action":
                return getRightLongAction(policy, actionMap);
        }
        return defaultAction;
    }

    @n0_2
    public static String getLeftLongAction(@n0_2 BoxerPolicy policy,
            @n0_2 final SparseArray<String> actionMap) {
        // getMinPasswordComplexity is read as the action id. For example, 3 maps to "delete",
        // while -1, 0 or 9 (absent from the map, so get returns null) also end at "delete".
        if(policy.getMinPasswordComplexity() != ActionIds.NONE) {
            String mappedAction = actionMap.get(policy.getMinPasswordComplexity());
            if(!TextUtils.isEmpty(mappedAction)) {
                return mappedAction;
            }
        }
        return "delete";
    }

    @n0_2
    public static String getLeftShortAction(@n0_2 BoxerPolicy policy,
            @n0_2 final SparseArray<String> actionMap) {
        // getPasswordExpiryDays is the id here: 2 gives "archive", 7 gives "read", and NONE or any
        // unmapped id gives "archive".
        if(policy.getPasswordExpiryDays() != ActionIds.NONE) {
            String mappedAction = actionMap.get(policy.getPasswordExpiryDays());
            if(!TextUtils.isEmpty(mappedAction)) {
                return mappedAction;
            }
        }
        return "archive";
    }

    @n0_2
    public static String getRightLongAction(@n0_2 BoxerPolicy policy,
            @n0_2 final SparseArray<String> actionMap) {
        // getPasswordHistory is the id; NONE or an unmapped id gives "file".
        if(policy.getPasswordHistory() != ActionIds.NONE) {
            String mappedAction = actionMap.get(policy.getPasswordHistory());
            if(!TextUtils.isEmpty(mappedAction)) {
                return mappedAction;
            }
        }
        return "file";
    }

    @n0_2
    public static String getRightShortAction(@n0_2 BoxerPolicy policy,
            @n0_2 final SparseArray<String> actionMap) {
        // getSyncLookback is the id; NONE or an unmapped id gives "action".
        if(policy.getSyncLookback() != ActionIds.NONE) {
            String mappedAction = actionMap.get(policy.getSyncLookback());
            if(!TextUtils.isEmpty(mappedAction)) {
                return mappedAction;
            }
        }
        return "action";
    }

    /**
     * Maps the policy's action ids to swipe action names.
     */
    @k1_2
    @n0_2
    public static SparseArray<String> createActionMap() {
        // A fresh map is built on each call. Keys are appended in ascending order, which is the
        // cheap path for SparseArray.append.
        final SparseArray<String> actionMap = new SparseArray<>();
        actionMap.append(ActionIds.ACTION, "action");
        actionMap.append(ActionIds.ARCHIVE, "archive");
        actionMap.append(ActionIds.DELETE, "delete");
        actionMap.append(ActionIds.FILE, "file");
        actionMap.append(ActionIds.FLAG, "flag");
        actionMap.append(ActionIds.QUICK, "quick");
        actionMap.append(ActionIds.READ, "read");
        actionMap.append(ActionIds.SPAM, "spam");
        return actionMap;
    }

    /**
     * Answers from the policy's copy/paste flag; applyNotificationSettings stores that value as
     * the avatar preference.
     */
    public static boolean isNotificationsEnabled() {
        return AppComponent.getInstance().getAccountManager().getPolicy().isCopyPasteAllowed();
    }

    /**
     * Applies account based preferences
     * @param context {@link Context}
     * @param account {@link Account}
     */
    public static void applyAccountSettings(@p0_2 final Context context, @n0_2 final Account account) {
        // A null context stops here, so none of the four steps runs and no preference changes.
        if(context == null) {
            return;
        }
        applyActionSettings(context);
        applyNotificationSettings(context);
        applyCalendarSettings(context, account);
        applyContactsSettings(context, account);
    }

    @k1_2
    public static void applyNotificationSettings(@n0_2 Context context) {
        MailPrefs.getInstance(context).setAvatarEnabled(isNotificationsEnabled());
    }

    @k1_2
    public static void applyCalendarSettings(@n0_2 Context context, @n0_2 final Account account) {
        // A managed account whose show-device-accounts key is already stored keeps that choice,
        // and no job is scheduled. Otherwise device accounts are shown only for unmanaged
        // accounts.
        if(account.isManaged() && CalendarTimeZones.hasSettingsKey(context, "preferences_show_device_accounts")) {
            return;
        }
            CalendarTimeZones.setShowDeviceAccounts(context, !account.isManaged());
        CalendarProviderJobScheduler.shouldScheduleJob();
    }

    @k1_2
    public static void applyContactsSettings(@n0_2 Context context, @n0_2 final Account account) {
        final ContactPreferences contactPrefs = new ContactPreferences(context);
        // Same rule as the calendar: an existing stored choice on a managed account stays.
        // Otherwise device contacts are accessible only for an unmanaged account.
        if(account.isManaged() && contactPrefs.hasPreference("boxer.contacts.access_device_contacts")) {
            return;
        }
            contactPrefs.setAccessDeviceContacts(!account.isManaged());
    }

    public static void applyActionSettings(@n0_2 Context context) {
        final BoxerPolicy policy = AppComponent.getInstance().getAccountManager().getPolicy();
        final SparseArray<String> actionMap = PolicyActionHelper.createActionMap();
        final MailPrefs mailPrefs = MailPrefs.getInstance(context);

        // All four swipe preferences are overwritten from the policy, replacing whatever was
        // stored before.
        mailPrefs.setLeftShortAction(getLeftShortAction(policy, actionMap));
        mailPrefs.setLeftLongAction(getLeftLongAction(policy, actionMap));
        mailPrefs.setRightShortAction(getRightShortAction(policy, actionMap));
        mailPrefs.setRightLongAction(getRightLongAction(policy, actionMap));

        // Runs only after all four swipe preferences have been written.
        new ConfigUpdater().update();
    }
}
