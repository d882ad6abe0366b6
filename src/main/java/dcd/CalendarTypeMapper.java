package dcd;

import java.util.Collections;
import java.util.Map;

/**
 * The mapping between the dynamic compromise detection's check names and the legacy device-state
 * reason codes: LanriLorDevice compares the DCD result with the legacy one by check name and turns
 * the failed DCD checks into reason codes.
 * A legacy check and a DCD check of the same name are the same check (the plainest mapping the
 * names give). The tree states no reason code for any check name (the names are hidden strings), so
 * the code table holds no entry and a failed check gets UNKNOWN_REASON_CODE: it still counts as failed.
 */
public final class CalendarTypeMapper {

    /** The reason code of a failed check that the table holds no code for (taken as 0: the named codes of CompromiseDetector start at 3). */
    public static final int UNKNOWN_REASON_CODE = 0;

    /** Reason code by DCD check name: no entry is stated in the tree. */
    private static final Map<String, Integer> REASON_CODES = Collections.emptyMap();

    private CalendarTypeMapper() {
    }

    /**
     * The DCD check that a legacy check of this name stands for: the check of the same name; null
     * for no name.
     */
    public static String checkNameOf(String legacyCheckName) {
        return legacyCheckName;
    }

    /**
     * The reason code that a failed DCD check reports: its code in the table, else UNKNOWN_REASON_CODE.
     */
    public static Integer reasonCodeOf(String checkName) {
        Integer code = checkName == null ? null : REASON_CODES.get(checkName);
        return code != null ? code : UNKNOWN_REASON_CODE;
    }
}
