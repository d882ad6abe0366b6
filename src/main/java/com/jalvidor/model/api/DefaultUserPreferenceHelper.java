/*
 * Turns the device-management account policy into stored user preferences. Each of four swipe
 * slots maps a policy action code to a name through a SparseArray. When the code is NONE or has no
 * entry in that map, the slot falls back to its own fixed default. getActionForSlot resolves one
 * slot on demand. applyAccountPreferences writes all four slots, the avatar flag, and calendar and
 * contacts sync, turning sync on unless the account disables PIM sync. Every policy read goes
 * through ObjectGraphController, so the object graph must exist before any of these methods run.
 */
package com.jalvidor.model.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.SparseArray;

import com.jalvidor.common.calendar.CalendarUtils;
import com.jalvidor.common.restrictions.ActionsRestrictionHandler;
import com.jalvidor.contacts.list.ContactsPreferences;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.preferences.MailPrefs;

/**
 * Saves user preference values according to the account policy of the MDM configuration
 */
public class DefaultUserPreferenceHelper {

    // Map names for settings
    public static final String ACTION_NAME = "action";
    public static final String ARCHIVE_NAME = "archive";
    public static final String DELETE_NAME = "delete";
    public static final String FILE_NAME = "file";
    public static final String FLAG_NAME = "flag";
    public static final String QUICK_NAME = "quick";
    public static final String READ_NAME = "read";
    public static final String SPAM_NAME = "spam";

    /**
     * Policy codes for swipe actions. NONE (-1) has no entry in the name map, so a slot set to it
     * keeps its built-in default.
     */
    public static final class ActionPolicyConstants {
        public static final int NONE        = -1;
        public static final int ACTION      = 1;
        public static final int ARCHIVE     = 2;
        public static final int DELETE      = 3;
        public static final int FILE        = 4;
        public static final int FLAG        = 5;
        public static final int QUICK       = 6;
        public static final int READ        = 7;
        public static final int SPAM        = 8;

        private ActionPolicyConstants() {
        }
    }

    /**
     * Keys are appended in ascending order 1 to 8, which keeps SparseArray.append cheap and the
     * array sorted. Each call builds a new map, so no caller sees changes made by another.
     */
    @NonNull
    @VisibleForTesting
    static SparseArray<String> createActionNameMap() {
        SparseArray<String> actionNameMap = new SparseArray<>();
        actionNameMap.append(ActionPolicyConstants.ACTION, ACTION_NAME);
        actionNameMap.append(ActionPolicyConstants.ARCHIVE, ARCHIVE_NAME);
        actionNameMap.append(ActionPolicyConstants.DELETE, DELETE_NAME);
        actionNameMap.append(ActionPolicyConstants.FILE, FILE_NAME);
        actionNameMap.append(ActionPolicyConstants.FLAG, FLAG_NAME);
        actionNameMap.append(ActionPolicyConstants.QUICK, QUICK_NAME);
        actionNameMap.append(ActionPolicyConstants.READ, READ_NAME);
        actionNameMap.append(ActionPolicyConstants.SPAM, SPAM_NAME);
        return actionNameMap;
    }

    /**
     * The passed default is returned only for slot strings other than the four below; a known slot
     * always gets the policy-derived name or that slot's fallback. Example: "left-short-action"
     * with a left-short code of 3 returns "delete", and with -1 returns "archive".
     */
    @NonNull
    public static String getActionForSlot(@NonNull String slot, @NonNull String defaultValue) {
        AccountPolicy policy = ObjectGraphController.getObjectGraph().getMdmConfig().getAccountPolicy();
        SparseArray<String> actionNameMap = createActionNameMap();

        switch (slot) {

            case "left-short-action":
                defaultValue = getLeftShortActionName(policy, actionNameMap);
                break;

            case "left-long-action":
                defaultValue = getLeftLongActionName(policy, actionNameMap);
                break;

            case "right-short-action":
                defaultValue = getRightShortActionName(policy, actionNameMap);
                break;

            case "right-long-action":
                defaultValue = getRightLongActionName(policy, actionNameMap);
                break;
        }

        return defaultValue;
    }

    /**
     * Falls back to "file". A code that is not NONE but has no map entry, such as 9, makes get
     * return null; TextUtils.isEmpty catches that, so "file" is used again.
     */
    @NonNull
    private static String getRightLongActionName(AccountPolicy policy, SparseArray actionNameMap) {
        String rightLongActionName = FILE_NAME;
        if (policy.getRightLongSwipeAction() != ActionPolicyConstants.NONE) {
            rightLongActionName = (String) actionNameMap.get(policy.getRightLongSwipeAction());
            if (TextUtils.isEmpty(rightLongActionName)) {
                rightLongActionName = FILE_NAME;
            }
        }
        return rightLongActionName;
    }

    /**
     * Follows the same pattern as the other slots, with "action" as the fallback for NONE or an
     * unmapped code.
     */
    @NonNull
    private static String getRightShortActionName(@NonNull AccountPolicy policy,
            @NonNull SparseArray actionNameMap) {
        String rightShortActionName = ACTION_NAME;
        if (policy.getRightShortSwipeAction() != ActionPolicyConstants.NONE) {
            rightShortActionName = (String) actionNameMap.get(policy.getRightShortSwipeAction());
            if (TextUtils.isEmpty(rightShortActionName)) {
                rightShortActionName = ACTION_NAME;
            }
        }
        return rightShortActionName;
    }

    /**
     * Follows the same pattern, falling back to "delete" when the left-long code is NONE or
     * unmapped.
     */
    @NonNull
    private static String getLeftLongActionName(AccountPolicy policy, SparseArray actionNameMap) {
        String leftLongActionName = DELETE_NAME;
        if (policy.getLeftLongSwipeAction() != ActionPolicyConstants.NONE) {
            leftLongActionName = (String) actionNameMap.get(policy.getLeftLongSwipeAction());
            if (TextUtils.isEmpty(leftLongActionName)) {
                leftLongActionName = DELETE_NAME;
            }
        }
        return leftLongActionName;
    }

    /**
     * Follows the same pattern, falling back to "archive" when the left-short code is NONE or
     * unmapped.
     */
    @NonNull
    private static String getLeftShortActionName(AccountPolicy policy, SparseArray actionNameMap) {
        String leftShortActionName = ARCHIVE_NAME;
        if (policy.getLeftShortSwipeAction() != ActionPolicyConstants.NONE) {
            leftShortActionName = (String) actionNameMap.get(policy.getLeftShortSwipeAction());
            if (TextUtils.isEmpty(leftShortActionName)) {
                leftShortActionName = ARCHIVE_NAME;
            }
        }
        return leftShortActionName;
    }

    /**
     * Writes all four slots to MailPrefs using the same resolution as getActionForSlot, then
     * refreshes the actions restriction handler only after all four writes are done.
     */
    @VisibleForTesting
    static void saveActionPreferences(@NonNull Context context) {
        AccountPolicy policy = ObjectGraphController.getObjectGraph().getMdmConfig().getAccountPolicy();

        final SparseArray<String> actionNameMap = createActionNameMap();
        MailPrefs mailPrefs = MailPrefs.getInstance(context);

        mailPrefs.setLeftShortAction(getLeftShortActionName(policy, actionNameMap));
        mailPrefs.setLeftLongAction(getLeftLongActionName(policy, actionNameMap));
        mailPrefs.setRightShortAction(getRightShortActionName(policy, actionNameMap));
        mailPrefs.setRightLongAction(getRightLongActionName(policy, actionNameMap));

        // Update the action restriction handler.
        new ActionsRestrictionHandler().refreshRestrictions();
    }

    /**
     * Copies isPolicyFlagSet into the avatar preference.
     */
    @VisibleForTesting
    static void savePolicyFlagPreference(@NonNull Context context) {
        MailPrefs.getInstance(context).setAvatarEnabled(isPolicyFlagSet());
    }

    /**
     * Reads the policy's avatar flag anew on each call rather than caching it, so the result
     * follows the current device-management configuration.
     */
    public static boolean isPolicyFlagSet() {
        AccountPolicy policy = ObjectGraphController.getObjectGraph().getMdmConfig().getAccountPolicy();
        return policy.isAvatarEnabled();
    }

    /**
     * Calendar sync is the inverse of the account's PIM-sync-disabled flag: a disabled value of
     * true stores false.
     */
    @VisibleForTesting
    static void saveCalendarSync(@NonNull Context context, @NonNull Account account) {
        CalendarUtils.setCalendarSyncEnabled(context, !account.isPimSyncDisabled());
    }

    /**
     * Contacts sync follows the same inverse rule as calendar sync.
     */
    @VisibleForTesting
    static void saveContactsSync(@NonNull Context context, @NonNull Account account) {
        new ContactsPreferences(context).setContactsSyncEnabled(!account.isPimSyncDisabled());
    }

    /**
     * Save user preference values according to the configuration in the AccountPolicy
     * If Context is null, then we can't save user preferences
     * @param context - Context to save the preferences to
     */
    public static void applyAccountPreferences(@Nullable Context context, @NonNull Account account) {
        // A null context skips every step without error. Otherwise the actions are saved first,
        // then the avatar flag, then calendar sync and contacts sync.
        if (context != null) {
            saveActionPreferences(context);
            savePolicyFlagPreference(context);
            saveCalendarSync(context, account);
            saveContactsSync(context, account);
        }
    }
}
