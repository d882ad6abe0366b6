package app.contacts;

/**
 * Keys and the separator for performance log lines.
 */
public class PerfConstants {

    /**
     * Tag for performance tracking
     */
    public static final String PERF_TAG = "ContactsPerf";

    public static final String KEY_ENCODED = "encoded";

    /**
     * Separator of each log
     */
    public static final String SEPARATOR = " , ";

    public static final String DEVELOP_KEY = "develop";
}
