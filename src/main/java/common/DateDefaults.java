package common;

import java.util.Date;

/**
 * The date a content entity's date field holds while it was never set (last downloaded,
 * acknowledged on): the epoch, as the XML entities start their unset dates.
 */
public final class DateDefaults {

    public static final Date DEFAULT_DATE = new Date(0);

    private DateDefaults() {
    }
}
