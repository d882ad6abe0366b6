package analytics2;

import android.content.Context;
import android.text.TextUtils;

import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.common.calendar.EventRecurrence;
import com.jalvidor.common.calendar.EventRecurrenceFormatter;

import java.util.List;
import java.util.Locale;

import restrictions.AccountSettings;
import v.n0_2;
import v.p0_2;

/**
 * Analytics labels of the passcode restrictions (the passcode setup screens' events), of the
 * accounts' sign-in and of the calendar events' fields. The labels
 * are English whatever the device locale, like every analytics value.
 */
public final class AccountTypeNames {

    static final String NONE_LABEL = "None";
    static final String PIN_CODE_LABEL = "PinCode";
    static final String ALPHA_NUMERIC_LABEL = "AlphaNumeric";
    static final String COMPLEX_LABEL = "Complex";

    static final String RESTRICTIONS_FORMAT = "%d MinCharacters, %d MinComplexChars, %d Previous";

    private AccountTypeNames() {
    }

    /**
     * The label of a passcode complexity: 1 PinCode, 2 AlphaNumeric, 3 Complex, anything else None.
     */
    @n0_2
    public static String getPasscodeTypeName(final int passcodeComplexity) {
        switch (passcodeComplexity) {
            case 1:
                return PIN_CODE_LABEL;
            case 2:
                return ALPHA_NUMERIC_LABEL;
            case 3:
                return COMPLEX_LABEL;
            default:
                return NONE_LABEL;
        }
    }

    /**
     * The passcode restrictions in one label, e.g. "6 MinCharacters, 1 MinComplexChars, 3 Previous".
     */
    @n0_2
    public static String getRestrictionsDescription(@n0_2 final AccountSettings restrictions) {
        return String.format(Locale.US, RESTRICTIONS_FORMAT, restrictions.getMinPasscodeLength(),
                restrictions.getMinComplexChars(), restrictions.getPasscodeHistory());
    }

    /**
     * The analytics value of a swipe action key (the swipe settings' events): the action's key as
     * stored in the swipe preferences, None when no action is set.
     */
    @n0_2
    public static String toAnalyticsValue(@p0_2 final String actionKey) {
        return TextUtils.isEmpty(actionKey) ? NONE_LABEL : actionKey;
    }

    static final String OAUTH_LABEL = "OAuth";
    static final String CERTIFICATE_LABEL = "Certificate";
    static final String BASIC_LABEL = "Basic";

    /**
     * The analytics label of an account's sign-in (the super properties' auth types): OAuth when the
     * incoming server holds an OAuth credential (its credential row, or a credential key to one),
     * else Certificate when it signs in with a client certificate, else Basic (user name and
     * password).
     */
    @n0_2
    public static String getAuthTypeAsString(final boolean hasCredential, final boolean hasClientCert,
            final boolean hasCredentialKey) {
        if (hasCredential || hasCredentialKey) {
            return OAUTH_LABEL;
        }
        return hasClientCert ? CERTIFICATE_LABEL : BASIC_LABEL;
    }

    static final String BUSY_LABEL = "Busy";
    static final String FREE_LABEL = "Free";
    static final String TENTATIVE_LABEL = "Tentative";
    static final String PRIVATE_LABEL = "Private";
    static final String PUBLIC_LABEL = "Public";
    static final String DEFAULT_LABEL = "Default";

    /**
     * The analytics value of an event's alerts (the calendar event analytics): the minutes before
     * the event of each reminder, in the model's order, as "15 min, 60 min"; None without one.
     */
    @n0_2
    public static String getAlertDescription(@p0_2 final List<CalendarEventModel.ReminderEntry> reminders) {
        if (reminders == null || reminders.isEmpty()) {
            return NONE_LABEL;
        }
        final StringBuilder description = new StringBuilder();
        for (CalendarEventModel.ReminderEntry reminder : reminders) {
            if (description.length() > 0) {
                description.append(", ");
            }
            description.append(reminder.getMinutes()).append(" min");
        }
        return description.toString();
    }

    /**
     * The analytics value of an event's availability: the event model's AVAILABILITY_BUSY, FREE and
     * TENTATIVE as Busy, Free and Tentative; any other value as its number.
     */
    @n0_2
    public static String getAvailabilityDescription(final int availability) {
        switch (availability) {
            case CalendarEventModel.AVAILABILITY_BUSY:
                return BUSY_LABEL;
            case CalendarEventModel.AVAILABILITY_FREE:
                return FREE_LABEL;
            case CalendarEventModel.AVAILABILITY_TENTATIVE:
                return TENTATIVE_LABEL;
            default:
                return String.valueOf(availability);
        }
    }

    /**
     * The analytics value of an event's access level, as the event editors set it: 1 (the private
     * switch on) Private, 2 Public, any other (the provider's default) Default.
     */
    @n0_2
    public static String getAccessLevelDescription(final int accessLevel) {
        switch (accessLevel) {
            case 1:
                return PRIVATE_LABEL;
            case 2:
                return PUBLIC_LABEL;
            default:
                return DEFAULT_LABEL;
        }
    }

    /**
     * The analytics value of an event's recurrence rule: the repeat text the event screens show
     * for it (EventRecurrenceFormatter), None for a single event, the rule itself when it has no
     * such text.
     */
    @n0_2
    public static String getRepeatDescription(@n0_2 final Context context, @p0_2 final String rrule) {
        if (TextUtils.isEmpty(rrule)) {
            return NONE_LABEL;
        }
        final EventRecurrence recurrence = new EventRecurrence();
        try {
            recurrence.parse(rrule);
        } catch (RuntimeException e) {
            return rrule;
        }
        final String repeat = EventRecurrenceFormatter.getRepeatString(context, recurrence, true);
        return repeat == null ? rrule : repeat;
    }

    /**
     * The analytics value of an account's mail sync window (the account settings' "Mail Synced
     * For"): the window's lookback code as the mail window list labels it (1 "1 day" ... 6 "All");
     * any other code as its number.
     */
    @n0_2
    public static String mailLookbackLabel(final int lookback) {
        switch (lookback) {
            case 1:
                return "1 day";
            case 2:
                return "3 days";
            case 3:
                return "1 week";
            case 4:
                return "2 weeks";
            case 5:
                return "1 month";
            case 6:
                return "All";
            default:
                return String.valueOf(lookback);
        }
    }

    /**
     * The analytics value of an account's calendar sync window ("Calendar Synced For"): the
     * lookback code as the calendar window list labels it (4 "2 weeks" ... 8 "All"); any other
     * code as its number.
     */
    @n0_2
    public static String calendarLookbackLabel(final int lookback) {
        switch (lookback) {
            case 4:
                return "2 weeks";
            case 5:
                return "1 month";
            case 6:
                return "3 months";
            case 7:
                return "6 months";
            case 8:
                return "All";
            default:
                return String.valueOf(lookback);
        }
    }
}
