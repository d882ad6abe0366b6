/*
 * Label lookups fall into three kinds: fixed switches or bounds checks over ints and strings,
 * reads of string-array resources through a copy of the configuration set to Locale.US, and a
 * content provider query for account types. For input outside the known set, the switch and index
 * lookups return a fallback label such as "Invalid" or "None". The reminder and week-start arrays
 * are read once into static fields and reused for the rest of the process. The recurrence label is
 * formatted with the same US-localized context.
 */
package com.jalvidor.analytics;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.jalvidor.R;
import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.common.calendar.EventRecurrence;
import com.jalvidor.common.calendar.EventRecurrenceFormatter;
import com.jalvidor.common.restrictions.api.Restrictions;
import com.jalvidor.contacts.list.ContactPreferences;
import com.jalvidor.emailcommon.provider.Account;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * {@link AnalyticsUtils} converts settings and model values into English labels
 * that are attached to analytics events.
 */
public class AnalyticsUtils {

    public static final String noLimitLabel = "No Limit";

    /**
     * Fallback for input that matches no known case in the range, reminder, week-start, menu,
     * folder, view, recurrence, availability and visibility lookups.
     */
    @VisibleForTesting
    static final String invalidLabel = "Invalid";

    @VisibleForTesting
    static final String complexLabel = "Complex";

    @VisibleForTesting
    static final String alphaNumericLabel = "AlphaNumeric";

    @VisibleForTesting
    static final String pinCodeLabel = "PinCode";

    @VisibleForTesting
    static final String passwordRequirementFormat = "%s MinCharacters, %s MinComplexChars, %s Previous";

    /**
     * Returned for an unknown password type, a null account cursor, and a null or empty reminder
     * list.
     */
    @VisibleForTesting
    static final String noneLabel = "None";

    /**
     * Lazily filled caches read from US-localized resources; each values array is matched to its
     * labels array by index, so the two must share length and order.
     */
    private static String[] reminderValues;
    private static String[] reminderLabels;
    private static String[] weekStartDayValues;
    private static String[] weekStartDayLabels;
    /**
     * Each reminder method label ends with a semicolon, which is what separates entries in the
     * output of getReminderSummary.
     */
    private static final String alertLabel = "Alert;";
    private static final String emailLabel = "Email;";
    private static final String alarmLabel = "Alarm;";
    private static final String smsLabel = "SMS;";
    private static final String unknownMethodLabel = "Unknown Method;";
    private static final String freeLabel = "Free";
    private static final String busyLabel = "Busy";
    private static final String tentativeLabel = "Tentative";
    private static final String defaultLabel = "Default";
    private static final String confidentialLabel = "Confidential";
    private static final String privateLabel = "Private";
    private static final String publicLabel = "Public";
    private static final String neverLabel = "Never";

    /**
     * A stored range index i picks entry i, so index 0 is "1 Day".
     */
    @VisibleForTesting
    static final String[] shortRanges = new String[]{"1 Day", "3 Days", "1 Week", "2 Weeks", "1 Month", "All"};

    @VisibleForTesting
    static final String[] longRanges = new String[]{"2 Weeks", "1 Month", "3 Months", "6 Months", "All"};

    private AnalyticsUtils() {}

    private static Resources getLocalizedResources(@NonNull Context context) {
        return getLocalizedContext(context).getResources();
    }

    /**
     * Copies the current configuration and changes only its locale to US, so resource lookups
     * return English strings while the caller's context keeps its own locale.
     */
    private static Context getLocalizedContext(@NonNull Context context) {

        final Configuration conf = context.getResources().getConfiguration();
        final Configuration localizedConf = new Configuration(conf);
        localizedConf.setLocale(Locale.US);

        return context.createConfigurationContext(localizedConf);
    }

    /**
     * 1, 2 and 3 map to PinCode, AlphaNumeric and Complex; 0, negative values and anything above 3
     * give None.
     */
    @NonNull
    public static String getPasswordTypeLabel(int type) {

        final String label;

        switch (type) {
            case 1: {
                label = pinCodeLabel;
                break;
            }

            case 2: {
                label = alphaNumericLabel;
                break;
            }

            case 3: {
                label = complexLabel;
                break;
            }

            default: {
                label = noneLabel;
                break;
            }
        }

        return label;
    }

    @NonNull
    public static String getPasswordRequirements(@NonNull Restrictions restrictions) {

        return String.format(passwordRequirementFormat,
                restrictions.getPasscodeHistory(),
                restrictions.getMaxAttachmentMb(),
                restrictions.getPasscodeComplexityLevel());
    }

    @NonNull
    public static String getShortRangeLabel(int index) {

        final String label;

        // The bounds check keeps an out-of-range index from throwing: index 5 gives "All", while 6
        // or -1 give "Invalid".
        if(index >= 0 && index < shortRanges.length) {
            label = shortRanges[index];
        } else {
            label = invalidLabel;
        }

        return label;
    }

    @NonNull
    public static String getLongRangeLabel(int index) {

        final String label;

        // longRanges has five entries, so index 4 is "All" and index 5 is already "Invalid",
        // unlike the short list.
        if(index >= 0 && index < longRanges.length) {
            label = longRanges[index];
        } else {
            label = invalidLabel;
        }

        return label;
    }

    /**
     * Gets the label for a new event reminder in English.
     * @param context The <code>Context</code> with which to retrieve the reminder values.
     * @param value The reminder value.
     * @return the label for the default reminder.
     */
    @NonNull
    public static String getDefaultReminderLabel(@NonNull Context context, @NonNull String value) {

        // Returned unchanged when no value matches.
        String label = invalidLabel;

        // The first call loads both arrays, and later calls reuse them whichever context is
        // passed.
        if(reminderLabels == null) {

            final Resources resources = getLocalizedResources(context);
            reminderLabels = resources.getStringArray(R.array.preferences_default_reminder_labels);
            reminderValues = resources.getStringArray(R.array.preferences_default_reminder_values);
        }

        // Scans backwards from the last entry with exact string equality, so if a value appears
        // twice, the label of the later entry wins.
        int index = reminderValues.length - 1;

        while (index >= 0) {
            if (reminderValues[index].equals(value)) {
                label = reminderLabels[index];
                break;
            }

            index--;
        }

        return label;
    }

    @NonNull
    public static String getWeekStartDayLabel(@NonNull Context context, @NonNull String value) {

        String label = invalidLabel;

        // Same lazy load as the reminder arrays, except that the null test here is on the values
        // array.
        if(weekStartDayValues == null) {

            final Resources resources = getLocalizedResources(context);
            weekStartDayValues = resources.getStringArray(R.array.preferences_week_start_day_values);
            weekStartDayLabels = resources.getStringArray(R.array.preferences_week_start_day_labels);
        }

        // Backward exact-match scan; when nothing matches, the label stays "Invalid".
        int index = weekStartDayValues.length - 1;

        while(index >= 0) {

            if(weekStartDayValues[index].equals(value)) {
                label = weekStartDayLabels[index];
                break;
            }

            index--;
        }

        return label;
    }

    /**
     * Paired menu actions share one name: read and unread give "Read", star and remove_star give
     * "Flag", and change_folders and move_to both give "File". Ids not listed give "Invalid".
     */
    @NonNull
    public static String getMenuActionName(int menuItemId) {

        final String name;

        switch (menuItemId) {
            case R.id.actiongrid: {
                name = "Action";
                break;
            }
            case R.id.archive: {
                name = "Archive";
                break;
            }
            case R.id.change_folders: {
                name = "File";
                break;
            }
            case R.id.delete: {
                name = "Delete";
                break;
            }
            case R.id.folder_options: {
                name = "Folder options";
                break;
            }
            case R.id.help_info_menu_item: {
                name = "Help";
                break;
            }
            case R.id.move_to: {
                name = "File";
                break;
            }
            case R.id.read:
            case R.id.unread: {
                name = "Read";
                break;
            }
            case R.id.refresh: {
                name = "Refresh";
                break;
            }
            case R.id.remove_star:
            case R.id.star: {
                name = "Flag";
                break;
            }
            case R.id.settings: {
                name = "Settings";
                break;
            }
            case R.id.support_menu_item: {
                name = "Support";
                break;
            }

            default: {
                name = invalidLabel;
                break;
            }
        }

        return name;
    }

    @NonNull
    public static String getFolderTypeName(@NonNull String type) {

        final String name;

        // Matching is exact and case-sensitive, so "Archive" or " archive" give "Invalid".
        switch (type) {
            case "archive": {
                name = "Archive";
                break;
            }

            case "delete": {
                name = "Delete";
                break;
            }

            case "evernote": {
                name = "Evernote";
                break;
            }

            case "file": {
                name = "File";
                break;
            }

            case "flag": {
                name = "Flag";
                break;
            }

            case "quick": {
                name = "Quick";
                break;
            }

            case "read": {
                name = "Read";
                break;
            }

            case "spam": {
                name = "Spam";
                break;
            }

            case "action": {
                name = "Action";
                break;
            }

            case "todo": {
                name = "Todo";
                break;
            }

            default: {
                name = invalidLabel;
                break;
            }
        }

        return name;
    }

    @NonNull
    public static String getDisplayOrderLabel(@NonNull ContactPreferences preferences) {

        final String name;

        // Only a display order of 1 means first name first; every other value, 0 included, reports
        // last name first.
        if(preferences.getDisplayOrder() == 1) {
            name = "FirstName First";
        } else {
            name = "LastName First";
        }

        return name;
    }

    @NonNull
    public static String getSortOrderLabel(@NonNull ContactPreferences preferences) {

        final String name;

        // Same rule for sort order: 1 gives FirstName and any other value gives LastName.
        if(preferences.getSortOrder() == 1) {
            name = "FirstName";
        } else {
            name = "LastName";
        }

        return name;
    }

    @NonNull
    @WorkerThread
    public static String getAccountTypeNames(@NonNull Context context) {

        final String names;

        final Context applicationContext = context.getApplicationContext();
        // Only the accountType column is requested, so column 0 below holds that value, which is
        // used as an index into Account.Type.values().
        final Cursor cursor = applicationContext.getContentResolver().query(Account.CONTENT_URI,
                new String[]{"accountType"}, null, null, null);

        if(cursor != null) {
            try {
                // The set drops duplicates, so three accounts of the same type yield one name;
                // HashSet order is unspecified, so the order of the joined names can differ
                // between runs.
                final Set<String> accountTypes = new HashSet<>(cursor.getCount());

                while(cursor.moveToNext()) {
                    final int ordinal = cursor.getInt(0);
                    final String accountTypeName = Account.typeToString(Account.Type.values()[ordinal]);
                    // Upper-cases only the first character of the typeToString result and keeps
                    // the rest as returned.
                    accountTypes.add(Character.toString(Character.toUpperCase(accountTypeName.charAt(0))).concat(accountTypeName.substring(1)));
                }

                // With no rows the set is empty and the join yields an empty string, not "None".
                names = TextUtils.join(",", accountTypes.toArray(new String[accountTypes.size()]));
            } finally {
                // Closed in finally, so the cursor is released even if reading or converting a row
                // throws.
                cursor.close();
            }

        } else {
            // A null cursor from the query reports "None".
            names = noneLabel;
        }

        return names;
    }

    @NonNull
    public static String getCalendarViewName(int viewType) {

        final String name;

        // 1 to 4 map to Agenda, Day, Week and Month; any other value gives Invalid.
        switch (viewType) {
            case 1:
                name = "Agenda";
                break;

            case 2:
                name = "Day";
                break;

            case 3:
                name = "Week";
                break;

            case 4:
                name = "Month";
                break;

            default:
                name = invalidLabel;
                break;
        }

        return name;
    }

    @NonNull
    public static String getReminderSummary(@Nullable List<CalendarEventModel.ReminderEntry> reminders) {

        final String summary;

        // Null and empty lists both give "None".
        if(reminders == null || reminders.isEmpty()) {
            summary = noneLabel;
        } else {

            final StringBuilder builder = new StringBuilder();

            // Each entry appends its minutes, a space and a method label ending in a semicolon,
            // with no other separator: a 10-minute alert and a 30-minute email give "10 Alert;30
            // Email;".
            for (CalendarEventModel.ReminderEntry reminderEntry : reminders) {
                builder.append(reminderEntry.getMinutes());
                builder.append(" ");
                // Method codes are 1 Alert, 2 Email, 3 SMS and 4 Alarm; any other code is labeled
                // Unknown Method.
                switch (reminderEntry.getMethod()) {
                    case 1:
                        builder.append(alertLabel);
                        break;
                    case 2:
                        builder.append(emailLabel);
                        break;
                    case 4:
                        builder.append(alarmLabel);
                        break;
                    case 3:
                        builder.append(smsLabel);
                        break;
                    default:
                        builder.append(unknownMethodLabel);
                        break;
                }
            }

            summary = builder.toString();
        }

        return summary;
    }

    @NonNull
    public static String getRecurrenceLabel(@NonNull Context context, @Nullable String rrule) {

        String label;

        // A null or empty rule reports the event as never repeating.
        if(TextUtils.isEmpty(rrule)) {
            label = neverLabel;
        } else {

            // Formats through the US-localized context so that the repeat text is in English.
            final Context localizedContext = getLocalizedContext(context);
            final EventRecurrence recurrence = new EventRecurrence();
            recurrence.parse(rrule);
            label = EventRecurrenceFormatter.getRepeatString(localizedContext, recurrence, true);

            // A null or empty string from the formatter becomes Invalid.
            if(TextUtils.isEmpty(label)) {
                label = invalidLabel;
            }
        }

        return label;
    }

    @NonNull
    public static String getAvailabilityName(int availability) {

        final String name;

        // 1 is Free, 0 is Busy and 2 is Tentative; any other value gives Invalid.
        if(availability == 1) {
            name = freeLabel;
        } else if (availability == 0) {
            name = busyLabel;
        } else if(availability == 2) {
            name = tentativeLabel;
        } else {
            name = invalidLabel;
        }

        return name;
    }

    @NonNull
    public static String getVisibilityName(int visibility) {

        final String name;

        // 0 is Default, 1 Confidential, 2 Private and 3 Public; other values give Invalid.
        if(visibility == 0) {
            name = defaultLabel;
        } else if(visibility == 1) {
            name = confidentialLabel;
        } else if(visibility == 2) {
            name = privateLabel;
        } else if(visibility == 3) {
            name = publicLabel;
        } else {
            name = invalidLabel;
        }

        return name;
    }
}
