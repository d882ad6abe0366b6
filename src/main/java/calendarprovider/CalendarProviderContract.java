package calendarprovider;

/**
 * Selection arguments for queries on the calendar provider's tables.
 */
public final class CalendarProviderContract {

    private CalendarProviderContract() {
    }

    /** Arguments for queries on CalendarContract.Instances. */
    public static final class Instances {

        private Instances() {
        }

        /** The argument of "visible=?": only instances of calendars shown to the user. */
        public static final String[] VISIBLE_ARGS = {"1"};
    }
}
